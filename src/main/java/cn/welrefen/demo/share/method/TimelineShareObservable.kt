/*
 * Timeline versions of the chat share: the same thumbnail mapper under another name, and consumers
 * that call sendToWechat with the timeline scene. When the image fails to load, the page is still
 * shared without a thumbnail.
 */
package cn.welrefen.demo.share.method

import android.graphics.Bitmap
import cn.welrefen.demo.bean.local.ShareParams
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import io.reactivex.functions.Consumer

/**
 * Loads the share image as a thumbnail, as for a chat.
 */
typealias TimelineShareObservableMapper = ShareObservableMapper

/**
 * Shares the page to the WeChat timeline with the loaded thumbnail.
 */
class TimelineShareObservableSuccess(private val params: ShareParams, private val iwxapi: IWXAPI) : Consumer<Bitmap> {
    override fun accept(bitmap: Bitmap) {
        // Only the scene differs from ShareObservableSuccess, so the title, description and
        // thumbnail are built the same way.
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
