/*
 * Wraps the two return requests. Each starts one call through rxHttpSubscribe and posts into its
 * LiveData either the response or a getErrorBean error bean of the same type. Observers therefore
 * always receive a bean and tell the outcomes apart by its error code.
 */
package cn.welrefen.demo.ui.order.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.ReturnReasonBean
import cn.welrefen.demo.bean.cloud.SaveReturnBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

/**
 * 申请退货：退货原因、提交申请
 */
class ApplyReturnViewModel : BaseViewModel() {

    val reasonData = MutableLiveData<ReturnReasonBean>()
    val saveReturnData = MutableLiveData<SaveReturnBean>()

    //退货原因
    fun getReason() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getReturnReasons(),
            Consumer { m: ReturnReasonBean ->
                reasonData.postValue(m)
            }, Consumer {
                reasonData.postValue(getErrorBean(it, ReturnReasonBean::class.java))
            })
    }

    //申请退货
    fun createReturn(orderProductId: Int, telephone: String, opened: Int, quantity: Int, returnReasonId: Int, comment: String) {
        // The arguments reach the API in the order they arrive. opened is 1 or 0, as
        // ApplyReturnActivity sends it.
        rxHttpSubscribe(this, RetrofitClient.getServerApi()
            .createReturn(orderProductId, telephone, opened, quantity, returnReasonId, comment),
            Consumer { m: SaveReturnBean ->
                saveReturnData.postValue(m)
            }, Consumer {
                saveReturnData.postValue(getErrorBean(it, SaveReturnBean::class.java))
            })
    }
}
