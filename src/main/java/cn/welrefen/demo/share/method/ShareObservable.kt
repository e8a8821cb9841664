/*
 * Pieces for sharing a web page to a WeChat chat in an Rx chain. The mapper turns an image URL
 * into a thumbnail bitmap, and both the success and the error consumer end in sendToWechat, with
 * or without that thumbnail. A failed image load therefore still shares the page, only without a
 * picture.
 */
package cn.welrefen.demo.share.method

import android.graphics.Bitmap
import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.ui.AbstractActivity
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Loads the share image as a thumbnail (runs on the io thread).
 */
class ShareObservableMapper(private val activity: AbstractActivity) : Function<String?, Bitmap> {
    override fun apply(url: String): Bitmap = loadThumb(activity, url)
}

/**
 * Shares the page to a WeChat chat with the loaded thumbnail.
 */
class ShareObservableSuccess(private val params: ShareParams, private val iwxapi: IWXAPI) : Consumer<Bitmap> {
    override fun accept(bitmap: Bitmap) {
        sendToWechat(params, iwxapi, bitmap, SendMessageToWX.Req.WXSceneSession)
    }
}

/**
 * Shares the page to a WeChat chat without a thumbnail when the image could not be loaded.
 */
class ShareObservableError(private val params: ShareParams, private val iwxapi: IWXAPI) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        sendToWechat(params, iwxapi, null, SendMessageToWX.Req.WXSceneSession)
    }
}

internal fun loadThumb(activity: AbstractActivity, url: String?): Bitmap =
        Glide.with(activity).asBitmap().load(url).submit(150, 150).get()

internal fun sendToWechat(params: ShareParams, iwxapi: IWXAPI, thumb: Bitmap?, scene: Int) {
    val message = WXMediaMessage(WXWebpageObject(params.url))
    message.title = params.title
    message.description = params.content
    thumb?.let { message.setThumbImage(it) }
    val req = SendMessageToWX.Req()
    // The prefix plus the current time in milliseconds gives each request a distinct tag, unless
    // two sends fall in the same millisecond.
    req.transaction = "webpage" + System.currentTimeMillis()
    req.message = message
    req.scene = scene
    iwxapi.sendReq(req)
}
