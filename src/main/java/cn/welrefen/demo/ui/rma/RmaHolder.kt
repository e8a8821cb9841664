/*
 * Holds the date, title, timeline line and dot views of one item_rma_content row, found once at
 * creation so convert can set them on each bind.
 */
package cn.welrefen.demo.ui.rma

import android.view.View
import android.widget.TextView
import cn.welrefen.zwgyp.R
import com.chad.library.adapter.base.BaseViewHolder

class RmaHolder(view: View) : BaseViewHolder(view) {

    val tv_date: TextView = view.findViewById(R.id.tv_date)
    val tv_title: TextView = view.findViewById(R.id.tv_title)
    val topLine: View = view.findViewById(cn.welrefen.demo.R.id.v_top_line)
    val point: View = view.findViewById(cn.welrefen.demo.R.id.v_point)

}
