/*
 * Shows a single-select category list. The selection is held twice: checkArray drives each row's
 * isSelected state, and selectedPosition with its neighbours topPosition and bottomPosition drives
 * row backgrounds. defaultPosition sets the selection from code. A tap sets it from the user,
 * reports the tap through the item-child listener and then rebinds every row.
 */
package cn.welrefen.demo.ui.address.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CategoryBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CategoryAdapter(data: ArrayList<CategoryBean.CategoriesBean>) : BaseQuickAdapter<CategoryBean.CategoriesBean, CategoryAdapter.Holder>(R.layout.item_category, data) {

    /**
     * False after defaultPosition, so convert marks the default row as checked while binding it; a
     * tap sets it to true and stops that marking.
     */
    private var isClick = false
    private var selectedPosition: Int? = null
    private val checkArray = SparseBooleanArray()
    /**
     * Rows directly above and below the selection, which get their own rounded backgrounds; -1
     * matches no row.
     */
    private var topPosition = -1
    private var bottomPosition = -1

    override fun convert(helper: Holder, item: CategoryBean.CategoriesBean) {
        // Until a selection exists, backgrounds are left as the layout sets them.
        if (selectedPosition != null) {
            val position = helper.adapterPosition
            selectedPosition?.let {
                if (position == it && !isClick) {
                    checkArray.put(helper.adapterPosition, true)
                }
            }
            when {
                //选中了
                helper.adapterPosition == selectedPosition -> helper.tv_category.setBackgroundResource(R.drawable.selected_bg_gray_w)
                helper.adapterPosition == topPosition -> helper.tv_category.setBackgroundResource(R.drawable.shape_bg_category_top)
                helper.adapterPosition == bottomPosition -> helper.tv_category.setBackgroundResource(R.drawable.shape_bg_category_bottom)
                else -> helper.tv_category.setBackgroundResource(R.drawable.selected_bg_gray_w)
            }
        }
        helper.tv_category.text = item.name
        helper.tv_category.isSelected = checkArray.get(helper.adapterPosition)
        helper.tv_category.setOnClickListener {
            checkArray.clear()
            checkArray.put(helper.adapterPosition, true)
            isClick = true
            onItemChildClickListener?.onItemChildClick(this, it, helper.adapterPosition)
            selectedPosition = helper.adapterPosition
            // For a tap on row 3, rows 2 and 4 become top and bottom; for a tap on row 0, top is
            // -1 and matches no row.
            topPosition = helper.adapterPosition - 1
            bottomPosition = helper.adapterPosition + 1
            notifyDataSetChanged()
        }
    }

    /**
     * 默认选中的数据
     */
    fun defaultPosition(position: Int) {
        this.selectedPosition = position
        topPosition = position - 1
        bottomPosition = position + 1
        isClick = false
        notifyDataSetChanged()
    }

    fun clear() {
        data.clear()
        checkArray.clear()
    }

    class Holder(view: View) : BaseViewHolder(view) {
        val tv_category: TextView = view.findViewById(R.id.tv_category)
    }
}
