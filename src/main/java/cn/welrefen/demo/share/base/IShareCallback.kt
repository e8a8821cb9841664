/*
 * Three share outcomes; only a failure carries an error code.
 */
package cn.welrefen.demo.share.base

/**
 * Result of a share.
 */
interface IShareCallback {
    fun onShareDone(msg: String)
    fun onShareFailed(msg: String, code: Int)
    fun onShareCanceled(msg: String)
}
