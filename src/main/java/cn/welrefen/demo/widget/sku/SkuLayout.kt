package cn.welrefen.demo.widget.sku

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.welrefen.demo.bean.local.SkuEntity

/**
 * Variant picker: one row per variant. Once every row has a value, the combination is looked up in
 * the sku map (key: the values' "|variant_id:value_id|" parts in the order of keys) and the
 * product id found is passed to the result listener.
 */
class SkuLayout : LinearLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        orientation = VERTICAL
    }

    val allFlow = arrayListOf<View>()

    private var keys: List<Int> = emptyList()
    private var skuMap: Map<String, Int> = emptyMap()
    private var onResult: ((Int) -> Unit)? = null

    fun setOnResultListener(listener: (Int) -> Unit) {
        onResult = listener
    }

    fun initData(skus: ArrayList<SkuEntity>, keys: List<Int>?, skuMap: Map<String, Int>?) {
        this.keys = keys ?: skus.map { it.variant_id }
        this.skuMap = skuMap ?: emptyMap()
        removeAllViews()
        allFlow.clear()
        skus.forEach { sku ->
            addView(TextView(context).apply {
                text = sku.name
                setTextColor(0xFF333333.toInt())
            })
            val flow = SkuFlowLayout(context, sku) { resolve() }
            allFlow.add(flow)
            addView(flow)
        }
    }

    private fun resolve() {
        val flows = allFlow.filterIsInstance<SkuFlowLayout>()
        val selected = flows.associate { it.sku.variant_id to it.selected() }
        if (selected.values.any { it == null }) return
        val key = keys.joinToString("") { selected[it]?.key ?: "" }
        skuMap[key]?.let { onResult?.invoke(it) }
    }
}
