/*
 * Fetches chart figures and paged brand and product lists from the server API and publishes each
 * result to a LiveData for observers. Every fetch goes through rxHttpSubscribe with two consumers:
 * the success one posts the response, and the error one posts a bean of the same type built by
 * getErrorBean, so each query's observers get both outcomes on one LiveData. The brand and product
 * lists each keep their own page counter, which the caller resets or advances through the isFirst
 * flag.
 */
package cn.welrefen.demo.ui.chart.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.CharBrandBean
import cn.welrefen.demo.bean.cloud.CharTotalBean
import cn.welrefen.demo.bean.cloud.ChartBrandTotalBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class ChartViewMode : BaseViewModel() {
    val totalData = MutableLiveData<CharTotalBean>()
    val totalBrandData = MutableLiveData<ChartBrandTotalBean>()
    /**
     * JvmName gives this function a different JVM name so that it does not clash with
     * getTotalBrandData, the getter Kotlin generates for the property above.
     */
    @JvmName("getTotalBrandDataFun") fun getTotalBrandData() = totalBrandData
    val brandListData = MutableLiveData<CharBrandBean>()
    val productsListData = MutableLiveData<CharBrandBean>()
    @JvmName("getProductsListDataFun") fun getProductsListData() = productsListData

    /**
     * Page numbers sent with the list requests. They start at 1 and are changed only by the two
     * list methods below.
     */
    private var brandPage = 1
    private var productPage= 1

    fun getCharTotal(){
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getCharTotal(), Consumer {
            totalData.postValue(it)
        }, Consumer {
            totalData.postValue(getErrorBean(it,CharTotalBean::class.java))
        } )
    }

    fun getBrandTotal(brandId:Int?){
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getChartBrandTotal(brandId), Consumer {
            totalBrandData.postValue(it)
        }, Consumer {
            totalBrandData.postValue(getErrorBean(it,ChartBrandTotalBean::class.java))
        } )
    }

    /**
     * isFirst true restarts at page 1, and false moves to the next page before the request is
     * sent. For example, calls with true, false, false request pages 1, 2 and 3.
     */
    fun getCharBrandList(isFirst: Boolean,startDate: String?, endDate: String?){
        if (isFirst){
            brandPage = 1
        }else{
            brandPage++
        }

        rxHttpSubscribe(this, RetrofitClient.getServerApi().getCharBrandList(startDate, endDate,brandPage), Consumer {
            brandListData.postValue(it)
        }, Consumer {
            brandListData.postValue(getErrorBean(it,CharBrandBean::class.java))
        } )

    }

    /**
     * Follows the same paging rule as getCharBrandList but uses its own productPage counter, so
     * brand and product paging do not affect each other.
     */
    fun getCharProductList(isFirst: Boolean,brandId: Int?,startDate: String?, endDate: String?){
        if (isFirst){
            productPage = 1
        }else{
            productPage++
        }
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getCharProductsList(
        brandId,startDate,endDate,productPage
        ), Consumer {
           productsListData.postValue(it)
        }, Consumer {
           productsListData.postValue(getErrorBean(it,CharBrandBean::class.java))
        } )
    }
}
