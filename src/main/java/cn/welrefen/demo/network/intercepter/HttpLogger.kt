/*
 * Routes OkHttp logging lines to LogUtil, using the JSON printer only for lines that start like a
 * JSON object or array.
 */
package cn.welrefen.demo.network.intercepter

import cn.welrefen.demo.utils.LogUtil
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Writes OkHttp's log lines through LogUtil; JSON bodies are pretty-printed.
 */
class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        if (message.startsWith("{") || message.startsWith("[")) LogUtil.json("HttpLogger", message)
        else LogUtil.d("HttpLogger", message)
    }
}
