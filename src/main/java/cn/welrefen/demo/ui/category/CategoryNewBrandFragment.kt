/*
 * Hosts the category and brand pages in a ViewPager with a sliding tab bar and a search entry. A
 * page requested through changePosition is stored first, then applied directly if the view exists,
 * or otherwise at the end of initView.
 */
package cn.welrefen.demo.ui.category

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.VPBaseFragmentAdapter
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.AbstractFragment
import cn.welrefen.demo.ui.main.SearchActivity
import com.flyco.tablayout.SlidingTabLayout

/**
 * 分类/品牌 tab of MainActivity: page 0 the categories, page 1 the brands A-Z.
 */
class CategoryNewBrandFragment : AbstractFragment() {

    // Asked for before the view exists (MainActivity calls changePosition before showing this tab),
    // so it is kept and applied once the pager is set up.
    private var position = 0

    override fun setContentLayout(): Int = R.layout.fragment_category_new_brand

    override fun initView() {
        with(requireView()) {
            if (activity is AbstractActivity) {
                // Top padding equal to the status bar height keeps the header below the status
                // bar. It is added only when the host is an AbstractActivity, since that class
                // provides the height.
                findViewById<LinearLayoutCompat>(R.id.category_new_top).setPadding(0,
                    (activity as AbstractActivity).statusBarHeight, 0, 0)
            }
            val fragments = arrayListOf<Fragment>(CategoryItemFragment.newInstance(), CategoryBrandFragment.newInstance())
            val viewPager = findViewById<ViewPager>(R.id.category_new_vp)
            // childFragmentManager is used because the pages are nested inside this fragment.
            viewPager.adapter = VPBaseFragmentAdapter(fragments, childFragmentManager)
            findViewById<SlidingTabLayout>(R.id.category_new_tab)
                .setViewPager(viewPager, arrayOf(getString(R.string.category), getString(R.string.brand)))
            // Applies a page stored by changePosition before the view existed; position 0 keeps
            // the category page.
            viewPager.currentItem = position
        }
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.category_new_tv_search).setOnClickListener {
            launchActivity(SearchActivity::class.java)
        }
    }

    fun changePosition(position: Int) {
        this.position = position
        // Before the view exists, view is null and only the stored value changes.
        view?.findViewById<ViewPager>(R.id.category_new_vp)?.currentItem = position
    }

    companion object {
        fun newInstance(): CategoryNewBrandFragment {
            val fragment = CategoryNewBrandFragment()
            // An empty arguments bundle is attached; nothing is put in it.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
