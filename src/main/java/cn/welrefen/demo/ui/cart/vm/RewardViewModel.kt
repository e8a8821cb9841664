package cn.welrefen.demo.ui.cart.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

/**
 * 积分、余额抵扣：更新结算信息
 */
class RewardViewModel : BaseViewModel() {

    val checkoutData = MutableLiveData<CheckoutBean>()

    fun updateCheckout(type: String, value: String, groupBuying: String?, bargainId: Int?) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi()
            .updateCheckout(type, groupBuying, bargainId, value),
            Consumer { m: CheckoutBean ->
                checkoutData.postValue(m)
            }, Consumer {
                checkoutData.postValue(getErrorBean(it, CheckoutBean::class.java))
            })
    }
}
