/*
 * Loads the user's coupons and applies a coupon at checkout. Each call posts either the server
 * bean or the error bean from getErrorBean to its own LiveData. The two calls share no state, so
 * they may be made in any order.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.bean.cloud.CouponsAllBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class CouponViewModel : BaseViewModel() {

    val couponData = MutableLiveData<CouponsAllBean>()
    val checkoutData = MutableLiveData<CheckoutBean>()

    //获取所有优惠券
    fun getAllCoupons() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getMyCouponsAll(),
            Consumer { m: CouponsAllBean ->
                couponData.postValue(m)
            }, Consumer {
                couponData.postValue(getErrorBean(it, CouponsAllBean::class.java))
            })
    }

    //设置优惠券
    fun updateCheckout(type: String, couponCode: String, group_buying: String?, bargainId: Int?) {
        // The API takes its arguments in a different order from this method: type, group_buying,
        // bargainId, then couponCode. group_buying and bargainId may be null.
        rxHttpSubscribe(this, RetrofitClient.getServerApi()
            .updateCheckout(type, group_buying, bargainId, couponCode),
            Consumer { m: CheckoutBean ->
                checkoutData.postValue(m)
            }, Consumer {
                checkoutData.postValue(getErrorBean(it, CheckoutBean::class.java))
            })
    }
}
