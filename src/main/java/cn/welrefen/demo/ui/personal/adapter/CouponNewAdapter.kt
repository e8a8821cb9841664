/*
 * Renders the coupons for one status. The adapter is built with a status string, and convert fills
 * in the brand, condition, validity and amount. It then picks the row background and the seal icon
 * by comparing that string with the codes of the CouponType enum in this package. The status is
 * fixed per adapter, so every row takes the same styling branch. A string that matches no code
 * leaves the background and visibility as the layout or a recycled row set them.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CouponsAllBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CouponNewAdapter(data: ArrayList<CouponsAllBean.CouponsBean.ActiveBean>, val type: String) : BaseQuickAdapter<CouponsAllBean.CouponsBean.ActiveBean, CouponNewAdapter.Holder>(R.layout.item_coupon_all, data) {

    override fun convert(holder: Holder, item: CouponsAllBean.CouponsBean.ActiveBean) {

        // Brand names are joined with two spaces after a fixed prefix. An empty manufacturer list
        // shows that prefix with a storewide label instead.
        if (item.manufacturers.isNotEmpty()) {
            holder.tv_name.text = "适用品牌：" + item.manufacturers.joinToString("  ") { it.name }
        } else {
            holder.tv_name.text = "适用品牌：全场通用"

        }
        // When AppConfig.debug is set, the coupon id is shown in brackets before the condition, so
        // id 12 gives "[12]" followed by the text.
        holder.tv_coupon_condition.text = if (AppConfig.debug) "[" + item.coupon_id + "]" + item.condition else item.condition
        holder.tv_data_added.text = "有效期：${item.active_date}"
        holder.tv_money.text = item.number

        if (type == CouponType.ACTIVE.code) {
            holder.iv_next.visibility = View.VISIBLE
            holder.iv_seal.visibility = View.GONE
            // Active rows show the arrow and no seal, and their background is chosen by
            // is_discount.
            if (item.is_discount) {
                holder.ll_status.setBackgroundResource(R.drawable.img_my_coupon_zhekou)
            } else {
                holder.ll_status.setBackgroundResource(R.drawable.img_my_coupon_dikou)
            }


        } else if (type == CouponType.USED.code) {
            // Used and expired rows share the gray background and differ only in the seal image.
            holder.ll_status.setBackgroundResource(R.drawable.img_my_coupon_gray)
            holder.iv_next.visibility = View.GONE
            holder.iv_seal.visibility = View.VISIBLE
            holder.iv_seal.setImageResource(R.drawable.image_yishiyong)
        } else if (type == CouponType.EXPIRED.code) {
            holder.ll_status.setBackgroundResource(R.drawable.img_my_coupon_gray)
            holder.iv_next.visibility = View.GONE
            holder.iv_seal.visibility = View.VISIBLE
            holder.iv_seal.setImageResource(R.drawable.image_yiguoqi)
        }
    }

    inner class Holder(view: View) : BaseViewHolder(view) {
        val tv_money = view.findViewById<TextView>(cn.welrefen.zwgyp.R.id.tv_money)
        val tv_coupon_condition = view.findViewById<TextView>(R.id.tv_coupon_condition)
        val tv_name = view.findViewById<TextView>(cn.welrefen.zwgyp.R.id.tv_name)
        val tv_data_added = view.findViewById<TextView>(R.id.tv_data_added)
        val ll_status = view.findViewById<View>(cn.welrefen.zwgyp.R.id.ll_status)
        val iv_next = view.findViewById<View>(R.id.iv_next)
        val iv_seal = view.findViewById<ImageView>(R.id.iv_seal)
    }
}
