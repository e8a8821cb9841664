/*
 * Backs company certification: it uploads a business-license image, submits the company details,
 * loads the current user info and exposes region data from a private AddressViewModel. Each
 * request posts to its own LiveData. On failure, getErrorBean turns the error into a bean of the
 * same type, so observers handle success and failure in one place. A successful submit also posts
 * RxEvents.EntityUpDate on RxBus so other listeners can refresh.
 */
package cn.welrefen.demo.ui.account.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.bean.cloud.wechat.UploadBusinessLicenseBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.rx.rxSubscribe
import cn.welrefen.demo.ui.address.vm.AddressViewModel

import com.google.gson.Gson

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

class CertificationViewModel : BaseViewModel() {
    /**
     * Created directly rather than through a ViewModelProvider, so the framework never clears it;
     * onCleared has to do that.
     */
    private val addressVM = AddressViewModel()

    //企业信息
    val entityLiveData = MutableLiveData<LoginBean>()

    //营业执照
    val businessLicenseData = MutableLiveData<UploadBusinessLicenseBean>()

    val uploadData = MutableLiveData<BaseBean>()

    /**
     * The same LiveData object that addressVM fills, so results of getRegion appear here.
     */
    val regionData = addressVM.regionData

    /**
     * # 上传营业执照
     */
    fun uploadBusinessLicense(imageBusinessLicense: File) {
        // The whole file is sent as one request body with media type multipart/form-data.
        val requestBody =
            RequestBody.create(MediaType.parse("multipart/form-data"), imageBusinessLicense)
        rxSubscribe(this, RetrofitClient.getServerApi()
            .uploadBusinessLicense(requestBody), {
            Log.i("打印", "上传营业执照: ${Gson().toJson(it)}")
            businessLicenseData.postValue(it)
            // The local image is deleted only after a successful upload; on failure it stays on
            // disk.
            if (imageBusinessLicense.exists()) {
                imageBusinessLicense.delete()
            }
        }, {
            Log.i("打印", "上传营业执照 initUIDataErr: $it")
            businessLicenseData.postValue(getErrorBean(it, UploadBusinessLicenseBean::class.java))
        })
    }

    /**
     * #提交
     */
    fun uploadInfo(
        input_name: String,
        input_credit_num: String,
        input_register_contact: String,
        input_register_address_edit: String,
        input_register_phone: String,
        input_open_account_bank: String,
        input_account_bank: String,
        entity_zone_id: Int,
        entity_city_id: Int,
        entity_county_id: Int,
        uploadBusinessLicenseUrl: String
    ) {
        // The eleven arguments go to entity in the order received, so callers must keep the ids in
        // zone, city, county order with the license URL last.
        rxSubscribe(
            this,
            RetrofitClient.getServerApi().entity(
                input_name,
                input_credit_num,
                input_register_contact,
                input_register_address_edit,
                input_register_phone,
                input_open_account_bank,
                input_account_bank,
                entity_zone_id,
                entity_city_id,
                entity_county_id,
                uploadBusinessLicenseUrl
            ), {
                RxBus.post(RxEvents.EntityUpDate())
                uploadData.postValue(it)
                Log.i("打印", "提交企业认证 uploadInfo: ${Gson().toJson(it)}")
            }, {
                uploadData.postValue(getErrorBean(it, BaseBean::class.java))
            })
    }

    /**
     * ##企业信息
     */
    fun getEntityInfo() {
        rxSubscribe(this, RetrofitClient.getServerApi().getUserInfo(), {
            entityLiveData.postValue(it)
        }, {
            Log.i("打印", "企业信息getEntityInfoErr: ${Gson().toJson(it)}")
            entityLiveData.postValue(getErrorBean(it, LoginBean::class.java))
        })
    }

    fun getRegion() {
        // Results arrive through regionData, not through a return value.
        addressVM.getAllRegions()
    }

    override fun onCleared() {
        // Disposes the inner view model's subscriptions before the base cleanup, so pending region
        // requests stop along with this one.
        addressVM.disposable.dispose()
        super.onCleared()
    }
}
