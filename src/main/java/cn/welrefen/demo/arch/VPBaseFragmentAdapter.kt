/*
 * Feeds a fixed list of fragments to a ViewPager, with optional page titles. The page count and
 * the pages come straight from that list. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only the
 * page on screen reaches RESUMED. The state adapter may destroy pages that are off screen and
 * keeps their saved state.
 */
package cn.welrefen.demo.arch

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class VPBaseFragmentAdapter : FragmentStatePagerAdapter {

    private lateinit var data: ArrayList<Fragment>

    private var titles: ArrayList<String>? = null

    constructor(
            titles: ArrayList<String>,
            data: ArrayList<Fragment>,
            fm: FragmentManager
    ) : super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        this.data = data
        this.titles = titles
    }

    constructor(data: ArrayList<Fragment>, fm: FragmentManager) : super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        this.data = data
    }

    override fun getCount() = data.size

    override fun getItem(position: Int): Fragment = data[position]

    /**
     * When titles exist, position also indexes them, so the titles list must be at least as long
     * as data. Without titles, PagerAdapter returns null.
     */
    override fun getPageTitle(position: Int): CharSequence? =
            titles?.let { it[position] } ?: super.getPageTitle(position)
}
