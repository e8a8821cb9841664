/*
 * Builds the personal "My" screen: an account header, a five-column menu grid, recent orders,
 * order-status badges and coupon, points, credit and balance figures, all filled by handlerInfo
 * from one LoginBean. Several triggers call viewModel.getServiceUserInfo(): initView and
 * pull-to-refresh when logged in, the RxBus events, the MessageActivity callback, and the fragment
 * becoming visible while logged in. The userEntityData observer ends the refresh and passes
 * results to handlerInfo. When logged out, initView sends an empty LoginBean straight to
 * handlerInfo, and most entries are wired through checkLoginClick before they open their activity.
 */
package cn.welrefen.demo.ui.personal.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.enums.OrderStatus
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.account.certification.CertificationAddActivity
import cn.welrefen.demo.ui.account.settings.AccountSettingsActivity
import cn.welrefen.demo.ui.order.OrderDetailActivity
import cn.welrefen.demo.ui.order.OrderListActivity
import cn.welrefen.demo.ui.period.PeriodHomeActivity
import cn.welrefen.demo.ui.personal.CouponActivity
import cn.welrefen.demo.ui.personal.MessageActivity
import cn.welrefen.demo.ui.personal.MyBlanceActivity
import cn.welrefen.demo.ui.personal.PersonalActivity
import cn.welrefen.demo.ui.personal.adapter.MyFragmentMenuAdapter
import cn.welrefen.demo.ui.personal.adapter.MyFragmentOrderAdapter
import cn.welrefen.demo.ui.personal.adapter.getMyFragmentMenuData
import cn.welrefen.demo.ui.personal.vm.PersonalViewModel
import cn.welrefen.demo.ui.rma.RmaActivity
import cn.welrefen.demo.utils.checkLoginClick
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.IconTextView
import cn.welrefen.demo.widget.loadImage
import cn.welrefen.demo.widget.loadPhoto
import cn.welrefen.demo.widget.decoration.Decoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import de.hdodenhof.circleimageview.CircleImageView

/**
 *@desc: 「我的」
 **/
class MyFragment : ArchFragment<PersonalViewModel>() {

    /**
     * Starts empty. handlerInfo clears and refills its data list on each result. The item click
     * listener indexes that same list, so a position always matches the order currently shown.
     */
    private var orderAdapter = MyFragmentOrderAdapter(ArrayList())

    companion object {
        // Arguments are assigned only when a Bundle is passed, so newInstance() with no argument
        // leaves the fragment's arguments unset.
        fun newInstance(args: Bundle? = null): MyFragment {
            return MyFragment().apply {
                args?.let {
                    arguments = it
                }
            }
        }
    }

    override fun setContentLayout(): Int = R.layout.fragment_my

    override fun initView() {
        // Five columns per row, so for example ten menu entries lay out as two rows of five.
        requireView().findViewById<RecyclerView>(R.id.rv_menu_content).layoutManager =
            GridLayoutManager(context, 5)
        requireView().findViewById<RecyclerView>(R.id.rv_menu_content).adapter =
            MyFragmentMenuAdapter(this, getMyFragmentMenuData(this))
        requireView().findViewById<RecyclerView>(R.id.rv_order_content).adapter = orderAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_order_content).addItemDecoration(Decoration(ContextCompat.getColor(requireContext(), R.color.line_color_ccc), DimensionCompat.dp2px(requireContext(), 1f)))

        // A logged-in user triggers a request whose result arrives through the userEntityData
        // observer. Otherwise no request is made, and the header is filled at once from a default
        // LoginBean.
        if (isLogin()) {
            viewModel.getServiceUserInfo()
        } else {
            handlerInfo(LoginBean())
        }
    }
    /**
     * 页面设置监听
     */
    @SuppressLint("SetTextI18n")
    override fun initListener() {

        // Every result from getServiceUserInfo ends the refresh in the observer, so a refresh
        // started while logged out must be finished here, because no request is sent.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    if (isLogin()) {
                        viewModel.getServiceUserInfo()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
                            .finishRefresh()
                    }
                }
            })

        // Maps the tapped row to orderAdapter.data[position] and opens that order's detail screen
        // by its order_id.
        orderAdapter.setOnItemClickListener { adapter, view, position ->
            OrderDetailActivity.start(activity as AppCompatActivity, orderAdapter.data[position].order_id)
        }

        // 去认证
        requireView().findViewById<LinearLayout>(R.id.ll_enterprise_certification).checkLoginClick(this) {
            CertificationAddActivity.start(false,requireContext())
        }


        // 设置
        requireView().findViewById<ImageView>(R.id.iv_settings).setOnClickListener {
            launchActivity(AccountSettingsActivity::class.java)
        }

        // 消息中心
        requireView().findViewById<ImageView>(R.id.iv_message).checkLoginClick(this) {
            // The callback handed to MessageActivity requests user info again, which lets the
            // unread-message badge and the other counters be rebuilt from a new result.
            MessageActivity.start(activity as AppCompatActivity) {
                viewModel.getServiceUserInfo()
            }
        }
        // 待付款
        requireView().findViewById<IconTextView>(R.id.tv_wait_payment).checkLoginClick(this) {
            // Each status entry opens the order list filtered by one OrderStatus value. The "all
            // orders" entry below passes null instead.
            OrderListActivity.start(activity as AbstractActivity, OrderStatus.UNPAID)
        }
        // 待发货
        requireView().findViewById<IconTextView>(R.id.tv_wait_ship).checkLoginClick(this) {
            OrderListActivity.start(activity as AbstractActivity, OrderStatus.PAID)
        }
        // 待收货
        requireView().findViewById<IconTextView>(R.id.tv_wait_receipt).checkLoginClick(this) {
            OrderListActivity.start(activity as AbstractActivity, OrderStatus.SHIPPED)
        }
        // 已取消
        requireView().findViewById<IconTextView>(R.id.tv_part_cancelled).checkLoginClick(this) {
            OrderListActivity.start(activity as AbstractActivity, OrderStatus.PART_CANCELLED)
        }
        // 退换货
        requireView().findViewById<IconTextView>(R.id.tv_return).checkLoginClick(this) {
            // Returns and exchanges open their own activity rather than a filtered order list, but
            // still show the rma_count badge set in handlerInfo.
            launchActivity(RmaActivity::class.java)
        }
        // 全部订单
        requireView().findViewById<FrameLayout>(R.id.fl_order).checkLoginClick(this) {
            OrderListActivity.start(activity as AbstractActivity, null)
        }

        // 个人信息
        requireView().findViewById<View>(R.id.layout_user).checkLoginClick(this) {
            launchActivity(PersonalActivity::class.java)
        }
        // 优惠券
        requireView().findViewById<TextView>(R.id.tv_coupon).checkLoginClick(this) {
            launchActivity(CouponActivity::class.java)
        }
        // 账期
        requireView().findViewById<TextView>(R.id.tv_account_period).checkLoginClick(this) {
            launchActivity(PeriodHomeActivity::class.java)
        }
        // 余额
        requireView().findViewById<TextView>(R.id.tv_balance).checkLoginClick(this) {
            launchActivity(MyBlanceActivity::class.java)
        }
        // 微积分
        requireView().findViewById<TextView>(R.id.tv_integral).checkLoginClick(this) { }


    }

    /**
     * 初始化 LiveData
     */
    override fun initLiveData() {
        // Each subscription is passed to subscribeEvent. Unlike initView and refresh, these
        // handlers request user info without checking isLogin, so they also run after Logout.
        RxBus.receive(RxEvents.LoginSuccess::class.java)
            .subscribe {
                this@MyFragment.viewModel.getServiceUserInfo()
            }.also {
                subscribeEvent(it)
            }
        // 退出登录
        RxBus.receive(RxEvents.Logout::class.java)
            .subscribe {
                this@MyFragment.viewModel.getServiceUserInfo()
            }.also {
                subscribeEvent(it)
            }
        // 修改用户资料
        RxBus.receive(RxEvents.UpdateUserInfo::class.java)
            .subscribe {
                this@MyFragment.viewModel.getServiceUserInfo()
            }.also {
                subscribeEvent(it)
            }
        // 实体更新
        RxBus.receive(RxEvents.EntityUpDate::class.java)
            .subscribe {
                this@MyFragment.viewModel.getServiceUserInfo()
            }.also {
                subscribeEvent(it)
            }
        // 获取用户信息结果
        this@MyFragment.viewModel.userEntityData.observe(this@MyFragment) {
            // Runs before the result code is checked, so the refresh indicator also stops on
            // failures.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            Log.i("打印", "获取数据结果 initLiveData: ${it.errorCode}")
            // Only success and unauthorized results redraw the screen. An unauthorized result goes
            // through handlerInfo, where isLogin() decides what is shown. Any other code shows the
            // server message as a toast and keeps the previous contents.
            if (it.errorCode == HttpCode.SUCCESS.code || it.errorCode == HttpCode.UNAUTHORIZED.code) {
                handlerInfo(it)
            } else {
                toastShort(context, it.message)
            }

        }
    }

    /**
     * 处理数据
     */
    @SuppressLint("SetTextI18n")
    private fun handlerInfo(it: LoginBean) {
        // Every view is overwritten from the given bean on each call, so a default LoginBean
        // resets the header and counters to that bean's values.
        requireView().findViewById<CircleImageView>(R.id.f_personal_img_avatar).loadPhoto(it.avatar)
        requireView().findViewById<TextView>(R.id.tv_username).text = it.firstname

        requireView().findViewById<View>(R.id.layout_user)
            .findViewById<TextView>(R.id.tv_phone).text = it.telephone

        // The company name, phone, VIP icon and certification row are shown only for a logged-in
        // user and hidden otherwise.
        isLogin().let {
            val visibility = if (it) View.VISIBLE else View.GONE
            requireView().findViewById<View>(R.id.layout_user)
                .findViewById<TextView>(R.id.tv_company).visibility = visibility
            requireView().findViewById<View>(R.id.layout_user)
                .findViewById<TextView>(R.id.tv_phone).visibility = visibility
            requireView().findViewById<View>(R.id.layout_user)
                .findViewById<ImageView>(R.id.iv_vip).visibility = visibility
            requireView().findViewById<LinearLayout>(R.id.ll_enterprise_certification).visibility =
                visibility
        }

        //企业认证
        it.entity?.let { entity ->
            requireView().findViewById<TextView>(R.id.tv_company).text = entity.name
            // Only the three listed statuses change tv_certification. For any other value, its
            // text and visibility stay as the previous call left them. For example, a "pending"
            // result followed by an unlisted status still shows 待审核.
            when (entity.status) {
                "unapproved" -> {
                    requireView().findViewById<TextView>(R.id.tv_certification).text = "认证失败"
                    requireView().findViewById<TextView>(R.id.tv_certification).visibility =
                        View.VISIBLE
                }

                "pending" -> {
                    requireView().findViewById<TextView>(R.id.tv_certification).text = "待审核"
                    requireView().findViewById<TextView>(R.id.tv_certification).visibility =
                        View.VISIBLE
                }

                "approved" -> {
                    requireView().findViewById<TextView>(R.id.tv_certification).visibility =
                        View.GONE
                }
            }
        } ?: kotlin.run {
            // Without an entity, a logged-in user sees an empty company name and the 去认证 prompt. A
            // logged-out user gets the label hidden.
            if (this@MyFragment.isLogin()) {
                requireView().findViewById<TextView>(R.id.tv_company).text = ""
                requireView().findViewById<TextView>(R.id.tv_certification).text = "去认证"
                requireView().findViewById<TextView>(R.id.tv_certification).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_certification).visibility =
                    View.GONE
            }
        }
        // Runs after the isLogin() block above and agrees with it: the row shows only when logged in.
        requireView().findViewById<LinearLayout>(R.id.ll_enterprise_certification).visibility =
            if (isLogin()) View.VISIBLE else View.GONE
        // 最近的订单
        orderAdapter.data.clear()
        // The list has already been cleared, so when latest_orders is null an explicit notify is
        // needed to redraw it empty. addData handles the non-null case.
        it.latest_orders?.let { orderAdapter.addData(it) } ?: run { orderAdapter.notifyDataSetChanged() }
        // 订单消息
        requireView().findViewById<IconTextView>(R.id.tv_wait_payment).setNofity(it.unpaid_orders)
        requireView().findViewById<IconTextView>(R.id.tv_wait_ship).setNofity(it.paid_orders)
        requireView().findViewById<IconTextView>(R.id.tv_wait_receipt).setNofity(it.shipped_orders)
        requireView().findViewById<IconTextView>(R.id.tv_part_cancelled).setNofity(it.part_cancelled)
        requireView().findViewById<IconTextView>(R.id.tv_return).setNofity(it.rma_count)

        // 等级
        requireView().findViewById<ImageView>(R.id.iv_vip).loadImage(it.grade_icon)
        // 优惠券
        requireView().findViewById<TextView>(R.id.tv_coupon).text = "${it.coupon_count}\n优惠券"
        // 积分
        requireView().findViewById<TextView>(R.id.tv_integral).text = "${it.points}\n微积分"
        // With no credit object, a fixed zero amount is shown in place of active_amount.
        if (it.credit != null) {
            requireView().findViewById<TextView>(R.id.tv_account_period).text =
                "${it.credit!!.active_amount}\n可用账期"
        } else {
            requireView().findViewById<TextView>(R.id.tv_account_period).text = "￥0\n可用账期"
        }
        // 余额
        requireView().findViewById<TextView>(R.id.tv_balance).text = "${it.transaction}\n余额"

        // A count of zero or below hides the badge instead of showing "0".
        if (it.message_count > 0) {
            requireView().findViewById<TextView>(R.id.tv_new_message_num).visibility = View.VISIBLE
            // Counts from 1 to 99 show as digits, for example 5 shows "5". 100 or more shows "99+".
            requireView().findViewById<TextView>(R.id.tv_new_message_num).text = if (it.message_count > 99) "99+" else it.message_count.toString()
        } else {
            requireView().findViewById<TextView>(R.id.tv_new_message_num).visibility = View.GONE
        }
    }

    /**
     * Reloads only when the fragment becomes visible again and the user is logged in. Hiding it
     * makes no request.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            if (isLogin()) this.viewModel.getServiceUserInfo()
        }
    }
}
