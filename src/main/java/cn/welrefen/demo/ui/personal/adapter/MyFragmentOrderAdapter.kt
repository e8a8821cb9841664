/*
 * Binds the latest orders from the login response into rows. Each row shows the image, the order
 * number, the message and the item count.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 「我的」最近的订单
 */
class MyFragmentOrderAdapter(data: ArrayList<LoginBean.LatestOrders>) :
    BaseQuickAdapter<LoginBean.LatestOrders, MyFragmentOrderAdapter.ViewHolder>(R.layout.item_my_order, data) {

    override fun convert(holder: ViewHolder, item: LoginBean.LatestOrders) {
        holder.image.loadImage(item.image)
        holder.number.text = item.order_number
        holder.message.text = item.message
        // The count goes into a fixed template, so a quantity of 3 shows as "共3件".
        holder.quantity.text = "共${item.quantity}件"
    }

    /**
     * The row's views are found once, when the holder is made, not on every bind.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.item_my_order_img)
        val number: TextView = itemView.findViewById(R.id.item_my_order_tv_number)
        val message: TextView = itemView.findViewById(R.id.item_my_order_tv_message)
        val quantity: TextView = itemView.findViewById(R.id.item_my_order_tv_quantity)
    }
}
