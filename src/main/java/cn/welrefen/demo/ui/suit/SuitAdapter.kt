/*
 * Binds each suite entry of a product's detail into one row of the item_suit_product layout.
 * BaseQuickAdapter inflates the row and calls convert for every position it binds.
 */
package cn.welrefen.demo.ui.suit

import android.widget.ImageView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.widget.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SuitAdapter(data: List<ProductDetailBean.Suite>) :
    BaseQuickAdapter<ProductDetailBean.Suite, BaseViewHolder>(R.layout.item_suit_product, data) {

    override fun convert(helper: BaseViewHolder, item: ProductDetailBean.Suite) {
        helper.getView<ImageView>(R.id.item_suit_iv_image).loadImage(item.image)
        helper.setText(R.id.item_suit_tv_name, item.name)
        helper.setText(R.id.item_suit_tv_price, item.price_format)
        // The quantity gets a leading x, so a quantity of 2 shows as x2.
        helper.setText(R.id.item_suit_tv_quantity, "x${item.quantity}")
    }
}
