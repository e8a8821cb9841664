/*
 * Lets the user set a login password, with an invitation code sent as typed even when it is empty.
 * The entry is checked here, then sent through ForgetPasswordViewModel.setLoginPwd. The confirm
 * button is enabled only while the first password field has text. The reply comes through
 * pwdSettingsData: success closes the screen and failure shows the server's message.
 */
package cn.welrefen.demo.ui.account.login.codeLogin

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.account.vm.ForgetPasswordViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar

/**
 * 设置登录密码
 */
class SettingsLoginPwdActivity : ArchActivity<ForgetPasswordViewModel>() {

    override fun setContentLayout(): Int {
        return R.layout.activity_settings_login_pwd
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()

        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("")
    }

    override fun initListener() {
        findViewById<EditText>(R.id.et_pwd).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val pwd = s.toString()
                // Only the first field controls the button, and the confirm field is checked on
                // click.
                findViewById<Button>(R.id.btn_confirm).isEnabled = pwd.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            val pwd = findViewById<EditText>(R.id.et_pwd).text.toString()
            val pwdConfirm = findViewById<EditText>(R.id.et_pwd_confirm).text.toString()
            val invitationCode = findViewById<EditText>(R.id.et_invitation).text.toString()
            // This runs before the pattern so a short entry gets its own message, though the
            // pattern also requires 8 to 20 characters.
            if (pwd.length < 8) {
                toastShort("密码最少8位哦~")
                return@setOnClickListener
            }
            // The lookaheads need at least one letter and one digit, and the body accepts only
            // ASCII letters, digits and the listed punctuation, 8 to 20 long. For example
            // "abcdefgh" fails for lack of a digit, "abc12345" passes, and any entry with a space
            // fails.
            val pattern = "^(?=.*?[a-zA-Z])(?=.*?[0-9])[!\"#\$%&'()*+,\\-./:;<=>?@\\[\\\\\\]^_`{|}~A-Za-z0-9]{8,20}\$"
            if (!Regex(pattern).matches(pwd)) {
                toastShort("密码必须是8-20位的字母、数字或特殊字符组合")
                return@setOnClickListener
            }
            if (pwdConfirm.isEmpty()) {
                toastShort("请输入确认密码~")
                return@setOnClickListener
            }
            if (pwdConfirm != pwd) {
                toastShort("两次密码不一致~")
                return@setOnClickListener
            }
            // Both password fields are sent, and the observer in initUIData dismisses the loading
            // dialog when the reply comes.
            viewModel.setLoginPwd(invitationCode, pwd, pwdConfirm)
            showLoadingDialog()
        }
    }

    override fun initUIData() {
        viewModel.pwdSettingsData.observe(this) {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                finish()
            } else {
                applicationContext.toastShort(it.message)
            }
        }
    }
}
