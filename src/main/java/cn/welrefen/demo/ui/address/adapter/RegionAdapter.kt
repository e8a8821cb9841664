/*
 * Binds region entries to item_region rows that show only each region's name; clicks and data
 * updates go through BaseQuickAdapter itself.
 */
package cn.welrefen.demo.ui.address.adapter

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.IRegionEntity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 地区选择列表
 */
class RegionAdapter(data: List<IRegionEntity>) :
    BaseQuickAdapter<IRegionEntity, BaseViewHolder>(R.layout.item_region, data) {

    override fun convert(helper: BaseViewHolder, item: IRegionEntity) {
        helper.setText(R.id.item_region_tv_name, item.regionName)
    }
}
