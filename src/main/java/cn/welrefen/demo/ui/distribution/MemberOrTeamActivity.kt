/*
 * Lists the user's members or team with paging, chosen by the type extra, and filters them by
 * level through the toolbar menu. Changing the level triggers a refresh whose results replace the
 * rows. A tap on a row opens the message dialog for that member.
 */
package cn.welrefen.demo.ui.distribution

import android.widget.ImageView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.MemberOrTeamBean
import cn.welrefen.demo.ui.distribution.vm.DistributionViewModel
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.loadPhoto
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * @description: 我的会员(type 1) / 我的团队(type 2); the menu switches 直属 and 非直属.
 * A tap leaves a message for that member.
 */
class MemberOrTeamActivity :
    DistributionListActivity<DistributionViewModel, MemberOrTeamBean.DataBean>(R.string.members, paged = true) {

    /**
     * type comes from the intent; level 1 is the starting filter, and level flips between 1 and 2.
     */
    private var type = 1
    private var level = 1

    override fun bind(helper: BaseViewHolder, item: MemberOrTeamBean.DataBean) {
        helper.getView<ImageView>(R.id.iv_image).loadPhoto(item.avatar)
        helper.setText(R.id.tv_title, "${item.firstname}  ${item.telephone}")
        helper.setText(R.id.tv_msg, "注册时间：${item.date_added}")
        helper.setText(R.id.tv_value, "${item.order_count}单\n${item.order_total}")
    }

    override fun load() = viewModel.getMemberOrTeam(isFirst, type, level)

    override fun initView() {
        // Read before super.initView. The team title is set after it, because the base sets the
        // members title.
        type = intent.getIntExtra("type", 1)
        super.initView()
        if (type == 2) findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.my_team)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText("非直属")
    }

    override fun initListener() {
        super.initListener()
        // 直属 / 非直属
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
            // The menu names the other filter: from level 1 the text becomes "直属" and level
            // becomes 2, and the reverse happens from level 2.
            findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText(if (level == 1) "直属" else "非直属")
            level = if (level == 1) 2 else 1
            // The refresh reloads from the first page with the new level.
            findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
        }
        messageOnTap({ "给${it.firstname}留言" }, "请输入留言内容") { it.customer_id }
    }

    override fun initUIData() = observeRows(viewModel.memberData) { it.data }
}
