/*
 * Binds each checkout product row: image, price, quantity, option label, a name with a
 * theme-colored giveaway prefix for "order_gift" items, a joined list of attached gifts, and a
 * nested list of promotion gifts. Each bind creates a new GifPromotionAdapter for the row's inner
 * RecyclerView and fills it from gift_promotion. Image taps are passed to the adapter's item click
 * listener, so that listener must be set before rows are tapped.
 */
package cn.welrefen.demo.ui.cart.adapter

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.bean.cloud.GiftPromotion
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CheckoutProductAdapter(data: List<CheckoutBean.ProductsBean>) :
    BaseQuickAdapter<CheckoutBean.ProductsBean, CheckoutProductAdapter.ViewHolder>(
        R.layout.item_checkout_product,
        data
    ) {

    /**
     * tvAttr and giveawayll get their visibility set in both branches. Recycled row views would
     * otherwise keep the previous item's state.
     */
    override fun convert(holder: ViewHolder, item: CheckoutBean.ProductsBean) {
        loadImage(holder.img, item.image)
        // The position is read from holder.adapterPosition when the tap happens, not when the row
        // is bound, so it stays correct after rows move.
        holder.img.setOnClickListener { onItemClickListener.onItemClick(this, it, holder.adapterPosition) }
        holder.tvPrice.text = item.price_format
        // With quantity 3 the text reads "x  3".
        holder.tvProductNum.text = "x  ${item.quantity}"

        if (item.option_label.isNullOrBlank()) {
            holder.tvAttr.visibility = View.GONE
        } else {
            holder.tvAttr.visibility = View.VISIBLE
            holder.tvAttr.text = item.option_label
        }
        // Null and empty gifts take the same branch. giveawayll is hidden here and shown in the
        // other branch.
        if (item.gifts==null||item.gifts.isEmpty()) {
            holder.giveawayll.visibility = View.GONE
            if (item.type=="order_gift"){//正常赠品
                val color= mContext.getResources().getColor(R.color.themeColor)
                // The two-argument Html.fromHtml with FROM_HTML_MODE_LEGACY is available only from
                // API 24 (N). Older devices use the one-argument form.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    holder.tvName.text = Html.fromHtml("<font color=$color>${mContext.getString(R.string.giveaway)}</font>${item.name}",Html.FROM_HTML_MODE_LEGACY)
                } else {
                    holder.tvName.text = Html.fromHtml("<font color=$color>${mContext.getString(R.string.giveaway)}</font>${item.name}")
                }
            }else{
                holder.tvName.text = item.name
                // With no gifts the loop appends nothing, so the message becomes an empty string.
                // orEmpty() covers the null case.
                val sb= StringBuilder()
                for ((index, value) in item.gifts.orEmpty().withIndex()) {
                    sb.append("${value.name}x1")
                    if (index != item.gifts.lastIndex) {
                        sb.append("，")
                    }
                }
                holder.giveawayTvMessage.text =sb.toString()
            }

        }else{
            holder.giveawayll.visibility = View.VISIBLE
            if (item.type=="order_gift"){//正常赠品
                val color= mContext.getResources().getColor(R.color.themeColor)
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    holder.tvName.text = Html.fromHtml("<font color=$color>${mContext.getString(R.string.giveaway)}</font>${item.name}",Html.FROM_HTML_MODE_LEGACY)
                } else {
                    holder.tvName.text = Html.fromHtml("<font color=$color>${mContext.getString(R.string.giveaway)}</font>${item.name}")
                }
                // joinToString produces the same text as the loop below: gifts A and B give
                // "Ax1，Bx1".
                holder.giveawayTvMessage.text = item.gifts.joinToString("，") { "${it.name}x1" }
            }else{
                holder.tvName.text = item.name
                val sb= StringBuilder()
                // The full-width comma goes between entries, never after the last one.
                for ((index, value) in item.gifts.withIndex()) {
                    sb.append("${value.name}x1")
                    if (index != item.gifts.lastIndex) {
                        sb.append("，")
                    }
                }
                holder.giveawayTvMessage.text =sb.toString()
            }
        }
        // The list is handed to the adapter while empty and filled afterwards, so
        // notifyDataSetChanged is needed for the inner RecyclerView to show the added entries.
        // With no promotions the inner list stays empty.
        val giftData: MutableList<GiftPromotion> = ArrayList<GiftPromotion>()
        val giftPromotionAdapter= GifPromotionAdapter(giftData)
        holder.rv_giftPromotion.adapter=giftPromotionAdapter
        //满减赠送
        if (item.gift_promotion!=null &&!item.gift_promotion.isEmpty()){
            giftData.addAll(item.gift_promotion)
            giftPromotionAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Every child view is looked up once when the holder is created, so convert can reuse the
     * references.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.item_checkout_product_img)
        val tvName: TextView = itemView.findViewById(R.id.item_checkout_product_tv_name)
        val tvAttr: TextView = itemView.findViewById(R.id.item_checkout_product_tv_attr)
        val tvPrice: TextView = itemView.findViewById(R.id.item_checkout_product_tv_price)
        val giveawayll: LinearLayoutCompat =itemView.findViewById(R.id.check_giveaway_ll)
        val giveawayTvMessage: TextView = itemView.findViewById(R.id.check_giveaway_tv_message)
        val tvProductNum: TextView = itemView.findViewById(R.id.tv_product_num)
        val rv_giftPromotion = itemView.findViewById<RecyclerView>(R.id.rv_gift_promotion)
    }
}
