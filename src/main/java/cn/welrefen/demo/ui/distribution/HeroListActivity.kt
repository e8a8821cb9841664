package cn.welrefen.demo.ui.distribution

import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.HeroListBankBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.distribution.vm.DistributionViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.EmptyView
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.loadPhoto
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * @description: 英雄榜, the ten distributors with the most commission
 */
class HeroListActivity : ArchActivity<DistributionViewModel>() {

    private val adapter = object : BaseQuickAdapter<HeroListBankBean.DataBean, BaseViewHolder>(R.layout.item_distribution) {
        override fun convert(helper: BaseViewHolder, item: HeroListBankBean.DataBean) {
            helper.getView<ImageView>(R.id.iv_image).loadPhoto(item.avatar)
            helper.setText(R.id.tv_title, "NO.${item.rank}  ${item.firstname}")
            helper.setText(R.id.tv_value, item.commission_format)
        }
    }

    override fun setContentLayout(): Int = R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.hero_list)
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnRefreshListener { viewModel.getHeroList() }
    }

    override fun initUIData() {
        viewModel.heroData.observe(this, Observer {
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
