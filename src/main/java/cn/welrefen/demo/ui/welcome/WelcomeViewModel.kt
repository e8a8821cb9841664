/*
 * Runs the two settings requests for the welcome screen and hands each result to the activity
 * through LiveData. Both go through rxHttpSubscribe with a success consumer and an error consumer.
 * The error consumer turns the throwable into a bean with getErrorBean, so observers always
 * receive a bean and read its errorCode. postValue lets results be posted from whichever thread
 * the subscription calls back on.
 */
package cn.welrefen.demo.ui.welcome

import android.util.Log
import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.StaticData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.bean.cloud.SettingsBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import cn.welrefen.demo.utils.preferences.AppPreferences
import io.reactivex.functions.Consumer

class WelcomeViewModel : BaseViewModel() {


    val settingsData: MutableLiveData<SettingsBean> = MutableLiveData()

    val settingsBaseData: MutableLiveData<SettingsBaseBean> = MutableLiveData()

    /**
     *  获取APP 基本设置数据,1.广告页
     */
    fun getSettings() {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi
                .getSettings(),
            Consumer {
                settingsData.postValue(it)
            },
            Consumer {
                settingsData.postValue(getErrorBean(it, SettingsBean::class.java))
            })
    }


    /**
     *  获取APP 基本设置数据,2. 基本链接
     */
    fun getSettingsBase() {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi
                .getSettingsBase(),
            Consumer {
                Log.i("打印","getSettingsBase: branch_i="+it.ip_branch_id+"  branch_list="+it.branches)
                // The IP-derived branch is stored only for users not logged in, so a logged-in
                // user's branch is left unchanged.
                if (!AppPreferences.instance.getIsLogin()) {
                    AppPreferences.instance.branchId = it.ip_branch_id
                }

                // Only successful responses update the shared StaticData copy, and it is set
                // before the value is posted, so it is in place when the observer runs.
                StaticData.settingsBaseBean = it
                settingsBaseData.postValue(it)
            },
            Consumer {
                settingsBaseData.postValue(getErrorBean(it, SettingsBaseBean::class.java))
            })
    }


}
