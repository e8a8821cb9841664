/*
 * Drives the sign-up screen with the same pattern as sign-in: each method sends one request
 * through rxHttpSubscribe and posts either the response or an error bean from getErrorBean to its
 * LiveData. A successful registration stores the account with its password in DBHelper, marks the
 * user as logged in and saves the access token before posting registerData. Unlike sign-in, these
 * requests are not followed by a countdown or by RxBus events.
 */
package cn.welrefen.demo.ui.account.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import cn.welrefen.demo.utils.preferences.AppPreferences

import io.reactivex.functions.Consumer

/**
 * 描述：SignUpViewModel 用于注册的ViewModel。
 */
class SignUpViewModel : BaseViewModel() {
    /**
     * Each LiveData is created lazily on first access and carries both success and error beans of
     * the same type.
     */
    val verifyCodeData by lazy { MutableLiveData<BaseBean>() }
    val registerData by lazy { MutableLiveData<LoginBean>() }
    val settingsBaseData by lazy { MutableLiveData<SettingsBaseBean>() }

    /**
     * 获取手机验证码
     */
    fun getVerifyCode(telephone: String, regionCode: String?) {
        // sendSMS is called here without the type argument that the sign-in path passes.
        rxHttpSubscribe(RetrofitClient.serverApi.sendSMS(telephone, regionCode), Consumer {
            verifyCodeData.postValue(it)
        }, {
            verifyCodeData.postValue(getErrorBean(it, BaseBean::class.java))
        })
    }

    /**
     * 用户注册
     */
    fun register(
        firstName: String?,
        lastName: String?,
        type: String,
        account: String,
        regionCode: String?,
        verifyCode: String?,
        password: String,
        confirmPassword: String,
        subscribeNews: Boolean,
        socialProvider: String?,
        referrerId: Int?,
        socialUid: String?
    ) {

        rxHttpSubscribe(
            RetrofitClient.serverApi.register(
                firstName,
                lastName,
                type,
                account,
                regionCode,
                verifyCode,
                password,
                confirmPassword,
                subscribeNews,
                socialProvider,
                referrerId,
                socialUid
            ),
            Consumer {
                // Storage, the login flag and the token are all set before registerData is posted,
                // so observers of registerData see them already saved.
                DBHelper.saveAccount(it, password)
                AppPreferences.getInstance().setIsLogin(true)
                AppPreferences.getInstance().setToken(it.access_token)
                registerData.postValue(it)
            }, {
                // Failures post a LoginBean from getErrorBean and leave the login flag untouched.
                registerData.postValue(getErrorBean(it, LoginBean::class.java))
            })
    }

    /**
     * 获取网站配置信息
     */
    fun getSettingsBase() {
        rxHttpSubscribe(RetrofitClient.serverApi.getSettingsBase(), Consumer {
            settingsBaseData.postValue(it)
        }, {
            settingsBaseData.postValue(getErrorBean(it, SettingsBaseBean::class.java))
        })
    }
}
