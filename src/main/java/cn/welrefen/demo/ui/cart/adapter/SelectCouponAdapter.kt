/*
 * Shows selectable coupons, with checkArray mapping adapter positions to checked state. A checkbox
 * tap either clears the selection (when tapping the checked row) or replaces it with the tapped
 * position. The tap is then reported through the item child click listener, and every row is
 * rebound. setDefaultCheck preselects the coupon with a matching code, and that default applies
 * only until the first tap.
 */
package cn.welrefen.demo.ui.cart.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CouponBean
import cn.welrefen.demo.enums.CouponType
import cn.welrefen.demo.utils.preferences.AppPreferences

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.Locale

class SelectCouponAdapter(data: List<CouponBean.CouponsBean>) :
    BaseQuickAdapter<CouponBean.CouponsBean, SelectCouponAdapter.ViewHolder>(
        R.layout.item_select_coupon,
        data
    ) {

    /**
     * This is public so callers can read which position is selected. Each tap clears it before
     * writing, so after a tap it holds at most one true entry.
     */
    val checkArray = SparseBooleanArray()
    private var defaultCode: String? = null  //默认选中的优惠券CODE
    /**
     * Set by the first tap and reset by setDefaultCheck. While it is true, the default code no
     * longer writes into checkArray.
     */
    private var isClick=false

    override fun convert(holder: ViewHolder?, item: CouponBean.CouponsBean?) {
        // Only the DIKOU and ZHEKOU types set tvTitle.
        if (item!!.type == CouponType.DIKOU.type) {
            if (AppPreferences.getInstance().language.contains(Locale.CHINESE.language)) {
                // The Chinese locale shows the remaining share in tenths. With discount 20 this
                // gives 8.0, with 15 it gives 8.5. Other locales show "-20%".
                holder!!.tvTitle.text = mContext.getString(R.string.coupon_off).format((100- item.discount)/10.0)
            } else {
                holder!!.tvTitle.text = "-${item.discount}%"
            }
        } else if (item.type == CouponType.ZHEKOU.type) {
            holder!!.tvTitle.text =item.discount_format
        }

        holder!!.tvName.text = item.name
        holder.tvLimit.text = mContext.getString(R.string.coupon_limit).format(item.total_format)
        holder.tvTime.text = "${item.date_start} - ${item.date_end}"

        //单击checkbox
        holder.check.setOnClickListener {
            // The listener is attached again on each bind and reads holder.adapterPosition at tap
            // time. checkArray is updated before the listener runs, so the listener sees the new
            // selection.
            isClick=true
            // Tapping the row that is already checked unchecks it and leaves nothing selected.
            if (checkArray[holder.adapterPosition]) {
                checkArray.clear()
                onItemChildClickListener?.onItemChildClick(this,it,holder.adapterPosition)
                notifyDataSetChanged()
            } else {
                checkArray.clear()
                checkArray.put(holder.adapterPosition, true)
                onItemChildClickListener?.onItemChildClick(this,it,holder.adapterPosition)
                notifyDataSetChanged()
            }
        }

        //设置选择
        if (defaultCode != null && item.code == defaultCode&&!isClick) {
            // The default selection is applied again on every bind until the user taps, so a
            // matching row stays checked across rebinds. After a tap, a default the user unchecked
            // does not come back.
            checkArray.put(holder.adapterPosition, true)
        }
        // SparseBooleanArray returns false for positions never put, so all other rows are
        // unchecked. This also resets recycled checkboxes.
        holder.check.isChecked = checkArray[holder.adapterPosition]
    }

    //设置默认选中
    fun setDefaultCheck(code: String) {
        // Clearing checkArray and isClick leaves the new code as the only source of selection. The
        // rebind then checks the matching row.
        defaultCode = code
        isClick=false
        checkArray.clear()
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val check: CheckBox = itemView.findViewById(R.id.item_select_coupon_cb)
        val tvTitle: TextView = itemView.findViewById(R.id.item_select_coupon_tv_title)
        val tvName: TextView = itemView.findViewById(R.id.item_select_coupon_tv_name)
        val tvLimit: TextView = itemView.findViewById(R.id.item_select_coupon_tv_limit)
        val tvTime: TextView = itemView.findViewById(R.id.item_select_coupon_tv_time)
    }
}
