/*
 * Holds a category's id, name and two image strings; the fixed item type 1 picks its layout in a
 * multi-item adapter.
 */
package cn.welrefen.demo.bean.local

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Title entry of the category child list (item type 1).
 */
class CategoryChild1(
    val categoryId: Int,
    val image: String?,
    val name: String?,
    val originalImage: String?
) : MultiItemEntity {
    override fun getItemType(): Int = 1
}
