/*
 * Shows the detail of one credit record whose id arrives through the launch bundle: a total, an
 * order number and a list of detail lines. start packs the id under "id", and initView reads it
 * back and wires the list. initUIData and pull-to-refresh both ask PeriodVM for the content, and a
 * single observer updates the screen.
 */
package cn.welrefen.demo.ui.period

import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CreditContentBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.period.adapter.PeriodContentAdapter
import cn.welrefen.demo.ui.period.vm.PeriodVM
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration

import com.scwang.smartrefresh.layout.SmartRefreshLayout

class CreditDetailActivity : ArchActivity<PeriodVM>() {
    private var id: String? = null
    /**
     * Backing list shared by reference with contentAdapter; it is mutated in place and the adapter
     * is notified, never replaced.
     */
    private val data = arrayListOf<CreditContentBean.DetailsBean>()
    private lateinit var contentAdapter: PeriodContentAdapter

    companion object {
        fun start(activity: AbstractActivity, id: String?) {
            val b = Bundle()
            b.putString("id", id)
            activity.launchActivity(CreditDetailActivity::class.java, b)
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_credit_detail
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("明细详情")
        // May be null when started without an id; it is passed to the request unchanged.
        id = intent?.extras?.getString("id")
        contentAdapter = PeriodContentAdapter(this, data)
        findViewById<RecyclerView>(R.id.rv_content).adapter = contentAdapter
        findViewById<RecyclerView>(R.id.rv_content).addItemDecoration(
            Decoration(
                ContextCompat.getColor(this, R.color.bg_color),
                DimensionCompat.dp2px(this, 1f)
            )
        )
    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            viewModel.getCreditContent(id)
        }
    }

    override fun initUIData() {
        viewModel.getCreditContent(id)
        showLoadingDialog()
        // Every result, success or failure, closes the loading dialog and ends any refresh
        // animation, so both the first load and later pulls settle here.
        viewModel.getCreditContentData().observe(this, androidx.lifecycle.Observer {
            dismissLoadingDialog()
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                findViewById<TextView>(R.id.tv_money).text = it.total_format
                findViewById<TextView>(R.id.tv_number).text = "订单号：${it.order_number}"
                // Clearing before adding makes each refresh replace the previous details instead
                // of appending to them.
                data.clear()
                data.addAll(it.details)
                contentAdapter.notifyDataSetChanged()
            } else {
                toastShort(this, it.message)
            }
        })
    }
}
