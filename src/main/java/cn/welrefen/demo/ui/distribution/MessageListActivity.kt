/*
 * Lists the messages that team members left, with paging. Each row shows the sender's avatar,
 * name, text and time, and a tap opens a reply dialog.
 */
package cn.welrefen.demo.ui.distribution

import android.widget.ImageView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.MessageListBean
import cn.welrefen.demo.ui.distribution.vm.DistributionViewModel
import cn.welrefen.demo.widget.loadPhoto
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @description: 您的消息, the messages team members left; a tap answers one
 */
class MessageListActivity :
    DistributionListActivity<DistributionViewModel, MessageListBean.DataBean>(R.string.your_message, paged = true) {

    override fun bind(helper: BaseViewHolder, item: MessageListBean.DataBean) {
        helper.getView<ImageView>(R.id.iv_image).loadPhoto(item.avatar)
        helper.setText(R.id.tv_title, item.firstname)
        helper.setText(R.id.tv_msg, item.text)
        helper.setText(R.id.tv_value, item.created_at)
    }

    /**
     * isFirst restarts paging on refresh.
     */
    override fun load() = viewModel.getMessages(isFirst)

    override fun initListener() {
        super.initListener()
        // The reply goes to from_customer_id, the sender of the message.
        messageOnTap({ "回复${it.firstname}" }, "请输入回复内容") { it.from_customer_id }
    }

    override fun initUIData() = observeRows(viewModel.messageData) { it.data }
}
