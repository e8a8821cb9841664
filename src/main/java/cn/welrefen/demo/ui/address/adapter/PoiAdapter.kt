/*
 * Lists PoiItem results with a single checkbox selection kept in checkArray. setDefaultCheck marks
 * a row to preselect. When that row binds while isClick is false, convert checks it and fires the
 * item-click listener as if it had been tapped. A tap on the row or on its checkbox replaces the
 * selection, sets isClick and rebinds the list, and reset clears all of this state.
 */
package cn.welrefen.demo.ui.address.adapter

import android.util.SparseBooleanArray
import cn.welrefen.demo.R
import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter

class PoiAdapter(data: ArrayList<PoiItem>) :
    BaseQuickAdapter<PoiItem, PoiHolder>(R.layout.item_poi, data) {
    private var isClick = false
    private val checkArray = SparseBooleanArray()
    private var position = -1
    override fun convert(helper: PoiHolder, item: PoiItem) {
        helper.tv_address.text = item.snippet
        helper.tv_district.text = item.toString()
        // This runs on every bind until a tap, so each rebind of the default row, such as
        // scrolling it back into view, reports it to the listener again.
        if (position == helper.adapterPosition && !isClick) {
            checkArray.put(helper.adapterPosition, true)
            onItemClickListener?.onItemClick(this, helper.itemView, helper.adapterPosition)
        }

        helper.itemView.setOnClickListener {
            checkArray.clear()
            checkArray.put(helper.adapterPosition, true)
            isClick = true
            onItemClickListener?.onItemClick(this, it, helper.adapterPosition)
            notifyDataSetChanged()
        }

        helper.cb_check.setOnClickListener {
            checkArray.clear()
            checkArray.put(helper.adapterPosition, true)
            isClick = true
            onItemClickListener?.onItemClick(this, it, helper.adapterPosition)
            notifyDataSetChanged()
        }
        // Set last so the checkbox matches checkArray after the default case above.
        helper.cb_check.isChecked = checkArray.get(helper.adapterPosition)
    }

    /**
     * 默认选中的数据
     */
    fun setDefaultCheck(position: Int) {
        checkArray.clear()
        this.position = position
        isClick = false
        notifyDataSetChanged()
    }

    fun reset() {
        position = -1
        isClick = false
        checkArray.clear()
        notifyDataSetChanged()
    }
}
