/*
 * A centered dialog that shows a title and a message, with a confirm button that closes it.
 * CouponDialog uses it for its coupon help text.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.widget.dialog.base.AbstractCenterDialog

class DescriptionDialog constructor(context: Context,val title:String,val msg: String)
    : AbstractCenterDialog(context){

    override fun setContentLayout(): Int = R.layout.dialog_shipping_invisible

    override fun initData() {
        // An empty title hides the title view instead of leaving a blank header.
        if (title.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_title).text = title
        } else {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_msg).text = msg
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            dismiss()
        }
    }

}
