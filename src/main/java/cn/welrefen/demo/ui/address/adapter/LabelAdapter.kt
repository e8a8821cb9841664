/*
 * Shows address labels as checkboxes. Tapping one makes it the only checked label, reports the tap
 * to the item-click listener and then rebinds all rows so every checkbox shows the new state.
 */
package cn.welrefen.demo.ui.address.adapter

import cn.welrefen.demo.R
import com.chad.library.adapter.base.BaseQuickAdapter

class LabelAdapter(data: ArrayList<LabelBean>) : BaseQuickAdapter<LabelBean, LabelHolder>(R.layout.item_address_label, data) {

    override fun convert(helper: LabelHolder, item: LabelBean) {
        helper.tvLabel.text = item.text
        helper.tvLabel.isChecked = item.isCheck
        helper.tvLabel.setOnClickListener {
            data.forEach {
                it.isCheck = item == it
            }
            onItemClickListener.onItemClick(this, it, helper.layoutPosition)
            notifyDataSetChanged()
        }
    }
}
