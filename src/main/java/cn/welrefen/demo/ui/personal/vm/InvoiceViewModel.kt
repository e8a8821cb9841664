/*
 * Fetches the current user's info through rxSubscribe, posts it to userEntityData, and then saves
 * it with DBHelper. On failure it logs the error as JSON and posts the error bean from
 * getErrorBean.
 */
package cn.welrefen.demo.ui.personal.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxSubscribe

import com.google.gson.Gson

import io.reactivex.functions.Consumer

class InvoiceViewModel : BaseViewModel() {

    val userEntityData = MutableLiveData<LoginBean>()

    //获取用户信息
    fun getServiceUserInfo() {
        rxSubscribe(this, RetrofitClient.getServerApi().getUserInfo(),
            Consumer { m: LoginBean ->
                Log.i("打印", "用户信息 getEntityInfo")
                // The value is posted before the account is saved, which is the reverse of the
                // order used in ChangeInfoViewModel.
                userEntityData.postValue(m)
                DBHelper.saveAccount(m)
            },
            Consumer {
                Log.i("打印", "用户信息 getEntityInfo: " + Gson().toJson(it))
                userEntityData.postValue(getErrorBean(it, LoginBean::class.java))
            })
    }
}
