/*
 * View holder that looks up the three TextViews of a credit-period list row once, when the row
 * view is created.
 */
package cn.welrefen.demo.ui.period.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.zwgyp.R

import com.chad.library.adapter.base.BaseViewHolder

class CreditListHolder(view: View) : BaseViewHolder(view) {
    val tv_order_num = view.findViewById<TextView>(R.id.tv_order_num)
    val tv_money = view.findViewById<TextView>(R.id.tv_money)
    /**
     * Resolved from demo's R rather than zwgyp's R.
     */
    val tv_refund = view.findViewById<TextView>(cn.welrefen.demo.R.id.tv_refund)
}
