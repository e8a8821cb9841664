/*
 * Feeds a ViewPager a fixed list of fragments with a tab title for each. The page count comes from
 * fragments, and titles is read at the same position, so it needs at least as many entries.
 */
package cn.welrefen.demo.ui.order.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 带标题的分页（订单、优惠券、发票、退换货等的标签页）
 * 用默认的行为，页面切换时会调用 setUserVisibleHint，触发 setLazyData
 */
class OrderPagerAdapter(
    fm: FragmentManager,
    private val titles: List<String>,
    private val fragments: List<Fragment>
) : FragmentPagerAdapter(fm) {

    override fun getCount() = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
