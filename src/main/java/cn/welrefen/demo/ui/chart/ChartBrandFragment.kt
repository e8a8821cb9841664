/*
 * Shows brand statistics in a pull-to-refresh list, fetching pages through the view model and
 * rendering whatever arrives on brandListData. The isFirst flag links requests to responses: the
 * refresh listener sets it true so the next result replaces the list, and the load-more listener
 * sets it false so the result is appended. The date range is sent with every request, and a
 * first-page response overwrites it with the range the server returns. dateChange stores a new
 * range and starts a refresh.
 */
package cn.welrefen.demo.ui.chart

import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.chart.adapter.ChartBrandAdapter
import cn.welrefen.demo.ui.chart.vm.ChartViewMode
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.EmptyView
import cn.welrefen.demo.widget.decoration.Decoration
import com.blankj.utilcode.util.ConvertUtils
import kotlinx.android.synthetic.main.fragment_chart_list.*

/**
 * Description：品牌统计
 */
class ChartBrandFragment : ArchFragment<ChartViewMode>() {
    companion object {
        fun getInstance() = ChartBrandFragment()
    }

    // Inflated with no parent on first use; each refresh removes all headers before adding it
    // again, so it appears once.
    private val header by lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_chart_brand_header, null)
    }

    private var isFirst = true
    private val adapter = ChartBrandAdapter()

    // Null until a first-page response or dateChange sets them.
    private var startDate: String? = null
    private var endDate: String? = null

    override fun setContentLayout() = R.layout.fragment_chart_list

    override fun initView() {
        rv_content.adapter = adapter
        rv_content.addItemDecoration(Decoration(resources.getColor(R.color.bg_white), ConvertUtils.dp2px(10f), true, true))
        viewModel.getCharBrandList(isFirst, startDate, endDate)
    }

    override fun initLiveData() {
        viewModel.brandListData.observe(this, Observer {
            sr_refresh.finishRefresh()
            sr_refresh.finishLoadMore()
            // The refresh and load-more indicators are stopped before this check, so a failed call
            // still ends the spinner while the list stays as it was.
            if (it.errorCode != HttpCode.SUCCESS.code) {
                toastShort(context, it.message)
                return@Observer
            }

            if (isFirst) {
                startDate = it.date_start
                endDate = it.date_end
                adapter.removeAllHeaderView()
                adapter.addHeaderView(header)
                adapter.replaceData(it.data)
                // An empty first page shows EmptyView, and load-more stays as it was; only a
                // non-empty page turns it on.
                if (it.data == null || it.data!!.isEmpty()) {
                    adapter.emptyView = EmptyView(context!!)
                } else {
                    sr_refresh.setEnableLoadMore(true)
                }

                if (activity is ChartHomeActivity) {
                    val viewPager = (activity as ChartHomeActivity).findViewById<ViewPager>(R.id.vp_content)
                    // The shared date label changes only while page 0 of the pager is showing.
                    if (viewPager.currentItem == 0) {
                        activity?.findViewById<TextView>(R.id.btn_date_change)?.text = "${it.date_start} - ${it.date_end}"
                    }
                }
            } else {
                adapter.addData(it.data)
                // An empty appended page turns off load-more until a refresh returns data again.
                if (it.data == null || it.data!!.isEmpty()) {
                    toastShort(context, "已全部加载~")
                    sr_refresh.setEnableLoadMore(false)
                }
            }
        })
    }

    override fun initListener() {
        sr_refresh.setOnRefreshListener {
            isFirst = true
            viewModel.getCharBrandList(isFirst, startDate, endDate)
        }
        sr_refresh.setOnLoadMoreListener {
            isFirst = false
            viewModel.getCharBrandList(isFirst, startDate, endDate)
        }
        adapter.setOnItemClickListener { _, _, position ->
            ChartBrandDetailedActivity.launch(context, adapter.data[position])
        }
    }

    // autoRefresh fires the refresh listener, which sets isFirst to true and requests with the
    // range stored here.
    fun dateChange(startDate: String?, endDate: String?) {
        this.startDate = startDate
        this.endDate = endDate
        Log.i("打印", "选择的日期: start=$startDate  end=$endDate")
        sr_refresh.autoRefresh()
    }

    fun startData(): String? {
        return startDate
    }

    fun endData(): String? {
        return endDate
    }
}
