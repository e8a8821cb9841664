/*
 * Shared base for the distribution list screens: each subclass supplies a title, whether paging is
 * on, how to bind a row, and which request load() sends. A refresh sets isFirst to true and a
 * load-more sets it to false before calling load(). observeRows then uses that same flag to
 * replace or append the rows, so the flag must not change between the request and its result.
 * messageOnTap adds a tap-to-message flow that shows the loading dialog until the view model's
 * send result arrives.
 */
package cn.welrefen.demo.ui.distribution

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.distribution.vm.DistributionViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.EmptyView
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.dialog.PeriodDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * @description: 分销中心的列表页: item_distribution rows under a title, pull to refresh (load more when paged),
 * the empty view when nothing is left, a toast on an error. The view model comes first: ArchActivity reads it
 * from the first type argument.
 */
abstract class DistributionListActivity<VM : DistributionViewModel, T>(private val titleRes: Int, private val paged: Boolean) :
    ArchActivity<VM>() {

    // 刷新 (true) or 加载更多 (false)
    protected var isFirst = true

    /**
     * One adapter per screen, created with the activity; its rows are bound by the subclass's
     * bind.
     */
    protected val adapter = object : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_distribution) {
        override fun convert(helper: BaseViewHolder, item: T) = bind(helper, item)
    }

    protected abstract fun bind(helper: BaseViewHolder, item: T)

    // 请求列表 (the first page when isFirst)
    protected abstract fun load()

    override fun setContentLayout(): Int = R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(titleRes)
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter
        // Unpaged lists turn load-more off, so only pull-to-refresh can call load().
        if (!paged) findViewById<SmartRefreshLayout>(R.id.common_refresh).setEnableLoadMore(false)
        // Starts the first load with the pull-to-refresh animation; isFirst is already true from
        // its initializer.
        findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnRefreshListener {
            isFirst = true
            load()
        }
        if (paged) findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnLoadMoreListener {
            isFirst = false
            load()
        }
    }

    // 列表结果: a refresh replaces the rows, a load-more adds to them
    protected fun <B : BaseBean> observeRows(data: LiveData<B>, rows: (B) -> List<T>?) {
        data.observe(this, Observer {
            // Both indicators are stopped on every result, success or error, whichever one started
            // the request.
            findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.common_refresh).finishLoadMore()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // A null row list counts as empty: a refresh then clears the screen and a
                // load-more adds nothing. Ten rows followed by ten more give twenty shown.
                if (isFirst) adapter.replaceData(rows(it) ?: listOf()) else adapter.addData(rows(it) ?: listOf())
                if (adapter.data.isEmpty()) findViewById<EmptyView>(R.id.common_v_empty).show()
                else findViewById<EmptyView>(R.id.common_v_empty).hide()
            } else {
                // On an error the current rows are kept and only the message is shown.
                toastShort(it.message)
            }
        })
    }

    // 留言: a tap asks for a text and sends it to the row's member
    protected fun messageOnTap(title: (T) -> String, hint: String, customerId: (T) -> Int) {
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            PeriodDialog(this, title(item), hint) {
                showLoadingDialog()
                // The loading dialog stays up until sendData emits.
                viewModel.sendMessage(customerId(item), it)
            }.showDialog()
        }
        // Each messageOnTap call adds another observer, so it is called once per screen, from
        // initListener.
        viewModel.sendData.observe(this, Observer {
            dismissLoadingDialog()
            toastShort(it.message)
        })
    }
}
