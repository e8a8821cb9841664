/*
 * Shows one variant's values as chips, with at most one selected, and provides the chip builder
 * the option picker uses too. Every tap clears the row and sets the tapped chip to the opposite of
 * its old state. It then calls onSelected, so the owner can read selected() straight away.
 */
package cn.welrefen.demo.widget.sku

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.SkuEntity
import cn.welrefen.demo.bean.local.VariantEntity
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.widget.flowlayout.FlowLayout

/**
 * The values of one variant as chips; one of them can be selected.
 */
class SkuFlowLayout(context: Context, val sku: SkuEntity, private val onSelected: () -> Unit) : FlowLayout(context) {

    val allViews = arrayListOf<View>()

    init {
        sku.values.forEach { value ->
            val view = skuChip(context, value.name)
            view.tag = value
            view.setOnClickListener {
                // Read before the row is cleared, because clearing would make every chip look
                // unselected; tapping the selected chip leaves the row empty.
                val select = !it.isSelected
                allViews.forEach { v -> v.isSelected = false }
                it.isSelected = select
                // Called on every tap, including a tap that empties the row.
                onSelected()
            }
            allViews.add(view)
            addView(view)
        }
    }

    /**
     * The selected value, or null while none is.
     */
    fun selected(): VariantEntity? = allViews.firstOrNull { it.isSelected }?.tag as VariantEntity?
}

/**
 * A chip of the sku and option pickers; selected state shows through the selector background.
 */
internal fun skuChip(context: Context, text: String): TextView {
    // Padding is 10dp left and right and 5dp top and bottom, with a 4dp margin on every side.
    val padH = DimensionCompat.dp2px(context, 10f)
    val padV = DimensionCompat.dp2px(context, 5f)
    val margin = DimensionCompat.dp2px(context, 4f)
    return TextView(context).apply {
        layoutParams = android.view.ViewGroup.MarginLayoutParams(
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply { setMargins(margin, margin, margin, margin) }
        setPadding(padH, padV, padH, padV)
        this.text = text
        background = ContextCompat.getDrawable(context, R.drawable.selector_sku_chip)
        setTextColor(ContextCompat.getColorStateList(context, R.color.selector_sku_chip_text))
    }
}
