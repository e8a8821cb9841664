/*
 * Loads, deletes, details and creates quotations and creates orders from them through the server
 * API, sending each result to its own LiveData. Each method passes a request to rxHttpSubscribe
 * with a success consumer and an error callback. The error callback turns the error into a bean of
 * the type that LiveData carries using getErrorBean. The list request keeps a page counter:
 * callers pass isFirst true to restart at page one and false to load the next page.
 */
package cn.welrefen.demo.ui.quotation.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.QuotationCreateBean
import cn.welrefen.demo.bean.cloud.QuotationDeleteBean
import cn.welrefen.demo.bean.cloud.QuotationDetailedBean
import cn.welrefen.demo.bean.cloud.QuotationListBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import com.google.gson.Gson

class QuotationViewModel : BaseViewModel() {

     /**
      * Each LiveData gets both success and error beans through postValue, which can be called from
      * a background thread, so observers must inspect the bean itself to tell the two apart.
      */
     val listData = MutableLiveData<QuotationListBean>()
     val deleteData = MutableLiveData<QuotationDeleteBean>()
     val detailedData = MutableLiveData<QuotationDetailedBean>()
     val createOrderData = MutableLiveData<BaseBean>()
     val createQuotation = MutableLiveData<QuotationCreateBean>()

    /**
     * One-based page for the list call, fetched 20 rows at a time. Example: a refresh requests
     * page 1 and two load-mores request 2 and 3; if page 3 fails the error callback puts the
     * counter back to 2, so the next load-more asks for 3 again.
     */
    private var page = 1

    fun getQuotationData(isFirst: Boolean, keyword: String) {
        if (isFirst) {
            page = 1
        } else {
            page++
        }
        // The page is changed before the request is made, which is why the error callback has to
        // undo the increment.
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.getQuotationList(page, 20, keyword),
            consumer = {
                Log.i("打印", "报价单列表  getQuotationData: ${Gson().toJson(it)}")
                listData.postValue(it)
            },
            error = {
                if (page > 1) page-- else page
                Log.i("打印", "报价单列表  getQuotationData: $it")
                listData.postValue(getErrorBean(it, QuotationListBean::class.java))
            }
        )
    }

    /**
     * position is not sent to the server; it is written onto the success bean so the observer can
     * tell which list row the deletion belongs to.
     */
    fun deleteQuotation(id: String, position : Int) {
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.deleteQuotation(id),
            consumer = {
                Log.i("打印", "报价单列表  getQuotationData: ${Gson().toJson(it)}")
                it.position = position
                deleteData.postValue(it)
            },
            error = {
                Log.i("打印", "报价单列表  getQuotationData: $it")
                deleteData.postValue(getErrorBean(it, QuotationDeleteBean::class.java))
            }
        )
    }
    fun quotationDetailed(id:String) {
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.getQuotationDetailed(id),
            consumer = {
                Log.i("打印", "报价单详细  getQuotationData id=$id json= ${Gson().toJson(it)}")
                detailedData.postValue(it)
            },
            error = {
                Log.i("打印", "报价单详细  getQuotationData: $it")
                detailedData.postValue(getErrorBean(it, QuotationDetailedBean::class.java))
            }
        )
    }
    fun createOrder(id:String) {
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.createOrderQuotation(id),
            consumer = {
                Log.i("打印", "报价单详细  getQuotationData: ${Gson().toJson(it)}")
                createOrderData.postValue(it)
            },
            error = {
                Log.i("打印", "报价单详细  getQuotationData: $it")
                createOrderData.postValue(getErrorBean(it, QuotationDetailedBean::class.java))
            }
        )
    }

    /**
     * cartIds is sent as Kotlin's List.toString text, so listOf(3, 7) becomes "[3, 7]".
     */
    fun createQuotation(name:String,cartIds:List<Int>){
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.createQuotation(name, cartIds.toString()),
            consumer = {
                Log.i("打印", "报价单创建  createQuotation: ${Gson().toJson(it)}")
                createQuotation.postValue(it)
            },
            error = {
                Log.i("打印", "报价单创建  createQuotation: $it")
                createQuotation.postValue(getErrorBean(it, QuotationCreateBean::class.java))
            }
        )
    }
}
