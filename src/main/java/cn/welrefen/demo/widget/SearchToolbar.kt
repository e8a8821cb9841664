/*
 * A custom toolbar view that inflates view_search_toolbar into itself. It offers setters for the
 * navigation icon, menu icon, menu text and search hint, and one that switches between a search
 * box and a plain title. All constructors share initView, which also reads the navigation icon
 * from XML attributes. The icon and text setters treat resource id 0 as "hide", so a single call
 * either shows or removes a view.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cn.welrefen.demo.R
import kotlinx.android.synthetic.main.view_search_toolbar.view.*

/**
 * SearchToolbar
 * 多功能Toolbar
 */
class SearchToolbar : FrameLayout {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    // For the code-only constructor, attrs is null. Index 0 then falls back to 0, so the
    // navigation icon starts hidden.
    private fun initView(context: Context, attrs: AttributeSet? = null) {
        // Inflating with this as root attaches the layout's children to the toolbar. This lets the
        // synthetic id properties below find them.
        LayoutInflater.from(context).inflate(R.layout.view_search_toolbar, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.SearchToolbar)
        // Index 0 is the first attribute in the SearchToolbar styleable. recycle must follow so
        // the typed array goes back to the system.
        setNavigationIcon(array.getResourceId(0, 0))
        array.recycle()
    }


    fun setHint(charSequence: CharSequence) {
        v_search_toolbar_et_search.hint = charSequence
    }
    fun setHint(resId: Int) {
        v_search_toolbar_et_search.hint = context.getString(resId)
    }

    fun setNavigationIcon(resId: Int) {
        if (resId != 0) {
            v_search_toolbar_img_nav.visibility = View.VISIBLE
            v_search_toolbar_img_nav.setImageResource(resId)
        } else {
            v_search_toolbar_img_nav.visibility = View.GONE
        }
    }

    /**
     * 是否显示搜索框，否则显示标题
     **/
    fun setTitle(show: Boolean, message: String) {
        // When show is true, message is ignored and the title keeps its old text.
        if (show){
            search_list.visibility = View.VISIBLE
            title_list.visibility = View.GONE
        }else{
            search_list.visibility = View.GONE
            title_list.visibility = View.VISIBLE
            title_list.text = message
        }
    }
    fun setMenuIcon(resId: Int) {
        if (resId != 0) {
            v_search_toolbar_img_menu.visibility = View.VISIBLE
            v_search_toolbar_img_menu.setImageResource(resId)
        } else {
            v_search_toolbar_img_menu.visibility = View.GONE
        }
    }

    // resId must name a string resource, and 0 hides the text menu instead.
    fun setMenuText(resId: Int) {
        if (resId != 0) {
            v_search_toolbar_tv_menu.visibility = View.VISIBLE
            v_search_toolbar_tv_menu.setText(resId)
        } else {
            v_search_toolbar_tv_menu.visibility = View.GONE
        }
    }

    // Returns the inflated search field so callers can read its input or attach listeners to it.
    fun getEditText():BetterEditText{
        return  v_search_toolbar_et_search
    }

    // This wraps the Kotlin lambda in a click listener that passes on the clicked view. A later
    // call replaces the earlier listener.
    fun setNavigationOnClickListener(navigationOnClickListener: (View) -> Unit) {
        v_search_toolbar_img_nav.setOnClickListener {
            navigationOnClickListener(it)
        }
    }

    fun setMenuOnClickListener(menuOnClickListener: (View) -> Unit) {
        v_search_toolbar_img_menu.setOnClickListener {
            menuOnClickListener(it)
        }
    }

    fun setMenuTextOnClickListener(menuOnClickListener: (View) -> Unit) {
        v_search_toolbar_tv_menu.setOnClickListener {
            menuOnClickListener(it)
        }
    }
}
