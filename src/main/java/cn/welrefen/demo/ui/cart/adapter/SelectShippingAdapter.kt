/*
 * Shows shipping methods with a single choice, tracked by adapter position. Tapping the row or its
 * checkbox makes that position the only choice, sets isClick, passes the click to the item-child
 * listener and redraws the list. Until the first click, a method flagged isSelected in the data is
 * checked when it is bound.
 */
package cn.welrefen.demo.ui.cart.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CheckoutBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SelectShippingAdapter(data: List<CheckoutBean.ShippingMethodsBean.MethodsBean>) :
    BaseQuickAdapter<CheckoutBean.ShippingMethodsBean.MethodsBean, SelectShippingAdapter.ViewHolder>(
        R.layout.item_shipping_selected, data
    ) {

    private var isClick = false
    /**
     * Keyed by adapter position. Each click clears it and puts one entry.
     */
    private val checkArray = SparseBooleanArray()

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val icon = itemView.findViewById<ImageView>(R.id.item_option_icon)!!
        val tvName = itemView.findViewById<TextView>(R.id.item_option_tv_title)!!
        val tvValue = itemView.findViewById<TextView>(R.id.item_option_tv_value)!!
        val cartCheck = itemView.findViewById<CheckBox>(cn.welrefen.zwgyp.R.id.item_cart_check)!!
        val item = itemView.findViewById<View>(R.id.item_option_ll_parent)
    }

    /**
     * Both holder and item are force-unwrapped, so they must not be null.
     */
    override fun convert(holder: ViewHolder?, item: CheckoutBean.ShippingMethodsBean.MethodsBean?) {
        holder!!.tvName.text = item!!.title
        holder.tvValue.text = item.cost_format

        holder.item.setOnClickListener {
            // Unlike a toggle, clicking the method that is already chosen keeps it chosen. There
            // is no way to deselect.
            checkArray.clear()
            checkArray.put(holder.adapterPosition, true)
            isClick = true
            onItemChildClickListener?.onItemChildClick(
                this@SelectShippingAdapter,
                it,
                holder.adapterPosition
            )
            notifyDataSetChanged()
        }

        // Does the same as the row click, so either view selects the method.
        holder.cartCheck.setOnClickListener {
            checkArray.clear()
            checkArray.put(holder.adapterPosition, true)
            isClick = true
            onItemChildClickListener?.onItemChildClick(
                this@SelectShippingAdapter,
                it,
                holder.adapterPosition
            )
            notifyDataSetChanged()
        }

        // Keep the preselected method until the user picks one
        if (!isClick && item.isSelected) checkArray.put(holder.adapterPosition, true)

        // A position that is not in the array reads as false, so it shows unchecked. Set on every
        // bind because holders are reused.
        holder.cartCheck.isChecked = checkArray[holder.adapterPosition]
    }





}
