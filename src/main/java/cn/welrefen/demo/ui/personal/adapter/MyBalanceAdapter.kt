package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.BlanceBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyBalanceAdapter(data: List<BlanceBean.TransactionsBean>) :
        BaseQuickAdapter<BlanceBean.TransactionsBean, MyBalanceAdapter.ViewHolder>(R.layout.item_balance, data) {

    override fun convert(holder: ViewHolder?, item: BlanceBean.TransactionsBean?) {
        // Both holder and item are asserted non-null, so a null from the adapter throws here
        // instead of binding an empty row.
        holder!!.tv_description.text = "备注：${item!!.description}"
        holder.tvDate.text = item.date_added
        holder.tvTotal.text = item.amount_format

        // The sign is read from the raw amount, not from amount_format, and a "-" anywhere in it
        // counts.
        // negative amounts are shown in the money color, others in green
        if (item.amount.indexOf("-") != -1) {
            // Both branches set a color so a recycled row never keeps the previous item's color.
            holder.tvTotal.setTextColor( holder.tvTotal.context.resources.getColor(R.color.text_money))
        } else {
            holder.tvTotal.setTextColor(holder.tvTotal.context.resources.getColor(R.color.green))
        }

    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tv_description: TextView = itemView.findViewById(R.id.tv_description)
        val tvDate: TextView = itemView.findViewById(R.id.item_balance_date)
        val tvTotal: TextView = itemView.findViewById(R.id.item_balance_total)
    }
}
