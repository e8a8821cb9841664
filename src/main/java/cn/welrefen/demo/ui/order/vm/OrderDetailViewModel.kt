/*
 * Loads one order's detail and package data, and runs the order actions pay, cancel, reorder and
 * complete. Each action hands a server call and two Consumers to rxHttpSubscribe and has its own
 * LiveData. On success the LiveData gets the response bean. On failure it gets what getErrorBean
 * returns for the same class, so observers read one type either way. Actions that change the
 * account or the cart also post RxBus events. A separate interval subscription drives the
 * countdown text; it is kept in a field that each restart and onCleared unsubscribe.
 */
package cn.welrefen.demo.ui.order.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.OrderDetailBean
import cn.welrefen.demo.bean.cloud.OrderPackageBean
import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.rx.rxHttpSubscribe
import cn.welrefen.demo.utils.CountdownTime

import com.google.gson.Gson

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class OrderDetailViewModel: BaseViewModel() {
    val orderCountdown = MutableLiveData<String>()
    val detailData = MutableLiveData<OrderDetailBean>()
    val payOrderData = MutableLiveData<PaymentInfo>()
    val cancelOrderData = MutableLiveData<BaseBean>()
    val reorderData = MutableLiveData<BaseBean>()
    val packageData = MutableLiveData<OrderPackageBean>()
    val completeData = MutableLiveData<BaseBean>()

    fun getDetail(id: Int?) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getOrderDetail(id),
            Consumer<OrderDetailBean> {
                Log.i("打印","获取订单详细 id=${id.toString()}  订单数据=${Gson().toJson(it)}")
                detailData.postValue(it) },
            Consumer<Throwable> { Log.i("打印","获取订单详细 id=${id.toString()}  订单数据=${Gson().toJson(it)}")
                // On error the Throwable itself is serialized into the log line before the error
                // bean is posted.
                detailData.postValue(getErrorBean(it, OrderDetailBean::class.java)) })
    }

    /**
     * UpdateUserInfo is sent only after a successful payment; the error path only posts the error
     * bean.
     */
    fun payOrder(id: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.payOrder(id),
            Consumer<PaymentInfo> { payOrderData.postValue(it); RxBus.post(RxEvents.UpdateUserInfo()) },
            Consumer<Throwable> { payOrderData.postValue(getErrorBean(it, PaymentInfo::class.java)) })
    }

    /**
     * backCart goes to the server as 1 or 0; on success UpdateUserInfo is posted before the result
     * reaches cancelOrderData.
     */
    fun cancelOrder(id: Int?, reason: String?, backCart: Boolean) {
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.cancelOrder(id, reason, if (backCart) 1 else 0),
            Consumer<BaseBean> { RxBus.post(RxEvents.UpdateUserInfo()); cancelOrderData.postValue(it) },
            Consumer<Throwable> { cancelOrderData.postValue(getErrorBean(it, BaseBean::class.java)) })
    }

    /**
     * A successful reorder posts UpdateUserInfo and UpdateCart before reorderData gets the bean.
     */
    fun reorder(id: Int?, orderProductId: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.reorder(id, orderProductId),
            Consumer<BaseBean> { RxBus.post(RxEvents.UpdateUserInfo()); RxBus.post(RxEvents.UpdateCart()); reorderData.postValue(it) },
            Consumer<Throwable> { reorderData.postValue(getErrorBean(it, BaseBean::class.java)) })
    }

    fun getPackage(id: Int?) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getPackage(id),
            Consumer<OrderPackageBean> { packageData.postValue(it) },
            Consumer<Throwable> { packageData.postValue(getErrorBean(it, OrderPackageBean::class.java)) })
    }

    /**
     * Only the success bean is stamped with status in customParams; the error bean is posted as
     * getErrorBean returns it.
     */
    fun completeOrder(status: String?, orderId: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.completeOrder(orderId),
            Consumer<BaseBean> { it.customParams = status
                RxBus.post(RxEvents.UpdateUserInfo())
                completeData.postValue(it) },
            Consumer<Throwable> { completeData.postValue(getErrorBean(it, BaseBean::class.java)) })
    }

    /**
     * Handle of the running countdown interval; it is null until orderCountdown first runs.
     */
    private var orderCountdownTime: Subscription? = null

    fun orderCountdown(maxTime: Long) {
        // A refresh starts the countdown again, so the earlier interval is stopped first.
        orderCountdownTime?.unsubscribe()
        // The first text is posted at once because interval waits a full 10 s before its first
        // tick.
        orderCountdown.postValue(CountdownTime.second2Format(maxTime, "剩余时间：d天h时m分"))
        orderCountdownTime = Observable.interval(10_000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object: Action1<Long> {
                override fun call(t: Long?) {
                    // maxTime is treated as epoch seconds, so it is scaled to milliseconds before
                    // the comparison. If maxTime * 1000 lies 25 000 ms ahead of now, the ticks at
                    // 10 s and 20 s post the text and the tick at 30 s posts "end".
                    if (maxTime * 1000 > System.currentTimeMillis())
                        orderCountdown.postValue(CountdownTime.second2Format(maxTime, "剩余时间：d天h时m分"))
                    else {
                        orderCountdown.postValue("end")
                        // After posting "end" the subscription stops itself, so no later tick
                        // posts again.
                        orderCountdownTime?.unsubscribe()
                    }
                }
            })
    }

    override fun onCleared() {
        // Stops the interval so it no longer posts to orderCountdown after the ViewModel is
        // cleared.
        orderCountdownTime?.unsubscribe()
        super.onCleared()
    }
}
