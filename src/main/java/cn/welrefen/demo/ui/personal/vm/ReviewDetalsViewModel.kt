/*
 * Fetches one page of reviews with optional filters into reviewData, posting either the typed
 * ReviewBean or an error bean of that type.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.ReviewBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

/**
 * 全部评论
 */
class ReviewDetalsViewModel : BaseViewModel() {
    val reviewData: MutableLiveData<ReviewBean> = MutableLiveData()
    fun getAllReviews(productId: Int, page: Int, filter_rating_level: String?, filter_has_image: String?, order_product_id: Int?) {
        // The arguments are reordered for the API: order_product_id goes third, and the
        // null-capable filters are forwarded as given. The page size is fixed at 20.
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getPersonReviews(productId, page, order_product_id, filter_rating_level, filter_has_image, 20), Consumer {
            reviewData.postValue(it)
        }, Consumer {
            reviewData.postValue(getErrorBean(it, ReviewBean::class.java))
        })
    }
}
