/*
 * Shares to QQ Zone through the Tencent SDK with the same title, summary and link fields as
 * QQFriend, reporting the outcome through QQZoneListener.
 */
package cn.welrefen.demo.share.method

import android.os.Bundle

import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.share.base.AbstractShare
import cn.welrefen.demo.share.base.IShareCallback
import cn.welrefen.demo.ui.AbstractActivity

import com.tencent.tauth.Tencent

class QQZone : AbstractShare() {
    override fun executeShare(activity: AbstractActivity, params: ShareParams, callback: IShareCallback) {
        val tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity)
        val shareParams = Bundle()
        shareParams.putInt("req_type", 0)
        shareParams.putString("title", params.title)
        shareParams.putString("summary", params.content)
        shareParams.putString("targetUrl", params.url)
        // A null or blank imageUrl leaves the key out entirely; otherwise the single URL is
        // wrapped in a one-element list, since this bundle stores images as a string list, unlike
        // QQFriend's single string.
        if (!params.imageUrl.isNullOrBlank()) {
            val imageUrls = ArrayList<String>()
            imageUrls.add(params.imageUrl)
            shareParams.putStringArrayList("imageUrl", imageUrls)
        }

        tencent.shareToQzone(activity, shareParams, QQZoneListener(callback, activity))
    }
}
