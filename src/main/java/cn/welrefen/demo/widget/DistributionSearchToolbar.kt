/*
 * A FrameLayout that inflates a search bar layout into itself and exposes parts of it by id: hint
 * setters, direct access to the edit field and a click hook for the menu text. Every constructor
 * ends in initView(context, attrs), so the layout is inflated once whichever constructor the
 * caller or inflater uses.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import cn.welrefen.demo.R

class DistributionSearchToolbar : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }


    private fun initView(context: Context) {
        initView(context, null)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.distibution_search_toolbar, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchToolbar)

        typedArray.getResourceId(0, 0)
        // A TypedArray must be recycled after use so the system can reuse it.
        typedArray.recycle()
    }

    fun setHint(hint: CharSequence) {
        val editText: BetterEditText = findViewById(R.id.d_search_toolbar_et_search)
        editText.hint = hint
    }

    /**
     * The string is resolved through the view's context when called, so it follows that context's
     * current resources.
     */
    fun setHint(@StringRes hintRes: Int) {
        val editText: BetterEditText = findViewById(R.id.d_search_toolbar_et_search)
        editText.hint = context.getString(hintRes)
    }

    fun getEditText(): BetterEditText{
        return findViewById(R.id.d_search_toolbar_et_search)
    }

    /**
     * Wraps the Kotlin lambda in a click listener that receives the clicked menu view; calling
     * again replaces the earlier listener.
     */
    fun setMenuOnClickListener(menuOnClickListener: (View) -> (Unit)) {
        val menu: TextView = findViewById(R.id.d_search_toolbar_menu)
        menu.setOnClickListener { menuOnClickListener(it) }
    }
}
