/*
 * Shows wish-list products as rows with name, price, original price, summary, image, a line with
 * order number and model, and a stock message, plus a check box. Selection is stored in each
 * item's isSelected flag, not in the adapter. Toggling the check box or the row, or calling
 * selAll, changes the data and then redraws every row. The stock text comes from the item's
 * inventory, checking the area quantity first and then the in-transit quantity. Taps on the cart
 * button and on the image go to the base adapter's item-child click listener.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.WishListBean
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class WishListAdapter(data: List<WishListBean.DataBean>) :
    BaseQuickAdapter<WishListBean.DataBean, WishListAdapter.ViewHolder>(R.layout.item_wish_list,data) {

    override fun convert(holder: ViewHolder?, item: WishListBean.DataBean?) {

        holder!!.tvName.text = item!!.name
        holder.tvPrice.text = item.price_format
        // The summary is hidden when empty, but its text is still set, so a reused row never keeps
        // an older summary.
        holder.tvSummary.visibility=if(item.summary.isNotEmpty()) View.VISIBLE else View.GONE
        holder.tvSummary.text = item.summary

        // The raw price and origin_price are compared, but the formatted strings are shown. Both
        // branches set the old-price text so a recycled view is always overwritten.
        if (item.price==item.origin_price){
            holder.tvPrice.text = item.price_format
            holder.tvOldPrice.text = ""
        }else{
            holder.tvPrice.text = item.price_format
            holder.tvOldPrice.text = item.origin_price_format
        }

        holder.img.loadImage(item.image)
        holder.tvModelSku.text=
            "订  货  号："+item.sku+"      厂商型号："+item.model
        val inventory = item.inventory
        if (inventory != null) {
            // The order of checks sets priority. Quantity 5 shows the area label. Quantity 0 with
            // enroute 3 shows the in-transit label. When both are 0, the last label is used, and
            // it still prints quantity, which is 0.
            when {
                inventory.isAvailable -> {
                    holder.ll_price.visibility=View.VISIBLE
                    when {
                        inventory.quantity > 0 -> {
                            holder.tvNumMsg.text = "区域库存：" + inventory.quantity
                        }
                        inventory.enroute_quantity > 0 -> {
                            holder.tvNumMsg.text = "在途库存：" + inventory.enroute_quantity
                        }
                        else -> {
                            holder.tvNumMsg.text = "全国库存：" + inventory.quantity
                        }
                    }
                }
                else -> {
                    // When the item is not available, the price block is hidden and the no-service
                    // label is shown instead of a stock count.
                    holder.ll_price.visibility=View.GONE
                    holder.tvNumMsg.text = "本区域无服务"
                }
            }
        } else {
            // Without inventory the row shows its price and no stock text, whatever it showed before.
            holder.ll_price.visibility = View.VISIBLE
            holder.tvNumMsg.text = ""
        }

        // Registers both ids with the base adapter, so their taps go to its item-child click
        // listener.
        holder.addOnClickListener(R.id.iv_add_cart).addOnClickListener(R.id.item_wish_list_img)
        holder.check.setOnClickListener {
            // The check box and the whole row flip the same flag. The rebind that follows sets
            // every check box from its item at the end of convert.
            item.isSelected = !item.isSelected
            notifyDataSetChanged()
        }
        holder.itemView.setOnClickListener {
            item.isSelected = !item.isSelected
            notifyDataSetChanged()
        }
        holder.check.isChecked=item.isSelected

    }


    /**
     * Sets every item's flag to sel and rebinds once. An empty list only triggers the rebind.
     */
    fun selAll(sel : Boolean){
        data.forEach{
            it.isSelected=sel
        }
        notifyDataSetChanged()
    }

    /**
     * The first five lookups use !!, so a missing id throws when the holder is built. The last
     * three ids come from the cn.welrefen.zwgyp R class rather than the demo one.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById<TextView>(R.id.item_wish_list_tv_name)!!
        val tvPrice: TextView = itemView.findViewById<TextView>(R.id.item_wish_list_tv_price)!!
        val tvOldPrice: TextView = itemView.findViewById<TextView>(R.id.item_wish_list_tv_old_price)!!
        val tvSummary: TextView = itemView.findViewById<TextView>(R.id.item_wish_list_tv_summary)!!
        val img: ImageView = itemView.findViewById<ImageView>(R.id.item_wish_list_img)!!
        val tvModelSku = itemView.findViewById<TextView>(R.id.item_checkout_product_tv_model_sku)
        val tvNumMsg = itemView.findViewById<TextView>(cn.welrefen.zwgyp.R.id.tv_inventory)
        val ll_price = itemView.findViewById<View>(cn.welrefen.zwgyp.R.id.ll_price)
        val check= itemView.findViewById<CheckBox>(cn.welrefen.zwgyp.R.id.item_cart_check)

    }


}
