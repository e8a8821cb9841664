/*
 * Binds the products of a cart bundle into item_cart_suit rows. The image, name and
 * server-formatted price are shown as given; only the quantity gets a prefix.
 */
package cn.welrefen.demo.ui.cart.adapter

import android.widget.ImageView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CartMultiBean
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 购物车中套餐包含的商品
 */
class CartSuitAdapter(data: List<CartMultiBean.ProductGroupsBean.ProductsBean.SuitesBean>) :
    BaseQuickAdapter<CartMultiBean.ProductGroupsBean.ProductsBean.SuitesBean, BaseViewHolder>(
        R.layout.item_cart_suit,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: CartMultiBean.ProductGroupsBean.ProductsBean.SuitesBean) {
        helper.getView<ImageView>(R.id.item_suit_img).loadImage(item.image)
        helper.setText(R.id.item_suit_tv_name, item.name)
        helper.setText(R.id.item_suit_tv_price, item.price_format)
        // A quantity of 2 shows as "x 2".
        helper.setText(R.id.item_suit_tv_quantity, "x ${item.quantity}")
    }
}
