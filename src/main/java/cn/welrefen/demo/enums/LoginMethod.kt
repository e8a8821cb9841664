/*
 * Lists the supported third-party sign-in providers by their lowercase provider code.
 */
package cn.welrefen.demo.enums

/**
 * 第三方登录方式，code 为 callbacks/social/{provider} 的 provider
 */
enum class LoginMethod(val code: String) {
    QQ("qq"),
    WECHAT("wechat")
}
