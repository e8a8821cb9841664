/*
 * A WebView that passes each scroll change, with new and old offsets, to one optional callback
 * after the base handling has run.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class CustomWebView : WebView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    private var onScrollChangeListener: ((scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) -> Unit)? = null

    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(scrollX, scrollY, oldX, oldY)
        onScrollChangeListener?.invoke(scrollX, scrollY, oldX, oldY)
    }

    /**
     * Keeps only the latest listener, replacing any earlier one; until one is set, scroll changes
     * are not forwarded.
     */
    fun setOnSchollChangedListener(listener: (scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) -> Unit) {
        onScrollChangeListener = listener
    }
}
