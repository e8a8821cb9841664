/*
 * Fills each bargain row with the entry's name, price, a status tip and its image. Glide loads the
 * image and shows the placeholder both while it loads and on error. The ViewHolder finds its views
 * once per row, and convert only sets their contents for the item the row currently shows.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.BargainListBean
import cn.welrefen.demo.utils.TimeUtil

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyBargainAdapter(data: List<BargainListBean.BargainsBean>) :
    BaseQuickAdapter<BargainListBean.BargainsBean, MyBargainAdapter.ViewHolder>(
        R.layout.item_baragin_products,
        data
    ) {

    override fun convert(holder: ViewHolder?, item: BargainListBean.BargainsBean?) {
        holder!!.tvName.text = item!!.name
        Glide.with(mContext)
            .load(item.image)
            .placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder)
            .into(holder.itemBargainImg)

        holder.tvPrice.text = item.price
        // The tip is picked by completion first, then by expiry. A complete bargain with a
        // non-zero order_id shows over_buy, and one with order_id 0 shows bargain_success. An
        // incomplete one that has expired shows the expired text, and otherwise the remaining time
        // is shown.
        if (item.isComplete) {
            if (item.order_id != 0) {
                holder.tvTip.text = mContext.getString(R.string.over_buy)
            } else {
                holder.tvTip.text = mContext.getString(R.string.bargain_success)
            }

        } else {
            if (item.isExpire) {
                holder.tvTip.text = mContext.getString(R.string.bargain_has_expired)
            } else {
                // seconds is scaled to milliseconds for TimeUtil, so 90 becomes 90000, and the
                // time-left suffix string is appended to the formatted result.
                holder.tvTip.text = TimeUtil.getTimeFormMillis(item.seconds * 1000) + mContext.getString(R.string.detals_time_last)

            }

        }

    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.item_bargain_tv_name)
        val tvPrice: TextView = itemView.findViewById(R.id.item_bargain_tv_price)
        val tvTip: TextView = itemView.findViewById(R.id.item_bargain_tv_tip)
        val bargainBtn: TextView = itemView.findViewById(R.id.item_bargain_btn)
        val itemBargainImg: ImageView = itemView.findViewById(R.id.item_bargain_img)
    }
}
