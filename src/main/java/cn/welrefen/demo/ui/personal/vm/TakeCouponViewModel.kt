/*
 * Lists coupons page by page and claims a single coupon, posting each result or its getErrorBean
 * conversion to its own LiveData. The two calls are independent.
 */
package cn.welrefen.demo.ui.personal.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.TakeCouponBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import com.google.gson.Gson

import io.reactivex.functions.Consumer

class TakeCouponViewModel : BaseViewModel() {
    val takeData: MutableLiveData<TakeCouponBean> = MutableLiveData()

    fun getAllCoupons(page: Int) {
        // The page size is fixed at 20; the page number is passed through unchanged.
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getAllCoupons(page, 20), Consumer {
            takeData.postValue(it)
        }, Consumer {
            takeData.postValue(getErrorBean(it, TakeCouponBean::class.java))
        })
    }

    /**
     * 优惠券领取
     */
    val resultData: MutableLiveData<BaseBean> = MutableLiveData()
    /**
     * Claims the coupon with this id and posts a plain BaseBean. Both branches log the payload
     * serialized with Gson; on failure this is the throwable itself.
     */
    fun takeCoupon(id: Int) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().takeCoupon(id), Consumer {
            Log.i("打印", "优惠券领取 takeCoupon: " + Gson().toJson(it))
            resultData.postValue(it)
        }, Consumer {
            Log.i("打印", "优惠券领取 takeCoupon: " + Gson().toJson(it))
            resultData.postValue(getErrorBean(it, BaseBean::class.java))
        })
    }
}
