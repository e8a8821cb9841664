/*
 * Serves pages to a FragmentPagerAdapter from a list, by position. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page reaches RESUMED, and the others stop
 * at STARTED.
 */
package cn.welrefen.demo.ui.product.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of the product image/video pager; every fragment stays held in the list.
 */
class FragmentAdapter(fm: FragmentManager, private val fragmentList: ArrayList<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = fragmentList.size

    /**
     * The pager asks only for positions from 0 until getCount, so the index is always within the
     * list.
     */
    override fun getItem(position: Int): Fragment = fragmentList[position]
}
