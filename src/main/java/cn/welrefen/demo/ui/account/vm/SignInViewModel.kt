/*
 * Drives the sign-in screen: each public method sends one server request through rxHttpSubscribe
 * and posts either the response or an error bean built by getErrorBean to its own LiveData, so
 * observers always receive a bean of the expected type. Successful password and SMS logins store
 * the user in AppPreferences and DBHelper and broadcast LoginSuccess and UpdateCart on RxBus
 * before the screen's LiveData is updated. A successful code request starts a one-second countdown
 * published through phoneSendTime. Code checking is handed to an inner ForgetPasswordViewModel,
 * which is built directly rather than through a ViewModelProvider, so onCleared disposes its
 * subscriptions here.
 */
package cn.welrefen.demo.ui.account.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.App
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.rx.rxHttpSubscribe
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.utils.preferences.AppPreferences

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * 描述：SignInViewModel 用于登入的ViewModel。
 */
class SignInViewModel : BaseViewModel() {
    private val forgetPasswordViewModel = ForgetPasswordViewModel()
    private var observableTime: Disposable? = null
    /**
     * Countdown start in seconds; because Observable.interval numbers its ticks from 0, the first
     * value shown is 59.
     */
    private val TIME_MAX = 59
    /**
     * Each LiveData is created lazily on first access and receives both success and error beans of
     * the same type.
     */
    val loginData by lazy { MutableLiveData<LoginBean>() }
    val smsLoginData by lazy { MutableLiveData<LoginBean>() }
    val settingsBaseData by lazy { MutableLiveData<SettingsBaseBean>() }
    val phoneVerifyCodeData by lazy { MutableLiveData<BaseBean>() }
    val phoneSendTime by lazy { MutableLiveData<Long>() }
    /**
     * Observers of code-check results watch the LiveData this inner view model returns;
     * checkSMSCode triggers the request that fills it.
     */
    val codeCheckData: MutableLiveData<BaseBean> = forgetPasswordViewModel.getPasswordData()

    override fun onCleared() {
        forgetPasswordViewModel.getDisposable().dispose()
        super.onCleared()
    }

    fun sendTime() {
        // A new countdown ends the previous one; onCleared ends the last through disposable.
        observableTime?.dispose()
        observableTime = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The tick count starts at 0, so time runs 59, 58 … 1; at tick 59 time is 0,
                    // so -1 is posted to mark the end and the timer stops itself, about 60 seconds
                    // after start.
                    val time = TIME_MAX - it
                    if (time >= 1) {
                        phoneSendTime.postValue(time)
                    } else {
                        phoneSendTime.postValue(-1L)
                        observableTime?.dispose()
                    }
                }.also { disposable.add(it) }
    }

    /**
     * 密码方式登录
     * account	string	[E-Mail / Telephone ]	true	参考示例
     * password	string	[至少4个字符]	true	参考示例
     * regionCode	string		false	参考示例
     * socialProvider	    String      社交 Provider，如：facebook、twitter、google	false	参考示例
     * socialUid	    String      社交 ID	false	参考示例
     */
    fun login(account: String, password: String, regionCode: String?, socialProvider: String?, socialUid: String?) {
        Log.i("打印", "登录: account= $account regionCode=$regionCode socialProvider=$socialProvider socialUid=$socialUid")
        // On success, preferences and database are written and events broadcast before loginData
        // is posted, so observers reacting to it find the user already stored.
        rxHttpSubscribe(RetrofitClient.serverApi.login(account, password, regionCode, socialProvider, socialUid), Consumer {
            Log.i("打印", "密码登录结果 login: success")
            AppPreferences.getInstance().saveUserData(it)
            DBHelper.saveAccount(it, password)
            RxBus.post(RxEvents.LoginSuccess(it))
            RxBus.post(RxEvents.UpdateCart())
            loginData.postValue(it)
        }, {
            Log.i("打印", "密码登录结果Err : $it")
            // Failure clears the login flag and still posts a LoginBean, so loginData observers
            // handle both outcomes from one stream.
            AppPreferences.getInstance().setIsLogin(false)
            loginData.postValue(getErrorBean(it, LoginBean::class.java))
        })
    }

    fun getSettingsBase() {
        rxHttpSubscribe(RetrofitClient.serverApi.getSettingsBase(), Consumer {
            settingsBaseData.postValue(it)
        }, {
            settingsBaseData.postValue(getErrorBean(it, SettingsBaseBean::class.java))
        })
    }

    /**
     * 获取手机验证码 登录
     */
    fun getVerifyCode(telephone: String, regionCode: String?, type: String? = "") {
        Log.i("打印", "发送验证码: phone=$telephone  type=($type)")
        // The countdown starts only after the server accepts the request; on failure the code only
        // toasts and posts the error, so no countdown runs.
        rxHttpSubscribe(RetrofitClient.serverApi.sendSMS(telephone, regionCode, type), Consumer {
            Log.i("打印", "发送验证" + "initUIData: " + Gson().toJson(it))
            phoneVerifyCodeData.postValue(it)
            toastShort(App.getInstance(), it.message)
            sendTime()
        }, {
            toastShort(App.getInstance(), it.message)
            Log.i("打印", "发送验证" + "initUIDataErr: " + Gson().toJson(it))
            phoneVerifyCodeData.postValue(getErrorBean(it, BaseBean::class.java))
        })
    }

    /**
     * 手机验证码登录
     * 参数名	必选	类型	说明
     * telephone	true	string	参考示例
     * calling_code	false	string	参考示例
     * referrer_id	false	int	参考示例
     * sms_code	true	string	需要\'type=login\'来验证
     */
    fun smsLogin(telephone: String, calling_code: String?, sms_code: String?, referrerId: Int?) {
        // This follows the same success and failure sequence as login, but results go to
        // smsLoginData and the credential passed to DBHelper is sms_code.
        rxHttpSubscribe(RetrofitClient.serverApi.smsLogin(telephone, calling_code, referrerId, sms_code), Consumer {
            AppPreferences.getInstance().saveUserData(it)
            DBHelper.saveAccount(it, sms_code)
            RxBus.post(RxEvents.LoginSuccess(it))
            RxBus.post(RxEvents.UpdateCart())
            smsLoginData.postValue(it)
        }, {
            AppPreferences.getInstance().setIsLogin(false)
            smsLoginData.postValue(getErrorBean(it, LoginBean::class.java))
        })
    }

    /**
     * 校验手机验证码
     */
    fun checkSMSCode(code: String, phone: String) {
        // The check is sent with type "telephone" and region "86"; its result arrives on
        // codeCheckData.
        forgetPasswordViewModel.checkCode("telephone", phone, "86", code)
    }
}
