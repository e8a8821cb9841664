/*
 * Sends the zone, city and county names picked on a map to the server's regions_search call and
 * publishes the outcome on regionsSearchData. That LiveData receives either the response or, on
 * failure, a RegionSearchBean built by getErrorBean. Unlike AddressViewModel, this request goes
 * through rxSubscribe.
 */
package cn.welrefen.demo.ui.address.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.RegionSearchBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxSubscribe
import com.google.gson.Gson

class MapSelectedVM : BaseViewModel() {
    //地址对换结果
    val regionsSearchData = MutableLiveData<RegionSearchBean>()

    /**
     * 地址对换
     */
    fun regionsSearch(zone: String, city: String, county: String) {
        Log.i("打印", "地址上选择的区域 zone:$zone city:$city county: $county")
        // Each name is passed unchanged as zone_name, city_name and county_name, and both outcomes
        // are logged as Gson JSON before posting.
        rxSubscribe(
            activityViewModel = this,
            observable = RetrofitClient.getServerApi().regions_search(
                zone_name = zone,
                city_name = city,
                county_name = county
            ),
            next = {
                Log.i("打印", "地址对换结果 regionsSearch: ${Gson().toJson(it)}")
                regionsSearchData.postValue(it)
            },
            error = {
                Log.i("打印", "地址对换结果 Err: ${Gson().toJson(it)}")
                regionsSearchData.postValue(getErrorBean(it, RegionSearchBean::class.java))
            })
    }
}
