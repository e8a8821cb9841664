/*
 * Robolectric tests drive the product page, its sheets and the screens it starts, then check both
 * the views and the records the shop server keeps. Most tests call signInAs before opening a page,
 * so the requests the page makes belong to that user. Taps go through the page or through
 * dialog(), which only sees the sheet opened last. So each sheet is read right after the tap that
 * shows it, and reopening a page or opening another sheet replaces it. Checks that depend on a
 * network reply run inside waitUntil, not as plain asserts.
 */
package cn.welrefen.demo

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.webkit.WebView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.welrefen.demo.bean.cloud.CouponsAllBean
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.bean.cloud.productdetail.Related
import cn.welrefen.demo.bean.cloud.productdetail.Reviews
import cn.welrefen.demo.ui.account.SignInActivity
import cn.welrefen.demo.ui.account.login.codeLogin.LoginCodeActivity
import cn.welrefen.demo.network.config.ServerUrl
import cn.welrefen.demo.ui.cart.CheckOutNewActivity
import cn.welrefen.demo.ui.order.OrderDetailActivity
import cn.welrefen.demo.ui.product.ShareProductActivity
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.ui.product.ProductListActivity
import cn.welrefen.demo.ui.reminder.ProductReminderActivity
import cn.welrefen.demo.utils.preferences.AppPreferences
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.tauth.Tencent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import shopserver.Store
import java.time.Duration

/** Product page: detail, coupons, wish list, reviews, options, bargain, reminders, bundles, sharing. */
class ProductJobsTest : ShopTest() {


    /**
     * Puts the id and bargain extras in the intent and builds the page. Then it blocks until
     * productBean carries the asked id, so views filled from the detail reply can be read at once.
     * bargainId 0 is sent when no shared bargain is being opened.
     */
    private fun open(id: Int, bargainId: Int = 0): ProductDetailActivity {
        val intent = Intent().putExtra("productId", id).putExtra("bargain_id", bargainId)
        val a = Robolectric.buildActivity(ProductDetailActivity::class.java, intent).setup().get()
        waitUntil { a.productBean?.product_id == id }
        return a
    }

    /** The view under [root] that shows [text], e.g. a chip of the options dialog. */
    private fun find(root: View, text: String): View? = if (root is TextView && root.text == text) root
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    /**
     * ShadowDialog returns only the latest shown dialog, or null before any dialog has been shown.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()
    /**
     * findViewById gives a platform type, so an id absent from the dialog fails with an exception
     * on the click rather than being skipped.
     */
    private fun tap(d: Dialog, id: Int) = d.findViewById<View>(id).performClick()
    private fun tap(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    /**
     * The !! fails the test when nothing has been copied yet, and only the first clip item is
     * read.
     */
    private fun clip() = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip!!.getItemAt(0).text.toString()
    /**
     * Share targets are matched by their string form, such as "LINK", on the sheet shown last, so
     * a share sheet must be open.
     */
    private fun shareBy(method: String) = row(dialog().findViewById(R.id.dialog_share_rv)) { it.toString() == method }.performClick()

    @Test
    fun detailShowsBannerPriceTiersReviewsRelatedBrandAndDescription() {
        signInAs(1)
        // Setting a video on product 101 before opening it is what the two-page banner check below
        // relies on.
        st.products[101]!!.video = server.webUrl + "v101.mp4"
        val page = open(101)
        assertTrue(text(page, R.id.product_detail_tv_name).endsWith("中性笔 0.5mm 黑色"))
        assertEquals(page.productBean!!.price_format, text(page, R.id.product_detail_tv_new_price))
        // Masking with both flags checks that strike-through and anti-alias are each set, whatever
        // other paint bits the view has.
        val flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        assertEquals(flags, page.findViewById<TextView>(R.id.product_detail_tv_old_price).paintFlags and flags)
        assertEquals("5000", text(page, R.id.tv_inventory))
        // The banner pager must hold two pages and sit on index 1 once the page loads.
        page.findViewById<ViewPager>(R.id.top_vp).let { assertEquals(2, it.adapter!!.count); assertEquals(1, it.currentItem) }
        assertEquals(2, page.findViewById<RecyclerView>(R.id.product_detail_recycler_review).adapter!!.itemCount)
        // The URL is plain concatenation, so product 101 loads productDetailWeb followed by "101".
        assertEquals(ServerUrl.productDetailWeb + 101, shadowOf(page.findViewById<WebView>(R.id.product_detail_fl_web)).lastLoadedUrl)
        tap(page, R.id.tv_tier_prices)
        // row fails unless the tier sheet lists a tier whose count is "≥500".
        row(dialog().findViewById(R.id.rv_content)) { (it as ProductDetailBean.TierPricesBean).count == "≥500" }
        row(page.findViewById(R.id.product_detail_rv_related)) { (it as Related).product_id == 102 }.performClick()
        assertEquals(102, nextStarted().getIntExtra("productId", 0))
        tap(page, R.id.product_detail_tv_brand)
        // The brand link opens the product list with the manufacturer passed as the string "1",
        // not as an int.
        nextStarted().let { assertEquals(ProductListActivity::class.java.name, it.component!!.className); assertEquals("1", it.getStringExtra("manufacturer")) }
    }

    @Test
    fun flashCountdownGoesOnFromTheTimeLeftAfterAPause() {
        signInAs(1)
        // Built without open so the controller stays at hand for pause and resume.
        val screen = Robolectric.buildActivity(ProductDetailActivity::class.java, Intent().putExtra("productId", 104)).setup()
        val timer = screen.get().findViewById<TextView>(R.id.product_detail_tv_timer)
        waitUntil { timer.text.startsWith("2天 23:59") }
        // ten minutes away from the screen count too
        screen.pause()
        // The main looper clock moves ten minutes while the page is paused. After resume, 23:59
        // must read 23:49, so the count is taken from the time left, not from when the page was
        // last seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        screen.resume()
        waitUntil { timer.text.startsWith("2天 23:49") }
    }

    /**
     * Shared by two tests: user 3 opens product 101 and shows the coupon sheet, and the page is
     * returned so that later taps can reach it.
     */
    private fun takeCoupon1(): Pair<ProductDetailActivity, RecyclerView> {
        signInAs(3)
        val page = open(101)
        tap(page, R.id.ll_coupon_receive)
        return page to dialog().findViewById(R.id.rv_content)
    }

    /**
     * Looked up again on every call, because the row view may be rebound after a claim refreshes
     * the list.
     */
    private fun coupon1(rv: RecyclerView) = row(rv) { (it as CouponsAllBean.CouponsBean.ActiveBean).coupon_id == 1 }

    @Test
    fun takeACouponShowsItTaken() {
        val (_, rv) = takeCoupon1()
        coupon1(rv).findViewById<View>(R.id.btn_receive).performClick()
        waitUntil { toast() == "领取成功" }
        // The claim must reach the server's coupon records, not only change the button.
        assertTrue(st.seed.customer_coupons.any { it.customer_id == 3 && it.coupon_id == 1 })
        // A claimed coupon swaps its receive button for the use button.
        assertEquals(View.VISIBLE, coupon1(rv).findViewById<View>(R.id.btn_use).visibility)
    }

    @Test
    fun heartAddsAndRemovesTheWish() {
        signInAs(1)
        val page = open(101)
        assertFalse(page.isAddedWishList)
        tap(page, R.id.product_detail_v_collect)
        waitUntil { page.isAddedWishList && st.wishlist[1]!!.contains(101) }
        tap(page, R.id.product_detail_v_collect)
        waitUntil { !page.isAddedWishList && !st.wishlist[1]!!.contains(101) }
        // A fresh page reads the wish state from the server, so this shows that the removal was
        // kept there.
        assertFalse(open(101).isAddedWishList)
    }

    @Test
    fun reviewTabsFilterTheReviews() {
        signInAs(1)
        tap(open(101), R.id.product_detail_ll_review)
        val pager = startNext().findViewById<ViewPager>(R.id.all_review_pager)
        // Reads the reviews held by one tab's list adapter. The fragment's view must already
        // exist, or requireView throws.
        fun authors(tab: Int) = ((pager.adapter as FragmentPagerAdapter).getItem(tab).requireView()
            .findViewById<RecyclerView>(R.id.review_rv).adapter as BaseQuickAdapter<*, *>).data.map { (it as Reviews).author }
        // Tab 0 lists all reviews. Tab 3 is left out of the wait because it is expected to stay
        // empty.
        waitUntil { authors(0).size == 2 && authors(1).size == 1 && authors(2).size == 1 && authors(4).size == 1 }
        assertEquals(listOf(listOf("李四"), listOf("王五"), listOf(), listOf("李四")), (1..4).map { authors(it) })
    }

    @Test
    fun optionsPickVariantOptionsAndQuantityThenAddToCart() {
        signInAs(1)
        val pen = open(101)
        tap(pen, R.id.product_detail_tv_add_cart)
        // Choosing the colour chip switches the page to the variant product 102, including its
        // name.
        find(dialog().window!!.decorView, "蓝色")!!.performClick()
        waitUntil { pen.productBean?.product_id == 102 && text(pen, R.id.product_detail_tv_name).endsWith("蓝色") }

        tap(open(103), R.id.product_detail_tv_add_cart)
        val d = dialog()
        find(d.window!!.decorView, "硬壳")!!.performClick()
        find(d.window!!.decorView, "公司标志")!!.performClick()
        // The quantity starts at 1, so one plus makes it 2. That 2 is the expected cart count and
        // line quantity.
        tap(d, R.id.dialog_options_tv_plus)
        tap(d, R.id.dialog_add_cart)
        waitUntil { AppPreferences.getInstance().cartNum == 2L }
        // Cart lines are owned by "u1" for signed-in user 1.
        val line = st.cart.first { it.owner == "u1" && it.product_id == 103 }
        assertEquals(2, line.quantity)
        // Both picked options must end up in one option label on the same line.
        assertTrue(line.option_label.contains("硬壳") && line.option_label.contains("公司标志"))
    }

    @Test
    fun buyNowTakesOnlyThatItemAndGroupBuyingItsGroupToCheckout() {
        signInAs(1)
        // Set up before buy-now, so the count of "1 件" at checkout shows that buy-now carries only
        // product 110.
        put(109, 1)
        tap(open(110), R.id.product_detail_tv_buy_btn)
        tap(dialog(), R.id.dialog_add_cart)
        val checkout = startNext() as CheckOutNewActivity
        // The count is read only after the total is filled, because both come from the checkout
        // reply.
        waitUntil { checkout.findViewById<TextView>(R.id.tv_total).text.isNotEmpty() }
        assertEquals("1 件", text(checkout, R.id.tv_commodity_total_num))

        tap(open(106), R.id.product_detail_tv_buy_btn)
        tap(dialog(), R.id.dialog_add_cart)
        // Group-buying product 106 reaches checkout with groupBuying set to "0".
        assertEquals("0", (startNext() as CheckOutNewActivity).intent.getStringExtra("groupBuying"))
    }

    @Test
    fun bargainStartCountdownShareHelpAndBuy() {
        signInAs(2)
        tap(open(107), R.id.product_detail_tv_buy_btn)
        // Both the server record for owner 2 and the filled price view are needed before the
        // bargain sheet can be read.
        waitUntil { st.bargains.any { it.owner_id == 2 } && dialog()?.findViewById<TextView>(R.id.tv_price) != null }
        val bargain = st.bargains.first { it.owner_id == 2 }
        assertEquals("我的砍价订单", dialog().findViewById<TextView>(R.id.tv_help).text.toString())
        val time = dialog().findViewById<TextView>(R.id.tv_time)
        val left = time.text.toString()
        // The countdown must tick at least once on its own.
        waitUntil { time.text.toString() != left }
        tap(dialog(), R.id.tv_share)
        shareBy("LINK")
        // The shared link carries the bargain id, which lets a friend open it.
        assertTrue(clip().contains("bargain_id=${bargain.bargain_id}"))

        // A friend (user 1) opens the shared bargain and helps
        signInAs(1)
        // Passing the bargain id opens the sheet in helper mode for user 1.
        open(107, bargain.bargain_id)
        waitUntil { dialog()?.findViewById<TextView>(R.id.tv_bargain)?.text == "帮TA砍一刀" }
        tap(dialog(), R.id.tv_bargain)
        // One help must lower the server price below 59.0 and mark the button as helped.
        waitUntil { bargain.price < 59.0 && dialog().findViewById<TextView>(R.id.tv_bargain).text == "已帮砍" }

        // The owner buys at the bargained price
        signInAs(2)
        open(107)
        // Buying starts the next screen with the same bargain id, so checkout uses the bargained
        // price.
        tap(dialog(), R.id.tv_buy)
        assertEquals(bargain.bargain_id, startNext().intent.getIntExtra("bargain_id", 0))
    }

    @Test
    fun priceAndRestockRemindersAreSaved() {
        signInAs(1)
        tap(open(101), R.id.price_reminder)
        val price = startNext() as ProductReminderActivity
        price.findViewById<EditText>(R.id.reminder_et_price).setText("2")
        price.findViewById<EditText>(R.id.reminder_et_telephone).setText("13800000001")
        tap(price, R.id.reminder_btn_submit)
        // The reminder screen finishes only after the server accepts the reminder.
        waitUntil { price.isFinishing }
        assertTrue(st.reminders.any { it.product_id == 101 && it.kind == "price" && it.target_price == 2 })

        tap(open(108), R.id.product_detail_tv_buy_btn)
        // Product 108 is out of stock, so its buy button leads to a restock reminder, not the
        // options sheet.
        val restock = startNext() as ProductReminderActivity
        // The price row is hidden for restock, and an email alone is enough to submit.
        assertEquals(View.GONE, restock.findViewById<View>(R.id.reminder_ll_price).visibility)
        restock.findViewById<EditText>(R.id.reminder_et_email).setText("a@example.com")
        tap(restock, R.id.reminder_btn_submit)
        waitUntil { restock.isFinishing }
        assertTrue(st.reminders.any { it.product_id == 108 && it.kind == "restock" })
    }

    @Test
    fun giftPromotionProductShowsItsPromotionsAndReachesItsBundle() {
        signInAs(1)
        val page = open(103)
        // Tapping the gift row opens a sheet with one gift and one promotion.
        row(page.findViewById(R.id.gift_promotion)) { it == "金属书签" }.performClick()
        assertEquals(1, dialog().findViewById<RecyclerView>(R.id.gift_promotion).adapter!!.itemCount)
        assertEquals(1, dialog().findViewById<RecyclerView>(R.id.promotion_rc).adapter!!.itemCount)
        tap(page, R.id.product_detail_ll_suits)
        // Picking a bundle product from the bundle screen opens its detail with productId 109.
        row(startNext().findViewById(R.id.suit_rv)) { (it as ProductDetailBean.Suite).product_id == 109 }.performClick()
        assertEquals(109, nextStarted().getIntExtra("productId", 0))
    }

    @Test
    fun shareToQQAndCopyTheLink() {
        signInAs(1)
        val page = open(101)
        tap(page, R.id.product_detail_btn_share)
        shareBy("QQFRIEND")
        // Nothing is queued for the QQ client, so the friend share ends with the cancel text as
        // the toast.
        waitUntil { toast() == page.getString(android.R.string.cancel) }
        // A queued empty JSON answer lets the next share, to QZone, report success.
        Tencent.setNextAnswer(JSONObject())
        shareBy("QQZONE")
        waitUntil { toast() == "分享成功" }
        shareBy("LINK")
        // The link option copies the product's tracking_url as it is.
        assertEquals(page.productBean!!.tracking_url, clip())
    }

    @Test
    fun shareSeveralProductsOfAnOrder() {
        signInAs(1)
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtra("id", 1)).setup().get()
        waitUntil { (detail.findViewById<RecyclerView>(R.id.order_detail_rv).adapter?.itemCount ?: 0) > 0 }
        tap(detail, R.id.iv_share)
        val share = startNext() as ShareProductActivity
        tap(share, R.id.cb_select_all)
        tap(share, R.id.btn_share)
        shareBy("LINK")
        // Select-all joins the chosen product ids with commas in list order, giving "101,103".
        assertEquals(ServerUrl.shareProducts + "101,103", clip())
    }

    @Test
    fun reviewsLoadTheNextPageAtTheEnd() {
        // 25 reviews on product 105: the first page shows 20, and the next page brings the
        // remaining 5.
        repeat(25) { i -> st.seed.reviews.add(Store.Review().apply { id = st.id(); product_id = 105; customer_id = 2; author = "r$i"; rating = 4; text = "好" }) }
        tap(open(105), R.id.product_detail_ll_review)
        val pager = startNext().findViewById<ViewPager>(R.id.all_review_pager)
        val rv = (pager.adapter as FragmentPagerAdapter).getItem(0).requireView().findViewById<RecyclerView>(R.id.review_rv)
        waitUntil { rv.adapter!!.itemCount == 20 }
        // the server is out of reach for the first try: the next one asks for the same page
        loadMoreAfterAFailure(rv)
        waitUntil { rv.adapter!!.itemCount == 25 }
    }

    @Test
    fun signedOutActionsLeadToSignIn() {
        // No sign-in here, so the page shows the login bar and hides the wish heart.
        val page = open(104)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_login).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.product_detail_v_collect).visibility)
        tap(page, R.id.price_reminder)
        // A price reminder needs an account, so it leads to SignInActivity.
        assertEquals(SignInActivity::class.java.name, nextStarted().component!!.className)
        tap(page, R.id.tv_login)
        assertEquals(LoginCodeActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun serverRefusesASecondCouponAndAWrongReminder() {
        val (page, rv) = takeCoupon1()
        // Taken meanwhile on another device: the sheet still offers it, the server refuses
        st.seed.customer_coupons.add(Store.CustomerCoupon().apply { coupon_consumer_id = st.id(); coupon_id = 1; customer_id = 3 })
        coupon1(rv).findViewById<View>(R.id.btn_receive).performClick()
        waitUntil { toast() == "您已领取过该优惠券" }
        // The refusal must not add a second record.
        assertEquals(1, st.seed.customer_coupons.count { it.customer_id == 3 && it.coupon_id == 1 })

        tap(page, R.id.price_reminder)
        val reminder = startNext()
        tap(reminder, R.id.reminder_btn_submit)
        // An empty contact is rejected on the device at once, without waiting for a reply.
        assertEquals(reminder.getString(R.string.reminder_contact_empty), toast())
        reminder.findViewById<EditText>(R.id.reminder_et_telephone).setText("13800000003")
        reminder.findViewById<EditText>(R.id.reminder_et_price).setText("3")
        tap(reminder, R.id.reminder_btn_submit)
        // A price of 3 is not below the current price, so the server refuses it. The screen stays
        // open and no reminder is stored.
        waitUntil { toast() == "期望价格须低于当前价格" }
        assertFalse(reminder.isFinishing)
        assertTrue(st.reminders.isEmpty())
    }

    @Test
    fun outOfStockOwnBargainAndTooManyCannotBeChosen() {
        signInAs(1)
        val empty = open(108)
        // With no stock, add-to-cart is disabled and the buy button offers an arrival notice
        // instead.
        assertFalse(empty.findViewById<View>(R.id.product_detail_tv_add_cart).isEnabled)
        assertEquals(empty.getString(R.string.arrival_notice), text(empty, R.id.product_detail_tv_buy_now))

        val page = open(107)
        tap(page, R.id.product_detail_tv_buy_btn)
        waitUntil { page.bargainDialog.isShow() }
        // The help button is disabled on the user's own bargain.
        assertFalse(dialog().findViewById<View>(R.id.tv_bargain).isEnabled)

        // More than the stock (20) is refused and nothing goes to the cart
        tap(open(106), R.id.product_detail_tv_add_cart)
        dialog().findViewById<EditText>(R.id.dialog_options_tv_quantity).setText("21")
        tap(dialog(), R.id.dialog_add_cart)
        // The refusal toast names the stock, and the cart stays without product 106.
        waitUntil { toast()?.contains("库存") == true }
        assertFalse(st.cart.any { it.owner == "u1" && it.product_id == 106 })
    }
}
