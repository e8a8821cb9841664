/*
 * Plays the single video URL from the fragment arguments in a MyJzvdStd player that shows a close
 * button. When the player reports a close, the value is forwarded unchanged to a host callback
 * typed as ProductBannerFragment.CallBack, so one host listener can serve both fragments. The
 * lazy-data and pause hooks resume and pause playback through JzvdStd static calls.
 */
package cn.welrefen.demo.ui.product.fragment

import android.os.Bundle
import cn.welrefen.demo.R
import cn.welrefen.demo.ui.AbstractFragment
import cn.welrefen.demo.videoUtils.Jzvd
import cn.welrefen.demo.videoUtils.JzvdStd
import cn.welrefen.demo.widget.MyJzvdStd
import kotlinx.android.synthetic.main.fragment_product_video.*

/**
 * 显示商品video
 */
class ProductVideoFragment : AbstractFragment(), MyJzvdStd.OnClose {

    interface CallBack {
        fun callBack(info: Int)
    }

    // Must be set through setCallBack before the player can report a close, since it is lateinit.
    private lateinit var callBack: ProductBannerFragment.CallBack

    // Called by the player because this fragment is registered through setOnClose in initView.
    override fun close(info: Int) {
        callBack.callBack(info)
    }

    companion object {
        fun newInstance(): ProductVideoFragment {
            val fragment = ProductVideoFragment()
            fragment.arguments = Bundle()
            return fragment
        }

        fun newInstance(videoUrl: String): ProductVideoFragment {
            val fragment = ProductVideoFragment()
            val bundle = Bundle()
            bundle.putString("videoUrl", videoUrl)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Starts playback only when type is true and the player state is STATE_NORMAL. Otherwise it does nothing.
    fun setType(type: Boolean) {
        if (type) {
            if (video_play.state == Jzvd.STATE_NORMAL)
                video_play.startVideo()
        }
    }

    override fun setLazyData() {
        // Static call that is not tied to video_play.
        JzvdStd.goOnPlayOnResume()
    }

    override fun setOnPause() {
        JzvdStd.goOnPlayOnPause()
    }

    override fun initFragment() {

    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_product_video
    }

    fun setCallBack(callBack: ProductBannerFragment.CallBack) {
        this.callBack = callBack;
    }

    override fun initView() {
        // A missing argument gives a null URL, which is passed straight to setUp.
        val videoUrl = arguments?.getString("videoUrl")
        video_play.setUp(videoUrl, null)
        video_play.setOnClose(this)
        video_play.showClose = true;
    }

}
