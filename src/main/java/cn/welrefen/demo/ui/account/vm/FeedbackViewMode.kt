/*
 * Sends user feedback to the server. uploadImage posts one image file and publishes the reply on
 * imageUploadData. feedback posts the text, a list of image strings and a phone number as JSON,
 * and publishes the reply on feedbackData. Both hand the call to rxSubscribe with this ViewModel,
 * and on failure post a bean built by getErrorBean instead, so an observer gets a value of the
 * same type on success and on error.
 */
package cn.welrefen.demo.ui.account.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.wechat.UploadBusinessLicenseBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxSubscribe

import com.google.gson.Gson

import io.reactivex.functions.Consumer

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

class FeedbackViewMode: BaseViewModel() {

    val imageUploadData = MutableLiveData<UploadBusinessLicenseBean>()
    val feedbackData = MutableLiveData<BaseBean>()


    fun uploadImage(image: File) {
        //封装上传的file
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), image)
        Log.i("打印", "上传图片File: "+image)
        rxSubscribe(this, RetrofitClient.getServerApi().uploadBusinessLicense(body), Consumer {
            Log.i("打印", "上传图片: "+ Gson().toJson(it))
            imageUploadData.postValue(it)
        }, Consumer {
            Log.i("打印", "上传图片 initUIDataErr: "+ it)
            imageUploadData.postValue(
                getErrorBean(
                    it,
                    UploadBusinessLicenseBean::class.java
                )
            )
        })
    }

    fun feedback(textContent: String, image: List<String>, phone: String) {
        val json = JSONObject()
        json.put("content", textContent)
        // Gson turns the list into JSON text, which is parsed back so it nests as an array rather
        // than a string: ["a","b"] gives "images":["a","b"], and an empty list gives [].
        json.put("images", JSONArray(Gson().toJson(image)))
        json.put("telephone", phone)
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )
        Log.i("打印", "提交反馈数据: "+json)

        rxSubscribe(this, RetrofitClient.getServerApi().postFeedback(body), Consumer {
            Log.i("打印", "feedback提交结果: "+ Gson().toJson(it))
            feedbackData.postValue(it)
        }, Consumer {
            feedbackData.postValue(
                getErrorBean(
                    it,
                    BaseBean::class.java
                )
            )
            Log.i("打印", "feedback提交结果Err: "+ it)
        })
    }
}
