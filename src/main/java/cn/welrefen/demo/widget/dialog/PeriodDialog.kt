/*
 * Centered dialog that asks for one text value under a caller-given title. On confirm, empty input
 * is refused with the caller's toast message; otherwise the raw text goes to inputContent and the
 * dialog closes. The text is not trimmed or checked as a number, so the caller must validate it.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.utils.OnViewListener
import cn.welrefen.demo.utils.link
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.dialog.base.AbstractCenterDialog

/**
 * 周期输入弹窗
 */
class PeriodDialog(context: Context,
                   val title: String,
                   val toastMsg: String,
                   var inputContent: (String) -> Unit) : AbstractCenterDialog(context) {

    override fun setContentLayout(): Int = R.layout.dialog_period

    override fun initData() {
        //首行"注："添加金额颜色
        link(findViewById<TextView>(R.id.tv_msg), arrayOf("注："), resources.getColor(R.color.text_money),
            object : OnViewListener {
            })

        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            val text = findViewById<EditText>(R.id.et_input).text.toString()
            // Only an empty string is refused; text such as "  " passes unchanged.
            if (text.isEmpty()) {
                toastShort(context, toastMsg)
                return@setOnClickListener
            }
            // Closing comes after the callback, so the caller runs while the dialog is still
            // showing.
            inputContent.invoke(text)
            dismiss()
        }
    }
}
