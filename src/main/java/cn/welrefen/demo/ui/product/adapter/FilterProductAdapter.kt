/*
 * Shows a two-level filter list in which parent rows are headings and child rows are selectable
 * options. Selections live in checkMap, keyed by the FilterType name and then by position, mapping
 * to the option's value. Tapping a child toggles its entry and redraws everything; convert then
 * derives each option's selected state and check icon only from the map, not from the view.
 * addData seeds the map from the entities' isSelected flags before replacing the list. In
 * single-select mode a tap first clears the other choices of the same type.
 */
package cn.welrefen.demo.ui.product.adapter

import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.FilterEntity
import cn.welrefen.demo.enums.FilterType
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.HashMap

class FilterProductAdapter(data: List<MultiItemEntity>, var isSingleSel: Boolean = false) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    companion object {
        const val parent = 1
        const val child = 2
    }

    /**
     * Holds one SparseArray per FilterType registered in init. The !! lookups below require every
     * entity's type to be one of those six.
     */
    val checkMap: HashMap<String, SparseArray<String>> = hashMapOf()

    init {
        addItemType(parent, R.layout.item_filter_parent)
        addItemType(child, R.layout.item_product_filter_child)
        checkMap[FilterType.ATTRIBUTE.name] = SparseArray()
        checkMap[FilterType.OPTION.name] = SparseArray()
        checkMap[FilterType.MANUFACTURER.name] = SparseArray()
        checkMap[FilterType.SUBCATEGORIES.name] = SparseArray()
        checkMap[FilterType.INVENTORY.name] = SparseArray()
        checkMap[FilterType.VARIANT.name] = SparseArray()
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        val it = item as FilterEntity
        when (holder!!.itemViewType) {
            parent -> {
                holder.getView<TextView>(R.id.item_filter_tv_name).run {
                    text = it.name
                }
            }
            child -> {

                val option = holder.getView<TextView>(R.id.item_filter_tv_option)
                val cbImg = holder.getView<ImageView>(R.id.iv_check)
                option.text = it.name
                option.setOnClickListener {v->
                    if (isSingleSel) checkMap[it.type.name]?.clear()
                    // option.isSelected still holds the previous state here. So with isSingleSel,
                    // a tap on an already selected option clears the map and then deselects it,
                    // leaving that type with no selection.
                    option.isSelected = !option.isSelected
                    if (option.isSelected) {
                        checkMap[it.type.name]!!.put(holder.adapterPosition, it.value)
                    } else checkMap[it.type.name]!!.delete(holder.adapterPosition)
                    Log.i("打印", "checkMap: ${checkMap[it.type.name]}")
                    // A full redraw is needed so other rows of the same type lose their selection
                    // after a single-select clear.
                    notifyDataSetChanged()
                }

                // Positions absent from the map read as the empty default, which leaves the option
                // unselected and hides the check icon.
                checkMap[it.type.name]!!.let { spa ->
                    val data = spa[holder.adapterPosition, ""]
                    option.isSelected = !data.isNullOrBlank()
                    if (data.isNullOrEmpty()) {
                        cbImg.visibility=(View.GONE)
                    } else {
                        cbImg.visibility=(View.VISIBLE)
                    }
                }
            }
        }
    }

    /**
     * reset runs first so earlier selections do not carry over. List indices become the map keys
     * that convert later looks up by adapter position.
     */
    fun addData(data: List<MultiItemEntity>) {
        reset()
        data.forEachIndexed { index, multiItemEntity ->
            if (multiItemEntity is FilterEntity) {
                if (multiItemEntity.isSelected)
                    checkMap[multiItemEntity.type.name]!!.put(index, multiItemEntity.value)
            }
        }
        this.data.clear()
        this.data.addAll(data)
    }

    /**
     * Clears every type's selections and the isSelected flags of the entities currently held. If
     * the same objects are then passed to addData, their flags are already false and nothing is
     * seeded.
     */
    fun reset() {
        checkMap.keys.forEach {
            checkMap[it]?.clear()
        }

        data.forEach {
            if (it is FilterEntity) {
                it.isSelected = false
            }
        }
        notifyDataSetChanged()
    }

}
