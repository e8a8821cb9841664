/*
 * Shows order-cancel reasons as a single-choice checkbox list. checkArray holds the checked
 * adapter position, and convert reads it to tick each row's checkbox. A click on either the row or
 * its checkbox clears the array and marks that position. It then redraws every row and passes the
 * click to the adapter's item click listener with the row's layout position.
 */
package cn.welrefen.demo.ui.order.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.SettingsBaseBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OrderCancelAdapter(data : ArrayList<SettingsBaseBean.OrderCancelReason>) :
    BaseQuickAdapter<SettingsBaseBean.OrderCancelReason, OrderCancelAdapter.OrderCancelHolder>
        (R.layout.item_order_cancel, data)
{
    /**
     * Keyed by adapter position; clearing before every put keeps at most one entry true.
     */
    val checkArray = SparseBooleanArray()

    override fun convert(helper: OrderCancelHolder, item: SettingsBaseBean.OrderCancelReason) {
        helper.tvTitle.setText(item.text)
        // Positions with no entry read as unchecked, so nothing is ticked until the first click.
        helper.cbCheck.isChecked = checkArray.get(helper.adapterPosition, false)

        helper.itemView.setOnClickListener {
            checkArray.clear()
            checkArray.put(helper.adapterPosition, true)
            // A full refresh is needed so the previously checked row also redraws without its
            // tick.
            this@OrderCancelAdapter.notifyDataSetChanged()
            this@OrderCancelAdapter.onItemClickListener.onItemClick(this, it, helper.layoutPosition)
        }
        helper.cbCheck.setOnClickListener {
            checkArray.clear()
            checkArray.put(helper.adapterPosition, true)
            this@OrderCancelAdapter.notifyDataSetChanged()
            this@OrderCancelAdapter.onItemClickListener.onItemClick(this, it, helper.layoutPosition)
        }
    }

    class OrderCancelHolder(view: View): BaseViewHolder(view){
        val cbCheck = itemView.findViewById<CheckBox>(R.id.cb_check)
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
    }
}
