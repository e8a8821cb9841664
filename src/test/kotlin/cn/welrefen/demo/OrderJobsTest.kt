package cn.welrefen.demo

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import cn.welrefen.demo.bean.cloud.OrderBean
import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.ui.cart.CartActivity
import cn.welrefen.demo.ui.order.OrderListActivity
import cn.welrefen.demo.ui.order.OrderPackageActivity
import cn.welrefen.demo.utils.preferences.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Orders: the list by status with cancel and confirming receipt of a package, as the seed user. */
class OrderJobsTest : ShopTest() {

    private val st get() = server.store
    private fun order(id: Int) = st.orders.first { it.order_id == id }
    private val saved = HashMap<Int, String>()

    /** Signs in user 1 as a stored login would; order 5 is made unpaid, and each test's changes are undone after. */
    @Before
    fun signIn() {
        st.sessions["order-jobs"] = 1
        AppPreferences.getInstance().token = "order-jobs"
        AppPreferences.getInstance().isLogin = true
        st.orders.filter { it.customer_id == 1 }.forEach { saved[it.order_id] = it.status }
        order(5).status = "unpaid"
        order(5).cancel_out_time = System.currentTimeMillis() / 1000 + 3600
        StaticData.settingsBaseBean.cancel_order_reason = ArrayList(listOf("not_need" to "不想要了", "other" to "其他原因").map {
            SettingsBaseBean.OrderCancelReason().apply { code = it.first; text = it.second }
        })
    }

    @After
    fun undo() {
        saved.forEach { (id, status) -> order(id).status = status }
        order(2).packages.forEach { it.status = "shipped" }
    }

    /** The laid-out row of the first item that [match] accepts. */
    private fun row(rv: RecyclerView, match: (Any?) -> Boolean): View {
        val adapter = rv.adapter as BaseQuickAdapter<*, *>
        val pos = (0 until adapter.itemCount).first { match(adapter.getItem(it)) }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** The status page's list once it shows orders of [status]. */
    private fun listOf(status: String): RecyclerView {
        val list = Robolectric.buildActivity(OrderListActivity::class.java,
            Intent().putExtra("current", status).putExtra("page", status)).setup().get()
        val rvs = ArrayList<RecyclerView>()
        fun find(v: View) { if (v is RecyclerView && v.id == R.id.f_order_rv) rvs.add(v) else if (v is android.view.ViewGroup) (0 until v.childCount).forEach { find(v.getChildAt(it)) } }
        find(list.findViewById(R.id.order_list_pager))
        var rv: RecyclerView? = null
        waitUntil { rv = rvs.firstOrNull { (it.adapter?.itemCount ?: 0) > 0 && ((it.adapter as BaseQuickAdapter<*, *>).getItem(0) as OrderBean.DataBean).order_status_code == status }; rv != null }
        return rv!!
    }

    @Test
    fun reorderOfACompletedOrderPutsItsLinesBackInTheCart() {
        st.cart.removeIf { it.owner == "u1" }
        val rv = listOf("completed")
        row(rv) { (it as OrderBean.DataBean).order_id == 1 }.findViewById<View>(R.id.item_order_btn_place_order).performClick()
        assertEquals(CartActivity::class.java, startNext().javaClass)
        assertEquals(order(1).lines.map { it.product_id }.toSet(), st.cart.filter { it.owner == "u1" }.map { it.product_id }.toSet())
        st.cart.removeIf { it.owner == "u1" }
    }

    @Test
    fun unpaidTabListsUnpaidOrdersAndCancelWithAReasonCancelsOnTheServer() {
        val rv = listOf("unpaid")
        assertEquals(1, rv.adapter!!.itemCount)

        row(rv) { (it as OrderBean.DataBean).order_id == 5 }.findViewById<View>(R.id.item_order_btn_cancel).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals("unpaid", order(5).status)
        row(dialog.findViewById(R.id.rv_reason_content)) { (it as SettingsBaseBean.OrderCancelReason).code == "not_need" }.performClick()
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        waitUntil { order(5).status == "cancelled" }
        assertEquals("not_need", order(5).cancel_reason)
    }

    @Test
    fun confirmingReceiptOfAShippedPackageCompletesTheOrder() {
        val pack = Robolectric.buildActivity(OrderPackageActivity::class.java,
            Intent().putExtra("id", order(2).packages[0].order_package_id)).setup().get()
        waitUntil { pack.findViewById<View>(R.id.ll_buttons).visibility == View.VISIBLE }
        pack.findViewById<View>(R.id.tv_confirm_receipt).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        waitUntil { pack.isFinishing }
        assertEquals("completed", order(2).status)
    }
}
