package cn.welrefen.demo.ui.distribution

import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.MemberOrTeamBean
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
 * @description: 我的会员(type 1) / 我的团队(type 2); the menu switches 直属 and 非直属.
 * A tap leaves a message for that member.
 */
class MemberOrTeamActivity : ArchActivity<DistributionViewModel>() {

    private var type = 1
    private var level = 1
    private var isFirst = true

    private val adapter = object : BaseQuickAdapter<MemberOrTeamBean.DataBean, BaseViewHolder>(R.layout.item_distribution) {
        override fun convert(helper: BaseViewHolder, item: MemberOrTeamBean.DataBean) {
            helper.getView<ImageView>(R.id.iv_image).loadPhoto(item.avatar)
            helper.setText(R.id.tv_title, "${item.firstname}  ${item.telephone}")
            helper.setText(R.id.tv_msg, "注册时间：${item.date_added}")
            helper.setText(R.id.tv_value, "${item.order_count}单\n${item.order_total}")
        }
    }

    override fun setContentLayout(): Int = R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()
        type = intent.getIntExtra("type", 1)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(if (type == 2) R.string.my_team else R.string.members)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText("非直属")
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnRefreshListener {
            isFirst = true
            viewModel.getMemberOrTeam(isFirst, type, level)
        }
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnLoadMoreListener {
            isFirst = false
            viewModel.getMemberOrTeam(isFirst, type, level)
        }
        // 直属 / 非直属
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
            findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText(if (level == 1) "直属" else "非直属")
            level = if (level == 1) 2 else 1
            findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
        }
        adapter.setOnItemClickListener { _, _, position ->
            val member = adapter.data[position]
            PeriodDialog(this, "给${member.firstname}留言", "请输入留言内容") {
                showLoadingDialog()
                viewModel.sendMessage(member.customer_id, it)
            }.showDialog()
        }
    }

    override fun initUIData() {
        viewModel.memberData.observe(this, Observer {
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
