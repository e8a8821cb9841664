/*
 * Same fields as CategoryChild1, but the fixed item type 2 makes a multi-item adapter give it the
 * other layout.
 */
package cn.welrefen.demo.bean.local

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Entry with an image in the category child list (item type 2); a tap opens its product list.
 */
class CategoryChild2(
    val categoryId: Int,
    val image: String?,
    val name: String?,
    val originalImage: String?
) : MultiItemEntity {
    override fun getItemType(): Int = 2
}
