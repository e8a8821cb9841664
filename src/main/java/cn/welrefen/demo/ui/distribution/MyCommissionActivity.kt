package cn.welrefen.demo.ui.distribution

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.distribution.vm.DistributionViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * @description: 我的佣金 (累计、已结算、待结算、推广订单数)
 */
class MyCommissionActivity : ArchActivity<DistributionViewModel>() {

    private val adapter = object : BaseQuickAdapter<Pair<String, String?>, BaseViewHolder>(R.layout.item_distribution) {
        override fun convert(helper: BaseViewHolder, item: Pair<String, String?>) {
            helper.getView<View>(R.id.iv_image).visibility = View.GONE
            helper.setText(R.id.tv_title, item.first)
            helper.setText(R.id.tv_value, item.second ?: "")
        }
    }

    override fun setContentLayout(): Int = R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.my_commission)
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnRefreshListener { viewModel.getCommission() }
    }

    override fun initUIData() {
        viewModel.commissionData.observe(this, Observer {
            findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                adapter.replaceData(listOf(
                    Pair("累计佣金", it.total_format),
                    Pair("已结算佣金", it.settled_format),
                    Pair("待结算佣金", it.pending_format),
                    Pair("推广订单数", it.order_count.toString())
                ))
            } else {
                toastShort(it.message)
            }
        })
    }
}
