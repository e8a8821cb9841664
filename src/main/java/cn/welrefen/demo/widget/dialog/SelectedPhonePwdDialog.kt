/*
 * Reuses the image-picking layout as a two-choice bottom dialog. initData relabels the shoot and
 * pick rows, and initListener routes them to selectedPhone and selectedPwd, dismissing the dialog
 * after each callback runs.
 */
package cn.welrefen.demo.widget.dialog

import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.welrefen.demo.R
import cn.welrefen.demo.widget.dialog.base.AbstractBottomDialog

class SelectedPhonePwdDialog(activity: AppCompatActivity, val selectedPhone: () -> Unit, val selectedPwd: () -> Unit) :
    AbstractBottomDialog(activity) {
    override fun setContentLayout(): Int {
        return R.layout.dialog_selected_image
    }
    override fun initData() {
        // The view ids keep their image-dialog names, and only the text shown on them changes.
        findViewById<TextView>(R.id.tv_shoot).text = "手机号认证"
        findViewById<TextView>(R.id.tv_selected_image).text = "原密码认证"
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_shoot).setOnClickListener {
            selectedPhone()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_selected_image).setOnClickListener {
            selectedPwd()
            dismiss()
        }
    }
}
