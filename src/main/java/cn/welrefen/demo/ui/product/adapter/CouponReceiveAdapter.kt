/*
 * Binds coupon entries into list rows, choosing per item between a receive button and a used seal
 * with a use button, based on isCan_take. Either button forwards its click to the adapter's
 * item-child click listener with the row's current position, so the host decides what receiving or
 * using does. After a successful receive the host calls couponReceive with that position. That
 * flips the flag and redraws, so the row switches to the seal state.
 */
package cn.welrefen.demo.ui.product.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CouponsAllBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CouponReceiveAdapter(data: List<CouponsAllBean.CouponsBean.ActiveBean>) :
    BaseQuickAdapter<CouponsAllBean.CouponsBean.ActiveBean, CouponReceiveAdapter.Holder>(
        R.layout.item_coupon_product_receive, data
    ) {
    override fun convert(holder: Holder, item: CouponsAllBean.CouponsBean.ActiveBean) {
        // An empty manufacturers list falls back to a fixed storewide label. Otherwise the names
        // are joined with two spaces, so brands A and B show the prefix followed by "A  B".
        if (item.manufacturers.isNotEmpty()) {
            holder.tv_manufacturers.text =
                "适用品牌：" + item.manufacturers.joinToString("  ") { it.name }
        } else {
            holder.tv_manufacturers.text =
                "适用品牌：" + "全场通用"
        }

        holder.tv_data_added.text = item.active_date
        holder.tv_condition.text = item.condition
        holder.tv_money.text = item.number
        holder.tv_type.text = item.type_text
        if (item.isIs_discount) {
            holder.ll_type.setBackgroundResource(R.drawable.img_coupon_zhekou)
        } else {
            holder.ll_type.setBackgroundResource(R.drawable.img_coupon_dikou)
        }
        // Visibility is set in both branches because holders are recycled, and a row reused from
        // the other state would otherwise keep stale buttons.
        if (item.isCan_take) {
            holder.iv_Seal.visibility = View.GONE
            holder.btn_use.visibility = View.GONE
            holder.btn_receive.visibility = View.VISIBLE
            holder.btn_receive.setOnClickListener {
                // adapterPosition is read when the click happens, not at bind time, so it reflects
                // the row's position after any later inserts or removals.
                onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
            }
        } else {
            holder.iv_Seal.visibility = View.VISIBLE
            holder.btn_use.visibility = View.VISIBLE
            holder.btn_receive.visibility = View.GONE
            holder.btn_use.setOnClickListener {
                onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
            }
        }
    }

    /**
     * Out-of-range positions are ignored, including the -1 of a detached holder. The whole list is
     * redrawn rather than the single item.
     */
    fun couponReceive(position: Int) {
        if (position > -1 && position < data.size) {
            data[position].isCan_take = false
            notifyDataSetChanged()
        }
    }

    inner class Holder(view: View) : BaseViewHolder(view) {
        val tv_type = view.findViewById<TextView>(R.id.tv_type)
        val tv_money = view.findViewById<TextView>(cn.welrefen.zwgyp.R.id.tv_money)
        val tv_condition = view.findViewById<TextView>(R.id.tv_condition)
        val tv_data_added = view.findViewById<TextView>(R.id.tv_data_added)
        val tv_manufacturers = view.findViewById<TextView>(cn.welrefen.zwgyp.R.id.tv_manufacturers)
        val ll_type = view.findViewById<View>(R.id.ll_type)
        val iv_Seal = view.findViewById<ImageView>(R.id.iv_Seal)
        val btn_use = view.findViewById<TextView>(cn.welrefen.zwgyp.R.id.btn_use)
        val btn_receive = view.findViewById<TextView>(R.id.btn_receive)
    }
}
