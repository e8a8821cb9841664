/*
 * Collects the old, new and confirmation passwords, checks each one in turn, and sends them
 * through the view model's changePassword call while a loading dialog is shown. initView wires the
 * confirm button to commit and observes changePasswordData. That observer dismisses the dialog and
 * toasts the server message. It closes the screen only when errorCode equals HttpCode.SUCCESS.
 */
package cn.welrefen.demo.ui.personal

import android.widget.Button
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.personal.vm.ChangePasswordViewModel
import cn.welrefen.demo.utils.FormatUtil
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar

/**
 * 功能描述：修改密码
 */
class ChangePasswordActivity : ArchActivity<ChangePasswordViewModel>() {
    override fun setContentLayout(): Int = R.layout.activity_change_password

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.edit_password)

        findViewById<Button>(R.id.change_password_btn_ok).setOnClickListener { commit() }

        viewModel.changePasswordData.observe(this, Observer {
                dismissLoadingDialog()
                if (it == null) throw  NullPointerException()
                // Both branches show the same server message. Only success finishes the activity,
                // so after a failure the form stays open for another try.
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    toastShort(this, it.message)
                    finish()
                } else {
                    toastShort(this, it.message)
                }
            })

    }

    /**
     * Checks the fields in the order old, new, confirm, and stops at the first one that fails. It
     * sets an error on that field and moves focus to it, so each click shows at most one error.
     * Each field is first tested for blank and then passed to FormatUtil.confirmPasswordLegal. For
     * example, a blank old password together with an illegal new one reports only the old field.
     */
    private fun commit() {
        val oldPassword = findViewById<AppCompatEditText>(R.id.change_password_et_old).text.toString()
        val newPassword = findViewById<AppCompatEditText>(R.id.change_password_et_new).text.toString()
        val confirmPassword = findViewById<AppCompatEditText>(R.id.change_password_et_confirm).text.toString()
        if (oldPassword.isBlank()) {
            findViewById<AppCompatEditText>(R.id.change_password_et_old).error = getString(R.string.password_required)
            findViewById<AppCompatEditText>(R.id.change_password_et_old).requestFocus()
            return

        } else if (oldPassword.isNotBlank() && !FormatUtil.confirmPasswordLegal(oldPassword)) {
            findViewById<AppCompatEditText>(R.id.change_password_et_old).error =
                String.format(getString(R.string.password_length_error), 6)
            findViewById<AppCompatEditText>(R.id.change_password_et_old).requestFocus()
            return
        }
        if (newPassword.isBlank()) {
            findViewById<AppCompatEditText>(R.id.change_password_et_new).error = getString(R.string.password_required)
            findViewById<AppCompatEditText>(R.id.change_password_et_new).requestFocus()
            return

        } else if (newPassword.isNotBlank() && !FormatUtil.confirmPasswordLegal(newPassword)) {
            findViewById<AppCompatEditText>(R.id.change_password_et_new).error =
                String.format(getString(R.string.password_length_error), 6)
            findViewById<AppCompatEditText>(R.id.change_password_et_new).requestFocus()
            return
        }
        if (confirmPassword.isBlank()) {
            findViewById<AppCompatEditText>(R.id.change_password_et_confirm).error = getString(R.string.confirm_password_required)
            findViewById<AppCompatEditText>(R.id.change_password_et_confirm).requestFocus()
            return

        } else if (confirmPassword.isNotBlank() && !FormatUtil.confirmPasswordLegal(confirmPassword)) {
            findViewById<AppCompatEditText>(R.id.change_password_et_confirm).error =
                String.format(getString(R.string.password_length_error), 6)
            findViewById<AppCompatEditText>(R.id.change_password_et_confirm).requestFocus()
            return
        }
        // The request is sent before the loading dialog appears. The observer registered in
        // initView dismisses the dialog when any result arrives, whether it succeeded or failed.
        viewModel.changePassword(oldPassword, newPassword, confirmPassword)
        showLoadingDialog()
    }

}
