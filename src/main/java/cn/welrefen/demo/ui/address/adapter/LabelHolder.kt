/*
 * Keeps the label CheckBox of one address-label row, looked up once when the holder is built.
 */
package cn.welrefen.demo.ui.address.adapter

import android.view.View
import android.widget.CheckBox
import cn.welrefen.demo.R
import com.chad.library.adapter.base.BaseViewHolder

class LabelHolder(view: View) : BaseViewHolder(view) {

    val tvLabel: CheckBox = view.findViewById(R.id.tv_label)
}
