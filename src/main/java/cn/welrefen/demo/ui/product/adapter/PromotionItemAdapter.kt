/*
 * Binds promotion rows, each showing the item's value text plus up to two tag labels: one shown
 * when isSale is set and one when isGift is set, each with its own background. A ViewHolder
 * subclass looks up the three TextViews once at creation, and convert reuses them on every bind.
 */
package cn.welrefen.demo.ui.product.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.MarketingDiscountsBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PromotionItemAdapter(data: List<MarketingDiscountsBean>) :
    BaseQuickAdapter<MarketingDiscountsBean, PromotionItemAdapter.ViewHolder>(
        R.layout.item_promotion_rc,
        data
    ) {
    override fun convert(holder: ViewHolder?, item: MarketingDiscountsBean) {
        // holder is asserted non-null before its cached views are used.
        holder!!.full_reduction_tv.setText(item.value)
        // Both tags are decided independently, so a row can show both, one or neither, and the
        // hidden case is always set explicitly for recycled rows.
        if (item.isSale) {
            holder.promotion_title1.visibility = View.VISIBLE
            holder.promotion_title1.setText("满减")
            holder.promotion_title1.setBackgroundResource(R.drawable.shape_bg_gif_blue)
        } else {
            holder.promotion_title1.visibility = View.GONE
        }
        if (item.isGift) {
            holder.promotion_title2.visibility = View.VISIBLE
            holder.promotion_title2.setText("满赠")
            holder.promotion_title2.setBackgroundResource(R.drawable.shape_bg_gif)
        } else {
            holder.promotion_title2.visibility = View.GONE
        }
    }

    /**
     * Every lookup is asserted non-null, so a layout missing any of these ids throws when the
     * holder is created rather than at bind time.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val full_reduction_tv: TextView = itemView.findViewById<TextView>(R.id.full_reduction_tv)!!
        val promotion_title1: TextView = itemView.findViewById<TextView>(R.id.promotion_title1)!!
        val promotion_title2: TextView = itemView.findViewById<TextView>(R.id.promotion_title2)!!
    }

}
