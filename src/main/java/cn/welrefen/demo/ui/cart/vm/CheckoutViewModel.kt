/*
 * Backs the checkout flow with three independent LiveData streams: checkout totals, the default
 * address and the submitted order's payment info. checkout and commitOrder both take the optional
 * group_buying and bargain_id values and pass them straight to the server API. Every failure is
 * turned into the matching bean by getErrorBean before being posted. A successful order also
 * publishes an UpdateCart event on RxBus so other subscribers can refresh the cart.
 */
package cn.welrefen.demo.ui.cart.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.rx.rxHttpSubscribe

import com.google.gson.Gson

import io.reactivex.functions.Consumer

class CheckoutViewModel : BaseViewModel() {

    val checkoutData = MutableLiveData<CheckoutBean>()
    val addressData = MutableLiveData<AddressBean>()
    val commitOrderData = MutableLiveData<PaymentInfo>()

    fun checkout(group_buying: String?, bargain_id: Int?) {
        rxHttpSubscribe(this,
            RetrofitClient.getServerApi().checkout(group_buying, bargain_id),
            Consumer {
                Log.i("打印", "结算数据 checkoutResult: ${Gson().toJson(it)}")
                checkoutData.postValue(it)
            },
            Consumer { err ->
                checkoutData.postValue(getErrorBean(err, CheckoutBean::class.java))
                Log.i("打印", "结算数据 checkoutErr: ${Gson().toJson(err)}")
            }
        )
    }

    fun getDefaultAddress() {
        rxHttpSubscribe(this,
            RetrofitClient.getServerApi().getAddress(),
            Consumer {
                addressData.postValue(it)
            },
            Consumer { err ->
                addressData.postValue(getErrorBean(err, AddressBean::class.java))
            }
        )
    }

    /**
     * payment_password defaults to null, so orders that need no password can omit it; the log
     * shows only "***" or null, never the value itself.
     */
    fun commitOrder(group_buying: String?, bargain_id: Int?, payment_password: String? = null) {
        Log.i(
            "打印", "提交订单: group_buying=$group_buying  bargain_id=$bargain_id" +
                    "  payment_password=${if (payment_password != null) "***" else null} "
        )
        rxHttpSubscribe(this,
            RetrofitClient.getServerApi().commitOrder(group_buying, bargain_id, payment_password),
            Consumer {
                // Fires only on success, so a failed submission sends no UpdateCart event.
                RxBus.post(RxEvents.UpdateCart()) //通知购物车更新
                Log.i("打印", "提交订单结果: ${Gson().toJson(it)}")
                commitOrderData.postValue(it)
            },
            Consumer { err ->
                commitOrderData.postValue(
                    getErrorBean(err, PaymentInfo::class.java)
                )
            }
        )
    }


}
