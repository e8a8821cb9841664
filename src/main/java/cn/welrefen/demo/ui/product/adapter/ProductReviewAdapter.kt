/*
 * Binds one product review into a row with avatar, author, date, text and stars. Its pictures are
 * rebuilt in code into a strip that is hidden when there are none.
 */
package cn.welrefen.demo.ui.product.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.Reviews
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.widget.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 商品评价
 */
class ProductReviewAdapter(data: ArrayList<Reviews>) :
    BaseQuickAdapter<Reviews, BaseViewHolder>(R.layout.item_product_review, data) {

    override fun convert(helper: BaseViewHolder, item: Reviews) {
        helper.getView<ImageView>(R.id.item_review_iv_avatar).loadImage(item.avatar)
        helper.setText(R.id.item_review_tv_name, item.author)
        helper.setText(R.id.item_review_tv_date, item.date_added)
        helper.setText(R.id.item_review_tv_content, item.text)
        // RatingBar takes a Float, so the rating is converted here.
        helper.getView<RatingBar>(R.id.item_review_rating).rating = item.rating.toFloat()
        // The pictures are rebuilt on every bind, so a recycled row never keeps another review's.
        val images = helper.getView<LinearLayout>(R.id.item_review_ll_images)
        images.removeAllViews()
        // The size is 70dp converted to pixels for each bind. The right margin is a tenth of it,
        // so 210px gives a 21px gap.
        val size = DimensionCompat.dp2px(images.context, 70f)
        item.images?.forEach { url ->
            images.addView(ImageView(images.context).apply {
                layoutParams = LinearLayout.LayoutParams(size, size).apply { rightMargin = size / 10 }
                scaleType = ImageView.ScaleType.CENTER_CROP
                loadImage(url)
            })
        }
        // Null or empty pictures hide the strip, so it takes no space in the row.
        images.visibility = if (item.images.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
