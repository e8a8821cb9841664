/*
 * Shows the user's coupons in three tabs: active, used and expired. Each tab is backed by a
 * CouponFragment. initUIData starts the first getAllCoupons load behind a loading dialog and
 * observes couponData, and the pull-to-refresh set up in initListener triggers the same load.
 * Every result ends the refresh and dismisses the dialog. On success the pager adapter is rebuilt
 * and the tabs are rebound; otherwise the server message is toasted.
 */
package cn.welrefen.demo.ui.personal

import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.order.adapter.OrderPagerAdapter
import cn.welrefen.demo.ui.personal.adapter.CouponType
import cn.welrefen.demo.ui.personal.vm.CouponViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 优惠券
 */
class CouponActivity : ArchActivity<CouponViewModel>() {

    override fun setContentLayout(): Int = R.layout.activity_coupon

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.coupon_title)
    }
    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.f_refresh).setOnRefreshListener { viewModel.getAllCoupons() }
    }

    override fun initUIData() {
        viewModel.getAllCoupons()
        showLoadingDialog()
        viewModel.couponData.observe( this, Observer {
                findViewById<SmartRefreshLayout>(R.id.f_refresh).finishRefresh()
                dismissLoadingDialog()
                if (it == null) throw NullPointerException()
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    // All three fragments receive the whole coupons object and differ only in the
                    // CouponType code passed with it.
                    val couponFragments = ArrayList<CouponFragment>()
                    couponFragments.add(CouponFragment.newInstance(it.coupons, CouponType.ACTIVE.code))
                    couponFragments.add(CouponFragment.newInstance(it.coupons, CouponType.USED.code))
                    couponFragments.add(CouponFragment.newInstance(it.coupons, CouponType.EXPIRED.code))

                    // The tab titles follow the same order as the fragments and include each
                    // list's size, so 3 active coupons gives 可用优惠券(3). A new adapter is built on
                    // every successful load, refreshes included, so the counts stay current.
                    val adapter = OrderPagerAdapter(supportFragmentManager,
                        arrayListOf(
                            "可用优惠券(${it.coupons.active.size})",
                            "已用优惠券(${it.coupons.used.size})",
                            "过期优惠券(${it.coupons.expired.size})"
                        ),
                        couponFragments
                    )

                    findViewById<ViewPager>(R.id.vp_content).adapter = adapter
                    // setupWithViewPager takes the tab labels from the adapter's page titles.
                    findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.vp_content))
                } else {
                    toastShort(this, it.message)
                }
            })
    }
}
