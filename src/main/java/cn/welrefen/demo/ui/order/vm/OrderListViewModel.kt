/*
 * Backs an order list: it fetches a page of orders by status, filter type and keyword, fetches the
 * tracking for one order, and runs complete, cancel, reorder and pay. Each call passes a success
 * Consumer and a failure Consumer to rxHttpSubscribe and writes to its own LiveData. Several
 * results carry the list status in params or customParams so observers can tell which status list
 * they belong to.
 */
package cn.welrefen.demo.ui.order.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.OrderBean
import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.bean.cloud.TrackBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.rx.rxHttpSubscribe

import com.google.gson.Gson

import io.reactivex.functions.Consumer

class OrderListViewModel: BaseViewModel() {
    val orderData = MutableLiveData<OrderBean>()
    val trackData = MutableLiveData<TrackBean>()
    val completeData = MutableLiveData<BaseBean>()
    val cancelData = MutableLiveData<BaseBean>()
    val reorderData = MutableLiveData<BaseBean>()
    val payOrderData = MutableLiveData<PaymentInfo>()

    /**
     * Page size is fixed at 20, and keyword defaults to null. Unlike the other calls, this one
     * assigns value, which LiveData accepts only on the main thread, so its Consumers must run
     * there.
     */
    fun getOrderList(status: String?, page: Int, filter_type: String?, keyword: String? = null) {
        Log.i("打印","获取订单数据 getOrderList  status=${status}")
        // Stamping the response, or the error bean, with the requested status lets observers match
        // it to its list.
        rxHttpSubscribe(this, RetrofitClient.serverApi.getOrders(status, filter_type, page, 20, keyword),
            Consumer<OrderBean> { it.params = status; orderData.value = it },
            Consumer<Throwable> { orderData.value = getErrorBean(it, OrderBean::class.java).apply { params = status } })
    }

    fun getTrackInfo(orderId: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getOrderTracks(orderId),
            Consumer<TrackBean> { trackData.postValue(it) },
            Consumer<Throwable> { trackData.postValue(getErrorBean(it, TrackBean::class.java)) })
    }

    /**
     * Only success beans get status in customParams, here and in cancel and payOrder; error beans
     * are posted as getErrorBean returns them.
     */
    fun completeOrder(status: String?, orderId: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.completeOrder(orderId),
            Consumer<BaseBean> { it.customParams = status; completeData.postValue(it) },
            Consumer<Throwable> { completeData.postValue(getErrorBean(it, BaseBean::class.java)) })
    }

    /**
     * backToCart goes to the server as 1 or 0; on success UpdateUserInfo is posted before
     * cancelData gets the bean.
     */
    fun cancel(status: String?, orderId: Int, reason: String?, backToCart: Boolean) {
        Log.i("打印","取消订单  orderId: $orderId  reason:$reason backToCart:$backToCart")
        rxHttpSubscribe(this, RetrofitClient.serverApi.cancelOrder(orderId, reason, if (backToCart) 1 else 0),
            Consumer<BaseBean> { RxBus.post(RxEvents.UpdateUserInfo()); it.customParams = status; cancelData.postValue(it) },
            Consumer<Throwable> { cancelData.postValue(getErrorBean(it, BaseBean::class.java)) })
    }

    /**
     * orderProductId may be null here, whereas the detail ViewModel's reorder takes a non-null
     * Int.
     */
    fun reorder(id: Int?, orderProductId: Int?) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.reorder(id, orderProductId),
            Consumer<BaseBean> { Log.i("打印","再次下单: ${ Gson().toJson(it)}")
                // Success posts UpdateCart, then UpdateUserInfo, then the bean to reorderData.
                RxBus.post(RxEvents.UpdateCart()); RxBus.post(RxEvents.UpdateUserInfo()); reorderData.postValue(it) },
            Consumer<Throwable> { Log.i("打印","再次下单err: ${ Gson().toJson(it)}");  reorderData.postValue(getErrorBean(it, BaseBean::class.java))})
    }

    /**
     * Payment success stamps status and posts UpdateUserInfo before payOrderData gets the bean.
     */
    fun payOrder(status: String?, id: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.payOrder(id),
            Consumer<PaymentInfo> { Log.i("打印","订单支付: ${ Gson().toJson(it)}"); it.customParams = status; RxBus.post(RxEvents.UpdateUserInfo()); payOrderData.postValue(it) },
            Consumer<Throwable> { Log.i("打印","订单支付: ${ Gson().toJson(it)}");  payOrderData.postValue(getErrorBean(it, PaymentInfo::class.java)) })
    }
}
