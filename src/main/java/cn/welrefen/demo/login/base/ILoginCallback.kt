/*
 * Three sign-in outcomes; only the failure message may be null.
 */
package cn.welrefen.demo.login.base

/**
 * Result of a social sign-in.
 */
interface ILoginCallback {
    fun onLoginSuccess(msg: String)
    fun onLoginFailed(msg: String?, code: Int)
    fun onLoginCancel(msg: String, code: Int)
}
