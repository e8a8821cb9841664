/*
 * Maps each payment method to the string code it carries.
 */
package cn.welrefen.demo.payment

enum class PaymentCode(val code : String) {
    ALIPAY("alipay"),
    WECHAT("wechat_pay"),
    CREDIT("credit"),
    BANK("bank_transfer"),
    BALANCE("balance")
}
