/*
 * Callbacks for a download's start, percent progress, saved path and error.
 */
package cn.welrefen.demo.utils

/**
 * 用途: 下载监听器
 */
interface DownloadListener {
    fun onStart()
    fun onProgress(p: Int)
    fun onFinish(path: String?)
    fun onError(msg: String?)
}
