/*
 * Exercises the signed-in buyer's own screens for user 1 and checks both the screens and the store
 * `st`. The short helpers wrap lookups by view id, and drain empties the queue of started intents,
 * so nextStarted and nextClass report only what the next click opens. meTab opens the main screen
 * on the Me tab. tab finds a fragment by its "type" argument once its view exists. views walks a
 * view tree to reach the widgets inside dialogs. pickFromAlbum sends an image through the camera
 * screen's content request. The last test also covers refused input and what a guest's taps lead
 * to.
 */
package cn.welrefen.demo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.*
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.bean.cloud.*
import cn.welrefen.demo.bean.local.LanguageEntity
import cn.welrefen.demo.bean.local.TextImageResBean
import cn.welrefen.demo.ui.account.login.codeLogin.LoginCodeActivity
import cn.welrefen.demo.ui.chart.ChartHomeActivity
import cn.welrefen.demo.ui.distribution.DistributionCenterActivity
import cn.welrefen.demo.ui.main.MainActivity
import cn.welrefen.demo.ui.order.OrderListActivity
import cn.welrefen.demo.ui.payment.PaymentActivity
import cn.welrefen.demo.ui.personal.*
import cn.welrefen.demo.ui.personal.fragment.MyFragment
import cn.welrefen.demo.ui.personal.fragment.ReviewFragment
import cn.welrefen.demo.ui.quotation.QuotationListActivity
import cn.welrefen.demo.ui.web.WebActivity
import cn.welrefen.demo.utils.preferences.AppPreferences
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The buyer's own area: Me tab, profile, account info, coupons, wish list, messages, balance, reviews, language. */
class PersonalJobsTest : ShopTest() {

    /**
     * The getter reads the store every time, so it reflects changes the screens have made. It
     * fails if user 1 is missing.
     */
    private val me get() = st.users[1]!!
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    private val prefs get() = AppPreferences.getInstance()

    @Before
    fun signIn() = signInAs(1)

    /**
     * These helpers find views by id either in a view or in an activity's window. click on an
     * Activity goes through the decor view.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun type(a: Activity, id: Int, value: String) = a.findViewById<EditText>(id).setText(value)
    private fun click(v: View, id: Int) = v.findViewById<View>(id).performClick()
    private fun click(a: Activity, id: Int) = click(a.window.decorView, id)
    /**
     * Intents are taken until none is left, so earlier starts cannot be mistaken for the start
     * that the next click causes.
     */
    private fun drain() { while (nextStarted() != null) Unit }
    private fun nextClass() = nextStarted()?.component?.className
    /**
     * A list with no adapter yet counts as 0 rows.
     */
    private fun rows(rv: RecyclerView) = rv.adapter?.itemCount ?: 0
    private fun rows(a: Activity, id: Int) = rows(a.findViewById(id))

    private fun meTab(): Pair<MainActivity, View> {
        val main = open(MainActivity::class.java)
        main.switchFragment(4)
        var f: MyFragment? = null
        waitUntil { f = main.supportFragmentManager.findFragmentByTag(MyFragment::class.java.name) as MyFragment?; f?.isVisible == true }
        // Intents started while the main screen opened are dropped, so nextClass sees only what a
        // tap starts.
        drain()
        return main to f!!.requireView()
    }

    private inline fun <reified T : Fragment> tab(a: FragmentActivity, type: String): T {
        var f: T? = null
        // The fragment counts only once its view exists, because callers use requireView on it
        // straight away.
        waitUntil { f = a.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.arguments?.getString("type") == type && it.view != null }; f != null }
        return f!!
    }

    /**
     * The search is depth-first. A view that matches is returned without searching its children,
     * and a view that is not a ViewGroup and does not match gives an empty list.
     */
    private fun <T : View> views(v: View, cls: Class<T>): List<T> = if (cls.isInstance(v)) listOf(cls.cast(v)!!)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), cls) } } ?: emptyList()

    /** In the open image dialog, picks a picture from the album through the TakePhoto stand-in; the result goes back to [host]. */
    private fun pickFromAlbum(host: Activity) {
        // A 40×30 PNG is written to the cache dir, and its file uri is what the picker returns.
        val picture = File(host.cacheDir, "pic.png").apply { outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // The permissions are granted before the image is chosen, so no permission request gets in
        // the way of the pick.
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_selected_image).performClick()
        val camera = startNext()
        // The camera screen starts an ACTION_GET_CONTENT request for a result, which is then
        // answered with RESULT_OK and the file's uri.
        val pick = shadowOf(camera).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The camera screen's own result is passed on to the host that opened the dialog.
        shadowOf(host).receiveResult(camera.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
    }

    @Test
    fun meTabShowsTheAccountAndOpensEachPart() {
        val (_, v) = meTab()
        waitUntil { text(v, R.id.tv_username) == "张三" }
        // The values checked are, in order: company, coupon count, points, balance and unread
        // message count. The points are read from the store user.
        assertEquals(listOf("示例科技有限公司", "1\n优惠券", "${me.points}\n微积分", "¥4880.00\n余额", "2"),
            listOf(R.id.tv_company, R.id.tv_coupon, R.id.tv_integral, R.id.tv_balance, R.id.tv_new_message_num).map { text(v, it) })
        // The certification label is hidden for this user.
        assertEquals(View.GONE, v.findViewById<View>(R.id.tv_certification).visibility)
        assertEquals(3, rows(v.findViewById(R.id.rv_order_content)))
        val tiles = mapOf(R.id.tv_balance to MyBlanceActivity::class.java, R.id.tv_coupon to CouponActivity::class.java,
            R.id.layout_user to PersonalActivity::class.java, R.id.fl_order to OrderListActivity::class.java)
        // nextClass takes one started intent per click, so each tile is checked against the screen
        // it alone opened.
        for ((id, cls) in tiles) assertEquals(cls.name, click(v, id).let { nextClass() })
        // the menu grid opens the screens nothing else starts
        val menu = v.findViewById<RecyclerView>(R.id.rv_menu_content)
        // Each menu row is clicked through its tv_wait_settlement view in adapter order, which
        // gives eight screens.
        val opened = (0 until rows(menu)).map { click(row(menu, it), R.id.tv_wait_settlement); nextClass() }
        assertEquals(listOf(WishListActivity::class.java, ReviewActivity::class.java, QuotationListActivity::class.java,
            ChartHomeActivity::class.java, InvoiceActivity::class.java, DistributionCenterActivity::class.java,
            ChangePasswordActivity::class.java, LanguageActivity::class.java).map { it.name }, opened)
    }

    @Test
    fun profileChangesAvatarNameGenderAndBirthdayAndTheMeTabFollows() {
        val (_, v) = meTab()
        click(v, R.id.layout_user)
        val p = startNext() as PersonalActivity
        val name = p.findViewById<View>(R.id.item_username)
        waitUntil { text(name, R.id.tv_sub_title) == "张三" }
        click(p, R.id.cl_photo)
        pickFromAlbum(p)
        // The upload counts as stored once the user's avatar path contains "avatar-".
        waitUntil { me.avatar?.contains("avatar-") == true }
        name.performClick()
        val edit = startNext() as UserNameEditActivity
        type(edit, R.id.et_name, "Zhang San")
        click(edit, R.id.btn_confirm)
        waitUntil { edit.isFinishing }
        // The edit screen's result is handed to the profile, which shows the new name. The store
        // has it too, and the Me tab follows later.
        shadowOf(p).receiveResult(edit.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        assertEquals(listOf("Zhang San", "Zhang San"), listOf(text(name, R.id.tv_sub_title), me.firstname))
        waitUntil { text(v, R.id.tv_username) == "Zhang San" }
        click(p, R.id.item_sax)
        // The gender dialog reuses the tv_selected_image id, and tapping it sets the gender stored
        // as female.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_selected_image).performClick()
        waitUntil { text(p.findViewById<View>(R.id.item_sax), R.id.tv_sub_title) == "女" }
        assertEquals("female", me.gender)
        click(p, R.id.item_birthday)
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        // The NumberPickers are taken in view order as year, month and day. zip stops at the
        // shorter list.
        views(picker, NumberPicker::class.java).zip(listOf(1995, 6, 15)).forEach { (w, value) -> w.value = value }
        // The last Button in the picker dialog is the one pressed to accept the date.
        views(picker, Button::class.java).last().performClick()
        waitUntil { me.birthday == "1995-06-15" && text(p.findViewById<View>(R.id.item_birthday), R.id.tv_sub_title) == "1995-06-15" }
    }

    @Test
    fun accountInfoFromTheReferralCentreSavesNamesAndPhone() {
        val centre = open(DistributionCenterActivity::class.java)
        drain()
        click(centre, R.id.account_btn)
        val info = startNext() as ChangeInfoActivity
        // The calling code 86 appearing shows that the form has loaded the account.
        waitUntil { text(info, R.id.change_info_tv_calling_code) == "86" }
        type(info, R.id.change_info_et_first_name, "三")
        type(info, R.id.change_info_et_last_name, "张")
        type(info, R.id.change_info_et_email, "zhang@example.com")
        type(info, R.id.change_info_et_telephone, "13800000099")
        // the bound e-mail can't change here: the whole change is refused and nothing is stored
        type(info, R.id.change_info_et_email, "other@example.com")
        click(info, R.id.change_info_btn_confirm)
        waitUntil { toast() == "已绑定的邮箱请通过绑定邮箱修改" }
        // After the refusal the store still holds the old name and phone.
        assertEquals(listOf("张三", "13800000001"), listOf(me.firstname, me.telephone))
        // The bound e-mail is put back, so the second confirm is accepted.
        type(info, R.id.change_info_et_email, "zhang@example.com")
        click(info, R.id.change_info_btn_confirm)
        waitUntil { info.isFinishing }
        // First name, last name, phone and calling code are stored as entered.
        assertEquals(listOf("三", "张", "13800000099", "86"), listOf(me.firstname, me.lastname, me.telephone, me.calling_code))
    }

    @Test
    fun couponTabsOpenTheDetailAndUsingItGoesHome() {
        // The main screen is open so that using the coupon has a home tab to return to.
        val (main, _) = meTab()
        val coupons = open(CouponActivity::class.java)
        val active = tab<CouponFragment>(coupons, "active")
        val tabs = coupons.findViewById<TabLayout>(R.id.tab)
        // Each tab title carries its count: one active, none used, one expired.
        assertEquals(listOf("可用优惠券(1)", "已用优惠券(0)", "过期优惠券(1)"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        row(active.requireView().findViewById(R.id.coupon_rv), 0).performClick()
        val detail = startNext() as CouponDetailedActivity
        // The detail shows the coupon's spending threshold and its discount.
        assertEquals("满¥200.00减¥20.00", text(detail, R.id.tv_money))
        click(detail, R.id.btn_use)
        // the home tab is shown and the screens above it are closed
        waitUntil { main.supportFragmentManager.findFragmentByTag(MyFragment::class.java.name)!!.isHidden }
        assertTrue(detail.isFinishing && coupons.isFinishing)
    }

    @Test
    fun wishListSearchesOpensAddsToCartAndRemovesSomeOrAll() {
        // A linked set keeps the wish list in insertion order: 101, 103, 105.
        st.wishlist[1] = linkedSetOf(101, 103, 105)
        val w = open(WishListActivity::class.java)
        val rv = w.findViewById<RecyclerView>(R.id.common_rv)
        waitUntil { rows(rv) == 3 }
        fun item(id: Int) = row(rv) { (it as WishListBean.DataBean).product_id == id }
        // Searching a word with one match narrows the list to 1, and an empty search brings back
        // all 3.
        for ((word, count) in listOf("笔记" to 1, "" to 3)) {
            type(w, R.id.et_search, word)
            w.findViewById<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            waitUntil { rows(rv) == count }
        }
        // Intents left from opening and searching are dropped, so the next one taken is the
        // product screen's.
        drain()
        click(item(105), R.id.item_wish_list_img)
        assertEquals(105, nextStarted().extras!!.getInt("productId"))
        click(item(105), R.id.iv_add_cart)
        // The cart line must belong to owner "u1" and hold product 105.
        waitUntil { st.cart.any { it.owner == "u1" && it.product_id == 105 } }
        // Only 103 is checked, so removing leaves 101 and 105.
        click(item(103), R.id.item_cart_check)
        click(w, R.id.tv_cancel_wish)
        waitUntil { rows(rv) == 2 }
        assertEquals(setOf(101, 105), st.wishlist[1])
        // The check box in the bottom bar selects every remaining item before the second removal.
        click(w.findViewById<View>(R.id.fl_btn), R.id.item_cart_check)
        click(w, R.id.tv_cancel_wish)
        waitUntil { rows(rv) == 0 }
        assertTrue(st.wishlist[1]!!.isEmpty())
        // Once the list is empty the bottom bar is hidden.
        assertEquals(View.GONE, w.findViewById<View>(R.id.fl_btn).visibility)
    }

    @Test
    fun messagesOpenInTheWebScreenAndSwipeDeleteAndTheMeTabCountFollows() {
        val (main, v) = meTab()
        waitUntil { text(v, R.id.tv_new_message_num) == "2" }
        click(v, R.id.iv_message)
        val msgs = startNext() as MessageActivity
        val rv = msgs.findViewById<RecyclerView>(R.id.rv_content)
        waitUntil { rows(rv) == 2 }
        // The first message is read before it is deleted, so its id can be checked against the url
        // and the store.
        val first = (rv.adapter as BaseQuickAdapter<*, *>).getItem(0) as MyMessageListBean.DataBean
        click(row(rv, 0), R.id.ll_content)
        val web = nextStarted()
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.endsWith(first.id.toString()))
        click(row(rv, 0), R.id.tv_delete)
        waitUntil { rows(rv) == 1 }
        assertFalse(st.seed.messages.any { it.id == first.id })
        // The result is handed back with no intent, and the Me tab then shows one fewer unread
        // message.
        shadowOf(main).receiveResult(msgs.intent, shadowOf(msgs).resultCode, null)
        waitUntil { text(v, R.id.tv_new_message_num) == "1" }
    }

    @Test
    fun balanceShowsHistoryAndARechargeGoesToThePaymentScreens() {
        val b = open(MyBlanceActivity::class.java)
        // The balance, the history rows and the three payment methods are all awaited before any
        // tap.
        waitUntil { text(b, R.id.blance_tv_total) == "¥4880.00" && rows(b, R.id.blance_rv_transaction) == 2 && rows(b, R.id.blance_rv_payment) == 3 }
        click(row(b.findViewById(R.id.blance_rv_payment)) { (it as RechargeListBean.PaymentMethodsBean).code == "wechat_app" }, R.id.item_select_payment_btn)
        type(b, R.id.blance_et_amount, "100")
        click(b, R.id.blance_btn_recharge)
        val pay = startNext()
        assertEquals(PaymentActivity::class.java, pay.javaClass)
        assertTrue(pay.intent.getStringExtra("paymentInfo")!!.contains("wechat_app"))
        // The recharge adds a new order at the end of the store's order list, unpaid, for user 1
        // and worth 100.0.
        val order = st.orders.last()
        assertEquals(listOf(1, 100.0, "unpaid"), listOf(order.customer_id, order.recharge_amount, order.status))
    }

    @Test
    fun aReviewWrittenWithAPictureMovesToTheWrittenTabAndOpensItsDetail() {
        val host = open(ReviewActivity::class.java)
        val todo = tab<ReviewFragment>(host, "unreviewed").requireView().findViewById<RecyclerView>(R.id.common_rv)
        waitUntil { rows(todo) == 4 }
        // The first unreviewed line is kept, so the stored review can be matched to its product
        // and order line.
        val line = (todo.adapter as BaseQuickAdapter<*, *>).getItem(0) as UnreviewedProductBean.DataBean
        click(row(todo, 0), R.id.item_unreviewed_btn)
        val rate = startNext() as RatingActivity
        rate.findViewById<RatingBar>(R.id.rating_bar).rating = 4f
        type(rate, R.id.rating_et_text, "质量不错")
        // The first image slot is the add button, and after one pick the list holds the picture
        // and that button, 2 rows.
        click(row(rate.findViewById(R.id.rating_rv_image), 0), R.id.upload_iv_image)
        pickFromAlbum(rate)
        waitUntil { rows(rate, R.id.rating_rv_image) == 2 }
        click(rate, R.id.rating_btn_submit)
        waitUntil { rate.isFinishing }
        val review = st.seed.reviews.last()
        assertEquals(listOf(line.product_id, line.order_product_id, 4, "质量不错", 1),
            listOf(review.product_id, review.order_product_id, review.rating, review.text, review.images.size))
        shadowOf(host).receiveResult(rate.intent, shadowOf(rate).resultCode, null)
        // The result makes the unreviewed tab reload, leaving 3 of the 4 lines.
        waitUntil { rows(todo) == 3 }
        // the written tab, pulled to refresh, opens the review
        val written = tab<ReviewFragment>(host, "reviewed").requireView()
        // The written tab loaded before the review existed, so it has to be refreshed before it
        // can show the new one.
        written.findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
        val done = written.findViewById<RecyclerView>(R.id.common_rv)
        waitUntil { rows(done) == 1 }
        click(row(done, 0), R.id.item_unreviewed_btn)
        val detail = startNext() as ReviewDetalsActivity
        waitUntil { rows(detail, R.id.rv_content) == 1 }
        assertEquals("质量不错", text(row(detail.findViewById(R.id.rv_content), 0), R.id.item_review_tv_text))
    }

    @Test
    fun languageChoiceRestartsTheAppAndLaterRequestsCarryIt() {
        val lang = open(LanguageActivity::class.java)
        drain()
        row(lang.findViewById(R.id.language_rv)) { (it as LanguageEntity).language.name == "ENGLISH" }.performClick()
        val restart = nextStarted()
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // NEW_TASK with CLEAR_TASK restarts the main screen on a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        assertEquals(listOf("en-gb", "USD"), listOf(prefs.language, prefs.currency))
        val b = open(MyBlanceActivity::class.java)
        // Later requests carry the new language and currency, so the balance is returned in
        // dollars.
        waitUntil { text(b, R.id.blance_tv_total) == "$683.20" && rows(b, R.id.blance_rv_payment) == 3 }
    }

    @Test
    fun refusalsGuestTapsAndEmptyInput() {
        // a short name, an empty amount, nothing chosen to remove, no stars, an empty form: nothing is sent
        val edit = open(UserNameEditActivity::class.java)
        // A three-letter name keeps confirm disabled.
        type(edit, R.id.et_name, "abc")
        assertFalse(edit.findViewById<View>(R.id.btn_confirm).isEnabled)
        val b = open(MyBlanceActivity::class.java)
        waitUntil { rows(b, R.id.blance_rv_payment) == 3 && text(b, R.id.blance_tv_total).isNotEmpty() }
        drain()
        // An empty amount is refused with a toast, and no screen is started.
        click(b, R.id.blance_btn_recharge)
        assertEquals("请输入充值金额", toast())
        assertNull(nextStarted())
        st.wishlist[1] = linkedSetOf(101)
        val w = open(WishListActivity::class.java)
        waitUntil { rows(w, R.id.common_rv) == 1 }
        // Nothing is checked, so the removal is refused.
        click(w, R.id.tv_cancel_wish)
        assertEquals("请选择商品~", toast())
        val rate = open(RatingActivity::class.java)
        // A text with zero stars is refused.
        rate.findViewById<RatingBar>(R.id.rating_bar).rating = 0f
        type(rate, R.id.rating_et_text, "好")
        click(rate, R.id.rating_btn_submit)
        assertEquals("请选择评分", toast())
        val info = open(ChangeInfoActivity::class.java)
        waitUntil { text(info, R.id.change_info_tv_calling_code) == "86" }
        // Clearing the first name makes the form incomplete.
        type(info, R.id.change_info_et_first_name, "")
        click(info, R.id.change_info_btn_confirm)
        assertEquals("请填写完整信息", toast())
        // None of the refused actions reached the store: the wish list, the name and the recharge
        // orders are unchanged.
        assertEquals(listOf(setOf(101), "张三", 0), listOf(st.wishlist[1], me.firstname, st.orders.count { it.recharge_amount > 0 }))
        // a guest's taps lead to sign-in; the language needs none
        prefs.isLogin = false
        // The Me tab is opened after isLogin is cleared, so its taps run as a guest.
        val (_, v) = meTab()
        click(v, R.id.tv_balance)
        assertEquals(LoginCodeActivity::class.java.name, nextClass())
        val menu = v.findViewById<RecyclerView>(R.id.rv_menu_content)
        // Row 0 of the menu, the wish list, needs sign-in like the balance does.
        click(row(menu, 0), R.id.tv_wait_settlement)
        assertEquals(LoginCodeActivity::class.java.name, nextClass())
        // The language row is found by its label, and it opens its screen without sign-in.
        click(row(menu) { (it as TextImageResBean).name == v.context.getString(R.string.language_setting) }, R.id.tv_wait_settlement)
        assertEquals(LanguageActivity::class.java.name, nextClass())
    }
}
