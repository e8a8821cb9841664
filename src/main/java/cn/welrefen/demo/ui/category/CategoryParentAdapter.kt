/*
 * Shows parent category names as a single-choice list. Row 0 starts out selected, and selection is
 * kept as a per-position flag in a `SparseBooleanArray`. A tap on a row other than the current one
 * marks it selected, clears the old one, redraws the old row and then calls the item click
 * listener with the new position.
 */
package cn.welrefen.demo.ui.category

import android.util.SparseBooleanArray
import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CategoryBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 分类父目录适配器
 */

class CategoryParentAdapter(data: List<CategoryBean.CategoriesBean>) : BaseQuickAdapter<CategoryBean.CategoriesBean, CategoryParentAdapter.ViewHolder>(
    R.layout.item_category_parent,
    data
) {

    /**
     * Position of the selected row; it starts at 0 to match the flag set in `init`.
     */
    private var currentSelected = 0
    private val selectedArray = SparseBooleanArray()

    init {
        selectedArray.put(0, true)
    }


    override fun convert(holder: ViewHolder?, item: CategoryBean.CategoriesBean?) {
        holder!!.tvName.text = item!!.name
        // Selection is read by adapter position, so it follows row positions and not items.
        if (selectedArray.get(holder.adapterPosition, false)) {
            holder.tvName.isSelected = true
        } else {
            holder.tvName.isSelected = false
            selectedArray.put(holder.adapterPosition, false)
        }

        holder.tvName.setOnClickListener { view ->
            if (holder.adapterPosition == currentSelected) return@setOnClickListener
            view.isSelected = true
            selectedArray.put(holder.adapterPosition, true)
            selectedArray.put(currentSelected, false)

            // The old row is rebound so `convert` reads its now-false flag. The tapped view is
            // marked directly instead, without a rebind.
            notifyItemChanged(currentSelected)
            currentSelected = holder.adapterPosition
            // Fires only when the selection changed, since taps on the current row return early.
            onItemClickListener.onItemClick(
                this@CategoryParentAdapter,
                view,
                holder.adapterPosition
            )

        }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById<TextView>(R.id.item_category_parent_tv_name)!!
    }
}
