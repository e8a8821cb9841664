/*
 * Fills the same item_period row and CreditListHolder with settled bills, reading number and
 * total_format from the bill itself rather than from a nested order, and never touches tv_refund.
 */
package cn.welrefen.demo.ui.period.adapter

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CreditListPaidBean

import com.chad.library.adapter.base.BaseQuickAdapter

class PeriodPaidListAdapter(data: ArrayList<CreditListPaidBean.BillsBean>) : BaseQuickAdapter<CreditListPaidBean.BillsBean, CreditListHolder>(R.layout.item_period, data) {
    override fun convert(helper: CreditListHolder, item: CreditListPaidBean.BillsBean) {
        helper.tv_order_num.text = item.number.toString()
        helper.tv_money.text = item.total_format.toString()
    }
}
