/*
 * Shows sales totals and a paged product list for one brand, passed in as a serialized extra by
 * launch. initView reads the brand, sets the title, starts a refresh and requests the totals;
 * initListener wires the date-range button and the refresh and load-more gestures; initUIData
 * observes the two LiveData results. The isFirst flag is shared between the gesture listeners and
 * the list observer: refresh sets it true so the result replaces the list, and load-more sets it
 * false so the result is appended. startDate and endDate hold the chosen range and go with every
 * list request.
 */
package cn.welrefen.demo.ui.chart

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.core.util.Pair
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CharBrandBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.chart.adapter.ChartBrandDetailedAdapter
import cn.welrefen.demo.ui.chart.vm.ChartViewMode
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.EmptyView
import cn.welrefen.demo.widget.TitleToolbar

import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.text.SimpleDateFormat
import java.util.Date

import org.jetbrains.anko.toast

class ChartBrandDetailedActivity : ArchActivity<ChartViewMode>() {

    private val adapter = ChartBrandDetailedAdapter()

    override fun setContentLayout() = R.layout.activity_chart_brand_detailed

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<RecyclerView>(R.id.rv_content).adapter = adapter

        // Without the extra nothing is loaded and the title stays as the layout sets it.
        intent.getSerializableExtra("brandInfo")?.let {
            brandInfo = it as CharBrandBean.DataBean
            // Falls back to the literal heading when the brand has no name.
            findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(brandInfo?.name ?: "品牌详细")
            findViewById<SmartRefreshLayout>(R.id.sr_refresh).autoRefresh()
            viewModel.getBrandTotal(brandInfo?.manufacturer_id)
        }
    }

    private var brandInfo: CharBrandBean.DataBean? = null

    override fun initListener() {
        findViewById<TextView>(R.id.btn_date_change).setOnClickListener {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val picker = MaterialDatePicker.Builder.dateRangePicker().build()
            // Reload the list once a complete date range has been picked
            picker.addOnPositiveButtonClickListener(object : MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> {
                override fun onPositiveButtonClick(p0: Pair<Long, Long>) {
                    // Both ends of the range must be set before the stored dates change; otherwise
                    // the old range is kept and nothing reloads.
                    if (picker.selection?.first != null && picker.selection?.second != null) {
                        startDate = dateFormat.format(picker.selection?.first?.run {
                            Date(this)
                        })
                        endDate = dateFormat.format(picker.selection?.second?.run {
                            Date(this)
                        })
                        // Reloads the list from the first page with the new range rather than
                        // calling the view model directly.
                        findViewById<SmartRefreshLayout>(R.id.sr_refresh).autoRefresh()
                    }
                }
            })
            picker.show(supportFragmentManager, "")
        }

        // Checked when initListener runs, so the listeners exist only if brandInfo was already set
        // from the intent extra; without a brand, pull-to-refresh and load-more never request
        // anything.
        if (brandInfo != null) {
            findViewById<SmartRefreshLayout>(R.id.sr_refresh).setOnLoadMoreListener {
                isFirst = false
                viewModel.getCharProductList(isFirst, brandInfo?.manufacturer_id, startDate, endDate)
            }
            findViewById<SmartRefreshLayout>(R.id.sr_refresh).setOnRefreshListener {
                isFirst = true
                viewModel.getCharProductList(isFirst, brandInfo?.manufacturer_id, startDate, endDate)
            }
        }
    }

    /**
     * Read by the list observer after the response arrives, so it reflects the most recent
     * gesture.
     */
    private var isFirst = true

    /**
     * Null until a range is picked; the first request sends nulls, and the range the server
     * reports (date_start, date_end) is shown on the button.
     */
    var startDate: String? = null
    var endDate: String? = null

    override fun initUIData() {
        viewModel.getTotalBrandData().observe(this, Observer {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                findViewById<TextView>(R.id.tv_order_product_count).text = it.order_product_count.toString()
                findViewById<TextView>(R.id.tv_order_total).text = it.order_total.toString()
                findViewById<TextView>(R.id.tv_shipped_order_total).text = it.shipped_order_total.toString()
                findViewById<TextView>(R.id.tv_return_total).text = it.return_total.toString()
            } else {
                toast(it.message)
            }
        })

        viewModel.getProductsListData().observe(this, Observer {
            // Both indicators are stopped on every response, since the observer cannot tell which
            // gesture started it.
            findViewById<SmartRefreshLayout>(R.id.sr_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.sr_refresh).finishLoadMore()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                if (isFirst) {
                    findViewById<TextView>(R.id.btn_date_change).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.btn_date_change).text = it.date_start + " - " + it.date_end
                    adapter.replaceData(it.data)
                    // An empty first page shows the empty view and leaves load-more as it was; a
                    // non-empty one enables load-more.
                    if (it.data.isNullOrEmpty()) {
                        adapter.setEmptyView(EmptyView(this))
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.sr_refresh).setEnableLoadMore(true)
                    }
                } else {
                    adapter.addData(it.data)
                    // An empty appended page means no more items, so load-more is turned off until
                    // a later first-page result enables it again.
                    if (it.data.isNullOrEmpty()) {
                        toastShort(this, "已全部加载~")
                        findViewById<SmartRefreshLayout>(R.id.sr_refresh).setEnableLoadMore(false)
                    }
                }
            } else {
                toastShort(this, it.message)
            }
        })
    }

    companion object {
        /**
         * A null context starts nothing; a null brand starts the screen without the extra, so it
         * shows no data.
         */
        fun launch(context: Context?, brandInfo: CharBrandBean.DataBean?) {
            context?.let {
                val intent = Intent(context, ChartBrandDetailedActivity::class.java)
                brandInfo?.let {
                    intent.putExtra("brandInfo", brandInfo)
                }
                it.startActivity(intent)
            }
        }
    }
}
