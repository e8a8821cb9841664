/*
 * Screen for binding or changing the account email: it checks the typed address and code, then
 * asks the view model to send a code or to bind. Two LiveData streams carry the replies.
 * emailCodeData drives the resend button's countdown label and enabled state. emailBindData shows
 * the server message and closes the screen on success. Each request opens a loading dialog that
 * the matching observer dismisses. start decides whether a phone check must come first.
 */
package cn.welrefen.demo.ui.account.settings

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.account.vm.BindEmailViewMode
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort

import org.jetbrains.anko.startActivity

/**
 *@desc  绑定邮箱
 **/
class BindEmailActivity : ArchActivity<BindEmailViewMode>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_bind_email
    }

    override fun initView() {
        findViewById<LinearLayout>(R.id.root).setPadding(
            0,
            getStatusBarHeight(),
            0,
            0
        )
        immersiveStatus()

        // 已经绑定过邮箱的
        if (AppPreferences.getInstance().email().isNotEmpty()) {
            // A stored email is shown only as a hint, so the field itself stays empty and the user
            // still has to type an address before sending or binding.
            findViewById<EditText>(R.id.et_email).hint = AppPreferences.getInstance().email()
        }
    }


    override fun initListener() {
        // 取消
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { onBackPressed() }

        // 发送验证码
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {

            val email = findViewById<EditText>(R.id.et_email).text.toString()
            if (email.isEmpty()) {
                toastShort(applicationContext, "请输入邮箱地址")
                return@setOnClickListener
            }

            showLoadingDialog()
            viewModel.emailSendCode(email)
        }

        // 绑定邮箱
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // 邮箱地址
            val email = findViewById<EditText>(R.id.et_email).text.toString()
            val code = findViewById<EditText>(R.id.et_code).text.toString()

            if (email.isEmpty()) {
                toastShort(applicationContext, "请输入邮箱地址")
                return@setOnClickListener
            }

            if (code.isEmpty()) {
                toastShort(applicationContext, "请输入验证码")
                return@setOnClickListener
            }

            showLoadingDialog()
            viewModel.emailBind(code, email)

        }
    }

    override fun initUIData() {
        viewModel.emailCodeData.observe(this) {
            dismissLoadingDialog()
            // -2 marks a failed send. Any other value is read as seconds left: 30 shows
            // "(30s)重新获取" with the button disabled, and 0 or less restores "获取验证码" and re-enables
            // it.
            if (it == -2L) {
                toastShort(applicationContext, "发送失败~")
            } else {
                if (it > 0) {
                    findViewById<TextView>(R.id.tv_get_code).text = "(${it}s)重新获取"
                    findViewById<TextView>(R.id.tv_get_code).isEnabled = false
                } else {
                    findViewById<TextView>(R.id.tv_get_code).text = "获取验证码"
                    findViewById<TextView>(R.id.tv_get_code).isEnabled = true
                }
            }
        }

        viewModel.emailBindData.observe(this) {
            dismissLoadingDialog()
            toastShort(applicationContext, it.message)
            // Only a success code closes the screen. On any other code the message is toasted and
            // the user stays here to retry.
            if (it.errorCode == HttpCode.SUCCESS.code) {
                finish()
            }
        }
    }

    companion object {

        // 绑定邮箱
        fun start(a: AbstractActivity) {

            // 已经绑定了
            if (AppPreferences.getInstance().bindEmail) {
                // An account that already has an email must pass the phone-code check first. For
                // EMAIL_CHANGE, CheckPhoneActivity calls back with an empty string, and that
                // callback opens this screen.
                CheckPhoneActivity.check(a, PasswordType.EMAIL_CHANGE) {
                    a.startActivity<BindEmailActivity>()
                }
            } else {
                a.startActivity<BindEmailActivity>()
            }
        }
    }
}
