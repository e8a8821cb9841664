/*
 * A centered dialog that shows a title above two text buttons, built through the base dialog's
 * setContentLayout and initData hooks. Each button runs its callback before it dismisses, so the
 * callback still sees the dialog open.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.widget.dialog.base.AbstractCenterDialog

class PayErrDialog(
        context: Context,
        val title: String,
        val confirmText: String,
        val cancelText: String,
        val leftClick: () -> Unit,
        val rightClick: () -> Unit
) : AbstractCenterDialog(context) {
    override fun setContentLayout(): Int {
        return R.layout.dialog_pay_err
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_title).text = title
        // An empty cancelText makes the cancel view INVISIBLE instead of GONE, so it keeps its
        // space in the layout. An invisible view takes no clicks.
        if (cancelText.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_cancel).text = cancelText
        } else {
            findViewById<TextView>(R.id.tv_cancel).visibility = View.INVISIBLE
        }
        findViewById<TextView>(R.id.tv_confirm).text = confirmText
        // The confirm view runs leftClick, and the cancel view below runs rightClick.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            leftClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            rightClick()
            dismiss()
        }
    }
}
