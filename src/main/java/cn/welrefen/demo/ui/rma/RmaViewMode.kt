/*
 * Loads after-sales data through RetrofitClient.serverApi and publishes it as LiveData: ramData
 * for a page of the list and ramContentData for one record. Each call passes a success consumer
 * and an error consumer to rxSubscribe. On error, the throwable is logged and getErrorBean turns
 * it into a bean of the same type, so observers check errorCode. Results are sent with postValue,
 * which can be called from any thread.
 */
package cn.welrefen.demo.ui.rma

import android.util.Log
import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.RmaContentBean
import cn.welrefen.demo.bean.cloud.RmaListBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxSubscribe
import com.google.gson.Gson
import io.reactivex.functions.Consumer

class RmaViewMode : BaseViewModel() {
    val ramData = MutableLiveData<RmaListBean>()
    val ramContentData = MutableLiveData<RmaContentBean>()

    /**
     * 退货列表
     */
    fun getRmaList(type: String?, keyword: String?, page: Int) {
        Log.i("打印", "获取退货单 type: $type  page:$page")
        rxSubscribe(
            this,
            RetrofitClient.serverApi.getRmaList(type, keyword, page, 20),
            Consumer {
                // Tags the page with the type that was requested, so an observer can tell which
                // filter it belongs to.
                it.params = type
                ramData.postValue(it)
            },
            Consumer {
                Log.i("打印", "获取退货单 Err: " + Gson().toJson(it))
                ramData.postValue(getErrorBean(it, RmaListBean::class.java))
            })
    }

    /**
     * 售后详情
     */
    fun rmaContent(id: String?) {
        rxSubscribe(this,
            RetrofitClient.serverApi.getRmaContent(id),
            Consumer {
                ramContentData.postValue(it)
            },
            Consumer {
                Log.i("打印", "获取退货单 Err: " + Gson().toJson(it))
                ramContentData.postValue(getErrorBean(it, RmaContentBean::class.java))
            })
    }

}
