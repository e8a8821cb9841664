/*
 * Shows one tab's list of RMA records of a single type, with pull-to-refresh, load-more and
 * keyword search, all of which call RmaViewMode.getRmaList. Each request sends the type, keyword
 * and currentPage and sets isFirst first. When the answer arrives on viewModel.ramData, isFirst
 * decides whether the list is replaced or extended. Answers whose params differ from this
 * fragment's type are ignored. On failure the page counter is rolled back so the same page is
 * requested again.
 */
package cn.welrefen.demo.ui.rma

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.RmaListBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.personal.adapter.RmaAdapter
import cn.welrefen.demo.ui.personal.adapter.RmaType
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.decoration.Decoration

import kotlinx.android.synthetic.main.fragment_order_list.*

class RamFragment : ArchFragment<RmaViewMode>() {

    // Read in the observer when the answer comes back: true after refresh or search, so the list
    // is cleared first; false after load-more, so rows are appended.
    private var isFirst: Boolean = false
    // Null means no filter. It is kept so load-more pages continue the same search.
    private var keyword: String? = null
    private var type: String? = null
    // The adapter wraps this same list instance, so the observer mutates it in place and calls
    // notifyDataSetChanged; reassigning the field would detach it from the adapter.
    private var rmaData: ArrayList<RmaListBean.DataBean> = arrayListOf()
    private val rmaAdapter: RmaAdapter = RmaAdapter(rmaData)
    private var currentPage = 1

    override fun initView() {
        type = arguments?.getString("type")
        // Only the page without a type refreshes as soon as its view is set up; typed pages wait
        // for setLazyData.
        if (type == null) {
            refresh.autoRefresh()
        }
        f_order_rv.adapter = rmaAdapter
        f_order_rv.addItemDecoration(
            Decoration(
                color = ContextCompat.getColor(context!!, R.color.bg_color),
                height = DimensionCompat.dp2px(context!!, 8f)
            )
        )
    }

    override fun initListener() {
        refresh.setOnRefreshListener {
            isFirst = true
            currentPage = 1
            (activity as RmaActivity).findViewById<EditText>(R.id.et_search).setText("")
            keyword = null
            viewModel.getRmaList(type, keyword, currentPage)
        }
        refresh.setOnLoadMoreListener {
            isFirst = false
            currentPage++
            viewModel.getRmaList(type, keyword, currentPage)
        }
        rmaAdapter.setOnItemClickListener { _, _, position ->
            RmaContentActivity.start(activity as AbstractActivity, rmaAdapter.data[position].id)
        }
    }

    override fun initLiveData() {
        viewModel.ramData.observe(this, Observer {
            Log.i("打印", "退货单获取结果  type:${it.params} isFirst: $isFirst")
            dismissLoadingDialog()
            refresh.finishRefresh()
            refresh.finishLoadMore()
            // params echoes the requested type, and null equals null for the all-types page.
            // Answers for another type are dropped, including their errors, but the dialog and
            // refresh indicators above are still stopped.
            if (it.errorCode == HttpCode.SUCCESS.code && type == it.params) {
                if (isFirst) {
                    rmaData.clear()
                }
                // An empty page ends load-more, but the code continues so that an empty refresh
                // still clears the list and shows the empty view.
                if (it.data.isEmpty()) {
                    refresh.finishLoadMoreWithNoMoreData()
                }
                rmaData.addAll(it.data)
                rmaAdapter.notifyDataSetChanged()
                if (rmaData.isEmpty()) {
                    f_order_v_empty.show()
                } else {
                    f_order_v_empty.hide()
                }
            } else if (it.errorCode != HttpCode.SUCCESS.code && type == it.params) {
                // Example: load-more moves from page 2 to 3 and fails, so currentPage goes back to
                // 2.
                if (currentPage > 1) currentPage--
                context!!.toastShort(it.message)
            }
        })
    }

    override fun setLazyData() {
        // A visible empty view means an earlier load already returned nothing, so no automatic
        // reload is made.
        if (f_order_v_empty != null && f_order_v_empty.visibility == View.VISIBLE) return
        // Loads only when the page is shown to the user, nothing is loaded yet, and the view
        // exists.
        if (userVisibleHint && rmaData.size == 0 && refresh != null) {
            refresh.autoRefresh()
        }
    }

    // Starts a new filtered list from page 1. The keyword is stored for later load-more calls, and
    // the loading dialog is closed by the observer.
    fun search(keyword: String) {
        isFirst = true
        currentPage = 1
        this.keyword = keyword
        viewModel.getRmaList(type, keyword, currentPage)
        showLoadingDialog()
    }

    companion object {

        fun newInstance(type: RmaType?): RamFragment {
            val fragment = RamFragment()
            val bundle = Bundle()
            // A null type stores null under "type", which initView reads back as the all-types
            // page.
            bundle.putString("type", type?.code)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_order_list
    }

}
