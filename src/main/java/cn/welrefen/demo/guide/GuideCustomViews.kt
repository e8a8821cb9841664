/*
 * Full-screen pager of guide images with a row of indicator dots pinned to its bottom. The pager
 * and the dot row are added once at construction; setData then builds one dot per image, installs
 * the adapter and a page listener, and marks page 0. Every page change goes through selectPage,
 * which repaints the dots and reports the position to the CallBack. clear detaches the listener,
 * the adapter and the callback.
 */
package cn.welrefen.demo.guide

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Guide pages: one full-screen image per page and a row of dots (selected / normal drawable).
 */
class GuideCustomViews : FrameLayout {

    private val viewPager = ViewPager(context)
    private val indicator = LinearLayout(context)
    private var images = intArrayOf()
    /**
     * Two drawables: index 0 for the current page's dot and index 1 for every other dot; both must
     * be present before setData calls selectPage.
     */
    private var points = intArrayOf()
    private var callBack: CallBack? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        indicator.orientation = LinearLayout.HORIZONTAL
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        // 40 dp converted to pixels by the screen density, for example 120 px at density 3.0.
        lp.bottomMargin = (40 * resources.displayMetrics.density).toInt()
        addView(indicator, lp)
    }

    /**
     * images: one drawable per page; points: [selected dot, normal dot].
     */
    fun setData(images: IntArray, points: IntArray, context: Context, callBack: CallBack) {
        this.images = images
        this.points = points
        this.callBack = callBack
        // Dots left from an earlier setData are removed, so the row has exactly one dot per image.
        indicator.removeAllViews()
        val margin = (4 * resources.displayMetrics.density).toInt()
        for (i in images.indices) {
            val dot = ImageView(context)
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(margin, 0, margin, 0)
            indicator.addView(dot, lp)
        }
        viewPager.adapter = GuideAdapter()
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = selectPage(position)
        })
        // ViewPager does not report its initial page, so page 0 is marked here directly, which
        // also sends position 0 to the callback.
        selectPage(0)
    }

    private fun selectPage(position: Int) {
        // Dot i gets points[0] when i equals position and points[1] otherwise; with three images
        // and position 1 the row reads normal, selected, normal.
        for (i in 0 until indicator.childCount) {
            (indicator.getChildAt(i) as ImageView).setImageResource(if (i == position) points[0] else points[1])
        }
        callBack?.callSlidingPosition(position)
        // lastIndex is size - 1, so with 3 images position 2 fires callSlidingLast; with no images
        // lastIndex is -1 and it never fires.
        if (position == images.lastIndex) callBack?.callSlidingLast()
    }

    fun visibleInditor(visible: Boolean) {
        indicator.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun clear() {
        viewPager.clearOnPageChangeListeners()
        viewPager.adapter = null
        callBack = null
    }

    private inner class GuideAdapter : PagerAdapter() {
        override fun getCount() = images.size

        /**
         * instantiateItem returns the ImageView itself as the page key, so a reference comparison
         * is enough.
         */
        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(container.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.setImageResource(images[position])
            // Only the last page gets a click listener, and it reads callBack at tap time, so
            // after clear a tap calls nothing.
            if (position == images.lastIndex) image.setOnClickListener { callBack?.onClickLastListener() }
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
