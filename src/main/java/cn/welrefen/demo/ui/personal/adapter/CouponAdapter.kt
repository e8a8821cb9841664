/*
 * Binds coupon entries to the item_coupon row. The holder finds the four text views once, and
 * convert fills in the name, the minimum-spend text and the validity range. It also sets a
 * discount label whose wording depends on the coupon type and, for one type, on the language
 * setting.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CouponBean
import cn.welrefen.demo.enums.Language
import cn.welrefen.demo.utils.preferences.AppPreferences

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CouponAdapter(data: List<CouponBean.CouponsBean>) :
    BaseQuickAdapter<CouponBean.CouponsBean, CouponAdapter.ViewHolder>(R.layout.item_coupon, data) {
    /**
     * Each lookup is forced non-null, so the layout must contain all four ids or building the
     * holder throws.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById<TextView>(R.id.item_coupon_tv_name)!!
        val tvDisc: TextView = itemView.findViewById<TextView>(R.id.item_coupon_tv_discount)!!
        val tvLimit: TextView = itemView.findViewById<TextView>(R.id.item_coupon_tv_limit)!!
        val tvTime: TextView = itemView.findViewById<TextView>(R.id.item_coupon_tv_time)!!
    }

    /**
     * Both arguments are forced non-null, so a null holder or item throws here.
     */
    override fun convert(holder: ViewHolder?, item: CouponBean.CouponsBean?) {
        holder!!.tvName.text = item!!.name
        holder.tvLimit.text = String.format(mContext.getString(R.string.coupon_limit), item.total_format)
        holder.tvTime.text = item.date_start + " - " + item.date_end

        // A type that matches neither branch leaves tvDisc as it is.
        when (item.type) {
            cn.welrefen.demo.enums.CouponType.DIKOU.type -> {
                // Simplified Chinese shows the remaining fraction, other languages the percentage off
                if (AppPreferences.getInstance().languageCode.contains(Language.CHINESE_SIMPLIFIED.code)) {
                    // A discount of 20 gives (100 - 20) / 10.0 = 8.0 as the format argument.
                    holder.tvDisc.text =
                        String.format(
                            mContext.getString(R.string.coupon_off),
                            (100 - item.discount) / 10.0
                        )
                } else {
                    // Outside Simplified Chinese, the same value of 20 reads "-20%".
                    holder.tvDisc.text = "-${item.discount}%"
                }
            }
            cn.welrefen.demo.enums.CouponType.ZHEKOU.type -> {
                // This type shows the server's preformatted text unchanged.
                holder.tvDisc.text = item.discount_format
            }
        }
    }
}
