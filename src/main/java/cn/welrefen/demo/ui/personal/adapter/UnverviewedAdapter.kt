/*
 * Lists products that are either waiting for a review or already reviewed. isReviewed is fixed for
 * the adapter's lifetime and only picks the button label. Taps on the button are not handled here:
 * the button's id is registered with BaseQuickAdapter, so they go to the adapter's item-child
 * click listener.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.UnreviewedProductBean
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 待评价 / 已评价的商品; the button opens the review form or the written review.
 */
class UnverviewedAdapter(data: ArrayList<UnreviewedProductBean.DataBean>, val isReviewed: Boolean) :
    BaseQuickAdapter<UnreviewedProductBean.DataBean, UnverviewedAdapter.ViewHolder>(R.layout.item_unreviewed, data) {

    override fun convert(holder: ViewHolder, item: UnreviewedProductBean.DataBean) {
        holder.image.loadImage(item.image)
        holder.name.text = item.name
        // A null option text shows as an empty string rather than "null".
        holder.option.text = item.option_values ?: ""
        holder.price.text = item.price_format
        holder.button.text = if (isReviewed) "查看评价" else "评价"
        // The registration is repeated on each bind, which is safe for a recycled holder because
        // it keeps the same view id.
        holder.addOnClickListener(R.id.item_unreviewed_btn)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.item_unreviewed_img)
        val name: TextView = itemView.findViewById(R.id.item_unreviewed_tv_name)
        val option: TextView = itemView.findViewById(R.id.item_unreviewed_tv_option)
        val price: TextView = itemView.findViewById(R.id.item_unreviewed_tv_price)
        val button: TextView = itemView.findViewById(R.id.item_unreviewed_btn)
    }
}
