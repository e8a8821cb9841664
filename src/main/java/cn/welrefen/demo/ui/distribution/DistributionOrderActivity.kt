package cn.welrefen.demo.ui.distribution

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.DistributionOrderBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.distribution.vm.DistributionViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.EmptyView
import cn.welrefen.demo.widget.TitleToolbar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * @description: 分销订单, the members' orders and the commission each brings
 */
class DistributionOrderActivity : ArchActivity<DistributionViewModel>() {

    private var isFirst = true

    private val adapter = object : BaseQuickAdapter<DistributionOrderBean.DataBean, BaseViewHolder>(R.layout.item_distribution) {
        override fun convert(helper: BaseViewHolder, item: DistributionOrderBean.DataBean) {
            helper.getView<View>(R.id.iv_image).visibility = View.GONE
            helper.setText(R.id.tv_title, "${item.number}  ${item.order_status_name}")
            helper.setText(R.id.tv_msg, "${item.firstname}  ${item.date_added}")
            helper.setText(R.id.tv_value, "${item.total_format}\n佣金 ${item.commission_format}")
        }
    }

    override fun setContentLayout(): Int = R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.distribution_orders)
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnRefreshListener {
            isFirst = true
            viewModel.getOrders(isFirst)
        }
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnLoadMoreListener {
            isFirst = false
            viewModel.getOrders(isFirst)
        }
    }

    override fun initUIData() {
        viewModel.orderData.observe(this, Observer {
            findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.common_refresh).finishLoadMore()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                if (isFirst) adapter.replaceData(it.data ?: listOf()) else adapter.addData(it.data ?: listOf())
                if (adapter.data.isEmpty()) findViewById<EmptyView>(R.id.common_v_empty).show()
                else findViewById<EmptyView>(R.id.common_v_empty).hide()
            } else {
                toastShort(it.message)
            }
        })
    }
}
