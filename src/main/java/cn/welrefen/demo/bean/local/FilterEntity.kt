/*
 * Bundles a row's name, FilterType, id and value with an item type the caller passes in, which
 * getItemType returns unchanged. isSelected is the one mutable field and starts false.
 */
package cn.welrefen.demo.bean.local

import cn.welrefen.demo.enums.FilterType
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of the filter drawer: item type 1 is a group title, 2 an option whose value is sent.
 */
class FilterEntity(
    val name: String,
    val type: FilterType,
    val id: Int,
    val value: String,
    private val itemType: Int
) : MultiItemEntity {

    var isSelected: Boolean = false

    override fun getItemType(): Int = itemType
}
