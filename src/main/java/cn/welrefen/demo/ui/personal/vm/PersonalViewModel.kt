/*
 * Handles avatar upload, fetching user info and profile edits. All three post their outcome to a
 * single userEntityData, so a value alone does not show which call produced it. Each success
 * stores the returned LoginBean with DBHelper and AppPreferences.saveUserData. The upload and the
 * edit also post RxEvents.UpdateUserInfo on RxBus. Failures post the bean that getErrorBean builds
 * from the error.
 */
package cn.welrefen.demo.ui.personal.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.rx.rxHttpSubscribe
import cn.welrefen.demo.rx.rxSubscribe
import cn.welrefen.demo.utils.preferences.AppPreferences

import com.google.gson.Gson

import io.reactivex.functions.Consumer

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

class PersonalViewModel : BaseViewModel() {

    val userEntityData = MutableLiveData<LoginBean>()

    //修改头像
    fun uploadAvatar(imageFile: File) {
        // The whole file is sent as one request body typed multipart/form-data and passed straight
        // to uploadAvatar.
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile)
        rxHttpSubscribe(this, RetrofitClient.getServerApi().uploadAvatar(requestFile),
            Consumer { m: LoginBean ->
                Log.i("打印", "修改头像 uploadAvatar")
                DBHelper.saveAccount(m)
                userEntityData.postValue(m)
                RxBus.post(RxEvents.UpdateUserInfo())
                AppPreferences.getInstance().saveUserData(m)
            }, Consumer {
                userEntityData.postValue(getErrorBean(it, LoginBean::class.java))
            })
    }

    //获取用户信息
    fun getServiceUserInfo() {
        rxSubscribe(this, RetrofitClient.getServerApi().getUserInfo(),
            Consumer { m: LoginBean ->
                Log.i("打印", "用户信息 getEntityInfo")
                AppPreferences.getInstance().saveUserData(m)
                // The email is saved separately only when it is non-empty, so an empty email in
                // the response leaves the stored one untouched.
                if (m.email.isNotEmpty()) {
                    AppPreferences.getInstance().saveEmail(m.email)
                }
                userEntityData.postValue(m)
                DBHelper.saveAccount(m)
            },
            Consumer {
                Log.i("打印", "用户信息 getEntityInfo: " + Gson().toJson(it))
                userEntityData.postValue(getErrorBean(it, LoginBean::class.java))
            })
    }

    //修改个人信息
    fun changeInfo(
        name: String?, email: String?, telephone: String?,
        gender: String?, birthday: String?
    ) {
        // Only name, email, telephone, gender and birthday are sent. The last-name, calling-code
        // and newsletter slots are passed as null.
        rxHttpSubscribe(this, RetrofitClient.getServerApi()
            .changeUserInfo(
                name, null, email, telephone,
                null, gender, birthday, null
            ),
            Consumer { m: LoginBean ->
                userEntityData.postValue(m)
                DBHelper.saveAccount(m)
                AppPreferences.getInstance().saveUserData(m)
                RxBus.post(RxEvents.UpdateUserInfo())
            }, Consumer {
                userEntityData.postValue(getErrorBean(it, LoginBean::class.java))
            })
    }
}
