/*
 * Holds the checkbox, district and address views of one item_poi row, found once so PoiAdapter's
 * convert can rebind them cheaply.
 */
package cn.welrefen.demo.ui.address.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import cn.welrefen.demo.R
import com.chad.library.adapter.base.BaseViewHolder

class PoiHolder(view: View) : BaseViewHolder(view) {
    val cb_check =view.findViewById<CheckBox>(R.id.cb_check)
    val tv_district = view.findViewById<TextView>(R.id.tv_district)
    val tv_address = view.findViewById<TextView>(R.id.tv_address)
}
