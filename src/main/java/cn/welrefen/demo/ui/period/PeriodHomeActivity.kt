/*
 * Hosts the credit period screen, with three tabs for the current, next and settled bills and a
 * header that shows the credit amounts. initView pushes the toolbar below the status bar and binds
 * the tabs to the pager. initListener opens a rules dialog and a dialog for asking to raise the
 * limit. initUIData fills the header from creditListNow and shows the result of the limit request
 * from creditApplyData. showLoadingDialog, called after postApply, stays up until one of these two
 * observers calls dismissLoadingDialog.
 */
package cn.welrefen.demo.ui.period

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.order.adapter.OrderPagerAdapter
import cn.welrefen.demo.ui.period.vm.PeriodVM
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.dialog.DescriptionDialog
import cn.welrefen.demo.widget.dialog.PeriodDialog
import kotlinx.android.synthetic.main.activity_period_home.*

class PeriodHomeActivity : ArchActivity<PeriodVM>() {

    override fun setContentLayout(): Int {
        return R.layout.activity_period_home
    }

    override fun initView() {
        immersiveStatus()

        // Needs statusBarHeight after immersiveStatus lets the layout draw under the status bar;
        // without this margin the toolbar would sit under it.
        val toolbarParams = fl_toolbar.layoutParams as ConstraintLayout.LayoutParams
        toolbarParams.topMargin = statusBarHeight
        fl_toolbar.layoutParams = toolbarParams

        iv_close.setOnClickListener { onBackPressed() }

        val listFragment = ArrayList<Fragment>().apply {
            add(CreditNowFragment.newInstance())
            add(CreditNextFragment.newInstance())
            add(CreditPaidFragment.newInstance())
        }

        // The names must stay in the same order as the fragments in listFragment, since the pager
        // adapter pairs them by position.
        val listTabName = mutableListOf("本期账单", "下期账单累计中", "已结算账单")
        rv_period_content.adapter = OrderPagerAdapter(supportFragmentManager, listTabName, listFragment)
        // With three pages and a limit of 3, every tab fragment stays alive, so switching tabs
        // does not rebuild them or lose their loaded lists.
        rv_period_content.offscreenPageLimit = listFragment.size   // 设置缓存页面数量
        //tabLayout 和 rv_period_content 绑定
        tabLayout.setupWithViewPager(rv_period_content)
        tabLayout.getTabAt(0)?.select()
    }

    override fun initListener() {

        /**
         * 账期规则
         */
        tv_rule.setOnClickListener {
            DescriptionDialog(this, "账期规则", getString(R.string.period_msg)).showDialog()
        }

        /**
         * 申请提额
         */
        tv_raise.setOnClickListener {
            // The lambda gets the text typed into the dialog and sends it with postApply; the
            // loading dialog stays up until creditApplyData emits.
            PeriodDialog(this, "申请提额", "请输入申请原因") {
                viewModel.postApply("q", it)
                showLoadingDialog()
            }.showDialog()
        }
    }

    override fun initUIData() {
        viewModel.creditApplyData.observe(this, Observer {
            dismissLoadingDialog()
            // Shows the server message whether the request succeeded or failed, since errorCode is
            // not checked here.
            toastShort(it.message)
        })

        viewModel.creditListNow.observe(this, Observer {
            dismissLoadingDialog()
            // On a failed reply the four amount fields keep their earlier values and no message is
            // shown.
            if (it.errorCode == HttpCode.SUCCESS.code) {
                tv_active_amount.text = it.active      //额定额度
                tv_used_amount.text = it.used     //已用额度
                tv_total_amount.text = it.total       //额度余额
                tv_freeze.text = it.freeze            //冻结额度

            }

        })
    }

}
