/*
 * Backs the account and password screens: each request method sends one server call through
 * rxHttpSubscribe and posts either the reply or a getErrorBean result to its LiveData, so
 * observers see errors as BaseBean values rather than exceptions. The account check, SMS sending
 * and code check each have their own LiveData, while the four password-setting calls share
 * pwdSettingsData. sendTime runs a separate per-second countdown on phoneSendTime that needs no
 * server call. The two password-change calls also end the local session on success before posting
 * the reply.
 */
package cn.welrefen.demo.ui.account.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.rx.rxHttpSubscribe
import cn.welrefen.demo.utils.TokenUtil
import cn.welrefen.demo.utils.preferences.AppPreferences

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class ForgetPasswordViewModel: BaseViewModel() {

    val passwordData = MutableLiveData<BaseBean>()
    /**
     * The property passwordData already compiles to a JVM getter named getPasswordData, so JvmName
     * gives this function a different JVM name to avoid the signature clash; Kotlin callers still
     * write getPasswordData().
     */
    @JvmName("getPasswordDataFun") fun getPasswordData() = passwordData
    val verifyCodeData = MutableLiveData<BaseBean>()
    val checkAccountData = MutableLiveData<BaseBean>()

    /*短信发送时间*/
    val phoneSendTime = MutableLiveData<Long>()

    /**
     * Holds the running countdown so that a later sendTime call, or the final tick, can stop it.
     */
    private var observableTime: Disposable? = null
    private val TIME_MAX = 59

    fun sendTime() {
        // A new countdown ends the previous one; onCleared ends the last through disposable.
        observableTime?.dispose()
        observableTime = Observable.interval(1, TimeUnit.SECONDS)// 每秒发送一次
            .subscribeOn(Schedulers.io()) // 指定被观察者的工作线程({@code Schedulers.io()}是用来处理异步阻塞IO的线程池)
            .observeOn(AndroidSchedulers.mainThread()) //指定观察者的工作线程
            .subscribe {
                // interval emits 0, 1, 2, … starting one second after subscribing, so the posted
                // values run 59, 58, … down to 1. At tick 59, time is 0, so -1 is posted as the
                // finished signal and the interval is disposed, about 60 seconds after sendTime.
                val time = TIME_MAX - it
                if (time >= 1) {
                    phoneSendTime.postValue( time )
                } else {
                    phoneSendTime.postValue( -1 )
                    observableTime?.dispose()
                }
            }.also { disposable.add(it) }
    }


    /**
     * Shared by settingsPwd, changePwd, changePwdForTelephone and setLoginPwd, so an observer
     * cannot tell from the value alone which call produced it.
     */
    val pwdSettingsData = MutableLiveData<BaseBean>()


    fun checkAccount(
        account: String,
        callingCode: String?,
        language: String?
    ) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().checkAccount(account, callingCode, language),
            Consumer {
                checkAccountData.postValue( it )
            }, Consumer {
                //错误
                checkAccountData.postValue(
                    getErrorBean(
                        it,
                        BaseBean::class.java
                    )
                )
            })
    }

    fun checkCode(
        type: String,
        account: String,
        callCode: String?,
        smsCode: String?
    ) {
        // The checkCode reply goes to passwordData, not to a LiveData of its own.
        rxHttpSubscribe(this, RetrofitClient.getServerApi().checkCode(type, account, callCode, smsCode),
            Consumer {
                //正确
                passwordData.postValue(it)
            }, Consumer {
                //错误
                passwordData.postValue(
                    getErrorBean(
                        it,
                        BaseBean::class.java
                    )
                )
            })
    }

    fun getVerifyCode(telephone: String, regionCode: String?) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().sendSMS(telephone, regionCode),
            Consumer {
                //正确
                verifyCodeData.postValue(it)
            }, Consumer {
                //错误
                verifyCodeData.postValue(
                    getErrorBean(
                        it,
                        BaseBean::class.java
                    )
                )
            })
    }

    fun settingsPwd(
        account: String,
        pwd: String,
        confirm_pwd: String,
        calling_code: String?
    ) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().submitNewPwd(account, pwd, confirm_pwd, calling_code),
            Consumer {
                pwdSettingsData.postValue(it)
            }, Consumer {
                pwdSettingsData.postValue(
                    getErrorBean(
                        it,
                        BaseBean::class.java
                    )
                )
            })
    }


    fun changePwd(
        old: String,
        newPwd: String,
        confirmPwd: String
    ) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().changeLoginPwd(old,newPwd,confirmPwd),
            Consumer {
                // The old token is read before it is replaced, so logoutUser below targets the
                // session being ended rather than the freshly generated one.
                val token = AppPreferences.getInstance().token
                //生成新的用户登陆id
                AppPreferences.getInstance().token = TokenUtil.generateToken()
                AppPreferences.getInstance().clear()
                DBHelper.getRoom().accountDao().logoutUser(token)
                // After the local logout, Logout and UpdateCart events go out to RxBus
                // subscribers, and only then is the reply posted.
                RxBus.post(RxEvents.Logout())
                RxBus.post(RxEvents.UpdateCart())

                pwdSettingsData.postValue(it)
            }, Consumer {
                pwdSettingsData.postValue(
                    getErrorBean(
                        it,
                        BaseBean::class.java
                    )
                )
            })
    }

    fun changePwdForTelephone(
        phone: String,
        smsCode: String?,
        password: String,
        confirmPassword: String
    ) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().changeLoginPwdForTelephone(phone, smsCode,password,confirmPassword),
            Consumer {
                // Follows the same success sequence as changePwd: capture the old token, store a
                // new one, clear preferences, log the old account out and post Logout and
                // UpdateCart before the reply.
                val token = AppPreferences.getInstance().token
                //生成新的用户登陆id
                AppPreferences.getInstance().token = TokenUtil.generateToken()
                AppPreferences.getInstance().clear()
                DBHelper.getRoom().accountDao().logoutUser(token)
                RxBus.post(RxEvents.Logout())
                RxBus.post(RxEvents.UpdateCart())

                pwdSettingsData.postValue(it)
            }, Consumer {
                pwdSettingsData.postValue(
                    getErrorBean(
                        it,
                        BaseBean::class.java
                    )
                )
            })
    }

    fun setLoginPwd(invitationText: String?, pwd: String, confirmPwd: String){
        rxHttpSubscribe(this, RetrofitClient.getServerApi().setLoginPwd(invitationText,pwd,confirmPwd),
            Consumer {
                // The flag is saved before posting, so an observer reacting to the reply already
                // reads true from AppPreferences.
                AppPreferences.getInstance().saveSetLoginPwd(true)
                Log.i("打印", "设置登录密码setLoginPwd: "+Gson().toJson(it))
                pwdSettingsData.postValue(it)
            }, Consumer {
                // In this callback it is the error, so Gson serializes the Throwable for the log.
                Log.i("打印", "设置登录密码setLoginPwd: "+Gson().toJson(it))
                pwdSettingsData.postValue(
                    getErrorBean(
                        it,
                        BaseBean::class.java
                    )
                )
            })
    }

}
