package cn.welrefen.demo.ui.period.adapter

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CreditPaidDetailBean

import com.chad.library.adapter.base.BaseQuickAdapter

class CreditPaidContentAdapter(data: ArrayList<CreditPaidDetailBean.BillsBean>) : BaseQuickAdapter<CreditPaidDetailBean.BillsBean, PeriodContentHolder>(R.layout.item_credit_paid_content, data) {
    override fun convert(helper: PeriodContentHolder, item: CreditPaidDetailBean.BillsBean) {
        // Rows whose order is null are left untouched, so nothing is written to tv_money or
        // tv_number.
        item.order?.apply {
            helper.tv_money.text = total
            helper.tv_number.text = number
        }
    }
}
