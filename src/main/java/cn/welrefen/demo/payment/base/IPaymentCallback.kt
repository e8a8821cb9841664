/*
 * Three payment outcomes; only a failure carries an error code.
 */
package cn.welrefen.demo.payment.base

/**
 * Result of a payment.
 */
interface IPaymentCallback {
    fun onPaymentSuccess(msg: String)
    fun onPaymentFailed(msg: String, error: Int)
    fun onPaymentCanceled(msg: String)
}
