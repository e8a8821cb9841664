/*
 * View holder that looks up the four TextViews of a period detail row once, when the row view is
 * created, for PeriodContentAdapter and CreditPaidContentAdapter to fill.
 */
package cn.welrefen.demo.ui.period.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.zwgyp.R

import com.chad.library.adapter.base.BaseViewHolder

class PeriodContentHolder(view: View) : BaseViewHolder(view) {
    val tv_number = view.findViewById<TextView>(R.id.tv_number)
    val tv_money = view.findViewById<TextView>(R.id.tv_money)
    /**
     * tv_tyoe binds R.id.tv_type from cn.welrefen.demo.R, unlike the other ids here.
     */
    val tv_tyoe = view.findViewById<TextView>(cn.welrefen.demo.R.id.tv_type)
    val tv_comment = view.findViewById<TextView>(R.id.tv_comment)
}
