/*
 * Shows a list of image URLs as swipeable, zoomable pages inside a popup, starting at the given
 * position. A ViewPager with an inner adapter builds one PhotoView per page, and a tap on or
 * outside an image dismisses the popup.
 */
package cn.welrefen.demo.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.welrefen.demo.R
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import razerdp.basepopup.BasePopupWindow

class DetailPopupWindow(context: Activity,imgUrls: List<String>,position: Int) : BasePopupWindow(context){

    private var imgUrls:List<String> = ArrayList()

    private val viewPage: ViewPager

    init {
        // Assigned before the adapter is attached, so getCount reports the real list size.
        this.imgUrls = imgUrls
        viewPage = findViewById(R.id.view_pager)
        viewPage.adapter = ViewPageHolder()
        // Set after the adapter so there are pages to select; ViewPager clamps an out-of-range
        // index to the available pages.
        viewPage.currentItem = position
    }

    /**
     * An AnimationSet with no animations in it, so the popup shows without a visible entry effect.
     */
    override fun getShowAnimation(): Animation? {
        return AnimationSet(false)
    }

    override fun onCreateContentView(): View? {
        return LayoutInflater.from(context).inflate(R.layout.detail_popup_window, null)
    }

    inner class ViewPageHolder : PagerAdapter() {
        override fun getCount(): Int {
            return imgUrls.size

        }

        /**
         * The placeholder appears both while loading and on failure. The PhotoView itself is
         * returned as the page key, which isViewFromObject matches by identity and destroyItem
         * removes.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
           val view = PhotoView(container.context)
            Glide.with(context).load(imgUrls[position]).placeholder(R.drawable.img_place_holder).error(R.drawable.img_place_holder).into(view)
            //添加View到ViewPager
            container.addView(
                view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            view.setOnPhotoTapListener { view, _, _ ->
                dismiss()
            }
            view.setOnOutsidePhotoTapListener {
                dismiss()
            }
            return view
        }


        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
