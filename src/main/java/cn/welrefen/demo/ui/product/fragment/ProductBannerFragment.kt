/*
 * Shows a product image carousel built from the list in the fragment arguments. Images do not
 * auto-play until onResume starts rotation, and onPause stops it. A play button is hidden or shown
 * according to the "show" flag, and tapping it reports 0 to the host through CallBack. Tapping an
 * image opens DetailPopupWindow at that image's position. setCallBack must be called before the
 * play button is tapped, because callBack is lateinit.
 */
package cn.welrefen.demo.ui.product.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import cn.welrefen.demo.R
import cn.welrefen.demo.ui.AbstractFragment
import cn.welrefen.demo.widget.BannerImageLoader
import cn.welrefen.demo.widget.DetailPopupWindow
import com.zk.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.layout_product_banner_fragment.*

/**
 * 显示商品banner
 */
class ProductBannerFragment : AbstractFragment() {

    interface CallBack {
        fun callBack(info: Int)
    }

    private lateinit var callBack: CallBack

    companion object {
        fun newInstance(): ProductBannerFragment {
            val fragment = ProductBannerFragment()
            fragment.arguments = Bundle()
            return fragment
        }

        /**
         * Stores the list and flag under the "imageList" and "show" keys that initView reads back.
         */
        fun newInstance(imageList: ArrayList<String>, show: Boolean): ProductBannerFragment {
            val fragment = ProductBannerFragment()
            val bundle = Bundle()
            bundle.putStringArrayList("imageList", imageList)
            bundle.putBoolean("show", show)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.layout_product_banner_fragment
    }

    override fun initView() {

        val imageList = arguments?.getStringArrayList("imageList")
        val show = arguments?.getBoolean("show")
        // When show is true, the play button is hidden; otherwise it is shown.
        if (show!!) {
            play_btn.visibility = View.GONE
        } else {
            play_btn.visibility = View.VISIBLE
        }

        product_detail_v_banner.setImageLoader(BannerImageLoader())
        product_detail_v_banner.setImages(imageList)
        product_detail_v_banner.isAutoPlay(false)
        product_detail_v_banner.start()

        play_btn.setOnClickListener {
            // Throws UninitializedPropertyAccessException if setCallBack has not been called yet.
            callBack.callBack(0)
        }


        // The click listener is attached only when there are images, so the position it receives
        // always indexes into a non-empty list.
        if (null != imageList && imageList.isNotEmpty()) {
            product_detail_v_banner.setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    // The host context must be an Activity for this cast to succeed.
                    DetailPopupWindow(context!! as Activity, imageList, position).showPopupWindow()
                }
            })
        }
    }

    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack;
    }

    override fun setLazyData() {

    }

    override fun setOnPause() {

    }

    override fun initFragment() {

    }

    override fun onResume() {
        super.onResume()
        //开始轮播
        product_detail_v_banner.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        //停止轮播
        product_detail_v_banner.stopAutoPlay()
    }
}
