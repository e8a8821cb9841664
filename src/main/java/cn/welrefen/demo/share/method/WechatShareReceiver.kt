/*
 * Acts as the RxJava consumer for WeChat share result events and turns each event's code into
 * exactly one share-callback call. Success maps to done, user cancel to canceled with the
 * platform's localized cancel label read through the activity, and any other code to failed with
 * the raw code passed along. The timeline subclass adds nothing and reuses this mapping.
 */
package cn.welrefen.demo.share.method

import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.share.base.IShareCallback
import cn.welrefen.demo.ui.AbstractActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import io.reactivex.functions.Consumer

/**
 * Maps the WeChat share result code to the share callback.
 */
open class WechatShareReceiver(private val callback: IShareCallback, private val activity: AbstractActivity) : Consumer<RxEvents.WechatShare> {
    override fun accept(event: RxEvents.WechatShare) {
        when (event.code) {
            BaseResp.ErrCode.ERR_OK -> callback.onShareDone("分享成功")
            BaseResp.ErrCode.ERR_USER_CANCEL -> callback.onShareCanceled(activity.getString(android.R.string.cancel))
            else -> callback.onShareFailed("分享失败", event.code)
        }
    }
}

/**
 * Same mapping for timeline shares.
 */
class WechatTimelineShareReceiver(callback: IShareCallback, activity: AbstractActivity) : WechatShareReceiver(callback, activity)
