/*
 * Shows the detail of one after-sales record. The id from the launch bundle goes to
 * RmaViewMode.rmaContent, and each result posted to ramContentData fills the header fields and the
 * message timeline. initView reads the id and binds the adapter, initListener wires
 * pull-to-refresh and row taps, and initUIData starts the first load and observes results.
 */
package cn.welrefen.demo.ui.rma

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.RmaContentBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.network.config.ServerUrl
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.personal.adapter.RmaType
import cn.welrefen.demo.ui.web.WebActivity
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class RmaContentActivity : ArchActivity<RmaViewMode>() {
    private var id: String? = null

    /**
     * The adapter is built over this exact list, so it must be cleared and refilled in place;
     * assigning a new list would leave the adapter showing old rows.
     */
    private val ramContentData: ArrayList<RmaContentBean.MessagesBean> = arrayListOf()
    private var rmaContentAdapter: RmaContentAdapter = RmaContentAdapter(ramContentData)


    /**
     * 初始化View
     */
    override fun initView() {
        immersiveStyle()
        showToolbar()
        val toolbar: TitleToolbar = findViewById(R.id.abstract_tool_bar)
        toolbar.title = "售后详细"

        intent?.extras?.let {
            // Without an "id" extra this stays null, and rmaContent is then called with null.
            id = it.getString("id", null)
        }

        findViewById<RecyclerView>(R.id.f_rma_rv).adapter = rmaContentAdapter

    }

    /**
     * 初始化监听器
     */
    override fun initListener() {
        val swipeRefresh: SmartRefreshLayout = findViewById(R.id.f_refresh)
        swipeRefresh.setOnRefreshListener {
            viewModel.rmaContent(id)
        }
        // The position indexes ramContentData, the adapter's own list, and the URL is
        // ServerUrl.webRma plus that message's id plus the current token.
        rmaContentAdapter.setOnItemClickListener { adapter, view, position ->
            WebActivity.loadUrl(
                this,
                ServerUrl.webRma + ramContentData[position].id + "&access-token=${AppPreferences.getInstance().token}"
            )
        }
    }

    /**
     * 初始化数据
     */
    override fun initUIData() {
        // The observer is attached after the request starts, but LiveData still hands it the
        // latest value once it becomes active.
        viewModel.rmaContent(id)
        showLoadingDialog()
        // This serves both the first load and pull-to-refresh, so every result, success or error,
        // ends the refresh animation and dismisses the dialog.
        viewModel.ramContentData.observe(this, Observer {
            findViewById<SmartRefreshLayout>(R.id.f_refresh).finishRefresh()
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                findViewById<TextView>(R.id.tv_num).text = it.number
                findViewById<TextView>(R.id.tv_date).text = it.created_at

                // A type matching none of the three codes leaves tv_status unchanged.
                when (it.type) {
                    RmaType.TYPE_RETURN.code -> findViewById<TextView>(R.id.tv_status).text = "退货"
                    RmaType.TYPE_REPLACE.code -> findViewById<TextView>(R.id.tv_status).text =
                        "换货"
                    RmaType.TYPE_REPAIR.code -> findViewById<TextView>(R.id.tv_status).text =
                        "维修"
                }

                ramContentData.clear()
                ramContentData.addAll(it.messages)
                rmaContentAdapter.notifyDataSetChanged()
            } else {
                toastShort(applicationContext, it.message)
            }

        })
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_rma_content
    }

    companion object {
        fun start(activity: AbstractActivity, id: Int?) {
            val bundle = Bundle()
            bundle.putString("id", id.toString())
            activity.launchActivity(RmaContentActivity::class.java, bundle)
        }
    }
}
