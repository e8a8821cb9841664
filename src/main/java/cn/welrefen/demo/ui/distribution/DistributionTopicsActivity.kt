package cn.welrefen.demo.ui.distribution

import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.DistributionTopicsBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.distribution.vm.DistributionViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.EmptyView
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.dialog.DescriptionDialog
import cn.welrefen.demo.widget.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * @description: 分销专题, the promotion articles; a tap shows the article
 */
class DistributionTopicsActivity : ArchActivity<DistributionViewModel>() {

    private val adapter = object : BaseQuickAdapter<DistributionTopicsBean.DataBean, BaseViewHolder>(R.layout.item_distribution) {
        override fun convert(helper: BaseViewHolder, item: DistributionTopicsBean.DataBean) {
            helper.getView<ImageView>(R.id.iv_image).loadImage(item.image)
            helper.setText(R.id.tv_title, item.title)
            helper.setText(R.id.tv_msg, item.date_added)
        }
    }

    override fun setContentLayout(): Int = R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.distribution_topics)
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnRefreshListener { viewModel.getTopics() }
        adapter.setOnItemClickListener { _, _, position ->
            val topic = adapter.data[position]
            DescriptionDialog(this, topic.title ?: "", topic.content ?: "").showDialog()
        }
    }

    override fun initUIData() {
        viewModel.topicsData.observe(this, Observer {
            findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                adapter.replaceData(it.data ?: listOf())
                if (adapter.data.isEmpty()) findViewById<EmptyView>(R.id.common_v_empty).show()
                else findViewById<EmptyView>(R.id.common_v_empty).hide()
            } else {
                toastShort(it.message)
            }
        })
    }
}
