/*
 * Lets the user pick an address on an AMap map and hands it back through a static callback. A
 * caller uses start, which stores the callback and opens this screen once the location permissions
 * are granted. Each location fix updates the stored coordinates, and the first fix that carries a
 * city runs a nearby POI search; keyword searches reuse that city and the latest coordinates.
 * Tapping a list row sets the selection and tapping its marker highlights the matching row. The
 * toolbar button sends the selected province, city and district names to the view model, whose
 * reply passes region IDs to the callback and closes the screen.
 */
package cn.welrefen.demo.ui.address

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.RegionSearchBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.address.adapter.PoiAdapter
import cn.welrefen.demo.ui.address.vm.MapSelectedVM
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.decoration.Decoration
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_map_selected.*

/**
 * 自定义地址选择
 */
class MapSelectedActivity : ArchActivity<MapSelectedVM>() {

    /**
     * 最原始的经纬度 供搜索使用
     */
    private var latitude = 0.0
    private var longitude = 0.0


    /**
     * 当前城市
     */
    private var locationCity = ""

    private var mLocationClient: AMapLocationClient? = null

    private var timeObs: Disposable? = null

    /**
     * 选择地址
     */
    private var selectPoiItem: PoiItem? = null

    // Starts empty; each search that returns results replaces its whole list.
    private val poiListAdapter = PoiAdapter(arrayListOf())


    companion object {
        // The callback is stored before the permission dialog, so it is set even if the user
        // refuses and no screen opens. A later call overwrites it.
        fun start(
            a: AbstractActivity, result: (zoneID: Int?, cityID: Int?, countyID: Int?, regionText: String?, addressText: String?) -> Unit
        ) {
            // Kept in the companion, so the callback outlives this activity; only the last start
            // call's callback is invoked.
            MapSelectedActivity.result = result
            // Android Q still takes background location in the same request; from Android 11 on
            // the system refuses it there (it must be asked for on its own), so it is left out.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                RxPermissions(a).request(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                    android.Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                )
                    .subscribe {
                        // RxPermissions emits true only when every requested permission is
                        // granted, so a partial grant never opens the screen.
                        if (it) a.launchActivity(MapSelectedActivity::class.java)
                    }
            } else {
                RxPermissions(a).request(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                )
                    .subscribe {
                        if (it) a.launchActivity(MapSelectedActivity::class.java)
                    }
            }
        }

        // Defaults to a no-op, so a result arriving without a prior start call does nothing.
        private var result: (zoneID: Int?, cityID: Int?, countyID: Int?, regionText: String?, addressText: String?) -> Unit =
            { _, _, _, _, _ -> }
    }


    /**
     * 地址显示文本
     */
    private var addressText: String? = null

    /**
     * 区域显示文本
     */
    private var regionText: String? = null

    /**
     * 定位蓝点样式
     */
    private val locationStyle = MyLocationStyle().apply {
        //为了去掉 蓝色框框
        strokeColor(Color.TRANSPARENT)
        radiusFillColor(Color.TRANSPARENT)
        // The map reports a fix every 2000 ms, which sets how often the location listener below
        // runs.
        interval(2000)
        showMyLocation(true)
        myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<ArchActivity>.onCreate(savedInstanceState)
        // MapView needs each lifecycle call forwarded, starting here with the saved state; the
        // overrides below forward save, resume, pause and destroy.
        map.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        abstract_tool_bar.setTitle("定位地址")
        abstract_tool_bar.setMenuText("确定")

        map.map.apply {
            setMyLocationStyle(locationStyle)
        }

        // 隐藏地图控件与logo
        map.map.uiSettings.apply {
            isZoomControlsEnabled = false
            //指南针
            isCompassEnabled = false
            //比例尺
            isScaleControlsEnabled = false
        }.also { uiSetting ->
            uiSetting.setLogoBottomMargin(-10000)
        }
        // Turns on the location layer, which is what starts the fixes delivered to
        // setOnMyLocationChangeListener.
        map.map.isMyLocationEnabled = true

        // Zoom level 18 is a street-level view, close enough to tell nearby POIs apart.
        map.map.moveCamera(CameraUpdateFactory.zoomTo(18f))
        rv_poi_content.adapter = poiListAdapter
        rv_poi_content.addItemDecoration(Decoration(ContextCompat.getColor(this, R.color.line_color_light), DimensionCompat.dp2px(this, 0.5F)))
    }

    override fun initListener() {

        /**
         * 选择地址
         */
        poiListAdapter.apply {
            // Only records the selection and moves the marker; it does not itself ask the adapter
            // to mark the tapped row.
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                selectAddress(position)

            }
        }

        /**
         * 返回当前定位地址
         */
        iv_location.setOnClickListener {
            map.map.apply {
                // Reapplying the style with LOCATION_TYPE_LOCATE makes the map locate once more
                // and bring the view back to the user.
                setMyLocationStyle(locationStyle)
            }
        }

        /**
         * 定位回调
         */
        map.map.setOnMyLocationChangeListener {
            Log.i("打印", "定位回调 initListener: ${it.extras}")
            latitude = it.latitude
            longitude = it.longitude
            // Without extras the city is unknown, so no search runs. Only the first fix with a
            // city runs the empty-keyword search; later fixes keep the user's list and choice.
            it.extras?.apply {
                // Read before locationCity is assigned, so it is true only while no city has been
                // stored yet.
                val first = locationCity.isEmpty()
                locationCity = getString("City").toString()
                tv_location_city.text = locationCity

                /**
                 * poi搜索
                 */
                if (first) poi("")
            }
        }

        et_search.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A keyword search replaces the nearby list but keeps the city and coordinates
                // from the latest fix.
                poi(v.text.toString())
            }
            // Returning true consumes every editor action, not only the search key.
            true
        }

        map.map.addOnMarkerClickListener {
            poiListAdapter.data.forEachIndexed { index, any ->
                if (any is PoiItem) {
                    // Markers are placed from the same latLonPoint values as the list items, so
                    // exact equality finds the row for the tapped marker.
                    if (any.latLonPoint.latitude == it.position.latitude && any.latLonPoint.longitude == it.position.longitude) {
                        //选中当前地址 并滚动到对应位置
                        Log.i("打印", "点击地址Id: ${any.snippet} ")
                        poiListAdapter.setDefaultCheck(index)
                        rv_poi_content.smoothScrollToPosition(index)
                        // Returning false leaves the click unconsumed, whether or not a row
                        // matched.
                        return@addOnMarkerClickListener false
                    }
                }
            }
            false
        }

        abstract_tool_bar.setMenuOnClickListener {

            when {
                selectPoiItem == null -> {
                    toastShort(applicationContext, "还没有选择地址")
                }
                else -> {
                    selectPoiItem?.apply {
                        showLoadingDialog()
                        // The server maps the three names to region IDs; the reply comes back
                        // through regionsSearchData, watched in initUIData.
                        viewModel.regionsSearch(provinceName, cityName, adName)
                    }
                }
            }


        }
    }

    private fun selectAddress(position: Int) {
        selectPoiItem = poiListAdapter.data[position]
        // Two spaces separate the parts, e.g. province "A", city "B", district "C" give "A  B  C".
        regionText = "${selectPoiItem?.provinceName}  ${selectPoiItem?.cityName}  ${selectPoiItem?.adName}"
        addressText = "${selectPoiItem?.snippet}${selectPoiItem.toString()}"
        selectPoiItem?.apply {
            // Clearing first keeps a single marker on the map, the one for the current selection.
            map.map.clear(true)
            val lng = LatLng(latLonPoint.latitude, latLonPoint.longitude)
            map.map.addMarker(MarkerOptions().position(lng))
            map.map.moveCamera(CameraUpdateFactory.newLatLng(lng))
        }
    }

    override fun initUIData() {
        viewModel.regionsSearchData.observe(this, Observer<RegionSearchBean> {
            // The loading dialog is dismissed on success and on failure; on failure the screen
            // stays open so the user can retry.
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // The callback gets the IDs from the server and the texts built in selectAddress,
                // then the screen finishes.
                result(it.zone_id, it.city_id, it.county_id, regionText.toString(), addressText.toString())
                this@MapSelectedActivity.finish()
            } else {
                toastShort(applicationContext, it.message)
            }
        })

    }

    /**
     * 搜索poi
     */
    private fun poi(key: String) {
        showLoadingDialog()
        val query = PoiSearch.Query(key, "", locationCity)
        // Returns at most 20 POIs per search, and no further pages are requested.
        query.pageSize = 20
        val poiSearch = PoiSearch(this, query)
        // The search is bounded to 3000 m around the latest fix.
        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(latitude, longitude), 3000)
        poiSearch.searchPOIAsyn()
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, p1: Int) {
                dismissLoadingDialog()
                result?.apply {
                    if (pois != null && pois.isNotEmpty()) {
                        if (result.pois.size > 0) {
                            // 地址搜索
                            poiListAdapter.data.clear()
                            // The old list is cleared before new data is added, so results from
                            // different searches never mix.
                            poiListAdapter.addData(result.pois)
                            poiListAdapter.reset()
                            // 默认选择 第一个地址
                            poiListAdapter.setDefaultCheck(0)
                        }
                    }
                }
                // An empty or null result leaves the previous list in place; e.g. after 20 nearby
                // hits, a keyword with no matches still shows those 20 and keeps this view hidden.
                data_null.visibility = if (poiListAdapter.data.isEmpty()) View.VISIBLE else View.GONE
            }

            override fun onPoiItemSearched(poiItem: PoiItem?, p1: Int) {
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        map.onDestroy()
        // Stops and destroys the location client only when one has been assigned.
        mLocationClient?.apply {
            stopLocation()//停止定位
            onDestroy()//销毁定位客户端。
        }
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    override fun setContentLayout(): Int = R.layout.activity_map_selected
}
