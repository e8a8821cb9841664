/*
 * Wraps android.util.Log with a fixed default tag for the one-argument i. json re-indents JSON
 * text before logging it at debug level.
 */
package cn.welrefen.demo.utils

import android.util.Log
import cn.welrefen.demo.AppConfig
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Logs only when AppConfig.debug is on.
 */
object LogUtil {
    private const val TAG = "打印"

    fun i(msg: String?) = i(TAG, msg)

    fun i(tag: String, msg: String?) {
        // A null message is logged as the text null rather than passed on as null.
        if (AppConfig.debug) Log.i(tag, msg.toString())
    }

    fun d(tag: String, msg: String?) {
        if (AppConfig.debug) Log.d(tag, msg.toString())
    }

    /**
     * Pretty-prints a JSON object or array; other text is logged as it is.
     */
    fun json(tag: String, json: String?) {
        if (!AppConfig.debug || json == null) return
        val text = try {
            val trimmed = json.trim()
            when {
                // toString(2) indents each nested level by two spaces. Malformed text that starts
                // with a brace throws JSONException and is then logged unchanged.
                trimmed.startsWith("{") -> JSONObject(trimmed).toString(2)
                trimmed.startsWith("[") -> JSONArray(trimmed).toString(2)
                else -> json
            }
        } catch (e: JSONException) {
            json
        }
        Log.d(tag, text)
    }
}
