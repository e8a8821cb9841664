/*
 * A centered dialog whose confirm button closes it. Its dismiss override calls dismissListener
 * each time dismiss runs.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Context
import android.widget.Button
import cn.welrefen.demo.R
import cn.welrefen.demo.widget.dialog.base.AbstractCenterDialog

class FeedbackConfirmDialog constructor(context: Context,val dismissListener: () -> Unit)
    : AbstractCenterDialog(context){

    override fun setContentLayout(): Int = R.layout.dialog_feedback_confirm

    override fun initData() {

        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            dismiss()
        }
    }

    override fun dismiss() {
        // The dialog is dismissed first, so dismissListener runs after it has closed.
        super.dismiss()
        dismissListener()
    }
}
