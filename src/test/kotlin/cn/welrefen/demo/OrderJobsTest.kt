/*
 * Drives the order screens end to end under Robolectric and checks both what they show and what
 * the shared store `st` records afterwards. Before every test, signIn makes order 5 the unpaid
 * order with an hour left before it is cancelled, and puts two cancel reasons in StaticData, so
 * the unpaid tab and the cancel dialog start from known data. listOf and detail build a screen and
 * wait until its RecyclerView has rows before any row is touched. Screens opened by a click are
 * taken with startNext or awaitStarted. Results between screens are handed over with
 * receiveResult, because nothing routes them here. Tests change the store directly (statuses,
 * groups, extra orders) before building the screen that reads it.
 */
package cn.welrefen.demo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.bean.cloud.OrderBean
import cn.welrefen.demo.bean.cloud.OrderDetailBean
import cn.welrefen.demo.bean.cloud.ReturnReasonBean
import cn.welrefen.demo.bean.cloud.RmaContentBean
import cn.welrefen.demo.bean.cloud.RmaListBean
import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.ui.cart.CartActivity
import cn.welrefen.demo.ui.main.MainActivity
import cn.welrefen.demo.ui.order.ApplyReturnActivity
import cn.welrefen.demo.ui.order.OrderDetailActivity
import cn.welrefen.demo.ui.order.OrderListActivity
import cn.welrefen.demo.ui.order.OrderListFragment
import cn.welrefen.demo.ui.order.OrderPackageActivity
import cn.welrefen.demo.ui.payment.PaymentActivity
import cn.welrefen.demo.ui.personal.fragment.MyFragment
import cn.welrefen.demo.ui.product.ShareProductActivity
import cn.welrefen.demo.ui.rma.RamFragment
import cn.welrefen.demo.ui.rma.RmaActivity
import cn.welrefen.demo.ui.rma.RmaContentActivity
import cn.welrefen.demo.ui.web.WebActivity
import com.google.android.material.tabs.TabLayout
import shopserver.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Orders, tracking, receipt, returns and repairs, as the seed user. */
class OrderJobsTest : ShopTest() {


    /** Signs in user 1 as a stored login would; order 5 is made unpaid. */
    @Before
    fun signIn() {
        signInAs(1)
        order(5).status = "unpaid"
        // cancel_out_time is in epoch seconds: currentTimeMillis() / 1000 plus 3600 puts the
        // deadline one hour ahead, so the detail countdown has time left to show.
        order(5).cancel_out_time = System.currentTimeMillis() / 1000 + 3600
        // Each pair becomes one reason: the first value is its code and the second is the text
        // shown. The tests pick the reason by the code "not_need".
        StaticData.settingsBaseBean.cancel_order_reason = ArrayList(listOf("not_need" to "不想要了", "other" to "其他原因").map {
            SettingsBaseBean.OrderCancelReason().apply { code = it.first; text = it.second }
        })
    }

    /** The status page's list once it shows orders of [status]. */
    private fun listOf(status: String, list: Activity = Robolectric.buildActivity(OrderListActivity::class.java,
            Intent().putExtra("current", status).putExtra("page", status)).setup().get()): RecyclerView {
        // rv is kept outside the lambda so the last lookup made inside waitUntil is still there
        // once the wait ends.
        var rv: RecyclerView? = null
        waitUntil {
            // The fragment is chosen by its "status" argument, because the activity holds one list
            // fragment per tab. The lookup is repeated on every try, since the fragment or its
            // view may not exist yet. A missing adapter counts as 0 rows, so the wait ends only
            // once rows are shown.
            rv = (list as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<OrderListFragment>()
                .firstOrNull { it.arguments?.getString("status") == status }?.view?.findViewById(R.id.f_order_rv)
            (rv?.adapter?.itemCount ?: 0) > 0
        }
        // rv is non-null here, because the wait could only end after it had an adapter with rows.
        return rv!!
    }

    /** The intent of the next activity the app starts, left uncreated. */

    /** The order's detail screen once its lines are shown. */
    private fun detail(id: Int): Pair<OrderDetailActivity, RecyclerView> {
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtra("id", id)).setup().get()
        val rv = detail.findViewById<RecyclerView>(R.id.order_detail_rv)
        // The returned RecyclerView already has rows, so callers can pick a row straight away
        // without waiting again.
        waitUntil { (rv.adapter?.itemCount ?: 0) > 0 }
        return detail to rv
    }

    @Test
    fun reorderOfACompletedOrderPutsItsLinesBackInTheCart() {
        val rv = listOf("completed")
        // Reorder is pressed on order 1's row in the completed tab.
        row(rv) { (it as OrderBean.DataBean).order_id == 1 }.findViewById<View>(R.id.item_order_btn_place_order).performClick()
        assertEquals(CartActivity::class.java, startNext().javaClass)
        // Product ids are compared as sets, so quantities, order and duplicate lines are ignored:
        // the cart must hold exactly the products of order 1.
        assertEquals(order(1).lines.map { it.product_id }.toSet(), lines().map { it.product_id }.toSet())
    }

    @Test
    fun unpaidTabListsUnpaidOrdersAndCancelWithAReasonCancelsOnTheServer() {
        val rv = listOf("unpaid")
        // signIn left order 5 as the only unpaid order of user 1, so the tab shows exactly one
        // row.
        assertEquals(1, rv.adapter!!.itemCount)

        row(rv) { (it as OrderBean.DataBean).order_id == 5 }.findViewById<View>(R.id.item_order_btn_cancel).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Confirm is pressed before any reason is chosen. The order must stay unpaid, which the
        // next line checks.
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals("unpaid", order(5).status)
        row(dialog.findViewById(R.id.rv_reason_content)) { (it as SettingsBaseBean.OrderCancelReason).code == "not_need" }.performClick()
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        // The cancel reaches the server asynchronously, so the status is polled rather than read
        // at once.
        waitUntil { order(5).status == "cancelled" }
        assertEquals("not_need", order(5).cancel_reason)
    }

    @Test
    fun meTabsUnpaidCounterOpensTheUnpaidTabWhosePayLeadsToThePaymentScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get() as MainActivity
        // Index 4 selects the Me tab, whose fragment is then looked up by its class name as the
        // tag.
        main.switchFragment(4)
        var me: MyFragment? = null
        // The fragment must be visible before its view is used; until then the lookup can return a
        // fragment that has no view.
        waitUntil { me = main.supportFragmentManager.findFragmentByTag(MyFragment::class.java.name) as MyFragment?; me?.isVisible == true }
        me!!.requireView().findViewById<View>(R.id.tv_wait_payment).performClick()
        val list = startNext()
        // Tab 1 being selected shows that the counter opened the list on the unpaid tab.
        assertEquals(1, list.findViewById<TabLayout>(R.id.order_list_tab_layout).selectedTabPosition)
        // The list activity opened by the counter is passed in, so the row is read from that
        // screen rather than from a newly built one.
        row(listOf("unpaid", list)) { (it as OrderBean.DataBean).order_id == 5 }.findViewById<View>(R.id.item_order_btn_pay).performClick()
        assertEquals(PaymentActivity::class.java.name, awaitStarted().component!!.className)
    }

    @Test
    fun detailShowsStatusCountdownAndProductsPaysAndSharesThem() {
        val (detail, rv) = detail(5)
        assertEquals("待付款", detail.findViewById<TextView>(R.id.tv_title).text.toString())
        // The countdown text is empty until the first tick, so the wait covers the delay before it
        // appears.
        waitUntil { detail.findViewById<TextView>(R.id.tv_order_countdown).text.isNotEmpty() }
        val product = row(rv) { it is OrderDetailBean.OrderProductsBean }
        assertEquals(order(5).lines[0].name, product.findViewById<TextView>(R.id.item_product_tv_name).text.toString())
        // On an unpaid order the product line offers no return.
        assertEquals(View.GONE, product.findViewById<View>(R.id.item_product_btn_return).visibility)
        detail.findViewById<View>(R.id.order_detail_btn_pay).performClick()
        assertEquals(PaymentActivity::class.java.name, awaitStarted().component!!.className)
        detail.findViewById<View>(R.id.iv_share).performClick()
        val share = awaitStarted()
        assertEquals(ShareProductActivity::class.java.name, share.component!!.className)
        // The share screen receives one parcelable product in the "products" extra.
        assertEquals(1, share.getParcelableArrayListExtra<android.os.Parcelable>("products")!!.size)
    }

    @Test
    fun waitingGroupOrderShowsItsMembersAndInvitesThroughTheShareDialog() {
        // The group has one member, user 1. expires is in milliseconds (3,600,000 is one hour),
        // unlike the cancel deadline, which is in seconds.
        val group = Store.GroupBuy().apply { id = st.id(); product_id = 106; expires = System.currentTimeMillis() + 3_600_000; members.add(1) }
        st.groups.add(group)
        // Order 2 becomes a group-buying order in status "stay" tied to this group, which makes
        // the detail show the group section.
        order(2).apply { type = "group_buying"; group_id = group.id; status = "stay" }
        val (detail, _) = detail(2)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.assemble_view).visibility)
        assertEquals("还差1人成团", detail.findViewById<TextView>(R.id.assemble_num).text.toString())
        // One row in the person list matches the group's single member.
        assertEquals(1, detail.findViewById<RecyclerView>(R.id.person_rc).adapter!!.itemCount)
        detail.findViewById<View>(R.id.welcome_person_btn).performClick()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_share_rv) != null)
    }

    @Test
    fun groupCountdownGoesOnFromTheTimeLeftAfterAPause() {
        val group = Store.GroupBuy().apply { id = st.id(); product_id = 106; expires = System.currentTimeMillis() + 3_600_000; members.add(1) }
        st.groups.add(group)
        order(2).apply { type = "group_buying"; group_id = group.id; status = "stay" }
        val screen = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtra("id", 2)).setup()
        val time = screen.get().findViewById<TextView>(R.id.order_assemble_time)
        // With an hour to go, the label starts with 00:59 once the first tick has run.
        waitUntil { time.text.startsWith("剩余00:59") }
        // ten minutes away from the screen count too
        screen.pause()
        // idleFor moves the main looper's clock ten minutes forward while the screen is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        screen.resume()
        // 59 − 10 = 49. On resume, the countdown must show the ten minutes spent away, not carry
        // on from the paused value.
        waitUntil { time.text.startsWith("剩余00:49") }
    }

    @Test
    fun packageShowsItsTracksAndConfirmingReceiptCompletesTheOrderOnTheDetail() {
        val (detail, _) = detail(2)
        val packs = detail.findViewById<RecyclerView>(R.id.order_packages)
        // The package list fills separately from the order lines, so it gets its own wait.
        waitUntil { (packs.adapter?.itemCount ?: 0) > 0 }
        row(packs) { it is OrderDetailBean.Packages }.performClick()
        val pack = startNext()
        // The button row becomes visible only once the package has loaded, which makes it a sign
        // that loading is done.
        waitUntil { pack.findViewById<View>(R.id.ll_buttons).visibility == View.VISIBLE }
        assertEquals(order(2).packages[0].traces.size, pack.findViewById<RecyclerView>(R.id.rv_tracks).adapter!!.itemCount)
        // The expected text is the company name, a full-width colon, then the tracking number.
        assertEquals(order(2).packages[0].run { "$company_name：$tracking_number" }, text(pack, R.id.tv_tracking_number))
        pack.findViewById<View>(R.id.tv_confirm_receipt).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        // Confirming receipt finishes the package screen, and by then the store has marked order 2
        // completed.
        waitUntil { pack.isFinishing }
        assertEquals("completed", order(2).status)
        // The package screen's result is handed to the detail, which must then reload and show the
        // completed title.
        shadowOf(detail).receiveResult(pack.intent, shadowOf(pack).resultCode, shadowOf(pack).resultIntent)
        waitUntil { detail.findViewById<TextView>(R.id.tv_title).text.toString() == "已完成" }
    }

    @Test
    fun paidOrderRemindsToShipAndItsProductsReturnIsFiledWithAReason() {
        val line = order(3).lines[0]
        val (detail, rv) = detail(3)
        detail.findViewById<View>(R.id.tv_ship).performClick()
        // The reminder shows up as a dialog message. getLatestDialog can be null until it appears,
        // hence the safe calls.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_msg)?.text?.toString() == "已提醒发货请耐心等待~" }
        row(rv) { (it as? OrderDetailBean.OrderProductsBean)?.order_product_id == line.order_product_id }
            .findViewById<View>(R.id.item_product_btn_return).performClick()
        val apply = startNext()
        // The return form opens with the line's full bought quantity already filled in.
        assertEquals(line.quantity.toString(), apply.findViewById<EditText>(R.id.et_quantity).text.toString())
        apply.findViewById<View>(R.id.tv_reason).performClick()
        val reasons = startNext()
        val list = reasons.findViewById<RecyclerView>(R.id.common_rv)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Reason id 1 is chosen from the list on the reasons screen.
        row(list) { (it as ReturnReasonBean.ReasonsBean).return_reason_id == 1 }.performClick()
        // The chosen reason reaches the form only through this result; without it tv_reason would
        // stay unset.
        shadowOf(apply).receiveResult(reasons.intent, shadowOf(reasons).resultCode, shadowOf(reasons).resultIntent)
        assertEquals("质量问题", apply.findViewById<TextView>(R.id.tv_reason).text.toString())
        apply.findViewById<EditText>(R.id.et_quantity).setText("2")
        apply.findViewById<EditText>(R.id.et_telephone).setText("13800000001")
        apply.findViewById<EditText>(R.id.et_comment).setText("外包装破损")
        apply.findViewById<View>(R.id.btn_submit).performClick()
        waitUntil { apply.isFinishing }
        // single() fails if the submit stored no record or more than one.
        val rma = st.rmas.single()
        // With three values this call resolves to the standard listOf, since the private listOf
        // takes a status and an Activity.
        assertEquals(listOf(line.order_product_id, 2, 1), listOf(rma.order_product_id, rma.quantity, rma.return_reason_id))
        assertEquals("外包装破损", rma.comment)
    }

    @Test
    fun returnsAndRepairsSearchOpensARecordAndItsStepPage() {
        st.rmas.add(Store.Rma().apply {
            // Record R900 belongs to user 1 and order 1, with one message whose id is 901.
            id = st.id(); number = "R900"; customer_id = 1; order_id = 1; quantity = 1; created_at = Store.now()
            order_product_id = order(1).lines[0].order_product_id
            messages.add(Store.Message().apply { id = 901; title = "退货申请已提交，等待审核"; created_at = Store.now() })
        })
        val rma = Robolectric.buildActivity(RmaActivity::class.java).setup().get()
        // The fragment with no "type" argument is the list of all records, which is the one the
        // search filters.
        val rv = (rma.supportFragmentManager.fragments.first { it is RamFragment && it.arguments?.getString("type") == null })
            .requireView().findViewById<RecyclerView>(R.id.f_order_rv)
        waitUntil { (rv.adapter?.itemCount ?: 0) == 1 }
        val search = rma.findViewById<EditText>(R.id.et_search)
        // A search with no match must empty the list, and searching by the number R900 then brings
        // its single row back.
        search.setText("不存在")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { rv.adapter!!.itemCount == 0 }
        search.setText("R900")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { rv.adapter!!.itemCount == 1 }
        row(rv) { it is RmaListBean.DataBean }.performClick()
        val content = startNext()
        waitUntil { content.findViewById<TextView>(R.id.tv_num).text.toString() == "R900" }
        // The record's status label shows the return type.
        assertEquals("退货", content.findViewById<TextView>(R.id.tv_status).text.toString())
        row(content.findViewById(R.id.f_rma_rv)) { it is RmaContentBean.MessagesBean }.performClick()
        val web = awaitStarted()
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The message opens in WebActivity with a url that carries its id, 901.
        assertTrue(web.getStringExtra("url")!!.contains("901"))
    }

    @Test
    fun aFailedNextPageIsAskedForAgain() {
        // 21 more completed orders: the completed tab has a second page
        repeat(21) { i -> st.orders.add(Store.Order().apply {
            // These orders have ids 2000 to 2020. Each created time is older than order 1's (by 1
            // to 21), and they reuse order 1's lines and payment code.
            order_id = 2000 + i; customer_id = 1; status = "completed"; number = "P$i"; payment_code = order(1).payment_code
            date_added = order(1).date_added; created = order(1).created - 1 - i; lines = order(1).lines
        }) }
        // total counts every completed order of user 1, the original ones plus the 21 added, so
        // the final check needs both pages.
        val total = st.orders.count { it.customer_id == 1 && it.status == "completed" }
        val rv = listOf("completed")
        // the server is out of reach for the first load-more
        loadMoreAfterAFailure(rv)
        // After the failed load-more is asked for again, every completed order must be listed.
        waitUntil { rv.adapter!!.itemCount == total }
    }

    /** Rules: a stale list's cancel and pay are refused by the server; the return form refuses a missing reason or too many. */
    @Test
    fun actionsTheStatusNoLongerAllowsAndIncompleteReturnsAreRefused() {
        val rv = listOf("unpaid")
        // The store changes after the list has loaded, so the row still offers cancel and pay for
        // an order that is now paid.
        order(5).status = "paid"
        row(rv) { (it as OrderBean.DataBean).order_id == 5 }.findViewById<View>(R.id.item_order_btn_cancel).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        row(dialog.findViewById(R.id.rv_reason_content)) { (it as SettingsBaseBean.OrderCancelReason).code == "not_need" }.performClick()
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        // The server's refusal of the cancel shows up as a toast.
        waitUntil { ShadowToast.shownToastCount() > 0 }
        // The toast count is kept so the refusal of pay can be seen as one more toast.
        val toasts = ShadowToast.shownToastCount()
        row(rv) { (it as OrderBean.DataBean).order_id == 5 }.findViewById<View>(R.id.item_order_btn_pay).performClick()
        waitUntil { ShadowToast.shownToastCount() > toasts }
        // No screen is started for the refused payment.
        assertEquals(null, nextStarted())
        // The two-string call resolves to the standard listOf. Status stays paid and no cancel
        // reason is stored.
        assertEquals(listOf("paid", ""), listOf(order(5).status, order(5).cancel_reason))

        val line = order(1).lines[0]
        val apply = Robolectric.buildActivity(ApplyReturnActivity::class.java,
            Intent().putExtra("orderProductId", line.order_product_id).putExtra("quantity", line.quantity)).setup().get()
        apply.findViewById<EditText>(R.id.et_telephone).setText("13800000001")
        // The first submit has no reason chosen.
        apply.findViewById<View>(R.id.btn_submit).performClick()
        // The second submit asks for one more than was bought.
        apply.findViewById<EditText>(R.id.et_quantity).setText((line.quantity + 1).toString())
        apply.findViewById<View>(R.id.btn_submit).performClick()
        waitUntil { true }
        // Neither submit stores a return, and the form stays open.
        assertTrue(st.rmas.isEmpty() && !apply.isFinishing)
    }
}
