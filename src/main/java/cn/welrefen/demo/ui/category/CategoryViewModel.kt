/*
 * Fetches all categories and the brand list through the server API, and publishes each result into
 * its own LiveData for the UI to observe. Each request passes this view model, the call and two
 * callbacks to rxHttpSubscribe; a failure still posts a bean of the same type, built by the
 * error's getErrorBean, so observers get one value either way.
 */
package cn.welrefen.demo.ui.category

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BrandBean
import cn.welrefen.demo.bean.cloud.CategoryBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

class CategoryViewModel : BaseViewModel() {
    val categoryData = MutableLiveData<CategoryBean>()

    fun getAllCategory(width: Int?, height: Int?) {
        // The "all" argument and the optional width and height go straight into the request; null
        // sizes are passed through unchanged.
        rxHttpSubscribe(
                this@CategoryViewModel,
                RetrofitClient.serverApi.getAllCategory("all", width, height),
                {
                    categoryData.postValue(it)
                },
                { error ->
                    categoryData.postValue(error.getErrorBean(CategoryBean::class.java))
                })
    }

    /**
     * Fed only by getBrand, independently of categoryData, so the two requests can run in any
     * order.
     */
    val brandData = MutableLiveData<BrandBean>()

    fun getBrand() {
        rxHttpSubscribe(
                this@CategoryViewModel,
                RetrofitClient.serverApi.getBrand(),
                { brandBean ->
                    brandData.postValue(brandBean)
                },
                { error ->
                    brandData.postValue(error.getErrorBean(BrandBean::class.java))
                })
    }
}
