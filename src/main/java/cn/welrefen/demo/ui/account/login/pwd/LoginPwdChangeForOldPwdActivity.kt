/*
 * Lets a signed-in user change the login password by typing the current password and the new one
 * twice. The confirm button's click listener checks the three fields in a fixed order and stops at
 * the first failure with a short toast. Only when every check passes does it ask the shared
 * ForgetPasswordViewModel to change the password and show a loading dialog. The pwdSettingsData
 * observer set up in initUIData closes that dialog, toasts the server message and finishes the
 * screen on success.
 */
package cn.welrefen.demo.ui.account.login.pwd

import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.account.vm.ForgetPasswordViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar

/**
 * 通过原密码修改登录密码
 */
class LoginPwdChangeForOldPwdActivity : ArchActivity<ForgetPasswordViewModel>(){
    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("修改密码")
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            val oldPwd = findViewById<EditText>(R.id.et_odl_pwd).text.toString()
            val newPwd = findViewById<EditText>(R.id.et_new_pwd).text.toString()
            val confirmPwd = findViewById<EditText>(R.id.et_confirm_pwd).text.toString()
            // Only a minimum length is checked for the current password; it is otherwise sent as
            // typed.
            if (oldPwd.length < 8) {
                toastShort(this, "当前密码错误（8-20位）~")
                return@setOnClickListener
            }
            if (newPwd.length < 8) {
                toastShort(this, "密码最少八位")
                return@setOnClickListener
            }

            // Needs at least one letter and one digit, and 8 to 20 characters drawn only from
            // ASCII letters, digits and punctuation, e.g. "abcd1234" passes, "abcdefgh" fails for
            // lacking a digit and any 21-character value fails on length.
            val regex =
                "^(?=.*?[a-zA-Z])(?=.*?[0-9])[!\"#\$%&'()*+,\\-./:;<=>?@\\[\\\\\\]^_`{|}~A-Za-z0-9]{8,20}\$"
            if (!Regex(regex).matches(newPwd)) {
                toastShort(this, "密码必须是8-20位的字母、数字或特殊字符组合")
                return@setOnClickListener
            }
            if (confirmPwd.isEmpty()) {
                toastShort(this, "请输入确认密码~")
                return@setOnClickListener
            }
            if (confirmPwd != newPwd) {
                toastShort(this, "两次密码不一致！")
                return@setOnClickListener
            }
            // The loading dialog stays up until pwdSettingsData emits and its observer dismisses
            // it.
            viewModel.changePwd(oldPwd, newPwd, confirmPwd)
            showLoadingDialog()
        }
    }

    override fun initUIData() {
        viewModel.pwdSettingsData.observe(this, Observer<BaseBean> {
            dismissLoadingDialog()
            toastShort(this, it.message)
            if (it.errorCode == HttpCode.SUCCESS.code) {
                finish()
            }
        })
    }

    override fun setContentLayout(): Int = R.layout.activity_login_pwd_change_for_old_pwd
}
