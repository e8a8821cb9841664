/*
 * Fills item_period rows from CreditListBean bills, reading the number and total through each
 * bill's nullable order.
 */
package cn.welrefen.demo.ui.period.adapter

import android.view.View

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CreditListBean

import com.chad.library.adapter.base.BaseQuickAdapter

class PeriodListAdapter(data: ArrayList<CreditListBean.BillsBean>) : BaseQuickAdapter<CreditListBean.BillsBean, CreditListHolder>(R.layout.item_period, data) {
    override fun convert(helper: CreditListHolder, item: CreditListBean.BillsBean) {
        helper.tv_order_num.text = item.order?.number.toString()
        helper.tv_money.text = item.order?.total.toString()
        // The refund label is shown only when isHas_return is exactly true; a null order or false
        // hides it, which also resets recycled rows.
        helper.tv_refund.visibility = if (item.order?.isHas_return == true) View.VISIBLE else View.GONE
    }
}
