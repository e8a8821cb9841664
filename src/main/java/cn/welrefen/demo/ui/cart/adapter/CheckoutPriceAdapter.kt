/*
 * Shows each order-total line as a title and its server-formatted value in item_order_info rows;
 * the lines and their order come straight from the checkout data.
 */
package cn.welrefen.demo.ui.cart.adapter

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CheckoutBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 结算页金额明细（小计、运费、优惠、合计...）
 */
class CheckoutPriceAdapter(data: List<CheckoutBean.OrderTotalsBean>) :
    BaseQuickAdapter<CheckoutBean.OrderTotalsBean, BaseViewHolder>(R.layout.item_order_info, data) {

    override fun convert(helper: BaseViewHolder, item: CheckoutBean.OrderTotalsBean) {
        helper.setText(R.id.item_order_title, item.title)
        helper.setText(R.id.item_order_value, item.value_format)
    }
}
