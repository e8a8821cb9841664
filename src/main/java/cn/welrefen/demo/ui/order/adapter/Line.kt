/*
 * Divider row for OrderDetailAdapter; item type 5 selects its line layout, sized by h and padding.
 */
package cn.welrefen.demo.ui.order.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

data class Line(val h: Int, val padding: Int): MultiItemEntity{
    override fun getItemType(): Int {
        return 5
    }
}
