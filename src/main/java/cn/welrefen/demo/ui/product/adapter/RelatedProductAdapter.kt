/*
 * Binds each related product's image, name and price into a row.
 */
package cn.welrefen.demo.ui.product.adapter

import android.widget.ImageView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.Related
import cn.welrefen.demo.widget.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 相关商品
 */
class RelatedProductAdapter(data: ArrayList<Related>) :
    BaseQuickAdapter<Related, BaseViewHolder>(R.layout.item_related_product, data) {

    override fun convert(helper: BaseViewHolder, item: Related) {
        helper.getView<ImageView>(R.id.item_related_iv_image).loadImage(item.image)
        helper.setText(R.id.item_related_tv_name, item.name)
        // The price text is shown exactly as the server formatted it.
        helper.setText(R.id.item_related_tv_price, item.price_format)
    }
}
