/*
 * The label constructor builds a header row and the bean constructor an item row, so one adapter
 * list can interleave both. Item rows keep head_position at 0.
 */
package cn.welrefen.demo.bean.local

import cn.welrefen.demo.bean.cloud.BrandBean
import com.chad.library.adapter.base.entity.SectionEntity

/**
 * One row of the brand list: a header with its initial, or a brand.
 */
class BrandSection : SectionEntity<BrandBean.RecommendedBean> {

    // Index of the header's group; only set on header rows.
    var head_position: Int = 0

    constructor(isHeader: Boolean, header: String) : super(isHeader, header)

    constructor(t: BrandBean.RecommendedBean) : super(t)
}
