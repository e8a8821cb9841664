/*
 * Shows a list of strings as clickable chips inside a flow layout, optionally each with a close
 * icon. setData stores the delete flag, copies the list and rebuilds every child, so the flag and
 * the list always change together. The listener properties are read only at click time, so they
 * may be set before or after setData. Plain chips are single TextViews, and deletable chips are a
 * LinearLayoutCompat holding a text and an icon.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import cn.welrefen.demo.R
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.widget.flowlayout.FlowLayout

import com.blankj.utilcode.util.ConvertUtils

/**
 * 标签流式布局，可选择为每个标签显示删除按钮
 */
class LabelFlowLayout : FlowLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    /**
     * Own copy of the last list passed to setData; removing a chip through its icon does not
     * shrink it.
     */
    private var dataList: ArrayList<String> = ArrayList()

    private var listener: ((View, String) -> Unit)? = null

    /**
     * Item点击事件
     */
    fun setOnItemClickListener(listener: (View, String) -> Unit) {
        this.listener = listener
    }

    /**
     * 可以删除的Item点击事件
     */
    fun setOnDeleteClickListener(deleteListener: (View, String, Int) -> Unit) {
        this.deleteListener = deleteListener
    }

    private var deleteListener: ((View, String, Int) -> Unit)? = null

    /**
     * 更新标签数据
     */
    fun setData(dataList: List<String>, isEnableDelete: Boolean = false) {
        // Stored before initView because initView picks the chip builder from it.
        this.isEnableDelete = isEnableDelete
        this.dataList.clear()
        this.dataList.addAll(dataList)
        initView()
    }

    private var isEnableDelete = false

    private fun initView() {
        // Old chips go first, so repeated setData calls replace the chips rather than append to
        // them.
        removeAllViews()

        dataList.forEachIndexed { index, text ->
            if (isEnableDelete) {
                addView(itemViewDelete(text, index))
            } else {
                addView(itemView(text))
            }
        }
    }

    private fun itemView(text: String): View {
        // Converted once per chip: 8dp left and right padding, 6dp top and bottom, with the 6dp
        // value also used as the margin on all four sides.
        val paddingHor = DimensionCompat.dp2px(this.context, 8f)
        val paddingVer = DimensionCompat.dp2px(this.context, 6f)

        val itemView = TextView(context)
        val layoutParam = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        )
        layoutParam.setMargins(paddingVer, paddingVer, paddingVer, paddingVer)
        itemView.layoutParams = layoutParam
        itemView.setPadding(paddingHor, paddingVer, paddingHor, paddingVer)
        itemView.text = text
        itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.selector_product_options_bg)
        itemView.setTextColor(
            ContextCompat.getColorStateList(
                itemView.context, R.drawable.selector_product_options_bg
            )
        )

        itemView.setOnClickListener {
            // Passes the clicked chip and its text; nothing happens if no listener is set.
            listener?.invoke(it, text)
        }

        return itemView
    }

    private fun itemViewDelete(text: String, pos: Int): View {
        val paddingHor = DimensionCompat.dp2px(this.context, 10f)
        val paddingVer = DimensionCompat.dp2px(this.context, 6f)

        val itemView = LinearLayoutCompat(context)
        // Centers the text and the icon inside the container, which carries the shared chip
        // background.
        itemView.gravity = Gravity.CENTER
        itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.selector_product_options_bg)

        val layoutParam = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        )
        layoutParam.setMargins(paddingVer, paddingVer, paddingVer, paddingVer)
        itemView.layoutParams = layoutParam
        itemView.setPadding(paddingHor, paddingVer, paddingHor, paddingVer)

        /**
         * 构建字符View
         */
        val contentItem = TextView(itemView.context).apply {
            this.text = text
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            this.layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
            // Long labels stay on one line and are cut with an ellipsis once they reach 200dp.
            maxWidth = ConvertUtils.dp2px(200f)

            setTextColor(
                ContextCompat.getColorStateList(this.context, R.drawable.selector_product_options_bg)
            )
            setOnClickListener {
                listener?.invoke(it, text)
            }
        }
        itemView.addView(contentItem)

        /**
         * 构建图标View
         */
        val deleteView = ImageView(itemView.context).apply {
            setImageResource(R.drawable.ic_close_gray_24)
            val width = DimensionCompat.dp2px(this.context, 16f)
            val height = DimensionCompat.dp2px(this.context, 16f)
            val params = LinearLayoutCompat.LayoutParams(width, height)
            // Leaves a 6dp gap between the text and the 16dp icon.
            params.setMargins(paddingVer, 0, 0, 0)
            this.layoutParams = params

            setOnClickListener {
                // pos is the index from the setData call that built this chip; earlier removals do
                // not renumber it, e.g. deleting index 0 and then the chip built at index 2 still
                // reports 2.
                deleteListener?.invoke(it, text, pos)
                // Inside apply this resolves to the flow layout's removeView, so the whole chip
                // leaves the layout after the listener has run.
                removeView(itemView)
            }
        }

        itemView.addView(deleteView)
        return itemView
    }
}
