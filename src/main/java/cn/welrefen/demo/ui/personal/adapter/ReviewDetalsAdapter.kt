/*
 * Binds one review into a row showing its stars, text, date and the shop's reply. The pictures are
 * built as ImageViews added to a horizontal strip in code on every bind.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.ReviewBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * One review: stars, text, pictures, date and the shop's reply.
 */
class ReviewDetalsAdapter(data: List<ReviewBean.DataBean>) :
    BaseQuickAdapter<ReviewBean.DataBean, ReviewDetalsAdapter.ViewHolder>(R.layout.item_review_detals, data) {

    override fun convert(holder: ViewHolder, item: ReviewBean.DataBean) {
        holder.rating.rating = item.rating.toFloat()
        holder.text.text = item.text
        holder.date.text = item.date_added
        // The reply line is hidden when the reply is null or empty and shown otherwise.
        holder.reply.visibility = if (item.reply.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.reply.text = "商家回复：${item.reply}"
        // Rows are recycled, so the previous item's pictures are removed before this item's are
        // added.
        holder.images.removeAllViews()
        // The size is 68dp converted to pixels for each bind. The end margin is an eighth of it,
        // so 204px at density 3 gives a 25px gap by integer division.
        val size = DimensionCompat.dp2px(mContext, 68f)
        // A null picture list adds no views and leaves the strip empty.
        item.images?.forEach {
            val image = ImageView(mContext)
            image.layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 8 }
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.loadImage(it)
            holder.images.addView(image)
        }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val rating: RatingBar = itemView.findViewById(R.id.item_review_rating)
        val text: TextView = itemView.findViewById(R.id.item_review_tv_text)
        val date: TextView = itemView.findViewById(R.id.item_review_tv_date)
        val reply: TextView = itemView.findViewById(R.id.item_review_tv_reply)
        val images: LinearLayout = itemView.findViewById(R.id.item_review_ll_image)
    }
}
