/*
 * Drives the credit-period and referral screens under Robolectric as seed user 1, who is signed in
 * before every test. The tests open screens by clicks, web links or direct builds, wait with
 * waitUntil for server data, and compare the shown texts with values computed from the server's
 * store, such as order totals formatted by server.money. Input to dialogs goes through answer, and
 * the requests and chats the app sends are checked in the store afterwards. The helpers walk view
 * trees, lay out RecyclerView rows and find fragment pages, so assertions can compare whole
 * columns of text.
 */
package cn.welrefen.demo

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.ui.distribution.DistributionCenterActivity
import cn.welrefen.demo.ui.distribution.MemberOrTeamActivity
import cn.welrefen.demo.ui.distribution.MessageListActivity
import cn.welrefen.demo.ui.distribution.MyCommissionActivity
import cn.welrefen.demo.ui.distribution.MyQRCodeActivity
import cn.welrefen.demo.ui.distribution.DistributionProductsActivity
import cn.welrefen.demo.ui.main.MainActivity
import cn.welrefen.demo.ui.period.CreditDetailActivity
import cn.welrefen.demo.ui.period.CreditNextFragment
import cn.welrefen.demo.ui.period.CreditNowFragment
import cn.welrefen.demo.ui.period.CreditPaidDetailActivity
import cn.welrefen.demo.ui.period.CreditPaidFragment
import cn.welrefen.demo.ui.period.PeriodHomeActivity
import cn.welrefen.demo.ui.personal.ChangeInfoActivity
import cn.welrefen.demo.ui.personal.fragment.MyFragment
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.utils.preferences.AppPreferences
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import shopserver.Store

/** Credit-period bills and the referral centre, as the seed user (a referrer with a credit limit). */
class CreditReferralJobsTest : ShopTest() {

    /**
     * Formats an amount in CNY the way the server does, so expected texts match the screens
     * exactly.
     */
    private fun money(v: Double) = server.money(v, "CNY")
    /**
     * Several of these screens share the common_rv list id.
     */
    private fun list(a: Activity) = a.findViewById<RecyclerView>(R.id.common_rv)
    /**
     * Runs before each test; tests that need another user call signInAs again.
     */
    @Before
    fun signInSeedUser() = signInAs(1)

    /** Every text shown in [v]'s tree. */
    private fun texts(v: View): List<String> =
        if (v is TextView) listOf(v.text.toString()) else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOf()

    /** Lays [rv] out and gives its rows. */
    private fun rows(rv: RecyclerView): List<View> = (0 until rv.adapter!!.itemCount).map { row(rv, it) }

    /** The text of view [id] in each row of [rv]. */
    private fun column(rv: RecyclerView, id: Int) = rows(rv).map { it.findViewById<TextView>(id).text.toString() }

    /** The view of the period page [cls]. */
    private fun page(home: FragmentActivity, cls: Class<*>) = home.supportFragmentManager.fragments.first { cls.isInstance(it) }.requireView()

    /** Types [input] into the open input dialog and confirms it. */
    private fun answer(input: String) {
        // Both lookups use the latest dialog, so the input dialog must be the one shown most
        // recently.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_input).setText(input)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
    }

    /** The referral centre once the account has loaded. */
    private fun centre() = Robolectric.buildActivity(DistributionCenterActivity::class.java).setup().get()
        .also { c -> waitUntil { text(c, R.id.my_account) != "——" } }

    /**
     * Tiles are picked by row index in the function grid; the tests rely on 0 for commission, 1
     * members, 2 team, 5 QR code and 6 products.
     */
    private fun tile(centre: Activity, index: Int) = rows(centre.findViewById(R.id.distribution_function_rv))[index].performClick()

    @Test
    fun meTabOpensCreditWithLimitsThisPeriodAndAnExtensionApplication() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get() as MainActivity
        // switchFragment(4) selects the page holding the credit entry, which starts the period
        // home screen.
        main.switchFragment(4)
        val fm = main.supportFragmentManager
        waitUntil { fm.findFragmentByTag(MyFragment::class.java.name)?.isVisible == true }
        fm.findFragmentByTag(MyFragment::class.java.name)!!.requireView().findViewById<View>(R.id.tv_account_period).performClick()
        val home = startNext() as PeriodHomeActivity
        // only order 3 is on credit and not yet settled; it dates from before this month
        val used = order(3).total
        waitUntil { text(home, R.id.tv_used_amount) == money(used) }
        assertEquals(money(50000.0), text(home, R.id.tv_active_amount))
        assertEquals(money(50000 - used), text(home, R.id.tv_total_amount))
        val now = page(home, CreditNowFragment::class.java)
        // The current bill lists only order 3, and its pending sum equals the used amount.
        waitUntil { column(now.findViewById(R.id.rv_content), R.id.tv_order_num) == listOf(order(3).number) }
        assertEquals("待结算金额(元)", now.findViewById<TextView>(R.id.tv_paid_title).text.toString())
        assertEquals(money(used), now.findViewById<TextView>(R.id.tv_settled).text.toString())

        now.findViewById<View>(R.id.btn_apply_extension).performClick()
        answer("资金周转中")
        waitUntil { toast() == "延期申请已提交" }
        // The stored request begins with user id "1", the letter d and the typed reason.
        assertEquals(listOf("1", "d", "资金周转中"), st.creditRequests.single().take(3))
    }

    @Test
    fun webLinkOpensCreditNextAndSettledBillsWithTheirDetails() {
        // order 5 paid on credit this month: it goes to the next bill
        order(5).payment_code = "credit"
        // Dating order 5 now puts it in this month, so it appears on the next-bill page and not
        // the current one.
        order(5).date_added = Store.now()
        // The zw/credit path under the web URL, tapped in the home web view, opens the period home
        // screen.
        tap(homeWeb(), server.webUrl + "zw/credit")
        val home = startNext() as PeriodHomeActivity
        val next = page(home, CreditNextFragment::class.java).findViewById<RecyclerView>(R.id.rv_content)
        waitUntil { column(next, R.id.tv_order_num) == listOf(order(5).number) }

        val paid = page(home, CreditPaidFragment::class.java).findViewById<RecyclerView>(R.id.rv_content)
        // The settled page lists a single bill, CB-0001, which holds order 4.
        waitUntil { column(paid, R.id.tv_order_num) == listOf("CB-0001") }
        rows(paid)[0].performClick()
        val bill = startNext() as CreditPaidDetailActivity
        val orders = bill.findViewById<RecyclerView>(R.id.rv_content)
        waitUntil { column(orders, R.id.tv_number) == listOf(order(4).number) }
        // The bill's amount equals order 4's total, and its settlement line shows bank transfer.
        assertEquals(money(order(4).total), text(bill, R.id.tv_money))
        assertEquals("结算方式：银行转账", text(bill, R.id.tv_checkout_type))

        // Tapping the bill's order opens that order's credit ledger, with one entry equal to the
        // order total.
        rows(orders)[0].performClick()
        val ledger = startNext() as CreditDetailActivity
        waitUntil { text(ledger, R.id.tv_number) == "订单号：${order(4).number}" }
        assertEquals(listOf(money(order(4).total)), column(ledger.findViewById(R.id.rv_content), R.id.tv_money))
    }

    @Test
    fun creditRulesAndRaisingTheLimit() {
        val home = Robolectric.buildActivity(PeriodHomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.tv_rule).performClick()
        // The rules dialog must contain the period_msg string; it is closed before the raise
        // dialog opens, since answer works on the latest dialog.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(home.getString(R.string.period_msg)))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()

        home.findViewById<View>(R.id.tv_raise).performClick()
        answer("采购量增加")
        waitUntil { toast() == "提额申请已提交" }
        // A raise request is stored with the letter q followed by the reason.
        assertEquals(listOf("1", "q", "采购量增加"), st.creditRequests.single().take(3))
    }

    @Test
    fun creditApplicationsEmptyOrRepeatedAndUsersWithoutCreditAreRefused() {
        // A pending raise request from user 1 is seeded, so the server must refuse a second one
        // and the store keeps just one.
        st.creditRequests.add(arrayOf("1", "q", "上次的申请", Store.now()))
        val home = Robolectric.buildActivity(PeriodHomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.tv_raise).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Confirming with empty input shows a prompt toast and leaves the dialog open, so answer
        // can fill the same dialog afterwards.
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals("请输入申请原因", toast())
        assertTrue(dialog.isShowing)
        answer("再次申请")
        waitUntil { toast() == "您已提交过申请，请等待审核" }
        assertEquals(1, st.creditRequests.size)

        // user 3 has no credit account: the page says so
        signInAs(3)
        // The screen is built only so that it loads; the refusal appears as a toast.
        Robolectric.buildActivity(PeriodHomeActivity::class.java).setup()
        waitUntil { toast() == "您尚未开通账期" }
    }

    @Test
    fun referralCentreShowsTheAccountCommissionProductsQrCodeAndAccountInfo() {
        val centre = centre()
        assertEquals("张三 (ID: 1)", text(centre, R.id.my_account))
        // The phone is masked in the middle, and the message count starts at 0.
        assertEquals("138****0001", text(centre, R.id.my_phone))
        assertEquals("您的消息(0)", text(centre, R.id.distribution_msg))

        // commission from member 李四's completed order 6
        tile(centre, 0)
        val commission = startNext() as MyCommissionActivity
        val line = order(6).lines.single { it.product_id == 106 }
        // Commission is product 106's rate times the line price times the quantity in order 6;
        // rate 0.1, price 50 and quantity 2 would give 10.0. The four values are that sum twice,
        // then zero, then "1".
        val earned = money(st.products[106]!!.commission_rate * line.price * line.quantity)
        waitUntil { list(commission).adapter!!.itemCount == 4 }
        assertEquals(listOf(earned, earned, money(0.0), "1"), column(list(commission), R.id.tv_value))

        // the products that pay a commission; a tap opens the (shareable) product page
        tile(centre, 6)
        val products = startNext() as DistributionProductsActivity
        waitUntil { list(products).adapter!!.itemCount > 0 }
        // Products flagged referrer in the store are the shared ones; the list must show exactly
        // their names, in any order.
        val shared = st.products.values.filter { it.referrer }
        assertEquals(shared.map { it.name }.toSet(), column(list(products), R.id.tv_title).toSet())
        rows(list(products))[0].performClick()
        val detail = nextStarted()!!
        assertEquals(ProductDetailActivity::class.java.name, detail.component!!.className)
        assertTrue(detail.getIntExtra("productId", 0) in shared.map { it.product_id })

        // my QR code: the referrer link drawn as a code, and copied on request
        tile(centre, 5)
        val qr = startNext() as MyQRCodeActivity
        // The QR image is decoded back with ZXing from its pixels and must hold the referrer link
        // for user 1; confirm copies the same link to the clipboard.
        val link = server.webUrl + "index.php?route=app/home&referrer_id=1"
        val bitmap = (qr.findViewById<ImageView>(R.id.iv_image).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val code = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertEquals(link, code.text)
        qr.findViewById<View>(R.id.btn_confirm).performClick()
        val clipboard = qr.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The account button opens ChangeInfoActivity.
        centre.findViewById<View>(R.id.account_btn).performClick()
        assertEquals(ChangeInfoActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun membersAndTeamByLevelWithAMessageToAMember() {
        val centre = centre()
        tile(centre, 1)
        val members = startNext() as MemberOrTeamActivity
        // A member shows as name and masked phone separated by two spaces; the toolbar menu
        // switches between direct and indirect members and back again.
        waitUntil { column(list(members), R.id.tv_title) == listOf("李四  138****0002") }
        // 非直属: the members' own members
        members.findViewById<View>(R.id.v_toolbar_tv_menu).performClick()
        waitUntil { column(list(members), R.id.tv_title) == listOf("王五  138****0003") }
        members.findViewById<View>(R.id.v_toolbar_tv_menu).performClick()
        waitUntil { column(list(members), R.id.tv_title) == listOf("李四  138****0002") }
        // Tapping a member opens a message dialog, and the sent chat is stored from user 1 to user
        // 2.
        rows(list(members))[0].performClick()
        answer("欢迎加入")
        waitUntil { toast() == "发送成功" }
        assertEquals(listOf(1, 2, "欢迎加入"), st.chats.single().let { listOf(it.from_id, it.to_id, it.text) })

        // the team holds only members who refer others themselves: 王五 does not
        tile(centre, 2)
        val team = startNext() as MemberOrTeamActivity
        // The team shows only direct members who refer others; its second level is empty and shows
        // the empty view.
        waitUntil { column(list(team), R.id.tv_title) == listOf("李四  138****0002") }
        team.findViewById<View>(R.id.v_toolbar_tv_menu).performClick()
        waitUntil { list(team).adapter!!.itemCount == 0 && team.findViewById<View>(R.id.common_v_empty).visibility == View.VISIBLE }
    }

    @Test
    fun receivedMessagesAreListedAndAnswered() {
        // A seeded chat from user 2 to user 1 makes the centre's count read 1 and fills the
        // message list.
        st.chats.add(Store.ChatMessage().apply { id = st.id(); from_id = 2; to_id = 1; text = "请问佣金何时结算"; created_at = Store.now() })
        val centre = centre()
        assertEquals("您的消息(1)", text(centre, R.id.distribution_msg))
        centre.findViewById<View>(R.id.distribution_msg).performClick()
        val messages = startNext() as MessageListActivity
        waitUntil { column(list(messages), R.id.tv_msg) == listOf("请问佣金何时结算") }
        assertEquals(listOf("李四"), column(list(messages), R.id.tv_title))
        rows(list(messages))[0].performClick()
        answer("订单完成后结算")
        waitUntil { toast() == "发送成功" }
        // The reply goes back from 1 to 2 and is the last chat stored.
        assertEquals(listOf(1, 2, "订单完成后结算"), st.chats.last().let { listOf(it.from_id, it.to_id, it.text) })
    }

    @Test
    fun aNonReferrerGetsTheServersRefusalAndNoTileOpens() {
        signInAs(3)
        val centre = Robolectric.buildActivity(DistributionCenterActivity::class.java).setup().get()
        // The refusal is a fragment tagged "dialog"; its view is null once it has been dismissed.
        fun dialog() = centre.supportFragmentManager.findFragmentByTag("dialog")?.view as ViewGroup?
        waitUntil { dialog() != null }
        assertTrue(texts(dialog()!!).contains("您还不是分销商，请联系客服开通"))
        assertEquals("——", text(centre, R.id.my_phone))
        // a tile or the messages only bring the refusal back
        for (open in listOf({ tile(centre, 0) }, { centre.findViewById<View>(R.id.distribution_msg).performClick() })) {
            // Child 2 of the dialog's root closes it; each pass closes the refusal, opens a tile
            // or the messages, and expects the refusal to come back.
            dialog()!!.getChildAt(2).performClick()
            waitUntil { dialog() == null }
            open()
            waitUntil { dialog() != null }
            assertTrue(texts(dialog()!!).contains("您还不是分销商，请联系客服开通"))
        }
        // Across both attempts, no screen was started.
        assertNull(nextStarted())
    }

    @Test
    fun aSignedOutUserTapsATileAndTheMessagesAndNothingOpens() {
        // With isLogin false, neither the tile nor the messages bring up the refusal dialog or
        // start a screen.
        AppPreferences.getInstance().isLogin = false
        val centre = Robolectric.buildActivity(DistributionCenterActivity::class.java).setup().get()
        tile(centre, 0)
        centre.findViewById<View>(R.id.distribution_msg).performClick()
        assertNull(centre.supportFragmentManager.findFragmentByTag("dialog"))
        assertNull(nextStarted())
    }
}
