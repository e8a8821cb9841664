/*
 * Shows a partial-shadow popup that lists branch beans as selectable text labels in a flow layout.
 * onCreate builds one label per bean from the constructor list. show and dismiss call
 * dismissShowListener with true or false before handing off to the popup base class. A click
 * selects only the clicked label, writes each label's state back to the bean at the same index,
 * and passes the selected bean to itemClickListener.
 */
package cn.welrefen.demo.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.widget.flowlayout.FlowLayout
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.PartShadowPopupView

class BranchView(context: Context, val data: List<SettingsBaseBean.BranchBean>) :
    PartShadowPopupView(context) {

    /**
     * Called with true just before the popup shows and with false just before it dismisses.
     */
    var dismissShowListener: ((Boolean) -> Unit)? = null

    var itemClickListener: ((SettingsBaseBean.BranchBean) -> Unit)? = null

    fun setOnDismissShowListener(dismissShowListener: (Boolean) -> Unit) {
        this.dismissShowListener = dismissShowListener
    }

    fun setOnItemClickListener(itemClickListener: (SettingsBaseBean.BranchBean) -> Unit) {
        this.itemClickListener = itemClickListener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_branch
    }

    override fun onCreate() {
        addData(data)
    }

    override fun show(): BasePopupView {
        dismissShowListener?.invoke(true)
        return super.show()
    }

    override fun dismiss() {
        dismissShowListener?.invoke(false)
        super.dismiss()
    }

    private fun addData(data: List<SettingsBaseBean.BranchBean>?) {
        // The flow layout is cleared first, so calling this again does not leave duplicate labels.
        findViewById<FlowLayout>(R.id.fl_content)?.removeAllViews()
        data?.let { each ->
            each.forEach { addItem(it) }
        }
    }

    private fun addItem(bean: SettingsBaseBean.BranchBean) {
        // Converts 6 dp of padding and 4 dp of margin to pixels, applied to all four sides of each
        // label.
        val padding = DimensionCompat.dp2px(context, 6f)
        val margin = DimensionCompat.dp2px(context, 4f)

        val view = TextView(context).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(margin, margin, margin, margin) }
            setPadding(padding, padding, padding, padding)
            text = bean.name
            // The starting selection comes from the bean, so the selector background and color
            // state list draw it as selected from the start.
            isSelected = bean.isSel
            background =
                context.getDrawable(R.drawable.selector_product_filter_label)
            setTextColor(ContextCompat.getColorStateList(context, R.color.selectd_theme_black))
        }
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val childCount = findViewById<FlowLayout>(R.id.fl_content).childCount
                // Every child is visited, and only the clicked TextView ends up selected, so the
                // popup acts as single-select.
                for (i in 0..childCount) {
                    val childAt = findViewById<FlowLayout>(R.id.fl_content).getChildAt(i)
                    childAt?.let {
                        it.isSelected = (it is TextView && it == view)
                        // Child i is paired with data[i], which relies on addData adding one label
                        // per bean in list order. For example, clicking the third label sets
                        // data[2].isSel to true and all the others to false, then invokes
                        // itemClickListener once with data[2].
                        if (i < data.size) {
                            data[i].isSel = it.isSelected

                            if (data[i].isSel)
                                itemClickListener?.invoke(data[i])
                        }
                    }
                }
            }
        })
        findViewById<FlowLayout>(R.id.fl_content)?.addView(view)
    }

}
