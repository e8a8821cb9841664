/*
 * Title bar built by inflating layout_title_toolbar into itself. The title and menu setters write
 * straight into the inflated TextViews. The back area looks up the hosting activity only when
 * tapped.
 */
package cn.welrefen.demo.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.welrefen.demo.R

/**
 * The screens' title bar (id abstract_tool_bar): back area (v_toolbar_ll_nav), title area
 * (fl_title_content) and menu area (fl_menu_content). The back area closes the screen through
 * onBackPressed().
 */
class TitleToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_title_toolbar, this, true)
        findViewById<LinearLayoutCompat>(R.id.v_toolbar_ll_nav).setOnClickListener {
            var c = context
            // The view's context may be a ContextWrapper around the activity, so wrappers are
            // unwrapped until an Activity turns up. If none does, the tap does nothing.
            while (c is ContextWrapper && c !is Activity) c = c.baseContext
            (c as? Activity)?.onBackPressed()
        }
    }

    /**
     * Callers use both title = ... and setTitle(...); the setter is renamed on the JVM so the two
     * do not clash.
     */
    var title: String
        get() = findViewById<TextView>(R.id.v_toolbar_tv_title)?.text.toString()
        /**
         * Without the title view, the setter does nothing and the getter returns the text null,
         * because toString() on a null gives "null".
         */
        @JvmName("setTitleText") set(value) {
            findViewById<TextView>(R.id.v_toolbar_tv_title)?.text = value
        }

    /**
     * null shows an empty title.
     */
    fun setTitle(text: String?) {
        title = text ?: ""
    }

    fun setTitle(resId: Int) {
        title = context.getString(resId)
    }

    /**
     * Shows a text menu on the right.
     */
    fun setMenuText(text: String) {
        val menu = findViewById<TextView>(R.id.v_toolbar_tv_menu)
        menu?.text = text
        menu?.visibility = View.VISIBLE
    }

    fun setMenuText(resId: Int) {
        setMenuText(context.getString(resId))
    }

    fun setMenuOnClickListener(listener: (View) -> Unit) {
        // Setting a listener does not make the menu visible; only setMenuText does that.
        findViewById<TextView>(R.id.v_toolbar_tv_menu)?.setOnClickListener { listener(it) }
    }
}
