/*
 * Centered yes/no dialog: the title is always set, the subtitle is shown and the confirm label
 * replaced only when provided, and the two callbacks report which way it was closed.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.widget.dialog.base.AbstractCenterDialog

/**
 * Only titleText and confirmClick are required; the rest default to null, which leaves the
 * layout's own subtitle visibility and button text.
 */
class ConfirmDialog(
    context: Context,
    private val titleText: String,
    private val subTitleText: String? = null,
    private val confirmText: String? = null,
    private val confirmClick: () -> Unit,
    private val cancelClick: (() -> Unit)? = null
) : AbstractCenterDialog(context) {

    override fun setContentLayout(): Int = R.layout.dialog_confirm

    override fun initData() {
        findViewById<TextView>(R.id.tv_title).text = titleText
        subTitleText?.let {
            findViewById<TextView>(R.id.tv_sub_title).text = it
            findViewById<TextView>(R.id.tv_sub_title).visibility = View.VISIBLE
        }
        confirmText?.let {
            findViewById<Button>(R.id.btn_confirm).text = it
        }
        // Cancel, back and a tap outside all close through dismiss, which runs cancelClick once.
        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        // confirmClick runs before the dialog closes, which then skips cancelClick.
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            confirmClick.invoke()
            super.dismiss()
        }
    }

    /**
     * cancelClick runs after the base dismiss returns, and is skipped when it is null.
     */
    override fun dismiss() {
        super.dismiss()
        cancelClick?.invoke()
    }
}
