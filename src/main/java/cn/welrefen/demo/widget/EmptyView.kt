/*
 * A vertical, centred LinearLayout that inflates view_empty into itself. The text and icon are set
 * straight on the inflated children, and show and hide toggle this view's own visibility.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.welrefen.demo.R

/**
 * Placeholder shown when a list has nothing to show: an icon above a line of text.
 */
class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // attachToRoot puts the layout's views inside this view. The findViewById calls below
        // therefore need view_empty to contain empty_tv_text and empty_img_icon.
        LayoutInflater.from(context).inflate(R.layout.view_empty, this, true)
    }

    /**
     * Callers use both text = ... and setText(...); the setter is renamed on the JVM so the two do
     * not clash.
     */
    var text: String
        get() = findViewById<TextView>(R.id.empty_tv_text).text.toString()
        @JvmName("setTextValue") set(value) {
            findViewById<TextView>(R.id.empty_tv_text).text = value
        }

    fun setText(text: String?) {
        // A null text shows as empty text.
        this.text = text ?: ""
    }

    fun setText(resId: Int) {
        text = context.getString(resId)
    }

    fun setIcon(resId: Int) {
        findViewById<ImageView>(R.id.empty_img_icon).setImageResource(resId)
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        // GONE also takes the view out of layout, unlike INVISIBLE.
        visibility = View.GONE
    }
}
