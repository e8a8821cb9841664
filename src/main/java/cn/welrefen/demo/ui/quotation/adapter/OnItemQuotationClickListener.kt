/*
 * Callback for quotation list rows; each method has an empty default body, so implementers
 * override only the events they handle.
 */
package cn.welrefen.demo.ui.quotation.adapter

import cn.welrefen.demo.bean.cloud.QuotationListBean

interface OnItemQuotationClickListener {

    fun onItemClick(data: QuotationListBean.DataBean, position: Int) {}

    fun onItemDelete(data: QuotationListBean.DataBean, position: Int) {}

    fun onItemPlaceOrder(data: QuotationListBean.DataBean, position: Int) {}
}
