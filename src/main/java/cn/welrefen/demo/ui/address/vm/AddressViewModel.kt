/*
 * Runs the address screen's server calls through rxHttpSubscribe and publishes each outcome on a
 * LiveData for that kind of request. Success and failure land on the same LiveData: getErrorBean
 * turns an error into an instance of that LiveData's bean type. An observer therefore receives one
 * bean type either way and must tell a failure apart from its content. Values are posted with
 * postValue, so the callbacks may run off the main thread while observers still receive them on
 * it.
 */
package cn.welrefen.demo.ui.address.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.bean.cloud.DeleteAddress
import cn.welrefen.demo.bean.cloud.RegionBean
import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import com.google.gson.Gson

class AddressViewModel : BaseViewModel() {
    val addressListData = MutableLiveData<AddressBean>()
    val defaultAddressData = MutableLiveData<AddressBean.AddressesBean>()
    val regionData = MutableLiveData<RegionBean>()
    /**
     * Fed by both createAddress and updateAddress, so the channel alone does not say which call
     * produced a result.
     */
    val createAddressData = MutableLiveData<AddressBean.AddressesBean>()
    /**
     * On success it carries the position and address id that deleteAddress stamps onto the
     * response.
     */
    val deleteAddressData = MutableLiveData<DeleteAddress>()
    val checkoutData = MutableLiveData<CheckoutBean>()
    val settingsBaseData = MutableLiveData<SettingsBaseBean>()

    /**
     * 获取地址列表
     */
    fun getAddressList() {
        // The full response is serialized with Gson for the log on success, and so is the error on
        // failure.
        rxHttpSubscribe(
            activityViewModel = this,
            observable = RetrofitClient.getServerApi().getAddress(),
            next = {
                Log.i("打印", "收货地址列表 getAddressList: ${Gson().toJson(it)}")
                addressListData.postValue(it)
            },
            error = {
                addressListData.postValue(getErrorBean(it, AddressBean::class.java))
                Log.i("打印", "收货地址列表 getAddressListErr: ${Gson().toJson(it)}")
            })
    }

    /**
     * 设置默认地址
     */
    fun setDefaultAddress(id: Int) {
        // id is the address id to make default. The server's returned AddressesBean is posted as
        // is.
        rxHttpSubscribe(
            activityViewModel = this,
            observable = RetrofitClient.getServerApi().setDefaultAddress(id),
            next = {
                defaultAddressData.postValue(it)
            },
            error = {
                defaultAddressData.postValue(getErrorBean(it, AddressBean.AddressesBean::class.java))
            })
    }

    /**
     * 删除地址
     */
    fun deleteAddress(id: Int, position: Int) {
        // The response is stamped with the caller's position and id before posting, so the
        // observer knows which row and address the result refers to. The error bean gets neither
        // value.
        rxHttpSubscribe(
            activityViewModel = this,
            observable = RetrofitClient.getServerApi().deleteAddress(id),
            next = {
                it.position = position
                it.address_id = id
                deleteAddressData.postValue(it)
            },
            error = {
                deleteAddressData.postValue(getErrorBean(it, DeleteAddress::class.java))
            })
    }

    /**
     * 保存地址
     */
    fun updateAddress(
        type: String, addressId: Int, firstName: String, lastName: String?, telephone: String?,
        callingCode: String?, address1: String, address2: String?, postcode: String?, city: String?,
        zoneId: Int?, countryId: Int?, cityId: Int?, countyId: Int?, customField: String?, defaultAddress: Int,
        label: String?
    ) {
        // Sends the same fields as createAddress plus addressId. countyId goes out as coun_id and
        // defaultAddress as the Int field named default. Nullable arguments are passed through
        // unchanged.
        rxHttpSubscribe(
            activityViewModel = this,
            observable = RetrofitClient.getServerApi().updateAddress(
                address_type = type,
                address_id = addressId,
                firstname = firstName,
                lastname = lastName,
                telephone = telephone,
                calling_code = callingCode,
                address_1 = address1,
                address_2 = address2,
                postcode = postcode,
                city = city,
                zone_id = zoneId,
                country_id = countryId,
                city_id = cityId,
                coun_id = countyId,
                custom_field = customField,
                default = defaultAddress,
                label = label
            ),
            next = {
                Log.i("打印", "更新地址 updateAddress: label=${label}")
                createAddressData.postValue(it)
            },
            error = {
                createAddressData.postValue(getErrorBean(it, AddressBean.AddressesBean::class.java))
            })
    }

    /**
     * Differs from updateAddress only in sending no address_id. The result also goes to
     * createAddressData.
     */
    fun createAddress(
        type: String, firstName: String, lastName: String?, telephone: String?,
        callingCode: String?, address1: String, address2: String?, postcode: String?, city: String?,
        zoneId: Int?, countryId: Int?, cityId: Int?, countyId: Int?, customField: String?, defaultAddress: Int,
        label: String?
    ) {
        rxHttpSubscribe(
            activityViewModel = this,
            observable = RetrofitClient.getServerApi().createAddress(
                address_type = type,
                firstname = firstName,
                lastname = lastName,
                telephone = telephone,
                calling_code = callingCode,
                address_1 = address1,
                address_2 = address2,
                postcode = postcode,
                city = city,
                zone_id = zoneId,
                country_id = countryId,
                city_id = cityId,
                coun_id = countyId,
                custom_field = customField,
                default = defaultAddress,
                label = label
            ),
            next = {
                Log.i("打印", "保存地址 updateAddress: label=${label}")
                createAddressData.postValue(it)
            },
            error = {
                createAddressData.postValue(getErrorBean(it, AddressBean.AddressesBean::class.java))
            })
    }

    /**
     * 获取地区
     */
    fun getAllRegions() {
        // Posts the region list, or a RegionBean error bean, to regionData.
        rxHttpSubscribe(
            activityViewModel = this,
            observable = RetrofitClient.getServerApi().getAllRegions(),
            next = {
                regionData.postValue(it)
            },
            error = {
                regionData.postValue(getErrorBean(it, RegionBean::class.java))
            })
    }

    /**
     * 更新结算信息
     */
    fun updateCheckout(
        type: String,
        paymentCode: String,
        group_buying: String?,
        bargainId: Int?
    ) {
        // Arguments are passed by position as type, group_buying, bargainId, paymentCode, which is
        // not this method's own parameter order. type, group_buying and paymentCode are all
        // strings, so a reorder on either side would still compile while swapping values.
        rxHttpSubscribe(
            activityViewModel = this,
            observable = RetrofitClient.getServerApi()
                .updateCheckout(type, group_buying, bargainId, paymentCode),
            next = {
                checkoutData.postValue(it)
            },
            error = {
                checkoutData.postValue(getErrorBean(it, CheckoutBean::class.java))
            })
    }

    /**
     * 获取基础设置信息
     */
    fun getSettingsBase() {
        // Posts the base settings, or a SettingsBaseBean error bean, to settingsBaseData.
        rxHttpSubscribe(
            activityViewModel = this,
            observable = RetrofitClient.getServerApi().getSettingsBase(),
            next = {
                settingsBaseData.postValue(it)
            },
            error = {
                settingsBaseData.postValue(getErrorBean(it, SettingsBaseBean::class.java))
            })
    }
}
