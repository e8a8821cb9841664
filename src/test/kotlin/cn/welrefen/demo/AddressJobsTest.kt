package cn.welrefen.demo

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.ui.address.AddressEditActivity
import cn.welrefen.demo.ui.address.SelectAddressActivity
import cn.welrefen.demo.utils.preferences.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import android.widget.Switch
import android.widget.TextView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.google.gson.Gson

/** Addresses: the address list and editing an address, as the seed user. */
class AddressJobsTest : ShopTest() {

    private val st get() = server.store

    /** Signs in user 1 as a stored login would. */
    @Before
    fun signIn() {
        st.sessions["addr-jobs"] = 1
        AppPreferences.getInstance().token = "addr-jobs"
        AppPreferences.getInstance().isLogin = true
    }

    private fun openList(type: String = SelectAddressActivity.TYPE_SHIPPING_ADDRESS): SelectAddressActivity {
        val extras = Bundle().apply { putString("address_type", type) }
        val list = Robolectric.buildActivity(SelectAddressActivity::class.java,
            android.content.Intent().putExtras(extras)).setup().get()
        waitUntil { list.findViewById<RecyclerView>(R.id.common_rv).adapter?.itemCount ?: 0 > 0 }
        return list
    }

    private fun firstRow(rv: RecyclerView): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return rv.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun listShowsPersonAddressesAndEditingSavesThroughPut() {
        val list = openList()
        val rv = list.findViewById<RecyclerView>(R.id.common_rv)
        val shown = (rv.adapter as BaseQuickAdapter<*, *>).data.map { (it as AddressBean.AddressesBean).address_id }
        assertEquals(listOf(1), shown)

        firstRow(rv).findViewById<View>(R.id.item_address_edit).performClick()
        val edit = startNext() as AddressEditActivity
        val name = edit.findViewById<EditText>(R.id.address_edit_et_full_name)
        assertEquals("张三", name.text.toString())
        name.setText("李四")
        edit.findViewById<View>(R.id.address_edit_tv_save).performClick()
        waitUntil { edit.isFinishing }
        assertEquals("李四", st.seed.addresses.first { it.address_id == 1 }.firstname)
        st.seed.addresses.first { it.address_id == 1 }.firstname = "张三"
    }

    @Test
    fun missingNameBadPhoneOrMissingRegionIsRefusedOnTheScreen() {
        val intent = android.content.Intent().putExtra("addressType", SelectAddressActivity.TYPE_SHIPPING_ADDRESS)
        val edit = Robolectric.buildActivity(AddressEditActivity::class.java, intent).setup().get()
        val before = st.seed.addresses.size
        edit.findViewById<EditText>(R.id.address_edit_et_telephone).setText("13800000009")
        edit.findViewById<View>(R.id.address_edit_tv_save).performClick()
        assertNotNull(edit.findViewById<EditText>(R.id.address_edit_et_full_name).error)

        edit.findViewById<EditText>(R.id.address_edit_et_full_name).setText("王五")
        edit.findViewById<EditText>(R.id.address_edit_et_telephone).setText("1380000000")
        edit.findViewById<View>(R.id.address_edit_tv_save).performClick()
        assertNotNull(edit.findViewById<EditText>(R.id.address_edit_et_telephone).error)

        edit.findViewById<EditText>(R.id.address_edit_et_telephone).setText("13800000009")
        edit.findViewById<EditText>(R.id.address_edit_et_add1).setText("长安街1号")
        edit.findViewById<View>(R.id.address_edit_tv_save).performClick()
        val toast = org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_msg)?.text
        assertEquals(edit.getString(R.string.please_select_region), toast?.toString())
        assertEquals(before, st.seed.addresses.size)
    }

    private fun openEdit(address: AddressBean.AddressesBean? = null): AddressEditActivity {
        val intent = android.content.Intent().putExtra("addressType", SelectAddressActivity.TYPE_SHIPPING_ADDRESS)
        if (address != null) intent.putExtra("address", Gson().toJson(address))
        return Robolectric.buildActivity(AddressEditActivity::class.java, intent).setup().get()
    }

    @Test
    fun editingToDefaultMovesTheDefaultAndDeleteAfterConfirming() {
        val first = st.seed.addresses.first { it.address_id == 1 }
        val added = Gson().fromJson(Gson().toJson(first), shopserver.Store.Address::class.java)
            .apply { address_id = st.id(); firstname = "王五"; is_default = false }
        st.seed.addresses.add(added)

        val edit = openEdit(Gson().fromJson(Gson().toJson(added), AddressBean.AddressesBean::class.java))
        edit.findViewById<Switch>(R.id.address_edit_switch).isChecked = true
        edit.findViewById<View>(R.id.address_edit_tv_save).performClick()
        waitUntil { edit.isFinishing }
        assertTrue(added.is_default)
        assertFalse(first.is_default)

        val again = openEdit(Gson().fromJson(Gson().toJson(added), AddressBean.AddressesBean::class.java))
        again.findViewById<View>(R.id.v_toolbar_tv_menu).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        waitUntil { again.isFinishing }
        assertTrue(st.seed.addresses.none { it.address_id == added.address_id })
        first.is_default = true
    }

    @Test
    fun invoiceAddressListShowsOnlyCompanyAddressesAndHidesAddWhenOneExists() {
        val list = openList(SelectAddressActivity.TYPE_PAYMENT_ADDRESS)
        val shown = (list.findViewById<RecyclerView>(R.id.common_rv).adapter as BaseQuickAdapter<*, *>).data
            .map { (it as AddressBean.AddressesBean).address_id }
        assertEquals(listOf(2), shown)
        assertEquals(View.GONE, list.findViewById<View>(R.id.btn_add).visibility)
    }
}
