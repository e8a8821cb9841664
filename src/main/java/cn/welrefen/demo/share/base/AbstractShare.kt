/*
 * Each share method publishes the given parameters from an activity and reports the result through
 * the callback.
 */
package cn.welrefen.demo.share.base

import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.ui.AbstractActivity

/**
 * A share method.
 */
abstract class AbstractShare {
    abstract fun executeShare(activity: AbstractActivity, params: ShareParams, callback: IShareCallback)
}
