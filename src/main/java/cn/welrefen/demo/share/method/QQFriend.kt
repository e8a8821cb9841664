/*
 * Shares a link card to a QQ friend by packing ShareParams into a Bundle for the Tencent SDK,
 * whose result reaches QQFriendListener.
 */
package cn.welrefen.demo.share.method

import android.os.Bundle

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.share.base.AbstractShare
import cn.welrefen.demo.share.base.IShareCallback
import cn.welrefen.demo.ui.AbstractActivity

import com.tencent.tauth.Tencent

class QQFriend : AbstractShare() {
    override fun executeShare(activity: AbstractActivity, params: ShareParams, callback: IShareCallback) {
        val tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity)
        val shareParams = Bundle()
        // Request type 1 here, while QQZone sends 0 under the same key.
        shareParams.putInt("req_type", 1)
        shareParams.putString("title", params.title)
        shareParams.putString("summary", params.content)
        shareParams.putString("targetUrl", params.url)
        shareParams.putString("imageUrl", params.imageUrl)
        // The app's own name is read from resources, not from ShareParams.
        shareParams.putString("appName", activity.getString(R.string.app_name))

        tencent.shareToQQ(activity, shareParams, QQFriendListener(callback, activity))
    }
}
