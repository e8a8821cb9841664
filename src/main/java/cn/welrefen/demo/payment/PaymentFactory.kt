/*
 * The first request for a class creates it through its no-argument constructor; later requests for
 * that class return the cached object.
 */
package cn.welrefen.demo.payment

import cn.welrefen.demo.payment.base.AbstractPayment

/**
 * Makes payment methods, one instance per class.
 */
class PaymentFactory {
    private val payments = HashMap<Class<*>, AbstractPayment>()

    fun <T : AbstractPayment> createPayment(cls: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return payments.getOrPut(cls) { cls.newInstance() } as T
    }
}
