/*
 * Shows one product's reviews in a five-tab pager: all, good, fair, poor and with images. Each tab
 * is its own review fragment for the productId taken from the intent extras. The fragment list and
 * the tab titles are built in the same order, so entry i of one is shown under title i of the
 * other.
 */
package cn.welrefen.demo.ui.product

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.ui.product.fragment.CustomeReviewFragment
import cn.welrefen.demo.widget.TitleToolbar

import kotlinx.android.synthetic.main.activity_all_review.*

/**
 * ================================================
 *
 * 查看全部评论
 *
 * ================================================
 */
class AllReviewActivity : ArchActivity<ProductDetailViewModel>() {

    private val fragmentList = mutableListOf<Fragment>()

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.review)

        // With no extras nothing is added and no adapter is set, so the pager stays empty.
        intent.extras?.run {
            // Bundle.getInt returns 0 when the key is missing, so each fragment would then get
            // product 0.
            val productId = getInt("productId")
            fragmentList.add(CustomeReviewFragment.newInstance(productId))
            fragmentList.add(CustomeReviewFragment.newInstance(productId, "good", null))
            fragmentList.add(CustomeReviewFragment.newInstance(productId, "fair", null))
            fragmentList.add(CustomeReviewFragment.newInstance(productId, "poor", null))
            fragmentList.add(CustomeReviewFragment.newInstance(productId, null, "1"))

            val adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return fragmentList[position]
                }

                override fun getCount(): Int {
                    return fragmentList.size
                }
            }
            val tabList = arrayListOf<String>().apply {
                add(getString(R.string.all_review))
                add(getString(R.string.good_review))
                add(getString(R.string.fair_review))
                add(getString(R.string.poor_review))
                add(getString(R.string.img_review))
            }
            // With five pages, a limit of 5 keeps all four hidden fragments alive, so switching
            // tabs does not rebuild them.
            all_review_pager.offscreenPageLimit = 5
            all_review_pager.adapter = adapter
            all_review_tab_layout.setViewPager(all_review_pager, tabList.toTypedArray())
        }
    }

    override fun setContentLayout()= R.layout.activity_all_review

    // There is no call to super, so this activity writes nothing into outState.
    override fun onSaveInstanceState(outState: Bundle) {
    }
}
