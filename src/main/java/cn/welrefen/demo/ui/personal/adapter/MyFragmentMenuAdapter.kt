/*
 * Shows menu entries as IconTextView rows, each with its item's image and title. Clicks are wired
 * in onBindViewHolder after the base binding, so each rebind replaces the row's listener with one
 * for the item it now shows.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.TextImageResBean
import cn.welrefen.demo.ui.AbstractFragment
import cn.welrefen.demo.widget.IconTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyFragmentMenuAdapter(val f: AbstractFragment, menuData: ArrayList<TextImageResBean>)
    : BaseQuickAdapter<TextImageResBean, MyFragmentMenuAdapter.ViewHolder>(R.layout.item_my, menuData) {

    override fun convert(helper: ViewHolder, item: TextImageResBean) {
        helper.iconText.setImageResource(item.imageRes)
        helper.iconText.setTitle(item.name)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        // The item and the position captured at bind time go to the item's own itemClick. A null
        // item or a null itemClick makes the click do nothing.
        holder.iconText.setOnClickListener { item?.itemClick?.invoke(item,position) }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val iconText: IconTextView = itemView.findViewById(R.id.tv_wait_settlement)
    }
}
