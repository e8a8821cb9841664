/*
 * Renders an order-detail screen as one mixed list of products, totals, info rows, status history
 * and divider lines. Each entry's getItemType picks the layout registered in init. convert
 * branches on the holder's view type and casts the item to the bean for that type, so an entry
 * whose type and class disagree throws ClassCastException. setOrderStatus stores a status code
 * that product rows read when deciding whether to show the return button. Clicks on a product's
 * image, name, return and add views go to the item-child click listener with the row's current
 * adapter position.
 */
package cn.welrefen.demo.ui.order.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.GiftPromotion
import cn.welrefen.demo.bean.cloud.OrderDetailBean
import cn.welrefen.demo.enums.OrderStatus
import cn.welrefen.demo.ui.cart.adapter.GifPromotionAdapter
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

class OrderDetailAdapter(data : List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data)
{
    companion object {
        const val TYPE_PRODUCT = 1
        const val TYPE_TOTAL= 2
        const val TYPE_INFO = 3
        const val TYPE_HISTORY = 4
    }

    /**
     * Empty until setOrderStatus is called; only product rows read it, at bind time.
     */
    private var orderStatus: String = ""

    init {
        addItemType(TYPE_PRODUCT, R.layout.item_order_product)
        addItemType(TYPE_TOTAL, R.layout.item_order_info)
        addItemType(TYPE_INFO, R.layout.item_order_info2)
        addItemType(TYPE_HISTORY, R.layout.item_order_history)
        // Type 5 is the value Line.getItemType returns, so Line entries get the divider layout.
        addItemType(5, R.layout.item_order_line)
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        when(holder!!.itemViewType) {
            TYPE_PRODUCT -> {
                item as OrderDetailBean.OrderProductsBean

                val imgView = holder.getView<ImageView>(R.id.item_product_img)
                val tvName = holder.getView<TextView>(R.id.item_product_tv_name)
                val tvAttr = holder.getView<TextView>(R.id.item_product_tv_attr)
                val tvPrice = holder.getView<TextView>(R.id.item_product_tv_new_price)
                val tvReturn = holder.getView<TextView>(R.id.item_product_btn_return)
                val tvAdd = holder.getView<TextView>(R.id.item_product_btn_add)
                val tvAmount = holder.getView<TextView>(R.id.tv_quantity)
                val rvGifts = holder.getView<RecyclerView>(R.id.rv_gifts_content)

                imgView.loadImage(item.image)
                // The position is read when the click happens, so it stays correct after rows
                // move.
                imgView.setOnClickListener { onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition) }
                // Only the &quot; entity is turned back into a double quote; other entities stay
                // as they are.
                tvName.text = item.name.replace("&quot;", "\"")
                tvName.setOnClickListener { onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition) }
                tvAttr.text = "订货号：" + item.sku
                tvPrice.text = item.price_format
                // Example: quantity 3 is shown as "x  3", with two spaces.
                tvAmount.text = "x  " + item.quantity

                // Unpaid and cancelled orders hide the return button. Any other status shows it
                // and attaches the click handler.
                if (orderStatus == OrderStatus.UNPAID.code) {
                    tvReturn.visibility = View.GONE
                } else if (orderStatus == OrderStatus.CANCELLED.code) {
                    tvReturn.visibility = View.GONE
                } else {
                    tvReturn.visibility = View.VISIBLE
                    tvReturn.setOnClickListener { onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition) }
                }

                tvAdd.visibility = View.VISIBLE
                tvAdd.setOnClickListener { onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition) }

                // A new GifPromotionAdapter is built on every bind, so a recycled row never keeps
                // the previous product's gifts. When gifts is null or empty, the nested list stays
                // empty.
                val gifts = ArrayList<GiftPromotion>()
                val adapterPro = GifPromotionAdapter(gifts)
                rvGifts.adapter = adapterPro
                if(item.gifts != null && item.gifts.isNotEmpty()) {
                    gifts.addAll(item.gifts)
                    adapterPro.notifyDataSetChanged()
                }
            }
            TYPE_TOTAL -> {
                item as OrderDetailBean.TotalsBean
                val tvTitle = holder.getView<TextView>(R.id.item_order_title)
                val tvValue = holder.getView<TextView>(R.id.item_order_value)
                tvTitle.text = item.title
                tvValue.text = item.value_format
            }
            TYPE_INFO -> {
                item as OrderDetailBean.OrderInfo
                val tvTitle = holder.getView<TextView>(R.id.item_order_title)
                val tvValue = holder.getView<TextView>(R.id.item_order_value)
                tvTitle.text = item.name
                tvValue.text = item.value
            }
            TYPE_HISTORY -> {
                item as OrderDetailBean.HistoriesBean
                val tvDate = holder.getView<TextView>(R.id.item_order_history_tv_date)
                val tvStatus = holder.getView<TextView>(R.id.item_order_history_tv_status)
                val tvComment = holder.getView<TextView>(R.id.item_order_history_tv_comment)

                tvDate.text = item.date_added
                tvStatus.text = item.status_name
                tvComment.text = item.comment
            }
            5 -> {
                item as Line
                val lineView = holder.getView<View>(R.id.line)
                // The new params replace the view's old ones, with full width and item.h as the
                // height in pixels. Example: Line(1, 0) draws a 1-pixel full-width line with no
                // padding.
                lineView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item.h)
                lineView.setPadding(item.padding,item.padding,item.padding,item.padding)
            }
        }
    }

    /**
     * Rows that are already bound keep their old return-button state until they are bound again,
     * so call this before the list is shown or refresh afterwards.
     */
    fun setOrderStatus(orderStatus: String) {
        this.orderStatus = orderStatus
    }
}
