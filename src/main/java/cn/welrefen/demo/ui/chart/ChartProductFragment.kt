/*
 * Shows a paged product ranking list with pull-to-refresh and load-more, asking the view model for
 * data and rendering whatever its productsListData LiveData delivers. The isFirst flag, set by
 * whichever listener fired last, tells the observer whether a response replaces the list or is
 * appended to it. startDate and endDate go out with every request and are overwritten by each
 * successful first-page response. dateChange stores a new range and refreshes, and
 * startData/endData hand the current range back to callers.
 */
package cn.welrefen.demo.ui.chart

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.CharBrandBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.chart.adapter.ChartProductAdapter
import cn.welrefen.demo.ui.chart.vm.ChartViewMode
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.EmptyView
import kotlinx.android.synthetic.main.fragment_chart_list.*

class ChartProductFragment : ArchFragment<ChartViewMode>() {
    private val adapter = ChartProductAdapter()

    // Read by the observer to classify the next response, so it reflects the most recent request
    // rather than the one that answered.
    private var isFirst = true
    // Null until a first-page response or dateChange sets it, and then passed unchanged into every
    // request.
    private var startDate: String? = null
    private var endDate: String? = null

    override fun setContentLayout(): Int = R.layout.fragment_chart_list

    companion object {
        fun getInstance(): ChartProductFragment = ChartProductFragment()
    }

    override fun initView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_content)
        recyclerView.adapter = adapter
        // The first load counts as a refresh, so its response replaces the list and fills in the
        // dates.
        viewModel.getCharProductList(isFirst, null, startDate, endDate)
    }

    override fun initListener() {
        sr_refresh.setOnRefreshListener {
            isFirst = true
            viewModel.getCharProductList(isFirst, null, startDate, endDate)
        }
        sr_refresh.setOnLoadMoreListener {
            isFirst = false
            viewModel.getCharProductList(isFirst, null, startDate, endDate)
        }
        adapter.setOnItemClickListener { _, _, position ->
            ChartProductDetailedActivity.launch(context, adapter.data[position])
        }
    }

    override fun initLiveData() {
        viewModel.productsListData.observe(this, Observer {
            // Both indicators are stopped for every response, success or error, so neither spinner
            // is left running.
            sr_refresh.finishRefresh()
            sr_refresh.finishLoadMore()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                if (isFirst) {
                    // The range the server reports replaces the local one, so later load-more
                    // pages ask for the same range.
                    startDate = it.date_start
                    endDate = it.date_end
                    adapter.replaceData(it.data)
                    if (it.data.isNullOrEmpty()) {
                        // Needs the fragment to be attached, because context!! throws when it is
                        // null.
                        adapter.setEmptyView(EmptyView(context!!))
                    } else {
                        // Load-more is turned back on only after a non-empty first page; an empty
                        // appended page turns it off again below.
                        sr_refresh.setEnableLoadMore(true)
                    }
                    // The date range label belongs to the host activity and is only updated while this page is shown
                    if (activity is ChartHomeActivity) {
                        val currentItem = (activity as ChartHomeActivity).findViewById<ViewPager>(R.id.vp_content).currentItem
                        if (currentItem == 1) {
                            activity?.findViewById<TextView>(R.id.btn_date_change)?.text = it.date_start + " - " + it.date_end
                        }
                    }
                } else {
                    adapter.addData(it.data)
                    if (it.data.isNullOrEmpty()) {
                        toastShort(context, "已全部加载~")
                        sr_refresh.setEnableLoadMore(false)
                    }
                }
            } else {
                toastShort(context, it.message)
            }
        })
    }

    fun dateChange(startDate: String?, endDate: String?) {
        this.startDate = startDate
        this.endDate = endDate

        // The dates are stored first so that the refresh listener, when it fires, resets isFirst
        // and sends the new range.
        sr_refresh.autoRefresh()

    }

    fun startData(): String? {
        return startDate
    }

    fun endData(): String? {
        return endDate
    }


}
