/*
 * Displays a list of quotations, choosing between two row layouts by how many products each
 * quotation holds. getItemViewType picks the type, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder works out the type again to cast the holder and fill it. Taps on a
 * row and on its place-order and delete buttons go to the listener stored in itemClick, each with
 * the quotation and the position captured at bind time. removePosition changes the shared mData
 * list and then notifies the view.
 */
package cn.welrefen.demo.ui.quotation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.QuotationListBean
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseViewHolder

/**
 * mData is the backing list that every count and bind reads, and removePosition changes it, so any
 * change made from outside needs a matching notify call.
 */
class QuotationListAdapter(val mData: ArrayList<QuotationListBean.DataBean>) : androidx.recyclerview.widget.RecyclerView.Adapter<BaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Type 1 gets the single-product layout. Any other value gets the layout with a horizontal
        // product strip, and getItemViewType returns only 1 or 2.
        val holder: BaseViewHolder = if (viewType == 1) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_quotation, parent, false)
            QuotationListHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_quotation_multiple, parent, false)
            QuotationListMultipleHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val itemBean = mData[position]
        // This is the same type test that chose the holder class in onCreateViewHolder, so the
        // cast matches the inflated layout; changing one rule without the other would throw
        // ClassCastException.
        if (getItemViewType(position) != 1) {
            (holder as QuotationListMultipleHolder).run {
                tvName.text = "报价单名称：${itemBean.name}"
                tvMoney.text = itemBean.total_format
                tvTotal.text = "共  ${itemBean.total_quantity}  件商品"
                // A new horizontal LinearLayoutManager replaces the one left on a recycled row
                // each time the row is bound.
                rv_commodity_content.layoutManager =
                    androidx.recyclerview.widget.LinearLayoutManager(
                        rv_commodity_content.context,
                        androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL,
                        false
                    )

                // Inside this block, mData refers to the product list. A product tap reports the
                // quotation with the row position, like the rest of the row.
                itemBean.products?.let { mData ->
                    val adapter = QuotationCommodityAdapter(mData)
                    rv_commodity_content.adapter = adapter
                    adapter.setOnItemClickListener { _, _, _ ->
                        itemClick?.onItemClick(itemBean, position)
                    }
                }
                // Listeners are set again on every bind, so a recycled holder reports the
                // quotation and position it holds now, not the ones it held earlier.
                item.setOnClickListener {
                    itemClick?.onItemClick(itemBean, position)
                }
                itemView.setOnClickListener {
                    itemClick?.onItemClick(itemBean, position)
                }
                tvPlaceOrder.setOnClickListener {
                    itemClick?.onItemPlaceOrder(itemBean, position)
                }
                tvDelete.setOnClickListener {
                    itemClick?.onItemDelete(itemBean, position)
                }
            }
        } else {
            (holder as QuotationListHolder).run {
                tvName.text = "报价单名称：${itemBean.name}"
                // Shows only the first product. When the list is empty, the image and product name
                // are cleared, so a recycled row keeps none of another quotation's.
                if (itemBean.products.isNotEmpty()) {
                    ivImage.loadImage(itemBean.products[0].image)
                    tvCommodityName.text = itemBean.products[0].name
                } else {
                    ivImage.loadImage(null)
                    tvCommodityName.text = ""
                }
                tvMoney.text = itemBean.total_format
                tvTotal.text = "共  ${itemBean.total_quantity}  件商品"
                itemView.setOnClickListener {
                    itemClick?.onItemClick(itemBean, position)
                }
                tvPlaceOrder.setOnClickListener {
                    itemClick?.onItemPlaceOrder(itemBean, position)
                }
                tvDelete.setOnClickListener {
                    itemClick?.onItemDelete(itemBean, position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // mData is declared non-null, so this is simply its size, and an empty list gives 0.
        return if (mData.isNullOrEmpty()) 0 else mData.size
    }


    /**
     * More than one product gives 2, the strip layout; otherwise the result is 1. For example, 3
     * products give 2, while 1 or 0 products give 1.
     */
    override fun getItemViewType(position: Int): Int {
        val entity = mData[position]
        return if (entity.products.size > 1) 2 else 1
    }

    var itemClick: OnItemQuotationClickListener? = null
    /**
     * The var itemClick already generates a JVM setter named setItemClick, so this function is
     * renamed for the JVM to avoid a clashing signature. Both routes set the same field.
     */
    @JvmName("setItemClickFun") fun setItemClick(listener: OnItemQuotationClickListener?) { itemClick = listener }

    /**
     * Removes the entry and animates the row out, then rebinds the rows from that index on so
     * their click handlers capture their new positions. For example, removing index 2 of 5 rebinds
     * the former rows 3 and 4 as 2 and 3.
     */
    fun removePosition(position: Int) {
        mData.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, mData.size)
    }

    /**
     * Both holders look up their views once, when they are built, so binding only assigns values.
     */
    inner class QuotationListHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvName = itemView.findViewById<android.widget.TextView>(cn.welrefen.zwgyp.R.id.tv_name)
        val tvTotal = itemView.findViewById<android.widget.TextView>(cn.welrefen.zwgyp.R.id.tv_total)
        val ivImage = itemView.findViewById<android.widget.ImageView>(cn.welrefen.zwgyp.R.id.iv_image)
        val tvCommodityName =
            itemView.findViewById<android.widget.TextView>(R.id.tv_commodity_name)
        val tvMoney = itemView.findViewById<android.widget.TextView>(cn.welrefen.zwgyp.R.id.tv_money)
        val tvDelete = itemView.findViewById<android.widget.TextView>(cn.welrefen.zwgyp.R.id.tv_delete)
        val tvPlaceOrder = itemView.findViewById<android.widget.TextView>(R.id.tv_Place_Order)

    }

    inner class QuotationListMultipleHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvName = itemView.findViewById<android.widget.TextView>(cn.welrefen.zwgyp.R.id.tv_name)
        val tvTotal = itemView.findViewById<android.widget.TextView>(cn.welrefen.zwgyp.R.id.tv_total)
        val rv_commodity_content = itemView.findViewById<RecyclerView>(cn.welrefen.zwgyp.R.id.rv_commodity_content)
        val tvMoney = itemView.findViewById<android.widget.TextView>(cn.welrefen.zwgyp.R.id.tv_money)
        val tvDelete = itemView.findViewById<android.widget.TextView>(cn.welrefen.zwgyp.R.id.tv_delete)
        val tvPlaceOrder = itemView.findViewById<android.widget.TextView>(R.id.tv_Place_Order)
        val item = itemView.findViewById<android.widget.FrameLayout>(R.id.fl_item)

    }
}
