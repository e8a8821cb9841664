/*
 * Feeds a payment screen two LiveData streams from the server and a timer: countdown text to an
 * order deadline, refreshed every ten seconds, and pages of recommended products. The countdown's
 * subscription is kept so it can be cancelled at the deadline or in onCleared. page remembers
 * which product page to request next.
 */
package cn.welrefen.demo.ui.payment.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.ProductListBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxSubscribe
import cn.welrefen.demo.utils.CountdownTime
import cn.welrefen.demo.utils.LogUtil

import com.google.gson.Gson

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class PaymentViewModel : BaseViewModel() {
    val productData = MutableLiveData<ProductListBean>()
    val orderCountdown = MutableLiveData<String>()

    private var orderCountdownTime: Subscription? = null
    private var page = 1

    /**
     * maxTime is read as a deadline in epoch seconds, since each tick compares maxTime * 1000 with
     * the millisecond clock. The first text is posted at once rather than after ten seconds.
     */
    fun orderCountdown(maxTime: Long) {
        orderCountdown.postValue(CountdownTime.second2Format(maxTime, "剩余时间：d天h时m分"))
        orderCountdownTime = Observable.interval(10000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Action1<Long> {
                override fun call(tick: Long?) {
                    if (maxTime * 1000 > System.currentTimeMillis()) {
                        orderCountdown.postValue(CountdownTime.second2Format(maxTime, "剩余时间：d天h时m分"))
                    } else {
                        // Past the deadline, "end" is posted and the interval unsubscribes itself.
                        orderCountdown.postValue("end")
                        orderCountdownTime?.unsubscribe()
                    }
                }
            })
    }

    fun recommendProduct(isFirst: Boolean, width: Int) {
        if (isFirst) {
            page = 1
        } else {
            page++
        }
        rxSubscribe(
            RetrofitClient.getServerApi().getProductList(
                null, null, null, null, null, null, null, null, null, null,
                "sales", "desc", page, null, 20, width, null, null, width
            ),
            Consumer {
                LogUtil.i("打印", "获取推荐的商品列表 地址:products json: ${Gson().toJson(it)}")
                productData.postValue(it)
            },
            Consumer {
                Log.i("打印", "获取推荐的商品列表 地址:products err:  $it")
                productData.postValue(getErrorBean(it, ProductListBean::class.java))
                // Undoes the increment so a retry asks for the same page. A failed page 3 drops
                // page back to 2, and the next non-first call requests 3 again.
                if (page > 1) {
                    page--
                }
            }
        )
    }

    override fun onCleared() {
        orderCountdownTime?.unsubscribe()
        super.onCleared()
    }
}
