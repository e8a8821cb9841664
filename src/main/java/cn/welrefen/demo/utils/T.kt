/*
 * Shows short or long toasts centred on screen, each with a custom view that shows the message
 * text. init must run before any show method because context is lateinit. Every show overload goes
 * through showText, which cancels any previous toast before building and showing a new one.
 */
package cn.welrefen.demo.utils

import android.app.Application
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import cn.welrefen.demo.R

/**
 * description: Toast
 */
object T {

    /**
     * Holds the last toast shown, so the next call can cancel it and only one stays on screen.
     */
    var toast: Toast? = null
    lateinit var context: Application

    fun init(context: Application) {
        this.context = context
    }

    fun showLong(msg: String) {
        this.showText(msg, true)
    }

    /**
     * The resource ID is resolved to a string through the stored Application context.
     */
    fun showLong(resId: Int) {
        showText(context.resources.getString(resId), true)
    }

    fun show(msg: String) {
        this.showText(msg, false)
    }

    fun show(resId: Int) {
        showText(context.resources.getString(resId), false)
    }

    /**
     * 弹出提示文字
     * @param msg 提示文字
     * @param isLong 是否长时间显示
     */
    private fun showText(msg: String, isLong: Boolean) {
        // 如果toast不为空，则可以直接取消显示，防止重复显示，避免连点显示
        if (toast != null) {
            toast!!.cancel()
            toast = null
        }
        toast = Toast(context)
        toast!!.view = setContent(msg)
        toast!!.duration = if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        toast!!.setGravity(Gravity.CENTER, 0, 0)
        toast!!.show()
    }

    /**
     * 设置显示内容
     * @param msg 提示文字
     */
    private fun setContent(msg: String): View {
        // The view is inflated with a null parent, so the root's layout params from the XML are
        // not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.view_toast, null, false)
        val textView = view.findViewById<TextView>(cn.welrefen.zwgyp.R.id.tv_msg)
        textView.text = msg
        return view
    }
}
