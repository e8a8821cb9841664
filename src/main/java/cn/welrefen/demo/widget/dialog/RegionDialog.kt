/*
 * Bottom dialog for picking a region by drilling down a tree of region entities. setData seeds the
 * list from the region bean. A tap on an entry with children pushes that child list onto a stack
 * and records the entry as selected. A tap on a leaf sends the selected path plus the leaf to the
 * listener and closes. The back label pops one level, or closes at the top level.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.RegionBean
import cn.welrefen.demo.bean.local.IRegionEntity
import cn.welrefen.demo.enums.Global
import cn.welrefen.demo.ui.address.adapter.RegionAdapter
import cn.welrefen.demo.widget.dialog.base.AbstractBottomDialog

import com.google.android.material.tabs.TabLayout

/**
 * 选择地区弹框
 */
class RegionDialog(context: Context): AbstractBottomDialog(context) {
    private var onRegionListener: ((List<IRegionEntity>) -> Unit)? = null
    private var regionBean: RegionBean? = null

    private val dataList = ArrayList<IRegionEntity>()
    private val currentList = ArrayList<IRegionEntity>()
    //已选地区
    private val selectedList = ArrayList<IRegionEntity>()


    /**
     * Stack of the lists shown so far. It stays one longer than selectedList: for example,
     * country, province and city lists pair with two selections.
     */
    private val record = ArrayList<List<IRegionEntity>>()

    private var adapter: RegionAdapter? = null


    fun setOnRegionListener(listener: (List<IRegionEntity>) -> Unit) {
        this.onRegionListener = listener
    }





    /**
     * Replaces the shown contents in place, since the adapter holds currentList itself.
     */
    private fun updateRV(data: List<IRegionEntity>) {
        currentList.clear()
        currentList.addAll(data)
        adapter?.notifyDataSetChanged()
    }

    fun setData(regionBean: RegionBean) {
        findViewById<TabLayout>(R.id.dialog_region_tab).isClickable = false
        this.regionBean = regionBean
        this.dataList.clear()


        // International mode starts from the country list. Domestic mode starts from the first
        // country's children, so countries must not be empty there. Any other mode leaves all
        // three lists empty.
        if (AppConfig.international == Global.INTERNATIONAL){
            this.dataList.addAll(regionBean.countries)
        }else if (AppConfig.international == Global.DOMESTIC){
            this.dataList.addAll(regionBean.countries[0].items)
        }

        this.currentList.clear()
        if (AppConfig.international == Global.INTERNATIONAL){
            this.currentList.addAll(regionBean.countries)
        }else if (AppConfig.international == Global.DOMESTIC){
            this.currentList.addAll(regionBean.countries[0].items)
        }

        this.record.clear()
        if (AppConfig.international == Global.INTERNATIONAL){
            this.record.add(regionBean.countries)
        }else if (AppConfig.international == Global.DOMESTIC){
            this.record.add(regionBean.countries[0].items)
        }

        // The adapter and its click handler are rebuilt on every setData call, over the same
        // currentList.
        this.adapter = RegionAdapter(this.currentList).apply {
            findViewById<RecyclerView>(R.id.dialog_region_rv).layoutManager = LinearLayoutManager(context)
            findViewById<RecyclerView>(R.id.dialog_region_rv).adapter = this
            notifyDataSetChanged()
            setOnItemClickListener { adapter, _, position ->
                val data = adapter.getItem(position) as IRegionEntity
                //是否有子列表
                if (data.itemList.isNotEmpty()){
                    updateRV(data.itemList)
                    record.add(data.itemList)
                    selectedList.add(data)

                }else{
                    //已经到最后一级
                    val regionName = ArrayList<String>()
                    val regionId = ArrayList<Int>()
                    // Reads each tab's tag as a region entity to gather names and ids, then
                    // appends the tapped leaf's own.
                    for (index in 0 until findViewById<TabLayout>(R.id.dialog_region_tab).tabCount){
                        val tab = findViewById<TabLayout>(R.id.dialog_region_tab).getTabAt(index)
                        val location = tab!!.tag!! as IRegionEntity
                        regionName.add(location.regionName)
                        regionId.add(location.regionId)
                    }
                    regionName.add(data.regionName)
                    regionId.add(data.regionId)
                    // The result is the path of selected parents followed by the leaf, for example
                    // province, city, district.
                    val regionList = ArrayList<IRegionEntity>()
                    regionList.addAll(selectedList)
                    regionList.add(data)
                    onRegionListener?.invoke(regionList)
                    dismiss()
                }

            }
        }

        findViewById<TextView>(R.id.dialog_region_tv_back).setOnClickListener {
            //已存档的列表为空
            if (record.isEmpty()){
                dismiss()
            }else if (record.size > 1){
                // Going back drops the newest list and its matching selection, then shows the list
                // now on top. With only the root list left, back closes the dialog.
                record.removeAt(record.lastIndex)
                selectedList.removeAt(selectedList.lastIndex)
                val region = record[record.lastIndex]
                updateRV(region)
            }else{
                dismiss()
            }
        }

    }

    /**
     * Empties the chosen path only; the stack and the shown list stay as they are.
     */
    fun clearSelected(){
        selectedList.clear()
    }

    private fun removeRegion(){
    }


    override fun setContentLayout(): Int {
        return R.layout.dialog_region
    }


}
