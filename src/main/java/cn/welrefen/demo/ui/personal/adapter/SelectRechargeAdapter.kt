/*
 * Shows a list of payment methods as rows with an icon, a title and a check box, and keeps one row
 * selected. The selection is held in a SparseBooleanArray keyed by adapter position. The first
 * bind selects position 0. Tapping a row's button makes that row the selected one, tells any
 * item-child click listener, then redraws every row so each check box reads its state from the
 * array.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.RechargeListBean

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SelectRechargeAdapter(data: List<RechargeListBean.PaymentMethodsBean>) : BaseQuickAdapter<RechargeListBean.PaymentMethodsBean, SelectRechargeAdapter.ViewHolder>(R.layout.item_select_payment,data) {

    /**
     * Holds at most one true entry, keyed by adapter position.
     */
    private val checkArray = SparseBooleanArray()
    private var isClick = false
    override fun convert(holder: ViewHolder?, item: RechargeListBean.PaymentMethodsBean?) {
        holder!!.tvName.text = item!!.title

        holder.icon.visibility=View.VISIBLE
        Glide.with(mContext).load(item.icon)
            .placeholder(R.drawable.img_place_holder).error(R.drawable.img_place_holder)
            .into(holder.icon)

        // The first payment method is selected by default
        if (checkArray.size()==0){
            checkArray.put(0,true)
        }
        holder.itemSelectPaymentBtn.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                checkArray.clear()
                // Clearing first keeps a single selection: tapping row 2 while row 0 is selected
                // leaves only {2=true}.
                checkArray.put(holder.adapterPosition, true)
                isClick=true

                // The listener gets this adapter and the tapped position, so it can look up the
                // chosen method in the data.
                onItemChildClickListener?.onItemChildClick(this@SelectRechargeAdapter, v, holder.adapterPosition)
                // A full rebind is needed because the previously checked row must also be redrawn
                // unchecked.
                notifyDataSetChanged()
            }
        })


        // SparseBooleanArray.get returns false for missing keys, so only the stored position shows
        // as checked.
        holder.check.isChecked = checkArray[holder.adapterPosition]
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById<ImageView>(R.id.item_select_payment_icon)!!
        val tvName: TextView = itemView.findViewById<TextView>(R.id.item_select_payment_tv_name)!!
        val check: CheckBox = itemView.findViewById<CheckBox>(R.id.item_select_payment_check)!!
        val itemSelectPaymentBtn: LinearLayoutCompat = itemView.findViewById<LinearLayoutCompat>(R.id.item_select_payment_btn)!!
    }

}
