package cn.welrefen.demo.ui.order.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.zwgyp.R

import com.chad.library.adapter.base.BaseViewHolder

//物流
class TrackHolder(view: View) : BaseViewHolder(view) {
    val date = view.findViewById<TextView>(R.id.tv_date)
    val content = view.findViewById<TextView>(R.id.tv_content)
    /**
     * point and topLine take ids from cn.welrefen.demo.R rather than the imported R, unlike date
     * and content.
     */
    val point = view.findViewById<View>(cn.welrefen.demo.R.id.v_point)
    val topLine = view.findViewById<View>(cn.welrefen.demo.R.id.v_top_line)
}
