/*
 * Pays order 5 through each payment code and checks the screen the app routes to and the order
 * status in the store. payOrder5 resets order 5 to unpaid with the given code and presses pay on
 * its detail screen. payWithCard carries on from the payment screen through the Stripe card list
 * and hands that screen's result back by hand. deliver builds WeChat callback intents so the entry
 * screens can run without WeChat installed, and pullUp sends raw touch events to start a
 * load-more. server.stripeChargePaid and offline() change the backend's answers partway through a
 * test.
 */
package cn.welrefen.demo

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.main.MainActivity
import cn.welrefen.demo.ui.order.OrderDetailActivity
import cn.welrefen.demo.ui.payment.PaymentActivity
import cn.welrefen.demo.ui.payment.PaymentCreditActivity
import cn.welrefen.demo.ui.payment.PaymentFinishActivity
import cn.welrefen.demo.ui.payment.StripeActivity
import cn.welrefen.zwgyp.wxapi.WXEntryActivity
import cn.welrefen.zwgyp.wxapi.WXPayEntryActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.channel.a.b as WxChecksum
import com.tencent.mm.opensdk.constants.Build as WxBuild
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Paying an order from its detail screen: the gateways' stand-ins, Stripe cards, the result and done pages (checkout routing: CartJobsTest). */
class PaymentJobsTest : ShopTest() {


    /** Signs in user 1 as a stored login would. */
    @Before
    fun signIn() {
        signInAs(1)
    }

    /** Makes order 5 unpaid by [code] and presses pay on its detail screen; returns the screen the app opens. */
    private fun payOrder5(code: String): Activity {
        // The deadline is in epoch seconds, one hour ahead, so the order can still be paid.
        order(5).apply { status = "unpaid"; payment_code = code; cancel_out_time = System.currentTimeMillis() / 1000 + 3600 }
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtra("id", 5)).setup().get()
        // The pay button becomes visible only once the detail has loaded the order.
        waitUntil { detail.findViewById<View>(R.id.order_detail_btn_pay).visibility == View.VISIBLE }
        detail.findViewById<View>(R.id.order_detail_btn_pay).performClick()
        return startNext()
    }

    /** Picks the saved card on the Stripe screen, confirms, and hands its result back to the payment screen. */
    private fun payWithCard(pay: Activity) {
        val stripe = startNext() as StripeActivity
        val rv = stripe.findViewById<RecyclerView>(R.id.stripe_rc)
        waitUntil { rv.adapter!!.itemCount == 1 }
        // Measuring and laying out the list gives it bound view holders. Without this,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0)
        rv.layout(0, 0, 1080, 2000)
        // The saved card is shown masked down to its last four digits, 4242.
        assertEquals("**** **** **** 4242", rv.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.item_stripe_tv_card).text.toString())
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The dialog's negative button is pressed to go on with the charge.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { stripe.isFinishing }
        // The Stripe screen's result is handed to the payment screen, which then opens the result
        // page.
        shadowOf(pay).receiveResult(stripe.intent, shadowOf(stripe).resultCode, shadowOf(stripe).resultIntent)
    }

    @Test
    fun alipayStandInAnswersUnpaidSoThePaymentScreenOffersARetry() {
        val pay = payOrder5("alipay")
        assertEquals(PaymentActivity::class.java, pay.javaClass)
        // The retry label shows that the payment screen treated the answer as unpaid.
        assertEquals(pay.getString(R.string.try_again), pay.findViewById<Button>(R.id.payment_btn_pay).text.toString())
        assertEquals("unpaid", order(5).status)
    }

    @Test
    fun stripeCardIsDeclinedUntilTheChargeIsSetPaidThenTheDonePageLeadsHome() {
        // The main screen is opened on the Me tab first, so there is a home screen for the done
        // page to return to.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.switchFragment(4)
        val pay = payOrder5("stripe")
        payWithCard(pay)
        val finish = startNext() as PaymentFinishActivity
        // While the charge is not yet set paid, the card payment ends on the failure result.
        assertEquals(finish.getString(R.string.payment_failed), finish.findViewById<TextView>(R.id.tv_payment_result).text.toString())
        finish.findViewById<View>(R.id.btn_payment_back).performClick()
        assertEquals("unpaid", order(5).status)

        // From here on the server reports Stripe charges as paid, so the retry below succeeds.
        server.stripeChargePaid = true
        pay.findViewById<View>(R.id.payment_btn_pay).performClick()
        payWithCard(pay)
        val done = startNext() as PaymentCreditActivity
        // After success, the payment screen closes and the order is paid.
        assertTrue(pay.isFinishing)
        assertEquals("paid", order(5).status)
        waitUntil { done.findViewById<RecyclerView>(R.id.rv_recommend).adapter!!.itemCount > 0 }
        done.findViewById<View>(R.id.tv_home).performClick()
        waitUntil { done.isFinishing }
        // Going home closes the done page but keeps the main screen.
        assertTrue(!main.isFinishing)
    }

    /** Rules: leaving the card screen is a cancel: the retry state, from which the card screen is offered again. */
    @Test
    fun leavingTheCardScreenCancelsAndRetryOffersTheCardsAgain() {
        val pay = payOrder5("stripe")
        val stripe = startNext() as StripeActivity
        // Finishing without setting a result gives the standard RESULT_CANCELED code, which the
        // payment screen reads as a cancel.
        stripe.finish()
        shadowOf(pay).receiveResult(stripe.intent, shadowOf(stripe).resultCode, shadowOf(stripe).resultIntent)
        assertEquals(pay.getString(R.string.try_again), pay.findViewById<Button>(R.id.payment_btn_pay).text.toString())
        pay.findViewById<View>(R.id.payment_btn_pay).performClick()
        assertEquals(StripeActivity::class.java, startNext().javaClass)
        assertEquals("unpaid", order(5).status)
    }

    /** Rules: WeChat is not installed here, so WeChat Pay leaves the payment screen in its retry state. */
    @Test
    fun wechatPayWithoutWechatInstalledOffersARetry() {
        val pay = payOrder5("wechat_app")
        assertEquals(pay.getString(R.string.try_again), pay.findViewById<Button>(R.id.payment_btn_pay).text.toString())
        assertEquals("unpaid", order(5).status)
    }

    /** Hands [resp] to the callback screen [cls] in an intent made as WeChat makes it (token, checksum, the answer's bundle). */
    private fun deliver(cls: Class<out Activity>, resp: BaseResp): Activity {
        val content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
        val pkg = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME
        // The response's bundle is copied into the extras first. The token, content, SDK version,
        // package and checksum extras are then added alongside it.
        val intent = Intent().putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
            .putExtra(ConstantsAPI.CONTENT, content).putExtra(ConstantsAPI.SDK_VERSION, WxBuild.SDK_INT)
            .putExtra(ConstantsAPI.APP_PACKAGE, pkg).putExtra(ConstantsAPI.CHECK_SUM, WxChecksum.a(content, WxBuild.SDK_INT, pkg))
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** WeChat's login, share and pay answers reach RxBus from the app's callback screens, which then close. */
    @Test
    fun wechatCallbackScreensPostTheAnswersAsEvents() {
        val events = mutableListOf<Any>()
        // Subscribing to Any collects every event posted while the three screens run.
        val d = RxBus.receive(Any::class.java).subscribe { events.add(it) }
        val login = deliver(WXEntryActivity::class.java, SendAuth.Resp().apply { code = "c1"; state = "s1" })
        val share = deliver(WXEntryActivity::class.java, SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        val pay = deliver(WXPayEntryActivity::class.java, PayResp().apply { errCode = BaseResp.ErrCode.ERR_COMM })
        // The subscription is disposed before the checks, so later events cannot change the list.
        d.dispose()
        // single() fails unless exactly one login event was posted.
        val auth = events.filterIsInstance<RxEvents.WechatLogin>().single().resp
        assertEquals("c1" to "s1", auth.code to auth.state)
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, events.filterIsInstance<RxEvents.WechatShare>().single().code)
        assertEquals(BaseResp.ErrCode.ERR_COMM, events.filterIsInstance<RxEvents.WeChatPayResult>().single().errCode)
        // Each callback screen closes itself after posting its event.
        assertTrue(login.isFinishing && share.isFinishing && pay.isFinishing)
    }

    /** A pull up past the trigger distance on [refresh], with its content scrolled to the end. */
    private fun pullUp(refresh: SmartRefreshLayout) {
        (refresh.getChildAt(0) as NestedScrollView).scrollTo(0, 100000)
        // The content is first scrolled to its end, since a large y is clamped to the furthest
        // scroll. The finger then goes down at y 400, moves through 300 to 200 and lifts there, an
        // upward drag of 200 pixels.
        listOf(MotionEvent.ACTION_DOWN to 400f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_MOVE to 200f,
            MotionEvent.ACTION_UP to 200f).forEach { (action, y) ->
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0))
        }
    }

    /** A cash-on-delivery order goes to the done page and tells the order lists it is paid; a failed load-more ends. */
    @Test
    fun deliveryOrderIsDoneAsPaidAndAFailedLoadMoreEnds() {
        val events = mutableListOf<RxEvents.UpdateOrderList>()
        val d = RxBus.receive(RxEvents.UpdateOrderList::class.java).subscribe { events.add(it) }
        // Cash on delivery still opens the payment screen first; the done page is the next screen
        // it starts.
        assertEquals(PaymentActivity::class.java, payOrder5("cod").javaClass)
        val done = startNext() as PaymentCreditActivity
        d.dispose()
        // Two updates are posted: first one for order 5, then one with id 0, both with status
        // paid.
        assertEquals(listOf(5 to "paid", 0 to "paid"), events.map { it.id to it.status })

        waitUntil { done.findViewById<RecyclerView>(R.id.rv_recommend).adapter!!.itemCount > 0 }
        val refresh = done.findViewById<SmartRefreshLayout>(R.id.refresh)
        // The backend goes offline before the pull, so the load-more fails.
        offline()
        pullUp(refresh)
        // loading more: a refresh cannot start until it ends
        assertFalse(refresh.autoRefresh())
        // Once the failed load-more has ended, a refresh can start again.
        waitUntil { refresh.autoRefresh() }
    }
}
