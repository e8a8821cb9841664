/*
 * Exercises the cart and checkout screens under Robolectric against the stub shop server. Each
 * test checks both what the screens show and what the server's store (st) holds afterwards. Tests
 * seed cart lines with put, open CartActivity, reach CheckOutNewActivity through the pay button
 * and then work its dialogs and child screens. A child screen's result is handed back to the
 * checkout by hand with receiveResult, since Robolectric launches no real child activity. Most
 * waits are on visible text, because each change goes to the server and the screen updates only
 * when the answer returns.
 */
package cn.welrefen.demo

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.bean.cloud.CartMultiBean
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.bean.cloud.CouponsAllBean
import cn.welrefen.demo.ui.account.certification.CertificationAddActivity
import cn.welrefen.demo.ui.account.login.codeLogin.LoginCodeActivity
import cn.welrefen.demo.ui.account.settings.CheckPhoneActivity
import cn.welrefen.demo.ui.account.settings.PasswordType
import cn.welrefen.demo.ui.cart.CartActivity
import cn.welrefen.demo.ui.cart.CheckOutNewActivity
import cn.welrefen.demo.ui.payment.PaymentBankTransferActivity
import cn.welrefen.demo.ui.payment.PaymentCreditActivity
import cn.welrefen.demo.utils.preferences.AppPreferences
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import shopserver.Store

/** Cart and checkout: the cart screen's changes, checkout and placing the order, as the seed user. */
class CartJobsTest : ShopTest() {

    /**
     * Reads the server's current cart line for a product, or null once the line is gone. It checks
     * the store, not the screen.
     */
    private fun line(productId: Int) = lines().firstOrNull { it.product_id == productId }

    /** Signs in user 1 as a stored login would (the seed's carts are empty). */
    @Before
    fun signIn() {
        signInAs(1)
        // With this flag on, credit and balance orders open the password dialog;
        // creditWithoutPaymentPasswordLeadsToSettingIt turns it off.
        AppPreferences.getInstance().settingsPayPwd = true
    }


    private fun openCart(): CartActivity {
        val cart = Robolectric.buildActivity(CartActivity::class.java).setup().get()
        // The list fills only after the cart request answers, so the screen is returned once it
        // has a row. An empty cart never satisfies this wait.
        waitUntil { rv(cart).adapter?.itemCount ?: 0 > 0 }
        return cart
    }

    private fun rv(a: CartActivity) = a.findViewById<RecyclerView>(R.id.f_cart_rv)

    /**
     * Picks the cart list row whose bound item is the line for the given product. Rows of other
     * kinds, such as seller headers, fail the safe cast and are skipped.
     */
    private fun row(a: CartActivity, productId: Int) =
        row(rv(a)) { (it as? CartMultiBean.ProductGroupsBean.ProductsBean)?.product_id == productId }


    /** Chooses a payment method in the checkout's payment dialog. */
    private fun choosePayment(checkout: CheckOutNewActivity, code: String, title: String) {
        checkout.findViewById<View>(R.id.ll_checkout_pay).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The method's row is found by its code, not by its position, so the order of the dialog's
        // list doesn't matter.
        row(dialog.findViewById(R.id.rv_pay_content)) { (it as CheckoutBean.PaymentMethodsBean).code == code }
            .findViewById<View>(R.id.item_select_payment_btn).performClick()
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        // The chosen method's title shows only after the server answers; the store's checkout for
        // u1 must then hold its code.
        waitUntil { checkout.findViewById<TextView>(R.id.tv_pay).text.toString() == title }
        assertEquals(code, st.checkout["u1"]!!.payment)
    }

    /**
     * Clicks a view inside the given product's row of the cart list.
     */
    private fun click(a: CartActivity, productId: Int, id: Int) = row(a, productId).findViewById<View>(id).performClick()

    /**
     * The selection as the server's line holds it, not as the checkbox shows it.
     */
    private fun selected(productId: Int) = line(productId)!!.selected

    @Test
    fun cartQuantitySelectWishListAndDelete() {
        put(103, 1)
        put(104, 2)
        val cart = openCart()
        val count = cart.findViewById<TextView>(R.id.tv_commodity_total)
        // One unit of 103 plus two of 104 give the 3 items counted.
        assertEquals("共3件商品", count.text.toString())

        // The plus button raises 103 from 1 to 2, so the count goes from 3 to 4 and the stored
        // cart count follows it.
        click(cart, 103, R.id.item_cart_tv_plus)
        waitUntil { count.text.toString() == "共4件商品" }
        assertEquals(2, line(103)!!.quantity)
        assertEquals(4L, AppPreferences.getInstance().cartNum)

        click(cart, 103, R.id.item_cart_check)
        // Unchecking one line must also uncheck the select-all box.
        waitUntil { !selected(103) && !cart.findViewById<CheckBox>(R.id.f_cart_cb_all).isChecked }
        // Select-all then reselects every line, both 103 and 104.
        cart.findViewById<CheckBox>(R.id.f_cart_cb_all).performClick()
        waitUntil { selected(103) && selected(104) && cart.findViewById<CheckBox>(R.id.f_cart_cb_all).isChecked }

        // Adding to the wish list leaves the line in the cart; 103 is deleted from the cart only
        // further down.
        click(cart, 103, R.id.tv_add_collect)
        waitUntil { toast() == "已加入收藏！" }
        assertTrue(st.wishlist[1]!!.contains(103))

        // Deleting asks for confirmation first. Removing 104's two units leaves 103's two, so the
        // count reads 2.
        click(cart, 104, R.id.tv_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        waitUntil { count.text.toString() == "共2件商品" }
        assertNull(line(104))

        // the emptied cart answers no seller group: the empty view shows and the checkout bar goes
        click(cart, 103, R.id.tv_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        waitUntil { cart.findViewById<View>(R.id.f_cart_ll_checkout).visibility == View.GONE }
        assertEquals(View.VISIBLE, cart.findViewById<View>(R.id.f_cart_empty).visibility)
    }

    @Test
    fun checkoutWithNothingSelectedIsRefused() {
        put(103, 1)
        val cart = openCart()
        click(cart, 103, R.id.item_cart_check)
        // Unchecking the only line drops the pay button's counter to (0).
        waitUntil { !selected(103) && cart.findViewById<TextView>(R.id.f_cart_tv_pay).text.endsWith("(0)") }
        cart.findViewById<View>(R.id.f_cart_tv_pay).performClick()
        assertEquals(cart.getString(R.string.select_checkout_product), toast())
        // Nothing is started; only the toast asks for a product to be selected.
        assertNull(nextStarted())
    }

    private fun checkoutFromCart(): CheckOutNewActivity {
        val cart = openCart()
        cart.findViewById<View>(R.id.f_cart_tv_pay).performClick()
        val checkout = startNext() as CheckOutNewActivity
        // The total text fills only once the server's checkout has arrived, so the returned screen
        // is ready for use.
        waitUntil { checkout.findViewById<TextView>(R.id.tv_total).text.isNotEmpty() }
        return checkout
    }

    @Test
    fun checkoutShowsTheServersCheckoutAndPlacesABankTransferOrder() {
        put(103, 2)
        val checkout = checkoutFromCart()
        // With no choice made, the screen shows the server's default method, bank transfer, and
        // two units of 103 count as 2.
        assertEquals("银行转账", checkout.findViewById<TextView>(R.id.tv_pay).text.toString())
        assertEquals("2 件", checkout.findViewById<TextView>(R.id.tv_commodity_total_num).text.toString())
        checkout.findViewById<View>(R.id.tv_checkout).performClick()
        // Placing the order finishes the checkout and starts the bank transfer page with the
        // payment info in its intent; the ordered line leaves the cart.
        waitUntil { checkout.isFinishing }
        val pay = startNext()
        assertEquals(PaymentBankTransferActivity::class.java, pay.javaClass)
        assertTrue(pay.intent.getStringExtra("PaymentInfo")!!.contains("bank_transfer"))
        assertNull(line(103))
        // the bank page: bank details, the deadline, recommendations, and the way to the order
        assertEquals("账号：6222 0000 0000 0001", pay.findViewById<TextView>(R.id.tv_company_bank_number).text.toString())
        assertTrue(pay.findViewById<TextView>(R.id.tv_order_countdown).text.startsWith("剩余时间："))
        waitUntil { pay.findViewById<RecyclerView>(R.id.rv_recommend).adapter!!.itemCount > 0 }
        pay.findViewById<View>(R.id.tv_preview).performClick()
        assertTrue(pay.isFinishing)
        // The preview button finishes the bank page and opens the newest order in the store by its
        // id.
        assertEquals(st.orders.last().order_id, startNext().intent.getIntExtra("id", 0))
    }

    @Test
    fun creditOrderAsksThePaymentPasswordAndRetriesAfterAWrongOne() {
        put(103, 1)
        val checkout = checkoutFromCart()
        choosePayment(checkout, "credit", "账期支付")

        checkout.findViewById<View>(R.id.tv_checkout).performClick()
        // The stub rejects 000000, and the dialog then turns its confirm button into a retry,
        // titled as a wrong payment password.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_pwd).setText("000000")
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_confirm)?.text == "重试" }
        assertEquals("支付密码错误", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // A second try with 123456 is accepted: the checkout finishes, the credit page starts and
        // the line leaves the cart.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_pwd).setText("123456")
        waitUntil { checkout.isFinishing }
        assertEquals(PaymentCreditActivity::class.java, startNext().javaClass)
        assertNull(line(103))
    }

    @Test
    fun creditWithoutPaymentPasswordLeadsToSettingIt() {
        AppPreferences.getInstance().settingsPayPwd = false
        put(103, 1)
        val checkout = checkoutFromCart()
        choosePayment(checkout, "credit", "账期支付")
        checkout.findViewById<View>(R.id.tv_checkout).performClick()
        // Without a payment password no order is placed. A dialog says so, and both the checkout
        // and the cart line stay.
        assertEquals("您还没有设置账期的支付密码！",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text.toString())
        assertFalse(checkout.isFinishing)
        assertTrue(line(103) != null)
    }

    /** After confirming: too little balance offers another method; a wrong password offers recovery. */
    @Test
    fun confirmErrorsOfferAnotherMethodOrPasswordRecovery() {
        put(103, 1)
        val checkout = checkoutFromCart()
        choosePayment(checkout, "balance", "余额支付")
        // The store's line goes to 500 units after the checkout has loaded, so the total outruns
        // the balance only on the server, and the refusal comes back from placing the order.
        line(103)!!.quantity = 500
        checkout.findViewById<View>(R.id.tv_checkout).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_pwd).setText("123456")
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_title)?.text == "余额不足" }
        // Confirming the balance error reopens the payment method list, and nothing is ordered.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.rv_pay_content) != null)
        assertTrue(line(103) != null && !checkout.isFinishing)

        ShadowDialog.getLatestDialog().dismiss()
        checkout.findViewById<View>(R.id.tv_checkout).performClick()
        // This time a wrong password puts a forgot-password action on the cancel button.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_pwd).setText("000000")
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_cancel)?.text == "忘记密码" }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        val next = awaitStarted()
        // Recovery opens the phone check screen with the payment password type.
        assertEquals(CheckPhoneActivity::class.java.name, next.component!!.className)
        assertEquals(PasswordType.PASSWORD_PAY_BACk.type, next.getStringExtra("type"))
    }

    @Test
    fun uncertifiedAccountGetsTheCertificationPromptAndCancelLeaves() {
        // User 2 is the uncertified account; put's third argument names that user's cart.
        signInAs(2)
        put(103, 1, "u2")
        val cart = openCart()
        cart.findViewById<View>(R.id.f_cart_tv_pay).performClick()
        val checkout = startNext()
        // The certification check fires when the checkout loads, before any order button is
        // pressed.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_title)?.text == "需要通过企业认证后才能结算！" }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_cancel).performClick()
        // Cancel closes the checkout itself.
        assertTrue(checkout.isFinishing)
    }

    @Test
    fun uncertifiedAccountGoingToCertificationKeepsTheCheckout() {
        signInAs(2)
        put(103, 1, "u2")
        openCart().findViewById<View>(R.id.f_cart_tv_pay).performClick()
        val checkout = startNext()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_title)?.text == "需要通过企业认证后才能结算！" }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals(CertificationAddActivity::class.java.name, awaitStarted().component!!.className)
        // Going to certification leaves the checkout open underneath.
        assertFalse(checkout.isFinishing)
    }

    @Test
    fun shippingChoiceGoesToTheServerAndTheScreenRendersItsAnswer() {
        put(103, 1)
        val checkout = checkoutFromCart()
        val total = checkout.findViewById<TextView>(R.id.tv_total)
        val before = total.text.toString()
        checkout.findViewById<View>(R.id.ll_checkout_shipping).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        row(dialog.findViewById(R.id.rv_shipping_content)) {
            (it as CheckoutBean.ShippingMethodsBean.MethodsBean).code == "express.next_day"
        }.findViewById<View>(R.id.item_option_ll_parent).performClick()
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        // The total changes only after the server recalculates with the chosen method, and the
        // store then records its code.
        waitUntil { total.text.toString() != before }
        assertEquals("express.next_day", st.checkout["u1"]!!.shipping)
        assertTrue(checkout.findViewById<TextView>(R.id.tv_shipping).text.contains("次日达"))
    }

    @Test
    fun eachSellerHasItsLinesAndShippingAndItsChoiceGoesToTheServer() {
        put(103, 1)
        put(110, 1) // sold by seller 1
        val checkout = checkoutFromCart()
        val rv = checkout.findViewById<RecyclerView>(R.id.rv_commodity_content)
        fun shipping(id: Int) = row(rv) { (it as CheckoutBean.ProductGroupsBean.ProductsBean).product_id == id }
            .findViewById<TextView>(R.id.item_checkout_product_tv_shipping).text.toString()
        // Each seller group keeps its own shipping line: the platform's express for 103 and the
        // shop's express for 110.
        assertTrue(shipping(103).startsWith("快递配送") && shipping(110).startsWith("店铺快递"))
        assertTrue(checkout.findViewById<TextView>(R.id.tv_total).text.contains("48"))
        checkout.findViewById<View>(R.id.ll_checkout_shipping).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // every group's methods are offered, the shop's own too
        row(dialog.findViewById(R.id.rv_shipping_content)) { (it as CheckoutBean.ShippingMethodsBean.MethodsBean).code == "express.next_day" }
        row(dialog.findViewById(R.id.rv_shipping_content)) {
            (it as CheckoutBean.ShippingMethodsBean.MethodsBean).title == "店铺次日达"
        }.findViewById<View>(R.id.item_option_ll_parent).performClick()
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        // The new total appears once the server has recalculated with the shop's method.
        waitUntil { checkout.findViewById<TextView>(R.id.tv_total).text.contains("55") }
        // The choice is stored per seller, keyed by seller 1 here, while product 103's group keeps
        // its express shipping.
        assertEquals(2, st.checkout["u1"]!!.seller_shipping[1])
        assertTrue(shipping(103).startsWith("快递配送") && shipping(110).startsWith("店铺次日达"))
    }

    @Test
    fun giftCardRewardBalanceAndPickupRowsEachChangeTheServersTotal() {
        put(103, 20)
        val checkout = checkoutFromCart()
        val total = checkout.findViewById<TextView>(R.id.tv_total)
        // Opens a row's screen, types a value into its field and presses its button. The screen is
        // returned for the caller to check or hand back.
        fun use(row: Int, field: Int, button: Int, value: String): Activity {
            checkout.findViewById<View>(row).performClick()
            val screen = startNext()
            screen.findViewById<EditText>(field).setText(value)
            screen.findViewById<View>(button).performClick()
            return screen
        }
        /** The screen's result goes back to the checkout, which shows the server's new answer (the total by default). */
        fun handBack(screen: Activity, shown: TextView = total) {
            val before = shown.text.toString()
            waitUntil { screen.isFinishing }
            // Delivers the finished screen's result code and data to the checkout as Android
            // would; the checkout then asks the server again.
            shadowOf(checkout).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
            waitUntil { shown.text.toString() != before }
        }
        // an unknown gift card code is refused and the screen stays
        val refused = use(R.id.tv_checkout_gift_card, R.id.gift_card_et_code, R.id.gift_card_btn_ok, "NOPE")
        // An unknown code gets a toast and the screen doesn't finish, so there is nothing to hand
        // back.
        waitUntil { toast() == refused.getString(R.string.gift_cart_unuseable) }
        assertFalse(refused.isFinishing)
        handBack(use(R.id.tv_checkout_gift_card, R.id.gift_card_et_code, R.id.gift_card_btn_ok, "GIFT50"))
        val reward = use(R.id.tv_checkout_reward, R.id.reward_et_score, R.id.reward_btn_ok, "100")
        // The reward screen shows its total label followed by user 1's points from the store.
        assertTrue(reward.findViewById<TextView>(R.id.reward_tv_total).text.startsWith(reward.getString(R.string.total_reward) + st.users[1]!!.points))
        handBack(reward)
        handBack(use(R.id.tv_checkout_balance, R.id.balance_et_num, R.id.balance_btn_ok, "10"))
        // The gift card code, the reward points and the balance amount all end up on one stored
        // checkout.
        assertEquals(listOf("GIFT50", 100, 10.0), st.checkout["u1"]!!.let { listOf(it.voucher_code, it.reward, it.credit) })
        checkout.findViewById<View>(R.id.tv_checkout_pickup).performClick()
        val pickup = startNext()
        // The first pickup point in the list is chosen.
        row(pickup.findViewById(R.id.common_rv)).findViewById<View>(R.id.select_address_view).performClick()
        // shipping is free for this order, so the pickup shows as the shipping
        handBack(pickup, checkout.findViewById(R.id.tv_shipping))
        assertEquals("自提：" + st.seed.pickups[0].name, checkout.findViewById<TextView>(R.id.tv_shipping).text.toString())
    }

    @Test
    fun remarkIsSavedOnTheCheckout() {
        put(103, 1)
        val checkout = checkoutFromCart()
        checkout.findViewById<View>(R.id.ll_comment).performClick()
        val comment = startNext()
        // An empty remark is refused with an error on the field, and the screen stays.
        comment.findViewById<EditText>(R.id.comment_et).setText("")
        comment.findViewById<View>(R.id.comment_btn_ok).performClick()
        assertEquals(comment.getString(R.string.input_comment), comment.findViewById<EditText>(R.id.comment_et).error)
        comment.findViewById<EditText>(R.id.comment_et).setText("请下午送")
        comment.findViewById<View>(R.id.comment_btn_ok).performClick()
        waitUntil { comment.isFinishing }
        shadowOf(checkout).receiveResult(comment.intent, shadowOf(comment).resultCode, shadowOf(comment).resultIntent)
        // The remark is read right after the result is delivered, with no wait, both on screen and
        // in the store.
        assertEquals("请下午送", checkout.findViewById<TextView>(R.id.tv_comment).text.toString())
        assertEquals("请下午送", st.checkout["u1"]!!.comment)
    }

    @Test
    fun guestSeesItsCartAndCheckingOutAsksToSignIn() {
        // A guest that is not signed in but has a token; put stores the line under "g" followed by
        // that token, which is the cart the screen shows.
        AppPreferences.getInstance().isLogin = false
        AppPreferences.getInstance().token = "cart-jobs-guest"
        put(105, 3, "gcart-jobs-guest")
        val cart = openCart()
        assertEquals("共3件商品", cart.findViewById<TextView>(R.id.tv_commodity_total).text.toString())
        cart.findViewById<View>(R.id.f_cart_tv_pay).performClick()
        // Checking out as a guest starts sign-in by code instead of the checkout.
        assertEquals(LoginCodeActivity::class.java.name,
            nextStarted().component!!.className)
    }

    @Test
    fun couponChoiceLowersTheTotal() {
        put(103, 20)
        val checkout = checkoutFromCart()
        val total = checkout.findViewById<TextView>(R.id.tv_total)
        val before = total.text.toString()
        assertEquals("未使用", checkout.findViewById<TextView>(R.id.tv_coupon).text.toString())
        checkout.findViewById<View>(R.id.ll_checkout_coupon).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The coupon is matched by its consumer id, which is a string in the list but an Int in
        // the store.
        row(dialog.findViewById(R.id.rv_coupon_content)) {
            (it as CouponsAllBean.CouponsBean.ActiveBean).coupon_consumer_id == "501"
        }.findViewById<View>(R.id.cb_check).performClick()
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        // The coupon's title replaces "未使用" only after the server applies it, and the total
        // changes with it.
        waitUntil { checkout.findViewById<TextView>(R.id.tv_coupon).text.toString() == "满200减20" }
        assertTrue(total.text.toString() != before)
        assertEquals(501, st.checkout["u1"]!!.coupon_consumer_id)
    }

    @Test
    fun paymentDialogRefusesBalanceBelowTheTotal() {
        put(106, 5)
        val checkout = checkoutFromCart()
        checkout.findViewById<View>(R.id.ll_checkout_pay).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        row(dialog.findViewById(R.id.rv_pay_content)) { (it as CheckoutBean.PaymentMethodsBean).code == "balance" }
            .findViewById<View>(R.id.item_select_payment_btn).performClick()
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        // Five units of 106 cost more than the balance, so the dialog refuses with a toast, and
        // the server's method stays bank transfer.
        assertEquals("余额不足~", toast())
        assertEquals("bank_transfer", st.checkout["u1"]!!.payment)
    }

    @Test
    fun addressChoiceComesBackAsTheUpdatedCheckout() {
        // A second address for user 1 with a fresh id from the store, so the selection list has
        // more than one row.
        val other = Store.Address().apply {
            address_id = st.id(); customer_id = 1; type = "person"; firstname = "张三"; address_1 = "和平路9号"
            country_id = 44; zone_id = 1; city_id = 101; county_id = 1001
        }
        st.seed.addresses.add(other)
        put(103, 1)
        val checkout = checkoutFromCart()
        checkout.findViewById<View>(R.id.ll_checkout_address).performClick()
        val select = startNext()
        val rv = select.findViewById<RecyclerView>(R.id.common_rv)
        // Waits for both the seed's address and this one before picking.
        waitUntil { rv.adapter!!.itemCount > 1 }
        row(rv) { (it as AddressBean.AddressesBean).address_id == other.address_id }
            .findViewById<View>(R.id.select_address_view).performClick()
        waitUntil { select.isFinishing }
        shadowOf(checkout).receiveResult(select.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        // The chosen address comes back as the updated checkout: it shows on screen and is stored
        // as the shipping address.
        assertEquals("和平路9号", checkout.findViewById<TextView>(R.id.tv_address_content).text.toString())
        assertEquals(other.address_id, st.checkout["u1"]!!.shipping_address_id)
    }

    /** Confirming the coupon dialog untouched keeps the coupon that is applied and shown checked. */
    @Test
    fun couponDialogConfirmedUntouchedKeepsTheAppliedCoupon() {
        put(103, 20)
        val checkout = checkoutFromCart()
        val coupon = checkout.findViewById<TextView>(R.id.tv_coupon)
        // Applied on the server only; the refresh pulls the checkout again so that the screen
        // shows the coupon.
        st.checkout["u1"]!!.coupon_consumer_id = 501
        checkout.findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
        waitUntil { coupon.text.toString() == "满200减20" }
        checkout.findViewById<View>(R.id.ll_checkout_coupon).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The applied coupon is shown checked when the dialog opens.
        assertTrue(row(dialog.findViewById(R.id.rv_coupon_content)) {
            (it as CouponsAllBean.CouponsBean.ActiveBean).coupon_consumer_id == "501"
        }.findViewById<CheckBox>(R.id.cb_check).isChecked)
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        waitUntil { !dialog.isShowing }
        // Confirming with no change must not clear the coupon on the server or on the screen.
        assertEquals(501, st.checkout["u1"]!!.coupon_consumer_id)
        assertEquals("满200减20", coupon.text.toString())
    }
}
