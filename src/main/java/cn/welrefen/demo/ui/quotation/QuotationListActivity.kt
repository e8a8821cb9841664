/*
 * Lists quotations with search, pull-to-refresh and load-more, and lets each row be opened,
 * deleted or turned into an order. Every list request goes through
 * QuotationViewModel.getQuotationData with the isFirst flag and the current search text. The
 * listData observer reads the same flag to decide whether a response replaces or extends the data
 * list the adapter shows. Delete and place-order actions from the adapter's click listener also go
 * to the view model, and their deleteData and createOrderData results either remove a row or open
 * checkout. Each loading dialog opened before a request is dismissed in the matching observer.
 */
package cn.welrefen.demo.ui.quotation

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.QuotationListBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.cart.CheckOutNewActivity
import cn.welrefen.demo.ui.quotation.adapter.OnItemQuotationClickListener
import cn.welrefen.demo.ui.quotation.adapter.QuotationListAdapter
import cn.welrefen.demo.ui.quotation.vm.QuotationViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.dialog.ConfirmDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class QuotationListActivity : ArchActivity<QuotationViewModel>() {

    private val data = ArrayList<QuotationListBean.DataBean>()
    private val adapter = QuotationListAdapter(data)
    /**
     * True when the next response should replace the list (refresh or new search), false when it
     * should be appended (load-more). The observer reads it when the response arrives, so it
     * reflects the most recently started request.
     */
    private var isFirst = true

    override fun setContentLayout(): Int = R.layout.activity_quotation_list

    override fun initView() {
        immersiveStatus()
        // Top padding equal to the status bar height keeps the toolbar clear of the status bar
        // under immersive mode.
        findViewById<FrameLayout>(R.id.toolbar).setPadding(0, statusBarHeight, 0, DimensionCompat.dp2px(this, 8f))
        findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_content).adapter = adapter
        // The automatic refresh fires the refresh listener set in initListener, which issues the
        // first page request; initUIData makes no separate initial load.
        findViewById<SmartRefreshLayout>(R.id.f_main_refresh).autoRefresh()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            onBackPressed()
        }
        findViewById<SmartRefreshLayout>(R.id.f_main_refresh)
            .setOnRefreshListener {
                isFirst = true
                // The current search text goes with every request, so refreshing or paging keeps
                // the active filter.
                viewModel.getQuotationData(isFirst, findViewById<EditText>(R.id.et_search).text.toString())
            }
        findViewById<SmartRefreshLayout>(R.id.f_main_refresh)
            .setOnLoadMoreListener {
                isFirst = false
                viewModel.getQuotationData(isFirst, findViewById<EditText>(R.id.et_search).text.toString())
            }
        adapter.setItemClick(object : OnItemQuotationClickListener {
            override fun onItemClick(data: QuotationListBean.DataBean, position: Int) {
                QuotationDetailedActivity.start(
                    this@QuotationListActivity,
                    data.customer_quotation_id.toString()
                )
            }

            override fun onItemDelete(data: QuotationListBean.DataBean, position: Int) {
                ConfirmDialog(this@QuotationListActivity, "确定要删除这条报价单吗?", "报价单删除后不可恢复哦！", null, {
                    showLoadingDialog()
                    // The row position is sent with the request and comes back in the delete
                    // response, which is how the deleteData observer knows which row to remove.
                    viewModel.deleteQuotation(data.customer_quotation_id.toString(), position)
                }).showDialog()
            }

            override fun onItemPlaceOrder(data: QuotationListBean.DataBean, position: Int) {
                showLoadingDialog()
                viewModel.createOrder(data.customer_quotation_id.toString())
            }
        })
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Search shows the loading dialog, and the listData observer dismisses it.
                showLoadingDialog()
                isFirst = true
                viewModel.getQuotationData(isFirst, findViewById<EditText>(R.id.et_search).text.toString())
            }
            // Returning true consumes every editor action, not only search.
            true
        }
    }

    override fun initUIData() {
        viewModel.listData.observe(this, Observer {
            dismissLoadingDialog()
            // Both the refresh and the load-more states are finished whatever the result, so
            // whichever gesture started the request stops.
            findViewById<SmartRefreshLayout>(R.id.f_main_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.f_main_refresh).finishLoadMore()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // Example: with 10 rows loaded, a load-more returning 10 more gives 20 rows; a
                // refresh that then returns 10 clears the list first and leaves 10.
                if (isFirst) {
                    data.clear()
                }
                data.addAll(it.data)
                adapter.notifyDataSetChanged()
                // These lines first reset to the list view, which undoes an earlier empty state;
                // an empty result after a successful request then swaps the list for the empty
                // view.
                findViewById<RecyclerView>(R.id.rv_content).visibility = View.VISIBLE
                findViewById<View>(R.id.view_empty).visibility = View.GONE
                if (data.isEmpty()) {
                    findViewById<RecyclerView>(R.id.rv_content).visibility = View.GONE
                    findViewById<View>(R.id.view_empty).visibility = View.VISIBLE
                }
            } else {
                toastShort(applicationContext, it.message)
            }
        })
        viewModel.deleteData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // The row is removed only on success, but the server message is shown as a toast
                // either way.
                adapter.removePosition(it.position)
            }
            toastShort(applicationContext, it.message)
        })
        viewModel.createOrderData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                CheckOutNewActivity.start(this)
            } else {
                toastShort(this, it.message)
            }
        })
    }
}
