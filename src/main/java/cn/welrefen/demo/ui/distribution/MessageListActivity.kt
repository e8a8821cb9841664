package cn.welrefen.demo.ui.distribution

import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.MessageListBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.distribution.vm.DistributionViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.EmptyView
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.dialog.PeriodDialog
import cn.welrefen.demo.widget.loadPhoto
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * @description: 您的消息, the messages team members left; a tap answers one
 */
class MessageListActivity : ArchActivity<DistributionViewModel>() {

    private var isFirst = true

    private val adapter = object : BaseQuickAdapter<MessageListBean.DataBean, BaseViewHolder>(R.layout.item_distribution) {
        override fun convert(helper: BaseViewHolder, item: MessageListBean.DataBean) {
            helper.getView<ImageView>(R.id.iv_image).loadPhoto(item.avatar)
            helper.setText(R.id.tv_title, item.firstname)
            helper.setText(R.id.tv_msg, item.text)
            helper.setText(R.id.tv_value, item.created_at)
        }
    }

    override fun setContentLayout(): Int = R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.your_message)
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnRefreshListener {
            isFirst = true
            viewModel.getMessages(isFirst)
        }
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnLoadMoreListener {
            isFirst = false
            viewModel.getMessages(isFirst)
        }
        adapter.setOnItemClickListener { _, _, position ->
            val message = adapter.data[position]
            PeriodDialog(this, "回复${message.firstname}", "请输入回复内容") {
                showLoadingDialog()
                viewModel.sendMessage(message.from_customer_id, it)
            }.showDialog()
        }
    }

    override fun initUIData() {
        viewModel.messageData.observe(this, Observer {
            findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.common_refresh).finishLoadMore()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                if (isFirst) adapter.replaceData(it.data ?: listOf()) else adapter.addData(it.data ?: listOf())
                if (adapter.data.isEmpty()) findViewById<EmptyView>(R.id.common_v_empty).show()
                else findViewById<EmptyView>(R.id.common_v_empty).hide()
            } else {
                toastShort(it.message)
            }
        })
        viewModel.sendData.observe(this, Observer {
            dismissLoadingDialog()
            toastShort(it.message)
        })
    }
}
