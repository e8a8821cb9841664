/*
 * Pays by card through StripeActivity. It sets an activity-result listener, then launches that
 * screen with the order id, and calls the success callback only when the matching result comes
 * back OK.
 */
package cn.welrefen.demo.payment.method

import android.app.Activity
import android.os.Bundle
import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.payment.base.AbstractPayment
import cn.welrefen.demo.payment.base.IPaymentCallback
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.payment.StripeActivity

/**
 * Stripe 信用卡支付：打开卡片列表页面，请求码 596；
 * 取消和失败由支付页面自己处理，这里只回调成功
 */
class Stripe : AbstractPayment() {

    override fun executePay(activity: AbstractActivity, paymentInfo: PaymentInfo, callback: IPaymentCallback) {
        // Matching on 596 stops results from other screens opened by the same activity from being
        // reported as a payment.
        activity.setOnActivityResultListener { requestCode, resultCode, _ ->
            if (requestCode == 596 && resultCode == Activity.RESULT_OK) {
                callback.onPaymentSuccess("")
            }
        }
        val bundle = Bundle()
        // The order id is passed as its string form under the key orderId.
        bundle.putString("orderId", paymentInfo.order_id.toString())
        activity.launchActivityForResult(StripeActivity::class.java, bundle, 596)
    }
}
