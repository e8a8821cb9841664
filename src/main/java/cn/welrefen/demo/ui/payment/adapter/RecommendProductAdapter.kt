/*
 * Binds each product bean to a RecommendHolder row of the item_recommend_product layout, loading
 * the image from its address, showing the name as the title and the preformatted price as the
 * money text.
 */
package cn.welrefen.demo.ui.payment.adapter

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.ProductListBean
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseQuickAdapter

class RecommendProductAdapter(data: MutableList<ProductListBean.DataBean>) :
    BaseQuickAdapter<ProductListBean.DataBean, RecommendHolder>(R.layout.item_recommend_product, data) {

    override fun convert(helper: RecommendHolder, item: ProductListBean.DataBean) {
        helper.ivImage.loadImage(item.image)
        helper.tvTitle.text = item.name
        helper.tvMonmey.text = item.price_format
    }
}
