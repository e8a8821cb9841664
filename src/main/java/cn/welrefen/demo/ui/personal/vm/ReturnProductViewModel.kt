/*
 * Loads the list of return orders and the detail of one return through rxHttpSubscribe, which
 * hands over typed beans. Each request owns its own LiveData. A failure is turned by getErrorBean
 * into the same bean type and posted to that LiveData, so the screen handles success and error in
 * one observer.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.OrderReturnBean
import cn.welrefen.demo.bean.cloud.OrderReturnDetailBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class ReturnProductViewModel : BaseViewModel() {
    val returnListData: MutableLiveData<OrderReturnBean> = MutableLiveData()
    fun getReturnList() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getReturnList(), Consumer {
            returnListData.postValue(it)
        }, Consumer {
            returnListData.postValue(getErrorBean(it, OrderReturnBean::class.java))
        })

    }

    val returnDetailData: MutableLiveData<OrderReturnDetailBean> = MutableLiveData()
    /**
     * The id is passed unchanged to the server call. Repeated calls each post a result, and
     * LiveData.postValue keeps only the latest value still waiting for the main thread.
     */
    fun getReturnDetail(id: Int) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getReturnDetail(id), Consumer {
            returnDetailData.postValue(it)
        }, Consumer {
            returnDetailData.postValue(getErrorBean(it, OrderReturnDetailBean::class.java))
        })
    }

}
