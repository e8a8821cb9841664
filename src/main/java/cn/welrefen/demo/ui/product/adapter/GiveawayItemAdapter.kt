/*
 * Renders each string as a promotion row with a giveaway label on a green background, using the
 * same row layout and holder shape as GiftPromotionAdapter.
 */
package cn.welrefen.demo.ui.product.adapter

import android.view.View
import android.widget.TextView
import cn.welrefen.demo.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GiveawayItemAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, GiveawayItemAdapter.ViewHolder>(
        R.layout.item_promotion_rc, data
    ) {
    override fun convert(holder: ViewHolder?, item: String?) {
        // Although the parameters are nullable types, a null holder or item throws here through
        // !!.
        holder!!.full_reduction_tv.text=item!!
        holder.promotion_title1.text="赠品"
        holder.promotion_title1.setBackgroundResource(R.drawable.shape_bg_inventory_green)
    }



    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * !! turns a missing view id into an immediate failure when the holder is built.
         */
        val full_reduction_tv: TextView = itemView.findViewById<TextView>(R.id.full_reduction_tv)!!
        val promotion_title1: TextView = itemView.findViewById<TextView>(R.id.promotion_title1)!!
        val promotion_title2: TextView = itemView.findViewById<TextView>(R.id.promotion_title2)!!

    }
}
