/*
 * Sends the chosen payment method to checkout and posts the response, or a getErrorBean error
 * bean, into checkoutData.
 */
package cn.welrefen.demo.ui.payment.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

/**
 * 选择支付方式
 */
class SelectPaymentViewMode : BaseViewModel() {

    val checkoutData = MutableLiveData<CheckoutBean>()

    fun updateCheckout(type: String, code: String, groupBuying: String?, bargainId: Int?) {
        // The API takes the arguments in a different order from this method: type, group buying
        // and bargain id come first, and the payment code comes last.
        rxHttpSubscribe(this, RetrofitClient.getServerApi()
            .updateCheckout(type, groupBuying, bargainId, code),
            Consumer { m: CheckoutBean ->
                checkoutData.postValue(m)
            }, Consumer {
                checkoutData.postValue(getErrorBean(it, CheckoutBean::class.java))
            })
    }
}
