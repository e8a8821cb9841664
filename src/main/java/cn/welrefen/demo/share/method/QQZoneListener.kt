/*
 * Same mapping as QQFriendListener, for zone shares: completion is success, errors pass their
 * message and code on, and cancel uses the platform's cancel label.
 */
package cn.welrefen.demo.share.method

import cn.welrefen.demo.share.base.IShareCallback
import cn.welrefen.demo.ui.AbstractActivity
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

/**
 * Passes the result of a QQ zone share to the share callback.
 */
class QQZoneListener(private val callback: IShareCallback, private val activity: AbstractActivity) : IUiListener {

    override fun onComplete(data: Any?) {
        callback.onShareDone("分享成功")
    }

    override fun onError(error: UiError?) {
        callback.onShareFailed(error?.errorMessage ?: "分享失败", error?.errorCode ?: 0)
    }

    override fun onCancel() {
        // The label is read through the activity, so it follows the device language.
        callback.onShareCanceled(activity.getString(android.R.string.cancel))
    }
}
