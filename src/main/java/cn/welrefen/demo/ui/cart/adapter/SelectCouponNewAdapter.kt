/*
 * Shows a list of coupons where the user can pick one, and tracks the choice by adapter position
 * in checkArray. Each bind fills in the row's text and picks a background from the discount flag.
 * When isClickEnable is true, both the checkbox and the whole row toggle the choice, pass the
 * click on to the item-child listener and redraw every row. setDefaultCheck sets a coupon id that
 * is checked on bind until the first user click sets isClick.
 */
package cn.welrefen.demo.ui.cart.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CouponsAllBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SelectCouponNewAdapter(data: ArrayList<CouponsAllBean.CouponsBean.ActiveBean>) :
    BaseQuickAdapter<CouponsAllBean.CouponsBean.ActiveBean, SelectCouponNewAdapter.Holder>(
        R.layout.item_coupon_select_new,
        data
    ) {

    /**
     * Public so callers can see which position is chosen. Click handlers clear it before putting,
     * so a click leaves at most one checked position.
     */
    val checkArray = SparseBooleanArray()
    /**
     * Once true, the default id stops adding checks; only setDefaultCheck turns it back to false.
     */
    private var isClick = false
    private var defaultId: String? = null
    /**
     * Read only inside convert, so a change shows only after rows are bound again, e.g. after
     * notifyDataSetChanged.
     */
    var isClickEnable = true

    inner class Holder(view: View) : BaseViewHolder(view) {

        val ll_type = view.findViewById<LinearLayout>(R.id.ll_type)
        val tv_type = view.findViewById<TextView>(R.id.tv_type)

        val tv_name = view.findViewById<TextView>(cn.welrefen.zwgyp.R.id.tv_name)

        val tv_money = view.findViewById<TextView>(cn.welrefen.zwgyp.R.id.tv_money)

        val tv_data_added = view.findViewById<TextView>(R.id.tv_data_added)

        val tv_coupon_condition = view.findViewById<TextView>(R.id.tv_coupon_condition)

        val check = view.findViewById<CheckBox>(R.id.cb_check)


    }

    /**
     * Drops the current choice and resets isClick, so only the row whose coupon_consumer_id
     * matches id is checked again on the next bind.
     */
    fun setDefaultCheck(id: String) {
        defaultId = id
        isClick = false
        checkArray.clear()
        notifyDataSetChanged()
    }


    override fun convert(holder: Holder, item: CouponsAllBean.CouponsBean.ActiveBean) {

        // Manufacturer names are joined with two spaces, so names A and B show as "A  B" after the
        // label. An empty list shows the fallback text instead.
        if (item.manufacturers.isNotEmpty()) {
            holder.tv_name.text =
                "适用品牌：" + item.manufacturers.joinToString(separator = "  ") { it -> it.name }
        } else {
            holder.tv_name.text = "适用品牌：全场通用"
        }
        holder.tv_coupon_condition.text = item.condition
        holder.tv_data_added.text = "有效期：" + item.active_date
        holder.tv_money.text = item.number
        holder.tv_type.text = item.type_text
        if (item.isIs_discount) holder.ll_type.setBackgroundResource(R.drawable.img_coupon_zhekou)
        else holder.ll_type.setBackgroundResource(R.drawable.img_coupon_dikou)

        //管理券不能点击
        if (isClickEnable) {
            holder.check.visibility = View.VISIBLE
            holder.itemView.isEnabled = true
            holder.check.isEnabled = true
            holder.check.setOnClickListener {
                isClick = true
                // Clicking an already checked row unchecks it. The listener gets the click in both
                // cases, so it must read checkArray to tell a select from a deselect.
                if (checkArray[holder.adapterPosition, false]) {
                    checkArray.clear()
                    onItemChildClickListener?.onItemChildClick(
                        this@SelectCouponNewAdapter,
                        it,
                        holder.adapterPosition
                    )
                } else {
                    checkArray.clear()
                    checkArray.put(holder.adapterPosition, true)
                    onItemChildClickListener?.onItemChildClick(
                        this@SelectCouponNewAdapter,
                        it,
                        holder.adapterPosition
                    )
                }
                // A full refresh is needed so the row that was checked before is redrawn
                // unchecked.
                notifyDataSetChanged()
            }
            // Same toggle as the checkbox, so tapping anywhere on the row acts the same way.
            holder.itemView.setOnClickListener {
                isClick = true
                if (checkArray[holder.adapterPosition, false]) {
                    checkArray.clear()

                    onItemChildClickListener?.onItemChildClick(
                        this@SelectCouponNewAdapter,
                        it,
                        holder.adapterPosition
                    )
                } else {
                    checkArray.clear()
                    checkArray.put(holder.adapterPosition, true)
                    onItemChildClickListener?.onItemChildClick(
                        this@SelectCouponNewAdapter,
                        it,
                        holder.adapterPosition
                    )
                }
                notifyDataSetChanged()
            }
            // Preselect the default coupon until the user makes a choice
            if (defaultId != null && item.coupon_consumer_id == defaultId && !isClick) {
                // Added during bind, so the default shows as checked the first time its row is
                // bound. Any later user click sets isClick and stops this.
                checkArray.put(holder.adapterPosition, true)
            }
            // Set on every bind because holders are reused. Positions missing from the array read
            // as false.
            holder.check.isChecked = checkArray[holder.adapterPosition, false]
        } else {
            // Hides the checkbox and disables the row, so no selection can be made.
            holder.check.isEnabled = false
            holder.itemView.isEnabled = false
            holder.check.visibility = View.GONE

        }

    }


}
