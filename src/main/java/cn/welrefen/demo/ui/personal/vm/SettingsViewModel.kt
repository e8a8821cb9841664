/*
 * Handles account settings actions: refreshing the token from the server, logging out locally, and
 * fetching app settings for a version check. The token and version calls post results, or
 * getErrorBean beans, to their LiveData. Logout runs synchronously and tells other parts of the
 * app through RxBus events.
 */
package cn.welrefen.demo.ui.personal.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.StaticData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.SettingsBean
import cn.welrefen.demo.bean.cloud.TokenBean
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.rx.rxHttpSubscribe
import cn.welrefen.demo.utils.TokenUtil
import cn.welrefen.demo.utils.preferences.AppPreferences

import com.google.gson.Gson

import io.reactivex.functions.Consumer

class SettingsViewModel : BaseViewModel() {
    val tokenData: MutableLiveData<TokenBean> = MutableLiveData()
    fun getToken(oldToken: String) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getToken(), Consumer {
            // oldToken is attached on both branches, so the observer always gets back the token it
            // asked to replace.
            it.oldToken = oldToken
            tokenData.postValue(it)
        }, Consumer {
            val errorToken = getErrorBean(it, TokenBean::class.java)
            errorToken.oldToken = oldToken
            tokenData.postValue(errorToken)
        })
    }

    fun outLogin() {
        // The current token is read first, because the account DAO needs it to log out that user
        // after the stored token is replaced with a freshly generated one and the preferences are
        // cleared.
        val token = AppPreferences.getInstance().token
        AppPreferences.getInstance().token = TokenUtil.generateToken()
        AppPreferences.getInstance().clear()
        DBHelper.getRoom().accountDao().logoutUser(token)
        // The events are posted only after local state is reset, so subscribers reacting to Logout
        // and UpdateCart see the logged-out state.
        RxBus.post(RxEvents.Logout())
        RxBus.post(RxEvents.UpdateCart())
    }

    val versionDate: MutableLiveData<SettingsBean> = MutableLiveData()
    fun checkVersion() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getSettings(), Consumer {
            Log.i("打印", "checkVersion:" + Gson().toJson(it) + " ")
            // StaticData is updated before the LiveData post, so code that reads the stored
            // Android app info after the observer fires finds it set.
            StaticData.setNewVersionApkInfo(it.getApp_android())
            versionDate.postValue(it)
        }, Consumer {
            versionDate.postValue(getErrorBean(it, SettingsBean::class.java))
        })
    }
}
