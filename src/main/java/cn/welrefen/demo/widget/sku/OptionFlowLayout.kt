/*
 * Shows one option's values as selectable chips and builds that option's part of the cart's option
 * object from whatever is selected. initData must run first: it drops the old chips, makes one
 * chip per value with the value as its tag, and wires the click rules. result then reads the
 * selected tags back out of allViews.
 */
package cn.welrefen.demo.widget.sku

import android.content.Context
import android.view.View
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.widget.flowlayout.FlowLayout

/**
 * The values of one product option as chips, single or multiple choice. result is this option's
 * part of the add-to-cart option object: the value's key ("<product_option_id>":"<value id>") for a
 * single choice, "<product_option_id>":["<id>",...] for several, null while nothing is chosen.
 */
class OptionFlowLayout(context: Context) : FlowLayout(context) {

    /**
     * Chips in the order they were added; result reads the selection from here, so this list must
     * match the children.
     */
    val allViews = arrayListOf<View>()

    private var isSingle = true

    val result: String?
        get() {
            val values = allViews.filter { it.isSelected }.map { it.tag as ProductDetailBean.OptionValue }
            if (values.isEmpty()) return null
            // For example, selected keys "\"12\":\"34\"" and "\"12\":\"35\"" give
            // "\"12\":[\"34\",\"35\"]" for multiple choice; a single choice keeps only the first
            // selected key.
            return if (isSingle) values[0].key
            else values[0].key.substringBefore(":") + ":[" + values.joinToString(",") { "\"${it.product_option_value_id}\"" } + "]"
        }

    fun initData(values: List<ProductDetailBean.OptionValue>?, isSingle: Boolean, required: Boolean) {
        this.isSingle = isSingle
        removeAllViews()
        allViews.clear()
        values?.forEachIndexed { index, value ->
            val view = skuChip(context, value.name)
            view.tag = value
            // A required single choice starts on its first value, so the cart never gets it empty.
            view.isSelected = required && isSingle && index == 0
            view.setOnClickListener {
                if (this.isSingle) {
                    // Tapping the selected chip again keeps it selected when the option is
                    // required, and clears it when the option is optional.
                    val select = !it.isSelected || required
                    allViews.forEach { v -> v.isSelected = false }
                    it.isSelected = select
                } else {
                    it.isSelected = !it.isSelected
                }
            }
            allViews.add(view)
            addView(view)
        }
    }
}
