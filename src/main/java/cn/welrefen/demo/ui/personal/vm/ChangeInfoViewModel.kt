/*
 * Sends profile edits and loads the settings config through the server API, posting each result to
 * its own LiveData. On failure, each call posts the bean that getErrorBean builds from the error,
 * so observers read success and error from the same stream. A successful profile change is saved
 * with DBHelper before it is posted.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class ChangeInfoViewModel : BaseViewModel() {

    val changeInfoData = MutableLiveData<LoginBean>()
    val settingsBaseData = MutableLiveData<SettingsBaseBean>()

    //修改个人信息
    fun changeInfo(
        firstName: String, lastName: String?, email: String, telephone: String,
        callingCode: String?, newsLetter: Int
    ) {
        // Gender and birthday go as null here, while PersonalViewModel fills those slots and nulls
        // lastName, callingCode and newsLetter instead.
        rxHttpSubscribe(this, RetrofitClient.getServerApi()
            .changeUserInfo(
                firstName, lastName, email, telephone,
                callingCode, null, null, newsLetter
            ),
            Consumer { m: LoginBean ->
                DBHelper.saveAccount(m)
                changeInfoData.postValue(m)
            }, Consumer {
                changeInfoData.postValue(getErrorBean(it, LoginBean::class.java))
            })
    }

    // 获取设置配置
    fun getSettingsBase() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getSettingsBase(),
            Consumer { m: SettingsBaseBean ->
                settingsBaseData.postValue(m)
            }, Consumer {
                settingsBaseData.postValue(getErrorBean(it, SettingsBaseBean::class.java))
            })
    }
}
