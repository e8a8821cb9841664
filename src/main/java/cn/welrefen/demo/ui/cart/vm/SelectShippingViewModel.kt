/*
 * Sends checkout option changes to the server and posts the recalculated CheckoutBean to
 * checkoutData, or on failure the error bean from getErrorBean. updateCheckout changes a single
 * option per request. updateCheckoutMulti builds a JSON request body holding several entries at
 * once, and it always includes the shipping choice and the hide_logo flag.
 */
package cn.welrefen.demo.ui.cart.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.bean.local.UpdateCheckoutBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import com.google.gson.Gson

import io.reactivex.functions.Consumer

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

class SelectShippingViewModel : BaseViewModel() {

    val checkoutData = MutableLiveData<CheckoutBean>()

    //更新单个选中项
    fun updateCheckout(type: String, paymentCode: String, group_buying: String?, bargain_id: Int?) {
        rxHttpSubscribe(this,
            RetrofitClient.getServerApi().updateCheckout(
                type = type,
                group_buying = group_buying,
                bargain_id = bargain_id,
                checkoutArrayToString = paymentCode
            ),
            Consumer {
                checkoutData.postValue(it)
            },
            Consumer { err ->
                checkoutData.postValue(getErrorBean(err, CheckoutBean::class.java))
            }
        )
    }

    //更新多个选中项，这里是更新物流
    fun updateCheckoutMulti(paymentCode: String, group_buying: String?, bargain_id: Int?, hidLogo: Boolean) {

        // For example, paymentCode "X", group_buying null, bargain_id 0 and hidLogo true yield two
        // entries, shipping "X" and hide_logo 1, because a null group_buying and a non-positive
        // bargain_id are skipped.
        val checkoutList = arrayListOf<UpdateCheckoutBean>()
        //物流
        checkoutList.add(UpdateCheckoutBean("shipping",paymentCode))
        if (group_buying != null){
            checkoutList.add(UpdateCheckoutBean("group_buying",group_buying))
        }
        if (bargain_id != null && bargain_id > 0 ){
            checkoutList.add(UpdateCheckoutBean("bargain_id",bargain_id))
        }
        checkoutList.add(UpdateCheckoutBean("hide_logo",if (hidLogo)1 else 0))

        val json = JSONObject()
        // The Gson string is re-parsed into a JSONArray so that data holds a real array rather
        // than a quoted string, giving a body of the form {"data": [...]}.
        json.put("data",JSONArray(Gson().toJson(checkoutList)))
        val jsonString = json.toString()
        // Uses the okhttp3 create(MediaType, String) overload, which sends the JSON as a UTF-8
        // application/json body.
        val requestBody: RequestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),jsonString)
        Log.i("打印", "更新订单数据: $jsonString")

        rxHttpSubscribe(this,
            RetrofitClient.getServerApi().updateCheckoutMulti(requestBody),
            Consumer {
                Log.i("打印", "订单数据批量更新结果 updateCheckoutMulti: ${Gson().toJson(it)}")
                checkoutData.postValue(it)
            },
            Consumer { err ->
                Log.i("打印", "订单数据批量更新结果 err: ${Gson().toJson(err)}")
                checkoutData.postValue(getErrorBean(err, CheckoutBean::class.java))
            }
        )
    }

}
