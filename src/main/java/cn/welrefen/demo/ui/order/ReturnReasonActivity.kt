/*
 * Lists return reasons and hands the one the user taps back to the caller. Opening the screen
 * starts a refresh automatically, and pull-to-refresh repeats it; both call getReason on the view
 * model. The reasonData observer ends the refresh animation, marking it failed on an error code,
 * and replaces the list on success. A tap packs the chosen reason as JSON into the result and
 * finishes the screen.
 */
package cn.welrefen.demo.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.ReturnReasonBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.order.adapter.ReasonAdapter
import cn.welrefen.demo.ui.order.vm.ApplyReturnViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar

import com.google.gson.Gson
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ReturnReasonActivity : ArchActivity<ApplyReturnViewModel>() {

    /**
     * Assigned in initView before the click listener or the observer can use it.
     */
    private lateinit var adapter: ReasonAdapter
    private val dataList = ArrayList<ReturnReasonBean.ReasonsBean>()


    override fun setContentLayout(): Int = R.layout.common_activity_recycler

    override fun initView() {
        // 设置沉浸数据
        immersiveStyle()
        showToolbar()

        // 设置标题栏
        findViewById<TitleToolbar>(R.id.abstract_tool_bar)
            .setTitle(R.string.return_reason)

        // 设置适配器
        adapter = ReasonAdapter(dataList)
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter

        // The lambda's adapter parameter hides the field of the same name, and getItem is cast to
        // the reason bean type.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ReturnReasonBean.ReasonsBean
            // 打包返回
            val intent = Intent()
            val bundle = Bundle()
            // The caller gets a JSON string under "result" and must parse it back into ReasonsBean
            // itself.
            bundle.putString("result", Gson().toJson(item))
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // 设置刷新组件
        findViewById<SmartRefreshLayout>(R.id.common_refresh).apply {
            // 启用下拉刷新
            setEnableRefresh(true)
            setRefreshHeader(MaterialHeader(this@ReturnReasonActivity))
            setOnRefreshListener {
                refreshData()
            }
            // This starts a refresh as soon as the screen opens, which runs the listener above and
            // so makes the first load.
            autoRefresh()
        }
        // 监听请求结果
        viewModel.reasonData.observe(this, Observer {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh()

                handelData(it)
            } else {
                // Passing false ends the refresh as failed, and the list already shown stays as it
                // is.
                findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh(false)

                toastShort(this, it.message)
            }
        })
    }

    private fun refreshData() {
        viewModel.getReason()
    }

    private fun handelData(bean: ReturnReasonBean) {

        // Each successful response replaces the whole list, so rows from an earlier refresh never
        // remain.
        dataList.clear()

        bean.reasons.let {
            dataList.addAll(it)
        }

        adapter.notifyDataSetChanged()
    }

}
