/*
 * Payment method whose executePay override has an empty body, so a call returns without touching
 * its activity, payment info or callback.
 */
package cn.welrefen.demo.payment.method

import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.payment.base.AbstractPayment
import cn.welrefen.demo.payment.base.IPaymentCallback
import cn.welrefen.demo.ui.AbstractActivity

class PayPal : AbstractPayment() {

    override fun executePay(activity: AbstractActivity, paymentInfo: PaymentInfo, callback: IPaymentCallback) {
    }
}
