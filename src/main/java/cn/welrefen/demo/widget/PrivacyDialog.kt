/*
 * A centered privacy prompt built from dialog_privacy. Cancel only closes it, while ok runs the
 * given callback and then closes.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.widget.dialog.base.AbstractCenterDialog

//隐私提示。
class PrivacyDialog(
        context: Context,
        val ok: () -> Unit
) : AbstractCenterDialog(context) {
    override fun setContentLayout(): Int {
        return R.layout.dialog_privacy
    }

    override fun initData() {
        // Cancel closes without calling ok, so the caller gets no signal of a refusal.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            ok.invoke()
            dismiss()
        }
    }
}
