/*
 * Lists checkout products across sellers and expects each seller's rows to sit next to each other,
 * because a seller's block ends where the next row's seller_id differs. Under that last row it
 * shows the seller's selected shipping method and cost, looked up in shippingMethods.
 */
package cn.welrefen.demo.ui.cart.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 多店铺结算的商品，每个店铺最后一件商品下显示该店铺选中的配送方式
 */
class CheckoutMultiProductAdapter(
    data: List<CheckoutBean.ProductGroupsBean.ProductsBean>,
    private val shippingMethods: List<CheckoutBean.ShippingMethodsBean>
) : BaseQuickAdapter<CheckoutBean.ProductGroupsBean.ProductsBean, BaseViewHolder>(
    R.layout.item_checkout_product,
    data
) {

    override fun convert(helper: BaseViewHolder, item: CheckoutBean.ProductGroupsBean.ProductsBean) {
        helper.getView<ImageView>(R.id.item_checkout_product_img).loadImage(item.image)
        helper.setText(R.id.item_checkout_product_tv_name, item.name)
        helper.setText(R.id.item_checkout_product_tv_price, item.price_format)
        helper.setText(R.id.tv_product_num, "x  ${item.quantity}")
        val tvAttr = helper.getView<TextView>(R.id.item_checkout_product_tv_attr)
        // A null or blank option label hides the attribute line instead of leaving an empty gap.
        if (item.option_label.isNullOrBlank()) {
            tvAttr.visibility = View.GONE
        } else {
            tvAttr.visibility = View.VISIBLE
            tvAttr.text = item.option_label
        }
        helper.getView<View>(R.id.check_giveaway_ll).visibility = View.GONE

        // 店铺的最后一件商品显示配送方式
        val position = helper.layoutPosition - headerLayoutCount
        // The index check comes first, so data[position + 1] is never read on the final row. For
        // seller ids A, A, B, rows 1 and 2 count as last.
        val last = position == data.lastIndex || data[position + 1].seller_id != item.seller_id
        // Takes the first shipping block for this seller and that block's first selected method;
        // if either is missing, the shipping line stays hidden.
        val method = shippingMethods.firstOrNull { it.seller_id == item.seller_id }
            ?.methods?.firstOrNull { it.isSelected }
        val tvShipping = helper.getView<TextView>(R.id.item_checkout_product_tv_shipping)
        if (last && method != null) {
            tvShipping.visibility = View.VISIBLE
            tvShipping.text = "${method.title}  ${method.cost_format}"
        } else {
            tvShipping.visibility = View.GONE
        }
    }
}
