package cn.welrefen.demo.share.method

import android.graphics.Bitmap
import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.ui.AbstractActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Loads the share image as a thumbnail (runs on the io thread).
 */
class TimelineShareObservableMapper(private val activity: AbstractActivity) : Function<String?, Bitmap> {
    override fun apply(url: String): Bitmap = loadThumb(activity, url)
}

/**
 * Shares the page to the WeChat timeline with the loaded thumbnail.
 */
class TimelineShareObservableSuccess(private val params: ShareParams, private val iwxapi: IWXAPI) : Consumer<Bitmap> {
    override fun accept(bitmap: Bitmap) {
        sendToWechat(params, iwxapi, bitmap, SendMessageToWX.Req.WXSceneTimeline)
    }
}

/**
 * Shares the page to the WeChat timeline without a thumbnail when the image could not be loaded.
 */
class TimelineShareObservableError(private val params: ShareParams, private val iwxapi: IWXAPI) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        sendToWechat(params, iwxapi, null, SendMessageToWX.Req.WXSceneTimeline)
    }
}
