/*
 * Hosts the two review lists, pending and done, as ReviewFragment pages in a ViewPager. The
 * TabLayout is linked to that pager. Each page is built with its own status key.
 */
package cn.welrefen.demo.ui.personal

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.ui.order.adapter.OrderPagerAdapter
import cn.welrefen.demo.ui.personal.fragment.ReviewFragment
import cn.welrefen.demo.ui.personal.vm.ReviewViewModel
import cn.welrefen.demo.widget.TitleToolbar
import com.google.android.material.tabs.TabLayout

/**
 * describe:我的评价 (待评价 && 已评价)
 */
class ReviewActivity : ArchActivity<ReviewViewModel>() {
    override fun setContentLayout(): Int = R.layout.activity_review

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.my_reviews)
        // The titles and fragments are paired by index, so both lists must keep the same order and
        // length.
        val titles = arrayListOf("待评价", "已评价")
        val fragments = arrayListOf(ReviewFragment.newInstance("unreviewed"), ReviewFragment.newInstance("reviewed"))
        findViewById<ViewPager>(R.id.vp_content).adapter =
            OrderPagerAdapter(supportFragmentManager, titles, fragments)
        // The link is made only after the pager has its adapter.
        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.vp_content))
    }
}
