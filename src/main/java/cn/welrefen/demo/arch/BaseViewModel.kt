/*
 * Base ViewModel that owns the Rx subscriptions of a screen and turns request errors into typed
 * BaseBean results. When the ViewModel is cleared, the CompositeDisposable is disposed, which
 * cancels every subscription added to it. For an HttpException, getErrorBean parses the error body
 * with Gson and sets the HTTP status as errorCode. It then calls handleHttpException, which
 * broadcasts an upgrade intent for APP_UPDATE, or clears preferences and posts RxEvents.Login for
 * UNAUTHORIZED. ArchActivity receives that Login event and opens the login screen.
 */
package cn.welrefen.demo.arch

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModel
import cn.welrefen.demo.App
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.utils.preferences.AppPreferences
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.HttpException

abstract class BaseViewModel : ViewModel() {

    /**
     * Subclasses add their subscriptions here. Once it is disposed, RxJava disposes at once any
     * Disposable added to it later.
     */
    val disposable = CompositeDisposable()
    @JvmName("getDisposableFun") fun getDisposable() = disposable

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

    @Throws(
        IOException::class,
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class
    )
    /**
     * beanClass needs a public no-arg constructor, because both fallback paths create it with
     * newInstance.
     */
    protected fun <B : BaseBean> getErrorBean(throwable: Throwable, beanClass: Class<B>): B {
        return if (throwable is HttpException) {
            val body = throwable.response()?.errorBody() as ResponseBody
            try {
                // string() reads the body and closes it, so it can be read only once.
                val message = body.string().toString()
                Log.i("打印", "错误信息: $message")
                val bean = Gson().fromJson(message, beanClass)
                // The HTTP status replaces any errorCode that the JSON body contained.
                bean.errorCode = throwable.code()
                // Only a bean parsed from the body reaches these side effects.
                handleHttpException(bean)
                bean
            } catch (e: RuntimeException) {
                // If the body is not a JSON object (Gson's JsonSyntaxException, or a null bean for
                // an empty body), the result is an empty bean built from the no-arg constructor.
                // It carries the status and HTTP message and skips handleHttpException.
                val bean = beanClass.newInstance()
                bean.errorCode = throwable.code()
                bean.message = throwable.message()
                bean
            }
        } else {
            // Non-HTTP failures, such as an IOException when there is no connection, get
            // DEFAULT_ERROR and the throwable's own message.
            val ret = beanClass.newInstance()
            ret.message = throwable.message
            ret.errorCode = HttpCode.DEFAULT_ERROR.code
            ret
        }
    }

    // The receiver form, it.getErrorBean(X::class.java), used inside the Rx error callbacks.
    @JvmName("getErrorBeanOf")
    protected fun <B : BaseBean> Throwable.getErrorBean(beanClass: Class<B>): B = getErrorBean(this, beanClass)

    /**
     * 对网络请求中的Error进行统一处理
     */
    private fun handleHttpException(bean: BaseBean) {
        val mIntent = Intent()
        // 如果为 app 升级,则发送升级广播
        when (bean.errorCode) {
            HttpCode.APP_UPDATE.code -> {
                mIntent.action = "cn.welrefen.action.upgrade"
                val bundle = Bundle()
                // The server's message field is sent as the update URL, and the upgrade receiver
                // reads it under the "url" key.
                bundle.putString("url", bean.message)
                mIntent.putExtras(bundle)
                App.instance.sendBroadcast(mIntent)
            }
            HttpCode.UNAUTHORIZED.code -> {
                // 登录失效,清除本地数据并重新登录
                AppPreferences.getInstance().clear()
                RxBus.post(RxEvents.Login())
            }
        }
    }
}
