/*
 * Shows the payment methods as rows with an icon, a title, a total and a checkbox, and keeps at
 * most one row checked after a tap. The checked state lives in a SparseBooleanArray keyed by
 * adapter position. A tap clears that array, marks the tapped row, forwards the click to the child
 * click listener and redraws every row. Before any tap, the row whose code matches the default
 * payment is marked during binding, and calling setDefaultPayment turns that behaviour back on.
 */
package cn.welrefen.demo.ui.payment

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SelectPaymentAdapter(data: List<CheckoutBean.PaymentMethodsBean>) :
    BaseQuickAdapter<CheckoutBean.PaymentMethodsBean, SelectPaymentAdapter.ViewHolder>(
        R.layout.item_select_payment,
        data
    ) {

    private var defaultPayment: String? = null
    /**
     * Positions that are not stored read as false, so only marked rows show as checked.
     */
    private val checkArray: SparseBooleanArray = SparseBooleanArray()
    /**
     * Once true, binding stops applying the default payment, so a re-bind does not override the
     * user's tap.
     */
    private var isClick = false

    override fun convert(holder: ViewHolder?, item: CheckoutBean.PaymentMethodsBean?) {

        holder!!.tvName.text = item!!.title
        holder.icon.visibility = View.VISIBLE
        holder.icon.loadImage(item.icon)

        holder.itemSelectPaymentBtn.setOnClickListener {
            // Clearing before the put keeps a single checked row after each tap.
            checkArray.clear()
            checkArray.put(holder.adapterPosition, true)
            isClick = true
            //Callback parent item click
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
            // Redrawing every row is what unchecks the row that was checked before.
            notifyDataSetChanged()
        }
        if (defaultPayment != null) {
            // Example: if the default is "card" and the row at position 2 has code "card", binding
            // marks position 2, but only until the first tap.
            if (item.code == defaultPayment && !isClick) {
                checkArray.put(holder.adapterPosition, true)
            }
        }
        holder.check.isChecked = checkArray.get(holder.adapterPosition)
        holder.tv_total_active_format.text = item.total_active_format
    }

    fun setDefaultPayment(code: String) {
        this.defaultPayment = code
        // Resetting the flag lets the next redraw mark the matching row again.
        isClick = false
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val icon: ImageView = view.findViewById<ImageView>(R.id.item_select_payment_icon)!!
        val tvName: TextView = view.findViewById<TextView>(R.id.item_select_payment_tv_name)!!
        val check: CheckBox = view.findViewById<CheckBox>(R.id.item_select_payment_check)!!
        val itemSelectPaymentBtn: LinearLayoutCompat =
            view.findViewById<LinearLayoutCompat>(R.id.item_select_payment_btn)!!
        val tv_total_active_format = view.findViewById<TextView>(R.id.tv_total_active_format)
    }

}
