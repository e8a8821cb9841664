/*
 * Shows the user's paged message list with pull-to-refresh and load-more, and lets each row be
 * opened as a web page or deleted. Requests go through MessageViewModel, and their results arrive
 * through two LiveData streams observed in initUIData. The isFirst and deletePosition fields carry
 * each request's context over to those observers, so each is set before its request is made.
 * Opening or deleting a message reports RESULT_OK to a caller that used start.
 */
package cn.welrefen.demo.ui.personal

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.MyMessageListBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.network.config.ServerUrl
import cn.welrefen.demo.ui.personal.adapter.MessageAdapter
import cn.welrefen.demo.ui.personal.vm.MessageViewModel
import cn.welrefen.demo.ui.web.WebActivity
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.EmptyView
import cn.welrefen.demo.widget.TitleToolbar
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * describe: 消息中心
 */
class MessageActivity : ArchActivity<MessageViewModel>() {
    /**
     * This is the list handed to the adapter and the one the click handlers index by position. It
     * must be declared before adapter, since property initializers run in order.
     */
    private var data: ArrayList<MyMessageListBean.DataBean> = ArrayList()
    private var adapter: MessageAdapter = MessageAdapter(data)
    /**
     * True when the next list result should replace data, false when it should be appended as
     * another page.
     */
    private var isFirst = true
    /**
     * Row index of the message whose delete request is in flight, and -1 until a delete is made.
     */
    private var deletePosition = -1

    override fun setContentLayout(): Int {
        return R.layout.activity_message
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("消息中心")
        findViewById<RecyclerView>(R.id.rv_content).adapter = adapter
        viewModel.getMessageList(isFirst)
        showLoadingDialog()
    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            isFirst = true
            viewModel.getMessageList(isFirst)
        }

        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            isFirst = false
            viewModel.getMessageList(isFirst)
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                cn.welrefen.zwgyp.R.id.ll_content -> {
                    WebActivity.loadUrl(
                        this,
                        ServerUrl.messageContent + data[position].id.toString()
                    )
                    // Any opened or deleted message marks the screen as changed, so the caller's
                    // start callback runs once this screen finishes.
                    setResult(Activity.RESULT_OK)
                }
                cn.welrefen.zwgyp.R.id.tv_delete -> {
                    deletePosition = position
                    viewModel.deleteMessage(data[position].id)
                    showLoadingDialog()
                    setResult(Activity.RESULT_OK)
                }
            }
        }
    }

    override fun initUIData() {
        viewModel.getMessageListData().observe(this) {
            // Both finish calls run on every response, whichever gesture started it, so neither
            // spinner is left running after an error.
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                if (isFirst) {
                    data.clear()
                }
                data.addAll(it.data)
                adapter.notifyDataSetChanged()
                if (data.isEmpty()) {
                    findViewById<EmptyView>(R.id.data_null).visibility =
                        View.VISIBLE
                } else {
                    findViewById<EmptyView>(R.id.data_null).visibility =
                        View.GONE
                }
                // An empty page means there is nothing further to fetch, so load-more is switched
                // off.
                if (it.data.isEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                }
            } else {
                toastShort(this, it.message)
            }
        }

        viewModel.getMessageDeleteData().observe(this) {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // The row is removed locally instead of reloading the list, and the placeholder
                // then follows the adapter's remaining item count.
                adapter.removeItem(deletePosition)
                if (adapter.itemCount <= 0) {
                    findViewById<EmptyView>(R.id.data_null).visibility =
                        View.VISIBLE
                } else {
                    findViewById<EmptyView>(R.id.data_null).visibility =
                        View.GONE
                }
            } else {
                toastShort(this, it.message)
            }
        }
    }

    companion object {
        fun start(activity: AppCompatActivity, result: () -> Unit) {
            val startForResult = ActivityResultTools(activity)
            val intent = Intent(activity, MessageActivity::class.java)
            // Request code 100 is passed to ActivityResultTools. result runs only for RESULT_OK,
            // which this screen sets after any open or delete tap, so leaving without either tap
            // triggers nothing.
            startForResult.startForResult(intent, 100) { _, resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    result()
                }
            }
        }
    }
}
