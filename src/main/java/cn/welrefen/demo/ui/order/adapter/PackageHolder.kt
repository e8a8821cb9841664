package cn.welrefen.demo.ui.order.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.zwgyp.R

import com.chad.library.adapter.base.BaseViewHolder

//包裹
class PackageHolder (view: View) : BaseViewHolder(view) {
    val tvName = view.findViewById<TextView>(R.id.tv_name)
    /**
     * tv_ship_date resolves its id from cn.welrefen.demo.R, not the imported R; findViewById gives
     * null if the layout lacks it.
     */
    val tv_number = view.findViewById<TextView>(R.id.tv_number)
    val tv_ship_date = view.findViewById<TextView>(cn.welrefen.demo.R.id.tv_ship_date)
    val tv_status = view.findViewById<TextView>(R.id.tv_status)
}
