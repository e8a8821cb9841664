/*
 * Robolectric tests of the address screens, with user 1 signed in before each test. Screens are
 * opened with the extras they read, driven by clicks and text, and checked both on screen and in
 * the server's seed data that saves change. Results flow back as they do in the app: a child
 * screen's result is fed to its parent with receiveResult, and the parent's own result carries the
 * updated checkout as JSON under "update". Contacts and location come from a registered provider,
 * a registered picker and simulated fixes.
 */
package cn.welrefen.demo

import android.Manifest.permission
import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.database.MatrixCursor
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.bean.local.IRegionEntity
import cn.welrefen.demo.ui.address.AddressEditActivity
import cn.welrefen.demo.ui.address.MapSelectedActivity
import cn.welrefen.demo.ui.address.PickupAddressActivity
import cn.welrefen.demo.ui.address.SelectAddressActivity
import cn.welrefen.demo.ui.personal.InvoiceActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Addresses: the list, editing, region, contact and map picking, pickup points and invoices, as the seed user. */
class AddressJobsTest : ShopTest() {


    /** Signs in user 1 as a stored login would. */
    @Before
    fun signIn() {
        // Runs before every test, so each test starts signed in as user 1.
        signInAs(1)
    }

    private fun openList(type: String = SelectAddressActivity.TYPE_SHIPPING_ADDRESS, checkout: CheckoutBean? = null): SelectAddressActivity {
        // Without a checkout, the checkoutData extra is null.
        val extras = Bundle().apply { putString("address_type", type); putString("checkoutData", checkout?.let { Gson().toJson(it) }) }
        val list = Robolectric.buildActivity(SelectAddressActivity::class.java,
            android.content.Intent().putExtras(extras)).setup().get()
        // Elvis binds tighter than >, so this reads (itemCount ?: 0) > 0 and waits until the list
        // has loaded at least one row.
        waitUntil { list.findViewById<RecyclerView>(R.id.common_rv).adapter?.itemCount ?: 0 > 0 }
        return list
    }

    /** Taps the region named [name] in the open region dialog. */
    private fun pickRegion(name: String) {
        // The dialog shows one level at a time, so the name must be in the level now shown.
        val rv = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialog_region_rv)
        val data = (rv.adapter as BaseQuickAdapter<*, *>).data
        row(rv, data.indexOfFirst { (it as IRegionEntity).regionName == name }).performClick()
    }

    @Test
    fun listShowsPersonAddressesAndEditingSavesThroughPut() {
        val list = openList()
        val rv = list.findViewById<RecyclerView>(R.id.common_rv)
        val shown = (rv.adapter as BaseQuickAdapter<*, *>).data.map { (it as AddressBean.AddressesBean).address_id }
        // The shipping list shows only address 1 of user 1.
        assertEquals(listOf(1), shown)

        // The first row's edit button opens the edit screen.
        row(rv).findViewById<View>(R.id.item_address_edit).performClick()
        val edit = startNext() as AddressEditActivity
        val name = edit.findViewById<EditText>(R.id.address_edit_et_full_name)
        assertEquals("张三", name.text.toString())
        name.setText("李四")
        // Saving waits for the server, and then the screen finishes.
        edit.findViewById<View>(R.id.address_edit_tv_save).performClick()
        waitUntil { edit.isFinishing }
        assertEquals("李四", st.seed.addresses.first { it.address_id == 1 }.firstname)
        // the label was not touched, so none was sent, and the server keeps it
        assertEquals("公司", st.seed.addresses.first { it.address_id == 1 }.label)
    }

    @Test
    fun missingNameBadPhoneOrMissingRegionIsRefusedOnTheScreen() {
        val intent = android.content.Intent().putExtra("addressType", SelectAddressActivity.TYPE_SHIPPING_ADDRESS)
        val edit = Robolectric.buildActivity(AddressEditActivity::class.java, intent).setup().get()
        val before = st.seed.addresses.size
        edit.findViewById<EditText>(R.id.address_edit_et_telephone).setText("13800000009")
        // With an empty name, the name field shows an error and nothing is sent.
        edit.findViewById<View>(R.id.address_edit_tv_save).performClick()
        assertNotNull(edit.findViewById<EditText>(R.id.address_edit_et_full_name).error)

        edit.findViewById<EditText>(R.id.address_edit_et_full_name).setText("王五")
        // With ten digits, the phone field gets the error.
        edit.findViewById<EditText>(R.id.address_edit_et_telephone).setText("1380000000")
        edit.findViewById<View>(R.id.address_edit_tv_save).performClick()
        assertNotNull(edit.findViewById<EditText>(R.id.address_edit_et_telephone).error)

        edit.findViewById<EditText>(R.id.address_edit_et_telephone).setText("13800000009")
        edit.findViewById<EditText>(R.id.address_edit_et_add1).setText("长安街1号")
        edit.findViewById<View>(R.id.address_edit_tv_save).performClick()
        // With name, phone and street set but no region, a toast shows instead of a field error.
        assertEquals(edit.getString(R.string.please_select_region), toast())
        // None of the three tries added an address.
        assertEquals(before, st.seed.addresses.size)
    }

    private fun openEdit(address: AddressBean.AddressesBean? = null): AddressEditActivity {
        val intent = android.content.Intent().putExtra("addressType", SelectAddressActivity.TYPE_SHIPPING_ADDRESS)
        if (address != null) intent.putExtra("address", Gson().toJson(address))
        return Robolectric.buildActivity(AddressEditActivity::class.java, intent).setup().get()
    }

    @Test
    fun editingToDefaultMovesTheDefaultAndDeletingTheCheckoutsAddressClearsItThere() {
        val first = st.seed.addresses.first { it.address_id == 1 }
        // A Gson round trip copies address 1 into a separate Store.Address, which then gets a
        // fresh id, another name and no default.
        val added = Gson().fromJson(Gson().toJson(first), shopserver.Store.Address::class.java)
            .apply { address_id = st.id(); firstname = "王五"; is_default = false }
        st.seed.addresses.add(added)

        // The edit screen takes the address as AddressesBean JSON.
        val edit = openEdit(Gson().fromJson(Gson().toJson(added), AddressBean.AddressesBean::class.java))
        edit.findViewById<Switch>(R.id.address_edit_switch).isChecked = true
        edit.findViewById<View>(R.id.address_edit_tv_save).performClick()
        waitUntil { edit.isFinishing }
        // Saving with the default switch on makes the copy the default and clears the default on
        // address 1.
        assertTrue(added.is_default)
        assertFalse(first.is_default)

        // from the checkout's list: deleting its shipping address after confirming clears it there
        val list = openList(checkout = CheckoutBean().apply { shipping_address_id = 1; payment_address_id = 2 })
        row(list.findViewById(R.id.common_rv)).findViewById<View>(R.id.item_address_edit).performClick()
        val again = startNext() as AddressEditActivity
        // The toolbar menu deletes the address, and a dialog asks for confirmation first.
        again.findViewById<View>(R.id.v_toolbar_tv_menu).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        waitUntil { again.isFinishing }
        assertTrue(st.seed.addresses.none { it.address_id == 1 })
        // Passes the edit screen's result to the list, which then sets its own result.
        shadowOf(list).receiveResult(again.intent, shadowOf(again).resultCode, shadowOf(again).resultIntent)
        val update = Gson().fromJson(shadowOf(list).resultIntent.getStringExtra("update"), CheckoutBean::class.java)
        // Only the deleted address is cleared to 0; payment keeps 2.
        assertEquals(listOf(0, 2), listOf(update.shipping_address_id, update.payment_address_id))
    }

    @Test
    fun invoiceAddressListShowsOnlyCompanyAddressesAndHidesAddWhenOneExists() {
        val list = openList(SelectAddressActivity.TYPE_PAYMENT_ADDRESS)
        val shown = (list.findViewById<RecyclerView>(R.id.common_rv).adapter as BaseQuickAdapter<*, *>).data
            .map { (it as AddressBean.AddressesBean).address_id }
        // The payment list shows only company address 2, and because one exists the add button is
        // hidden.
        assertEquals(listOf(2), shown)
        assertEquals(View.GONE, list.findViewById<View>(R.id.btn_add).visibility)
    }

    @Test
    fun regionPickedInTheDialogIsSavedWithTheNewAddress() {
        val edit = openEdit()
        edit.findViewById<EditText>(R.id.address_edit_et_full_name).setText("王五")
        edit.findViewById<EditText>(R.id.address_edit_et_telephone).setText("13800000009")
        edit.findViewById<EditText>(R.id.address_edit_et_add1).setText("天河路3号")
        edit.findViewById<View>(R.id.address_edit_ll_area).performClick()
        // The region dialog counts as open once its list is in the dialog.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_region_rv) != null }
        pickRegion("广东省"); pickRegion("广州市"); pickRegion("天河区")
        // Each picked name is followed by a space, so the label ends in one.
        assertEquals("广东省 广州市 天河区 ", edit.findViewById<TextView>(R.id.address_edit_tv_region).text.toString())
        edit.findViewById<View>(R.id.address_edit_tv_save).performClick()
        waitUntil { edit.isFinishing }
        val saved = st.seed.addresses.last()
        // The save sends the ids of the three picked levels.
        assertEquals(listOf("王五", 3, 301, 3001), listOf(saved.firstname, saved.zone_id, saved.city_id, saved.county_id))
    }

    /** The phone entries of the contacts provider: row 7 is 赵六's number. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Returns the requested columns; only a URI ending in "7" has a row, whose number column
         * holds the phone and every other column the name.
         */
        override fun query(uri: Uri, proj: Array<String>?, sel: String?, args: Array<String>?, order: String?) =
            MatrixCursor(proj).apply { if (uri.lastPathSegment == "7") addRow(proj!!.map { if (it == Phone.NUMBER) "13900000007" else "赵六" }) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, sel: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, sel: String?, args: Array<String>?) = 0
    }

    @Test
    fun contactChosenFromTheContactsFillsNameAndPhone() {
        // Contact queries are answered by Contacts.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        val picker = ComponentName("com.android.contacts", "PhonePicker")
        val pm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager)
        pm.addActivityIfNotPresent(picker)
        // A picker that handles PICK of phone entries, so the edit screen's request resolves to an
        // activity.
        pm.addIntentFilterForActivity(picker, IntentFilter(Intent.ACTION_PICK).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType(Phone.CONTENT_TYPE) })
        val edit = openEdit()
        edit.findViewById<View>(R.id.iv_selected_contact).performClick()
        val asked = shadowOf(edit).nextStartedActivityForResult
        // The request asks for phone entries.
        assertEquals(Phone.CONTENT_TYPE, asked.intent.type)
        // The picked URI points at row 7, which the screen then queries for name and number.
        shadowOf(edit).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")))
        assertEquals("赵六", edit.findViewById<EditText>(R.id.address_edit_et_full_name).text.toString())
        assertEquals("13900000007", edit.findViewById<EditText>(R.id.address_edit_et_telephone).text.toString())
    }

    @Test
    fun pickupPointChosenGoesToTheCheckout() {
        put(103, 1)
        val intent = Intent().putExtra("pickUpPoint", Gson().toJson(st.seed.pickups)).putExtra("pickUpId", 0)
        val pickup = Robolectric.buildActivity(PickupAddressActivity::class.java, intent).setup().get()
        // Picking the first row saves it on the server and closes the screen.
        row(pickup.findViewById(R.id.common_rv)).findViewById<View>(R.id.select_address_view).performClick()
        waitUntil { pickup.isFinishing }
        assertEquals(1, st.checkout["u1"]!!.pickup_id)
        // The result carries the updated checkout, whose shipping method names the pickup point.
        val update = Gson().fromJson(shadowOf(pickup).resultIntent.getStringExtra("update"), CheckoutBean::class.java)
        assertEquals("自提：朝阳自提点", update.shipping_method_name)
    }

    @Test
    fun invoiceTabsShowTheCompanyEntityAndTheInvoiceAddress() {
        val invoice = Robolectric.buildActivity(InvoiceActivity::class.java).setup().get()
        val name = { invoice.findViewById<View>(R.id.item_invoice_name).findViewById<EditText>(R.id.et_content).text.toString() }
        // The company tab fills its name field once the server has answered.
        waitUntil { name() == "示例科技有限公司" }
        invoice.findViewById<ViewPager>(R.id.vp_content).currentItem = 1
        val rv = invoice.findViewById<ViewPager>(R.id.vp_content).findViewById<RecyclerView>(R.id.common_rv)
        waitUntil { rv.adapter?.itemCount ?: 0 > 0 }
        // The invoice address page lists address 2 first.
        assertEquals(2, ((rv.adapter as BaseQuickAdapter<*, *>).data[0] as AddressBean.AddressesBean).address_id)
    }

    @Test
    fun placeChosenOnTheMapFillsTheStreetAndTheRegionIds() {
        val app = RuntimeEnvironment.getApplication()
        // Background location is granted here as well; the next test leaves it out.
        shadowOf(app).grantPermissions(permission.ACCESS_FINE_LOCATION, permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            permission.ACCESS_BACKGROUND_LOCATION, permission.ACCESS_COARSE_LOCATION)
        val edit = openEdit()
        edit.findViewById<EditText>(R.id.address_edit_et_full_name).setText("王五")
        edit.findViewById<EditText>(R.id.address_edit_et_telephone).setText("13800000009")
        edit.findViewById<View>(R.id.iv_location_select).performClick()
        val map = startNext() as MapSelectedActivity
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // The fix carries its city in the extras, and the map's city label shows it.
            latitude = 23.1320; longitude = 113.3240; extras = Bundle().apply { putString("City", "广州市") }
        })
        // the fix searches around it: two places within the default radius, the third is 5 km off
        val rv = map.findViewById<RecyclerView>(R.id.rv_poi_content)
        waitUntil { rv.adapter!!.itemCount == 2 }
        assertEquals("广州市", map.findViewById<TextView>(R.id.tv_location_city).text.toString())
        // Typing and then the IME search action run a keyword search.
        map.findViewById<EditText>(R.id.et_search).apply { setText("正佳"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        waitUntil { rv.adapter!!.itemCount == 1 }
        // Picking the row and then the toolbar menu hand the place back to the edit screen.
        row(rv).performClick()
        map.findViewById<View>(R.id.v_toolbar_tv_menu).performClick()
        waitUntil { map.isFinishing }
        // The chosen place fills the street field.
        assertEquals("天河路228号正佳广场", edit.findViewById<EditText>(R.id.address_edit_et_add1).text.toString())
        edit.findViewById<View>(R.id.address_edit_tv_save).performClick()
        waitUntil { edit.isFinishing }
        val saved = st.seed.addresses.last()
        // The region ids come from the place picked on the map, without the region dialog being
        // opened.
        assertEquals(listOf(3, 301, 3001), listOf(saved.zone_id, saved.city_id, saved.county_id))
    }

    /** Android 11 on: foreground location alone opens the map, and a later fix keeps the keyword's results. */
    @Test
    fun mapOpensWithForegroundLocationAndALaterFixKeepsTheSearch() {
        val app = RuntimeEnvironment.getApplication()
        // This time no background permission is granted.
        shadowOf(app).grantPermissions(permission.ACCESS_FINE_LOCATION, permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            permission.ACCESS_COARSE_LOCATION)
        openEdit().findViewById<View>(R.id.iv_location_select).performClick()
        val map = startNext() as MapSelectedActivity
        fun fix() = shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // Each fix is stamped with the clock at the moment it is made.
            latitude = 23.1320; longitude = 113.3240; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            extras = Bundle().apply { putString("City", "广州市") }
        })
        fix()
        val rv = map.findViewById<RecyclerView>(R.id.rv_poi_content)
        // The first fix lists the nearby places.
        waitUntil { rv.adapter!!.itemCount == 2 }
        map.findViewById<EditText>(R.id.et_search).apply { setText("正佳"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        waitUntil { rv.adapter!!.itemCount == 1 }
        // the next fix, past the map's 2 s interval
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        fix()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Gives background work a real half second before the looper runs once more.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        // Still the keyword's one result: the later fix did not bring back the nearby list.
        assertEquals(1, rv.adapter!!.itemCount)
    }
}
