/*
 * Handles the email binding flow. emailSendCode asks the server to send a code, then drives a
 * resend countdown through emailCodeData. emailBind submits the code and, on success, records the
 * bound email in AppPreferences. emailCodeData carries the seconds left, 0 when the countdown ends
 * and -2 when sending failed.
 */
package cn.welrefen.demo.ui.account.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxSubscribe
import cn.welrefen.demo.utils.preferences.AppPreferences

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class BindEmailViewMode : BaseViewModel() {
    /**
     * The running countdown, kept so that a new send disposes the previous timer and two
     * countdowns never run at once.
     */
    private var time: Disposable? = null
    val emailCodeData = MutableLiveData<Long>()
    val emailBindData = MutableLiveData<BaseBean>()

    fun emailSendCode(email: String) {
        rxSubscribe(this, RetrofitClient.getServerApi().sendEmailCode(email), {
            Log.i("打印", "发送验证码 emailSendCode:  ${Gson().toJson(it)}")
            time?.dispose()
            // Count down 60 seconds, one tick per second
            time = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { tick ->
                    val remaining = 60 - tick
                    // interval emits 0 first, one second after subscribing, so ticks 0 to 59 post
                    // 60 down to 1. Tick 60 gives 0, which stops the timer and posts 0.
                    if (remaining > 0) {
                        emailCodeData.postValue(remaining)
                    } else {
                        time?.dispose()
                        emailCodeData.postValue(0)
                    }
                }
            disposable.add(time!!)
        }, {
            Log.i("打印", "发送验证码 emailSendCodeErr:  ${Gson().toJson(it)}")
            emailCodeData.postValue(-2)
        })
    }

    fun emailBind(code: String,email: String) {
        rxSubscribe(this, RetrofitClient.getServerApi().bindEmail(email, code), {
            emailBindData.postValue(it)
            AppPreferences.getInstance().setBindEmail(true)
            AppPreferences.getInstance().saveEmail(email)
        }, {
            // getErrorBean turns the failure into a BaseBean, so observers receive a bean on both
            // paths. On failure the preferences are left unchanged.
            emailBindData.postValue(getErrorBean(it, BaseBean::class.java))
        })
    }
}
