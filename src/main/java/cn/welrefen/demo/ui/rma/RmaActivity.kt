/*
 * Hosts four RamFragment pages in a tabbed ViewPager: one without a type, then return, replace and
 * repair. The toolbar's search box is shared by all pages. A search action sends the query to the
 * fragment on the current page, and changing pages clears the box.
 */
package cn.welrefen.demo.ui.rma

import android.os.Bundle
import android.view.inputmethod.EditorInfo

import androidx.viewpager.widget.ViewPager

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.ui.order.adapter.OrderPagerAdapter
import cn.welrefen.demo.ui.personal.adapter.RmaType

import kotlinx.android.synthetic.main.activity_rma.*

class RmaActivity : ArchActivity<RmaViewMode>() {

    private val contentFragment = arrayListOf<RamFragment>()

    override fun initView() {
        immersiveStatus()
        toolbar.setPadding(0, statusBarHeight, 0, DimensionCompat.dp2px(this, 8f))
        contentFragment.add(RamFragment.newInstance(null))
        contentFragment.add(RamFragment.newInstance(RmaType.TYPE_RETURN))
        contentFragment.add(RamFragment.newInstance(RmaType.TYPE_REPLACE))
        contentFragment.add(RamFragment.newInstance(RmaType.TYPE_REPAIR))
        // Tab titles are listed in the same order as contentFragment.
        val tabItems = mutableListOf("全部", "退货", "理赔", "维修")
        vp_content.adapter = OrderPagerAdapter(supportFragmentManager, tabItems, contentFragment)
        tab.setupWithViewPager(vp_content)
        // A limit equal to the page count keeps every fragment alive, so each keeps its loaded
        // list and stored keyword when tabs change.
        vp_content.offscreenPageLimit = contentFragment.size
    }

    override fun initListener() {
        iv_close.setOnClickListener {
            onBackPressed()
        }
        // Returns true for every editor action, so the action is consumed even when it is not a
        // search.
        et_search.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // currentItem indexes contentFragment directly because the same list was given to
                // the pager adapter.
                contentFragment[vp_content.currentItem].search(v.text.toString())
            }
            true
        }

        vp_content.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Only the box text is cleared. The selected fragment keeps any keyword it stored,
                // and its load-more still uses it.
                et_search.setText("")
            }

        })
    }

    // Does not call super, so no instance state is saved
    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun setContentLayout(): Int {
        return R.layout.activity_rma
    }

}
