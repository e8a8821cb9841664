/*
 * Submits the old, new and confirming password and, on success, refreshes local login state before
 * notifying observers through changePasswordData. On failure it posts the error bean from
 * getErrorBean.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import cn.welrefen.demo.utils.preferences.AppPreferences

import io.reactivex.functions.Consumer

class ChangePasswordViewModel : BaseViewModel() {

    val changePasswordData = MutableLiveData<LoginBean>()

    //修改密码
    fun changePassword(
        oldPassword: String, newPassword: String,
        confirmPassword: String
    ) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi()
            .changePassword(oldPassword, newPassword, confirmPassword),
            Consumer { m: LoginBean ->
                DBHelper.saveAccount(m, newPassword)
                // The stored token is replaced with the response's access_token, and the new
                // password is saved with the account, before the result is posted.
                AppPreferences.getInstance().token = m.access_token
                changePasswordData.postValue(m)
            }, Consumer {
                changePasswordData.postValue(getErrorBean(it, LoginBean::class.java))
            })
    }
}
