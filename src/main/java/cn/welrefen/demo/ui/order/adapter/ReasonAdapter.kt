/*
 * Lists the return reasons in item_return_reason rows. convert writes only the reason's name, so
 * the other fields of the bean stay off screen.
 */
package cn.welrefen.demo.ui.order.adapter

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.ReturnReasonBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 退货原因
 */
class ReasonAdapter(data: List<ReturnReasonBean.ReasonsBean>) :
    BaseQuickAdapter<ReturnReasonBean.ReasonsBean, BaseViewHolder>(R.layout.item_return_reason, data) {

    override fun convert(helper: BaseViewHolder, item: ReturnReasonBean.ReasonsBean) {
        helper.setText(R.id.item_reason_tv_name, item.name)
    }
}
