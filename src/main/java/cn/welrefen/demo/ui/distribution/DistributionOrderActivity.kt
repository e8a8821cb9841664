/*
 * Shows the members' orders with paging. Each row shows the order number and status, the buyer and
 * date, and the order total above its commission; the row image is hidden.
 */
package cn.welrefen.demo.ui.distribution

import android.view.View
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.DistributionOrderBean
import cn.welrefen.demo.ui.distribution.vm.DistributionViewModel
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @description: 分销订单, the members' orders and the commission each brings
 */
class DistributionOrderActivity :
    DistributionListActivity<DistributionViewModel, DistributionOrderBean.DataBean>(R.string.distribution_orders, paged = true) {

    override fun bind(helper: BaseViewHolder, item: DistributionOrderBean.DataBean) {
        helper.getView<View>(R.id.iv_image).visibility = View.GONE
        helper.setText(R.id.tv_title, "${item.number}  ${item.order_status_name}")
        helper.setText(R.id.tv_msg, "${item.firstname}  ${item.date_added}")
        helper.setText(R.id.tv_value, "${item.total_format}\n佣金 ${item.commission_format}")
    }

    /**
     * isFirst tells the view model whether to start again from the first page.
     */
    override fun load() = viewModel.getOrders(isFirst)

    override fun initUIData() = observeRows(viewModel.orderData) { it.data }
}
