/*
 * Fetches one page of brands, 20 at a time. It posts either the response or a getErrorBean error
 * bean into manufacturerData, so the observer always gets a ManufacturerBean and must check its
 * error code.
 */
package cn.welrefen.demo.ui.manufacturer

import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.ManufacturerBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

class ManufacturerListViewModel : BaseViewModel() {

    val manufacturerData = MutableLiveData<ManufacturerBean>()

    fun getManufacturers(page: Int) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getManufacturers(page, 20),
            Consumer { manufacturerData.postValue(it) },
            Consumer { manufacturerData.postValue(getErrorBean(it, ManufacturerBean::class.java)) })
    }
}
