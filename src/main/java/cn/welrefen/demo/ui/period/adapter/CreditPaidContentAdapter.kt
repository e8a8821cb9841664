package cn.welrefen.demo.ui.period.adapter

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CreditPaidDetailBean

import com.chad.library.adapter.base.BaseQuickAdapter

class CreditPaidContentAdapter(data: ArrayList<CreditPaidDetailBean.BillsBean>) : BaseQuickAdapter<CreditPaidDetailBean.BillsBean, PeriodContentHolder>(R.layout.item_credit_paid_content, data) {
    override fun convert(helper: PeriodContentHolder, item: CreditPaidDetailBean.BillsBean) {
        // Rows whose order is null show no money or number, so a recycled row keeps none of the
        // previous bill's.
        helper.tv_money.text = item.order?.total
        helper.tv_number.text = item.order?.number
    }
}
