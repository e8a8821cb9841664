/*
 * Each payment method starts paying for an order from an activity and reports the outcome through
 * the callback.
 */
package cn.welrefen.demo.payment.base

import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.ui.AbstractActivity

/**
 * A payment method.
 */
abstract class AbstractPayment {
    abstract fun executePay(activity: AbstractActivity, paymentInfo: PaymentInfo, callback: IPaymentCallback)
}
