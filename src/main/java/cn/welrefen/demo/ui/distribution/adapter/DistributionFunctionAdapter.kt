/*
 * Binds each distribution centre function entry to an item_personal_function row, showing the
 * bean's image resource as the icon and its name as the label.
 */
package cn.welrefen.demo.ui.distribution.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.TextImageResBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 分销中心的功能入口, each as an icon and a label.
 */
class DistributionFunctionAdapter(data: MutableList<TextImageResBean>) :
    BaseQuickAdapter<TextImageResBean, DistributionFunctionAdapter.ViewHolder>(R.layout.item_personal_function, data) {

    override fun convert(holder: ViewHolder, item: TextImageResBean) {
        holder.image.setImageResource(item.imageRes)
        holder.name.text = item.name
    }

    /**
     * The icon and label views are looked up once, when the holder is created, so convert only
     * sets values on each bind and does no view lookup.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.item_personal_function_img)
        val name: TextView = itemView.findViewById(R.id.item_personal_function_tv_name)
    }
}
