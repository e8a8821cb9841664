package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.welrefen.zwgyp.R

import com.chad.library.adapter.base.BaseViewHolder

/**
 * Three ids come from cn.welrefen.zwgyp.R and two from cn.welrefen.demo.R. All of them must exist
 * in the inflated layout.
 */
class RamHolder(view: View) : BaseViewHolder(view) {

    val tv_status: TextView = view.findViewById(R.id.tv_status)
    val tv_title: TextView = view.findViewById(R.id.tv_title)
    val tv_date: TextView = view.findViewById(R.id.tv_date)
    val tv_product_num: TextView = view.findViewById(cn.welrefen.demo.R.id.tv_product_num)
    val ll_product: LinearLayout = view.findViewById(cn.welrefen.demo.R.id.ll_product)

}
