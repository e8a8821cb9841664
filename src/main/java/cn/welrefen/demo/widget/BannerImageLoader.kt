/*
 * Displays each banner item by logging its path, setting the ImageView to center-crop and passing
 * the path to the inherited loadImage; a null path or view throws.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.widget.ImageView
import cn.welrefen.demo.utils.LogUtil
import com.zk.banner.listener.OnVideoStateListener
import com.zk.banner.loader.ImageLoader

/**
 * @Description Banner轮播图加载器
 */
class BannerImageLoader : ImageLoader() {

    override fun displayView(context: Context?, path: Any?, imageView: ImageView?, listener: OnVideoStateListener?) {
        LogUtil.i("/////data:${path!!.toString()}")
        imageView!!.scaleType = ImageView.ScaleType.CENTER_CROP
        loadImage(imageView, path)
    }
}
