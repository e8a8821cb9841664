/*
 * Turns the single commission summary response into four label and value rows in an unpaged list,
 * with the row image hidden.
 */
package cn.welrefen.demo.ui.distribution

import android.view.View
import cn.welrefen.demo.R
import cn.welrefen.demo.ui.distribution.vm.DistributionViewModel
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @description: 我的佣金 (累计、已结算、待结算、推广订单数)
 */
class MyCommissionActivity :
    DistributionListActivity<DistributionViewModel, Pair<String, String?>>(R.string.my_commission, paged = false) {

    override fun bind(helper: BaseViewHolder, item: Pair<String, String?>) {
        helper.getView<View>(R.id.iv_image).visibility = View.GONE
        helper.setText(R.id.tv_title, item.first)
        helper.setText(R.id.tv_value, item.second ?: "")
    }

    override fun load() = viewModel.getCommission()

    /**
     * Each result yields the same four rows. An order_count of 5 becomes "5", and a null formatted
     * amount shows as empty.
     */
    override fun initUIData() = observeRows(viewModel.commissionData) {
        listOf(
            Pair("累计佣金", it.total_format),
            Pair("已结算佣金", it.settled_format),
            Pair("待结算佣金", it.pending_format),
            Pair("推广订单数", it.order_count.toString())
        )
    }
}
