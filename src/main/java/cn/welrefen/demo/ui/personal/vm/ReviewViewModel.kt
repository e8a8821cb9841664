/*
 * Fetches one page of order products, 20 at a time. The type string picks both the server query
 * and which of the two LiveData fields gets the result. Failures take the same branch, so each
 * list sees its own errors.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.UnreviewedProductBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class ReviewViewModel : BaseViewModel() {
    val unreviewdData: MutableLiveData<UnreviewedProductBean> = MutableLiveData()
    val reviewedData: MutableLiveData<UnreviewedProductBean> = MutableLiveData()

    fun getReviewProduct(type: String, page: Int) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getOrderProducts(type, page, 20), Consumer {
            // Only the exact string "unreviewed" reaches unreviewdData. Any other value, including
            // an unknown one, is routed to reviewedData.
            if (type == "unreviewed") {
                unreviewdData.postValue(it)
            } else {
                reviewedData.postValue(it)
            }
        }, Consumer {
            if (type == "unreviewed") {
                unreviewdData.postValue(getErrorBean(it, UnreviewedProductBean::class.java))
            } else {
                reviewedData.postValue(getErrorBean(it, UnreviewedProductBean::class.java))
            }
        })
    }
}
