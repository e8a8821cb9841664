/*
 * Share method whose executeShare override has an empty body, so a call returns without using its
 * activity, params or callback.
 */
package cn.welrefen.demo.share.method

import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.share.base.AbstractShare
import cn.welrefen.demo.share.base.IShareCallback
import cn.welrefen.demo.ui.AbstractActivity

class FaceBook : AbstractShare() {
    override fun executeShare(activity: AbstractActivity, params: ShareParams, callback: IShareCallback) {
    }
}
