/*
 * Lists the promotion articles in one unpaged list; a tap shows the article's title and content in
 * a description dialog instead of opening a new screen.
 */
package cn.welrefen.demo.ui.distribution

import android.widget.ImageView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.DistributionTopicsBean
import cn.welrefen.demo.ui.distribution.vm.DistributionViewModel
import cn.welrefen.demo.widget.dialog.DescriptionDialog
import cn.welrefen.demo.widget.loadImage
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @description: 分销专题, the promotion articles; a tap shows the article
 */
class DistributionTopicsActivity :
    DistributionListActivity<DistributionViewModel, DistributionTopicsBean.DataBean>(R.string.distribution_topics, paged = false) {

    override fun bind(helper: BaseViewHolder, item: DistributionTopicsBean.DataBean) {
        helper.getView<ImageView>(R.id.iv_image).loadImage(item.image)
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_msg, item.date_added)
    }

    /**
     * The request takes no page flag, so every refresh reloads and replaces the whole list.
     */
    override fun load() = viewModel.getTopics()

    override fun initListener() {
        super.initListener()
        adapter.setOnItemClickListener { _, _, position ->
            val topic = adapter.data[position]
            // A missing title or content falls back to an empty string before it reaches the
            // dialog.
            DescriptionDialog(this, topic.title ?: "", topic.content ?: "").showDialog()
        }
    }

    override fun initUIData() = observeRows(viewModel.topicsData) { it.data }
}
