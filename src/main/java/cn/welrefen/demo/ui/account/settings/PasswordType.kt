/*
 * Names the password and email flows, each carrying a type string equal to its constant name
 * except EMAIL_CHANGE, which carries CHANGE_EMAIL.
 */
package cn.welrefen.demo.ui.account.settings

enum class PasswordType(val type: String) {
    /**
     * 设置支付密码
     */
    PASSWORD_PAY_SETTINGS("PASSWORD_PAY_SETTINGS"),

    /**
     * 找回支付密码
     */
    PASSWORD_PAY_BACk("PASSWORD_PAY_BACk"),

    /**
     * 修改支付密码
     */
    PASSWORD_PAY_CHANGE("PASSWORD_PAY_CHANGE"),

    /**
     * 修改登录密码
     */
    PASSWORD_LOGIN_CHANGE("PASSWORD_LOGIN_CHANGE"),

    /**
     * 修改邮箱
     */
    EMAIL_CHANGE("CHANGE_EMAIL"),
}
