/*
 * Binds each order to an order card showing the order number, status, amount and total item count,
 * the action buttons allowed for the order's status code, an optional type tag, and a product
 * area. The product area is rebuilt on every bind. A recharge order gets one description row, an
 * order with several products gets a row of 80dp thumbnails, and any other order gets one inflated
 * detail row per product. The nested holder looks up all views once, and convert resets visibility
 * and child views before filling them because holders are reused across rows.
 */
package cn.welrefen.demo.ui.order.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.OrderBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.enums.OrderStatus
import cn.welrefen.demo.widget.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OrderListAdapter(data: List<OrderBean.DataBean>) :
    BaseQuickAdapter<OrderBean.DataBean, OrderListAdapter.ViewHolder>(
        R.layout.item_order_new,
        data
    ) {

    override fun convert(holder: ViewHolder?, item: OrderBean.DataBean?) {

        // In debug builds the order id is prefixed in brackets, so order_id 12 with number A1
        // becomes "[12]A1" before it is placed into the order_number string.
        val orderNumber = if (AppConfig.debug) {
            String.format(mContext.getString(R.string.order_number), "[${item!!.order_id}]${item.number}")
        } else {
            String.format(mContext.getString(R.string.order_number), "${item!!.number}")
        }
        holder!!.tvId.text = orderNumber
        holder.tvStatus.text = item.order_status_name
        holder.tvAmount.text = item.total_format
        // Counts units, not lines: products with quantities 2 and 3 give a total of 5.
        holder.tvTotal.text = "共计${item.order_products.sumOf { it.quantity }}件商品"
        // Taps on these four buttons go to the adapter's child-click listener, which tells them
        // apart by view id.
        holder.addOnClickListener(R.id.item_order_btn_cancel)
            .addOnClickListener(R.id.item_order_btn_pay).addOnClickListener(R.id.item_order_btn_ship)
            .addOnClickListener(R.id.item_order_btn_place_order)


        //是否隐藏 支付 和 取消 按钮
        holder.btnCancel.visibility = View.GONE
        // All four buttons are hidden first so a reused holder does not keep buttons from the
        // previous order; the status branch below turns on only the ones it needs.
        holder.btnPay.visibility = View.GONE
        holder.btnship.visibility = View.GONE
        holder.btn_place_order.visibility = View.GONE
        when (item.order_status_code) {
            OrderStatus.UNPAID.code -> {
                holder.btnCancel.visibility = View.VISIBLE
                // An unpaid bank transfer order shows only the cancel button.
                if (item.payment_code != "bank_transfer") {
                    holder.btnPay.visibility = View.VISIBLE
                }


            }

            OrderStatus.SHIPPED.code -> holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.text_money))
            OrderStatus.COMPLETED.code -> {
                holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.text_b3b3b3))
                holder.btn_place_order.text = "再来一单"
                holder.btn_place_order.visibility = View.VISIBLE
            }

            // Paid and credit-paid orders share one branch: the ship button plus the money color.
            OrderStatus.PAID.code, OrderStatus.CREDIT_PAID.code -> {
                holder.btnship.visibility = View.VISIBLE
                holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.text_money))
            }

            OrderStatus.CANCELLED.code -> {
                holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.text_b3b3b3))
                holder.btn_place_order.text = "重新下单"
                holder.btn_place_order.visibility = View.VISIBLE
            }

            // STAY orders get the money color and the same order-again label as completed orders.
            OrderStatus.STAY.code -> {
                holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.text_money))
                holder.btn_place_order.text = "再来一单"
                holder.btn_place_order.visibility = View.VISIBLE
            }

            else -> holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.text_money))
        }


        // The tag is shown for any non-empty type; only group_buying and bargain set its text
        // here.
        if (item.type == null || item.type.isEmpty()) {
            holder.tvPermission.visibility = View.GONE
        } else {
            holder.tvPermission.visibility = View.VISIBLE
            if (item.type == "group_buying") {
                holder.tvPermission.text = mContext.getString(R.string.group_buy)
            }

            if (item.type == "bargain") {
                holder.tvPermission.text = mContext.getString(R.string.bargain)
            }
        }
        // Cleared on every bind, since a reused holder would otherwise stack the previous order's
        // product views under the new ones.
        holder.llProduct.removeAllViews()
        // A recharge record takes priority over products; when it is absent, more than one product
        // selects the thumbnail row and one or zero products select detail rows, with zero adding
        // nothing.
        if (item.order_recharge == null) {
            if (item.order_products.size > 1) {
                item.order_products.forEach {
                    val img = ImageView(holder.llProduct.context)
                    // Each thumbnail is 80dp square with 4dp left and top margins and 8dp right
                    // and bottom margins, converted to pixels for this context.
                    val params = LinearLayoutCompat.LayoutParams(
                        DimensionCompat.dp2px(holder.llProduct.context, 80f),
                        DimensionCompat.dp2px(holder.llProduct.context, 80f)
                    )
                    params.setMargins(
                        DimensionCompat.dp2px(holder.llProduct.context, 4f),
                        DimensionCompat.dp2px(holder.llProduct.context, 4f),
                        DimensionCompat.dp2px(holder.llProduct.context, 8f),
                        DimensionCompat.dp2px(holder.llProduct.context, 8f)

                    )
                    img.layoutParams = params


                    img.loadImage(it.image)
                    holder.llProduct.addView(img)
                }
            } else {
                item.order_products.forEach {
                    // Inflated without a parent, then attached to the product container by addView
                    // below.
                    val view =
                        LayoutInflater.from(mContext).inflate(R.layout.item_order_product, null)
                    val text0 = view.findViewById<TextView>(R.id.item_product_tv_name)
                    val text1 = view.findViewById<TextView>(R.id.item_product_tv_attr)
                    val text3 = view.findViewById<TextView>(R.id.item_product_tv_new_price)
                    val img = view.findViewById<ImageView>(R.id.item_product_img)

                    if (AppConfig.debug) {
                        text0.text = "[${it.product_id}]${it.name}"
                    } else {
                        text0.text = it.name
                    }

                    // A null or blank option string hides the attribute line rather than leaving
                    // it empty.
                    if (it.option_values.isNullOrBlank()) {
                        text1.visibility = View.GONE
                    } else {
                        text1.visibility = View.VISIBLE
                        text1.text = it.option_values
                    }

                    img.loadImage(it.image)
                    holder.llProduct.addView(view)

                }
            }
        } else {
            // Recharge orders show a single line built as the description, a colon, then the
            // formatted amount.
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_order_descreption, null)
            val text0 = view.findViewById<TextView>(R.id.item_order_tv_descrption)
            val rechange = item.order_recharge
            text0.text = rechange?.description + ":" + rechange?.amount_format

            holder.llProduct.addView(view)
        }
        // The gift container is only emptied here; this method adds nothing back to it.
        holder.llGifts.removeAllViews()
    }

    /**
     * Looks up each card view once per holder; the views read with !! throw at holder creation if
     * the layout lacks that id, while btnship, btn_place_order and llGifts are left as platform
     * types.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvId: TextView = itemView.findViewById<TextView>(R.id.item_order_tv_id)!!
        val tvStatus: TextView = itemView.findViewById<TextView>(R.id.item_order_tv_status)!!
        val tvTotal: TextView = itemView.findViewById<TextView>(R.id.item_order_tv_total)!!
        val tvAmount: TextView = itemView.findViewById<TextView>(R.id.item_order_tv_amount)!!
        val btnCancel: TextView = itemView.findViewById<TextView>(R.id.item_order_btn_cancel)!!
        val btnPay: TextView = itemView.findViewById<TextView>(R.id.item_order_btn_pay)!!
        val llProduct: LinearLayoutCompat = itemView.findViewById<LinearLayoutCompat>(R.id.item_order_ll_product)!!
        val btnship = itemView.findViewById<TextView>(R.id.item_order_btn_ship)
        val btn_place_order = itemView.findViewById<TextView>(R.id.item_order_btn_place_order)
        val tvPermission: TextView = itemView.findViewById<TextView>(R.id.item_order_tv_permission)!!
        val llGifts = itemView.findViewById<LinearLayoutCompat>(R.id.ll_gifts)
    }
}
