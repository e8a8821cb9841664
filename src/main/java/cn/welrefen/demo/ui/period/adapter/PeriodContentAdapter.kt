/*
 * Binds each credit-period detail entry to an item_period_content row by copying its formatted
 * total, number, type and comment into the PeriodContentHolder views.
 */
package cn.welrefen.demo.ui.period.adapter

import android.content.Context
import android.graphics.Color

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CreditContentBean

import com.chad.library.adapter.base.BaseQuickAdapter

class PeriodContentAdapter(mContext: Context, data: ArrayList<CreditContentBean.DetailsBean>) : BaseQuickAdapter<CreditContentBean.DetailsBean, PeriodContentHolder>(R.layout.item_period_content, data) {
    override fun convert(helper: PeriodContentHolder, item: CreditContentBean.DetailsBean) {
        helper.tv_money.text = item.total_format
        helper.tv_number.text = item.number
        helper.tv_tyoe.text = item.type
        helper.tv_comment.text = item.comment
        // Both branches set a color, so a recycled row never keeps the comment color of the entry
        // it showed before; isReturn_to_account picks which one.
        if (item.isReturn_to_account) {
            helper.tv_comment.setTextColor(Color.parseColor("#F77F38"))
        } else {
            helper.tv_comment.setTextColor(Color.parseColor("#2D9B65"))
        }
    }
}
