/*
 * Renders each string as a promotion row labelled as an event gift on the gift background. The
 * holder caches the row's views, and convert never changes promotion_title2.
 */
package cn.welrefen.demo.ui.product.adapter

import android.view.View
import android.widget.TextView
import cn.welrefen.demo.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GiftPromotionAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, GiftPromotionAdapter.ViewHolder>(
        R.layout.item_promotion_rc, data
    ) {
    override fun convert(holder: ViewHolder, item: String) {
        holder.full_reduction_tv.text=" "+item
        holder.promotion_title1.text="活动赠品"
        holder.promotion_title1.setBackgroundResource(R.drawable.shape_bg_gif)
    }



    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * The !! makes holder creation fail at once if the row layout lacks one of these ids.
         */
        val full_reduction_tv: TextView = itemView.findViewById<TextView>(R.id.full_reduction_tv)!!
        val promotion_title1: TextView = itemView.findViewById<TextView>(R.id.promotion_title1)!!
        val promotion_title2: TextView = itemView.findViewById<TextView>(R.id.promotion_title2)!!

    }
}
