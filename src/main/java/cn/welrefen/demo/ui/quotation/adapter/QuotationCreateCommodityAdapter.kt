/*
 * Binds checkout-style product rows for creating a quotation, using the item_checkout_product
 * layout. The ViewHolder resolves every row view once. Then convert fills the image, price,
 * quantity and option label. It picks the name text and the visibility of the gift row from two
 * things: whether the product has gifts, and whether its type is "order_gift".
 */
package cn.welrefen.demo.ui.quotation.adapter

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.text.HtmlCompat

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CartMultiBean
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class QuotationCreateCommodityAdapter(data: ArrayList<CartMultiBean.ProductGroupsBean.ProductsBean>) :
    BaseQuickAdapter<CartMultiBean.ProductGroupsBean.ProductsBean, QuotationCreateCommodityAdapter.ViewHolder>(
        R.layout.item_checkout_product, data
    ) {

    override fun convert(holder: ViewHolder, item: CartMultiBean.ProductGroupsBean.ProductsBean) {
        holder.img.loadImage(item.image)
        holder.tvPrice.text = item.price_format
        // The quantity gets an "x" and two spaces in front, so 3 shows as "x  3".
        holder.tvProductNum.text = "x  " + item.quantity
        // A blank or null option label hides the attribute view. Otherwise it is made visible
        // again, because recycled rows may have hidden it.
        if (item.option_label.isNullOrBlank()) {
            holder.tvAttr.visibility = View.GONE
        } else {
            holder.tvAttr.visibility = View.VISIBLE
            holder.tvAttr.text = item.option_label
        }
        // A null or empty gift list hides the gift row. A non-empty list shows it.
        if (item.gifts.isNullOrEmpty()) {
            holder.giveawayll.visibility = View.GONE
            // An "order_gift" product gets the giveaway string in the theme color in front of its
            // name, marked up with an HTML font tag.
            if (item.type == "order_gift") {
                val color = mContext.resources.getColor(R.color.themeColor)
                // From API 24 the flag overload of fromHtml is used. Older versions only have the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.tvName.text =
                        Html.fromHtml("<font color=${color}>" + mContext.getString(R.string.giveaway) + "</font>" + item.name,
                            HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else {
                    holder.tvName.text =
                        Html.fromHtml("<font color=${color}>" + mContext.getString(R.string.giveaway) + "</font>" + item.name)
                }
            } else {
                holder.tvName.text = item.name
                val builder = StringBuilder()
                // orEmpty lets a null list run as empty. In this branch the loop runs zero times,
                // so the gift message is set to an empty string.
                for (index in item.gifts.orEmpty().indices) {
                    builder.append(item.gifts[index].name + "x1")
                    if (index != item.gifts.lastIndex) {
                        builder.append("，")
                    }
                }
                holder.giveawayTvMessage.text = builder.toString()
            }
        } else {
            // Gifts are present, so the gift row is shown.
            holder.giveawayll.visibility = View.VISIBLE
            if (item.type == "order_gift") {
                val color = mContext.resources.getColor(R.color.themeColor)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.tvName.text =
                        Html.fromHtml("<font color=${color}>" + mContext.getString(R.string.giveaway) + "</font>" + item.name,
                            HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else {
                    holder.tvName.text =
                        Html.fromHtml("<font color=${color}>" + mContext.getString(R.string.giveaway) + "</font>" + item.name)
                }
            } else {
                holder.tvName.text = item.name
                val builder = StringBuilder()
                // Each gift name gets "x1" added, and a full-width comma goes between gifts, so
                // gifts A and B give "Ax1，Bx1".
                for (index in item.gifts.indices) {
                    builder.append(item.gifts[index].name + "x1")
                    if (index != item.gifts.lastIndex) {
                        builder.append("，")
                    }
                }
                holder.giveawayTvMessage.text = builder.toString()
            }
        }
    }

    /**
     * Each view is looked up once per holder. Because of the !!, a missing id in the layout throws
     * when the holder is created.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val img: ImageView = itemView.findViewById<ImageView>(R.id.item_checkout_product_img)!!
        val tvName: TextView = itemView.findViewById<TextView>(R.id.item_checkout_product_tv_name)!!
        val tvAttr: TextView = itemView.findViewById<TextView>(R.id.item_checkout_product_tv_attr)!!
        val tvPrice: TextView = itemView.findViewById<TextView>(R.id.item_checkout_product_tv_price)!!
        val giveawayll: LinearLayoutCompat = itemView.findViewById<LinearLayoutCompat>(R.id.check_giveaway_ll)!!
        val giveawayTvMessage: TextView = itemView.findViewById<TextView>(R.id.check_giveaway_tv_message)!!
        val tvProductNum: TextView = itemView.findViewById<TextView>(R.id.tv_product_num)!!
    }

}
