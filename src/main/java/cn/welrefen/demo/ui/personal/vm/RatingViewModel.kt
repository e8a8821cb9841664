/*
 * Submits a product review and uploads its image or video attachments, publishing each outcome
 * through LiveData. addReviews reads the raw response text and parses it with Gson into a
 * RatingBean. The two upload methods send the file as the request body and tag the returned
 * UploadBean with the local file path. Each method posts success and failure to the same LiveData,
 * and getErrorBean turns a failure into a bean of the expected type, so observers read one stream.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.RatingBean
import cn.welrefen.demo.bean.cloud.UploadBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxSubscribe

import com.google.gson.Gson

import io.reactivex.functions.Consumer

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

class RatingViewModel : BaseViewModel() {
    val ratingData: MutableLiveData<RatingBean> = MutableLiveData()
    fun addReviews(id: Int, orderId: Int, text: String, rating: Int, images: List<String>) {
        // Unlike the typed calls below, this goes through rxSubscribe and gets the raw body, so
        // the JSON is mapped onto RatingBean here by hand.
        rxSubscribe(this, RetrofitClient.getServerApi().addReviews(id, orderId, text, rating, images), Consumer {
            val json = it.string()
            ratingData.postValue(Gson().fromJson(json, RatingBean::class.java))
        }, Consumer {
            ratingData.postValue(getErrorBean(it, RatingBean::class.java))
        })
    }

    /**
     * 上传评论图片
     */
    val uploadData: MutableLiveData<UploadBean> = MutableLiveData()
    fun uploadImage(imageFile: File) {
        // The whole file becomes the request body with a multipart/form-data content type; it is
        // not wrapped in a MultipartBody part here.
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile)
        rxSubscribe(this, RetrofitClient.getServerApi().uploadImage(body), Consumer {
            // Image and video results share uploadData, so the local path lets an observer match a
            // result to the file it sent.
            it.path = imageFile.path
            uploadData.postValue(it)
        }, Consumer {
            uploadData.postValue(getErrorBean(it, UploadBean::class.java))
        })
    }

    /**
     * 上传评论视频
     */
    fun uploadVideo(file: File) {
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        rxSubscribe(this, RetrofitClient.getServerApi().uploadVideo(body), Consumer {
            it.path = file.path
            uploadData.postValue(it)
        }, Consumer {
            uploadData.postValue(getErrorBean(it, UploadBean::class.java))
        })
    }
}
