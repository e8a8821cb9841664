/*
 * Submits the payment password through confirmPayPwd. On success it records settingsPayPwd = true
 * in AppPreferences before posting the reply on confirmData, so observers already see the flag
 * set. On failure it posts a SettingsBaseBean built by getErrorBean, which the BaseBean-typed
 * LiveData accepts as a subtype, so observers may receive either class.
 */
package cn.welrefen.demo.ui.account.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import cn.welrefen.demo.utils.preferences.AppPreferences

import io.reactivex.functions.Consumer

class PayPwdViewMode: BaseViewModel() {

    val confirmData = MutableLiveData<BaseBean>()

    fun confirmPwd(pwd: String) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().confirmPayPwd(pwd),
            Consumer {
                AppPreferences.getInstance().settingsPayPwd = true
                confirmData.postValue(it)
            }, Consumer {
                confirmData.postValue(
                    getErrorBean(
                        it,
                        SettingsBaseBean::class.java
                    )
                )
            })
    }
}
