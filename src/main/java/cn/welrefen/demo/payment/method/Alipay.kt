// Stand-in for the Alipay gateway: no gateway is called; it answers unpaid unless a test sets paid.
package cn.welrefen.demo.payment.method

import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.payment.base.AbstractPayment
import cn.welrefen.demo.payment.base.IPaymentCallback
import cn.welrefen.demo.ui.AbstractActivity

class Alipay : AbstractPayment() {

    override fun executePay(activity: AbstractActivity, paymentInfo: PaymentInfo, callback: IPaymentCallback) {
        // Answers at once on the calling thread without opening any screen: success when paid is
        // set, otherwise canceled, both with an empty message.
        if (paid) callback.onPaymentSuccess("") else callback.onPaymentCanceled("")
    }

    /**
     * Shared by every Alipay instance, so setting it also affects the instance that PaymentFactory
     * caches.
     */
    companion object {
        /** Set by a test to answer paid. */
        @JvmStatic
        var paid = false
    }
}
