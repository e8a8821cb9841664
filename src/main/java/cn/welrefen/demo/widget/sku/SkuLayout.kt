/*
 * Stacks a title and a SkuFlowLayout for each variant, and preselects the chips whose key appears
 * in the shown product's key string. On every tap it checks whether each row has a value. Once all
 * do, the selected keys are compared as a set with each skuMap key split into parts, so the order
 * of parts in a map key does not matter.
 */
package cn.welrefen.demo.widget.sku

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.welrefen.demo.bean.local.SkuEntity
import cn.welrefen.demo.bean.local.VariantEntity

/**
 * Variant picker: one row per variant, starting on the values of the shown product (its sku key).
 * Once every row has a value, the sku whose key has the same "|variant_id:value_id|" parts is
 * looked up and its product id is passed to the result listener.
 */
class SkuLayout : LinearLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        orientation = VERTICAL
    }

    val allFlow = arrayListOf<View>()

    private var skuMap: Map<String, Int> = emptyMap()
    private var onResult: ((Int) -> Unit)? = null

    fun setOnResultListener(listener: (Int) -> Unit) {
        onResult = listener
    }

    fun initData(skus: ArrayList<SkuEntity>, keys: String?, skuMap: Map<String, Int>?) {
        // A null map leaves nothing to match, so the result listener never fires.
        this.skuMap = skuMap ?: emptyMap()
        removeAllViews()
        allFlow.clear()
        skus.forEach { sku ->
            addView(TextView(context).apply {
                text = sku.name
                // In Kotlin 0xFF333333 is a Long literal, so toInt turns it into the ARGB int.
                setTextColor(0xFF333333.toInt())
            })
            val flow = SkuFlowLayout(context, sku) { resolve() }
            // This is a substring test against keys, and null keys select nothing; this
            // preselection does not call the listener.
            flow.allViews.forEach { it.isSelected = keys?.contains((it.tag as VariantEntity).key) == true }
            allFlow.add(flow)
            addView(flow)
        }
    }

    private fun resolve() {
        val flows = allFlow.filterIsInstance<SkuFlowLayout>()
        // The return inside map leaves resolve when any row is empty. For example, rows on "|1:3|"
        // and "|2:5|" match the map key "|2:5||1:3|", and the first matching entry wins.
        val selected = flows.map { it.selected()?.key ?: return }.toSet()
        skuMap.entries.firstOrNull { parts(it.key) == selected }?.let { onResult?.invoke(it.value) }
    }

    // "|1:3||2:5|" -> {"|1:3|", "|2:5|"}
    private fun parts(key: String): Set<String> =
        key.split("||").filter { it.isNotBlank() }.map { "|" + it.trim('|') + "|" }.toSet()
}
