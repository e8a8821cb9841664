/*
 * Serves the Stripe payment screen with two requests: the saved card list and a card payment. Each
 * request posts its response or a getErrorBean error bean into its own LiveData.
 */
package cn.welrefen.demo.ui.payment.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.StripeBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

/**
 * Stripe：已保存的卡、用卡支付
 */
class StripeViewModel : BaseViewModel() {

    /**
     * stripPayList carries the saved cards and stripPayData carries the payment outcome.
     */
    val stripPayList = MutableLiveData<StripeBean>()
    val stripPayData = MutableLiveData<BaseBean>()

    //获取已保存的卡
    fun stripListData(env: String) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getStripeList(env),
            Consumer { m: StripeBean ->
                stripPayList.postValue(m)
            }, Consumer {
                stripPayList.postValue(getErrorBean(it, StripeBean::class.java))
            })
    }

    //用卡支付
    fun stripPay(orderId: String, cardId: String, source: String?, env: String) {
        // The API receives source before cardId, unlike this method's parameter order. env is
        // passed unchanged to both calls.
        rxHttpSubscribe(this, RetrofitClient.getServerApi().payStripe(orderId, source, cardId, env),
            Consumer { m: BaseBean ->
                stripPayData.postValue(m)
            }, Consumer {
                stripPayData.postValue(getErrorBean(it, BaseBean::class.java))
            })
    }
}
