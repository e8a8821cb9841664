/*
 * Payment options, each holding a label string resource, the code string that identifies it and an
 * icon drawable resource.
 */
package cn.welrefen.demo.enums

import cn.welrefen.demo.R

enum class PaymentMethod(val displayId: Int, val code: String, val icon: Int) {

    ALIPAY(R.string.alipay, "alipay", R.drawable.ic_logo_pay_alipay),

    WECHAT(R.string.wechat_pay, "wechat_app", R.drawable.ic_logo_pay_wechat),

    /**
     * A displayId or icon of 0 stands for no resource, since Android never assigns 0 as a resource
     * id.
     */
    STRIPE(0, "stripe", R.drawable.ic_logo_pay_stripe),

    BANK(0, "bank_transfer", 0),

    PAYPAL(R.string.alipay, "pp_express", R.drawable.ic_logo_pay_paypal),

    PAYPALBRAINTREE(R.string.alipay, "pp_braintree", R.drawable.ic_logo_pay_paypal),

    UNION(R.string.union, "union_pay", 0),

    DELIVERY(R.string.pay_on_delivery, "cod", 0),

    FREE(0, "free_checkout", 0)
}
