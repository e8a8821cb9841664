/*
 * Base of the social sign-in methods, which all share one error path. Both consumer factories
 * return a Consumer that passes the Throwable to loginFailed, and loginFailed turns it into a
 * message and a code for ILoginCallback.onLoginFailed.
 */
package cn.welrefen.demo.login.base

import cn.welrefen.demo.bean.local.LoginEntity
import cn.welrefen.demo.ui.AbstractActivity
import com.google.gson.JsonParser
import io.reactivex.functions.Consumer
import retrofit2.HttpException

/**
 * A social sign-in method. Failed server calls end in onLoginFailed with the server's message and
 * the HTTP status (0 when no response came).
 */
abstract class AbstractLogin {

    abstract fun executeLogin(activity: AbstractActivity, callback: ILoginCallback)

    protected fun qqConnectConsumer(callback: ILoginCallback, loginEntity: LoginEntity): Consumer<Throwable> =
            Consumer { loginFailed(callback, it) }

    protected fun wechatLoginConsumer(userName: String, avatar: String, openId: String, callback: ILoginCallback): Consumer<Throwable> =
            Consumer { loginFailed(callback, it) }

    private fun loginFailed(callback: ILoginCallback, throwable: Throwable) {
        if (throwable is HttpException) {
            // The error body is JSON with a message field
            val message = try {
                val body = throwable.response()?.errorBody()?.string()
                // parseString throws on a null body or one that is not a JSON object, and the
                // catch then falls back to the HTTP reason phrase; a JSON object with no message
                // field gives null.
                JsonParser.parseString(body).asJsonObject.get("message")?.asString
            } catch (e: Exception) {
                throwable.message()
            }
            callback.onLoginFailed(message, throwable.code())
        } else {
            callback.onLoginFailed(throwable.message, 0)
        }
    }
}
