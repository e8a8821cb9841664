/*
 * Shows recommended brands as banner rows: the holder finds the background ImageView once, and
 * convert loads each item's recommend_banner image into it whenever a row is bound.
 */
package cn.welrefen.demo.ui.address.adapter

import android.view.View
import android.widget.ImageView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.BrandBean
import cn.welrefen.demo.widget.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BannerAdapter(data: ArrayList<BrandBean.RecommendedBean>) :
        BaseQuickAdapter<BrandBean.RecommendedBean, BannerAdapter.BannerHolder>(R.layout.item_brand_banner_top, data) {

    override fun convert(helper: BannerHolder, item: BrandBean.RecommendedBean) {
        loadImage(helper.bgImage, item.recommend_banner)
    }

    class BannerHolder(view: View) : BaseViewHolder(view) {
        /**
         * Found once when the holder is created, so rebinding never searches the view tree again.
         */
        val bgImage: ImageView = view.findViewById(R.id.iv_bg_image)

    }
}
