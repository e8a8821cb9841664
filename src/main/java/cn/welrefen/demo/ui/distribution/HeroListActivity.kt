/*
 * Shows the commission ranking in one unpaged list, with each distributor's avatar, rank and name,
 * and formatted commission.
 */
package cn.welrefen.demo.ui.distribution

import android.widget.ImageView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.HeroListBankBean
import cn.welrefen.demo.ui.distribution.vm.DistributionViewModel
import cn.welrefen.demo.widget.loadPhoto
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @description: 英雄榜, the ten distributors with the most commission
 */
class HeroListActivity :
    DistributionListActivity<DistributionViewModel, HeroListBankBean.DataBean>(R.string.hero_list, paged = false) {

    override fun bind(helper: BaseViewHolder, item: HeroListBankBean.DataBean) {
        helper.getView<ImageView>(R.id.iv_image).loadPhoto(item.avatar)
        // A rank of 3 shows as "NO.3" followed by two spaces and the first name.
        helper.setText(R.id.tv_title, "NO.${item.rank}  ${item.firstname}")
        helper.setText(R.id.tv_value, item.commission_format)
    }

    /**
     * No page flag is passed; each refresh replaces the whole ranking.
     */
    override fun load() = viewModel.getHeroList()

    override fun initUIData() = observeRows(viewModel.heroData) { it.data }
}
