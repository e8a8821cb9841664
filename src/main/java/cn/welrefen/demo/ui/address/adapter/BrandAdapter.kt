/*
 * Fills a sectioned brand list in which each BrandSection is either a header row or a brand row
 * wrapping a RecommendedBean. The base section adapter picks the layout for each row and sends
 * headers to convertHead and brand rows to convert. When AppConfig.debug is on, both prefix the
 * shown text with the adapter position so the list order can be checked on screen.
 */
package cn.welrefen.demo.ui.address.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.BrandBean
import cn.welrefen.demo.bean.local.BrandSection
import cn.welrefen.demo.widget.loadImage
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BrandAdapter(data: ArrayList<BrandSection>) :
        BaseSectionQuickAdapter<BrandSection, BaseViewHolder>(R.layout.item_category_brand, R.layout.item_category_header, data) {

    override fun convert(holder: BaseViewHolder, item: BrandSection) {
        val data: BrandBean.RecommendedBean = item.t
        val ivImage = holder.getView<ImageView>(R.id.iv_brand_image)
        loadImage(ivImage, data.image)
        val tvName = holder.getView<TextView>(R.id.tv_brand_name)
        // In debug, a brand named "Acme" with initial "A" at position 7 shows as "7-AAcme".
        tvName.text = if (AppConfig.debug) "${holder.adapterPosition}-${data.initial}${data.name}" else data.name
    }

    override fun convertHead(helper: BaseViewHolder, item: BrandSection) {
        helper.setText(R.id.item_category_head_tv_name, if (AppConfig.debug) "${helper.adapterPosition}${item.header}" else item.header)
        helper.getView<View>(R.id.item_category_head_tv_name).setBackgroundColor(helper.getView<View>(R.id.item_category_head_tv_name).context.resources.getColor(R.color.bg_fafafa))
    }
}
