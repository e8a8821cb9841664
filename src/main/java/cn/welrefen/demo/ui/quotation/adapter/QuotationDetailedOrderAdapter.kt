/*
 * Binds the product rows of a quotation detail using item_quotation_detailed_order. ItemHolder
 * looks up the image and text views once. Then convert writes the image, name, formatted price,
 * SKU and cart quantity into them.
 */
package cn.welrefen.demo.ui.quotation.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.QuotationDetailedBean
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class QuotationDetailedOrderAdapter(mData: ArrayList<QuotationDetailedBean.ProductsBean>) :
    BaseQuickAdapter<QuotationDetailedBean.ProductsBean, QuotationDetailedOrderAdapter.ItemHolder>(R.layout.item_quotation_detailed_order, mData) {

    override fun convert(holder: ItemHolder, item: QuotationDetailedBean.ProductsBean) {
        holder.image.loadImage(item.image)
        holder.tv_commodity_name.text = item.name
        holder.tv_commodity_money.text = item.price_format
        // The SKU is shown after a fixed Chinese label.
        holder.tv_commodity_num.text = "订货号：${item.sku}"
        // It uses cart_quantity, formatted as "x" and two spaces before the number, so 2 shows as
        // "x  2".
        holder.tv_commodity_quantity.text = "x  ${item.cart_quantity}"
    }

    inner class ItemHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * The image id comes from the cn.welrefen.zwgyp resource class. The text view ids come
         * from the imported R.
         */
        val image = itemView.findViewById<ImageView>(cn.welrefen.zwgyp.R.id.iv_image)
        val tv_commodity_name = itemView.findViewById<TextView>(R.id.tv_commodity_name)
        val tv_commodity_num = itemView.findViewById<TextView>(R.id.tv_commodity_num)
        val tv_commodity_money = itemView.findViewById<TextView>(R.id.tv_commodity_money)
        val tv_commodity_quantity = itemView.findViewById<TextView>(R.id.tv_commodity_quantity)

    }

}
