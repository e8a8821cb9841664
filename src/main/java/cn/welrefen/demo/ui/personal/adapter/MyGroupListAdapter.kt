/*
 * Binds each order to an item_order row: text for the order number, status, product count and
 * amount, one inflated item_order_product row per product, and three action buttons. The pay,
 * track and complete buttons all forward taps to the adapter's item child click listener, which
 * tells them apart by the view passed in. Rows are recycled, so convert clears the product list
 * and sets the track button's visibility on every bind.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.OrderBean

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyGroupListAdapter(data: List<OrderBean.DataBean>) : BaseQuickAdapter<OrderBean.DataBean, MyGroupListAdapter.ViewHolder>(R.layout.item_order, data) {
    override fun convert(holder: ViewHolder, item: OrderBean.DataBean) {

        //debug模式下显示[order_id]order_number
        holder.tvId.text = if (AppConfig.debug)
            // In debug builds the order id is put in brackets before the number, so order_id 12
            // and number 3456 give "[12]3456" as the argument to the order_number format string.
            String.format(mContext.getString(R.string.order_number),"[${item.order_id}]${item.number}")
        else
            String.format(mContext.getString(R.string.order_number), item.number.toString())

        holder.tvStatus.text = item.order_status_name

        // Counts product lines, not summed quantities: two products of quantity 3 each show 2.
        holder.tvTotal.text = String.format(mContext.getString(R.string.total_products), item.order_products.size.toString())

        holder.tvAmount.text = item.total_format

        holder.btnPay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // adapterPosition is read at tap time, not bind time, so the reported index stays
                // current after rows above are inserted or removed.
                onItemChildClickListener?.onItemChildClick(this@MyGroupListAdapter, view, holder.adapterPosition)
            }
        })
        holder.btnTrack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onItemChildClickListener?.onItemChildClick(this@MyGroupListAdapter, view, holder.adapterPosition)
            }
        })
        holder.btnComplete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onItemChildClickListener?.onItemChildClick(this@MyGroupListAdapter, view, holder.adapterPosition)
            }
        })

        // Both branches are needed because a recycled holder may still show the track button from
        // an earlier order.
        if (item.has_tracks)
            holder.btnTrack.visibility = View.VISIBLE
        else
            holder.btnTrack.visibility = View.GONE

        // Recycled rows still hold the previous order's product views; without clearing, each bind
        // would append more.
        holder.llProduct.removeAllViews()

        item.order_products.forEach {
            val product = LayoutInflater.from(mContext).inflate(R.layout.item_order_product, null)
            product.findViewById<TextView>(R.id.item_product_tv_name).text = if (AppConfig.debug) "[${it.product_id}]${it.name}" else it.name
            val tvAttr = product.findViewById<TextView>(R.id.item_product_tv_attr)
            // Null, empty and whitespace-only option values all hide the attribute line instead of
            // leaving a blank gap.
            if (it.option_values.isNullOrBlank())
                tvAttr.visibility = View.GONE
            else {
                tvAttr.visibility = View.VISIBLE
                tvAttr.text = it.option_values
            }
            // Joins the three fields as given with no arithmetic, for example "5.00×3 = 15.00".
            product.findViewById<TextView>(R.id.item_product_tv_new_price).text =  "${it.price_format}×${it.quantity} = ${it.price_total}"
            val imgProduct = product.findViewById<ImageView>(R.id.item_product_img)
            // Glide shows the placeholder while loading and the same drawable if the load fails.
            Glide.with(mContext)
                .load(it.image)
                .placeholder(R.drawable.img_place_holder)
                .error(R.drawable.img_place_holder)
                .into(imgProduct)
            holder.llProduct.addView(product)

            holder.functionView.visibility = View.GONE
            holder.tvPermission.visibility = View.GONE
        }
    }

    /**
     * Looks up each child view once per holder so convert only has to assign values.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvId: TextView = itemView.findViewById(R.id.item_order_tv_id)
        val tvStatus: TextView = itemView.findViewById(R.id.item_order_tv_status)
        val tvTotal: TextView = itemView.findViewById(R.id.item_order_tv_total)
        val tvAmount: TextView = itemView.findViewById(R.id.item_order_tv_amount)
        val btnCancel: TextView = itemView.findViewById(R.id.item_order_btn_cancel)
        val btnPay: TextView = itemView.findViewById(R.id.item_order_btn_pay)
        val btnTrack: TextView = itemView.findViewById(R.id.item_order_btn_track)
        val btnComplete: TextView = itemView.findViewById(R.id.item_order_btn_confirm)
        val llProduct: LinearLayoutCompat = itemView.findViewById(R.id.item_order_ll_product)
        val tvPermission: TextView = itemView.findViewById(R.id.item_order_tv_permission)
        val functionView: LinearLayoutCompat = itemView.findViewById(R.id.order_function_view)
    }
}
