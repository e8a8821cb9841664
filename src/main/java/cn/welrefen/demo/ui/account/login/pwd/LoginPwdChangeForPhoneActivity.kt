/*
 * Changes the login password with an SMS verification code sent to the stored phone number instead
 * of the old password. Tapping the get-code text asks the ViewModel for a code, and a successful
 * reply starts sendTime, whose phoneSendTime values drive a countdown on that same text. The
 * confirm button checks the code and both password fields in order, marking the first bad field
 * with an error and focus. It then sends the number, code and passwords, and pwdSettingsData
 * reports the outcome, closing the screen on success.
 */
package cn.welrefen.demo.ui.account.login.pwd

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.account.vm.ForgetPasswordViewModel
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.blankj.utilcode.util.RegexUtils

/**
 * 通过手机验证码修改登录密码
 */
class LoginPwdChangeForPhoneActivity : ArchActivity<ForgetPasswordViewModel>(){
    private var telephone = ""
    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("修改密码")
        // The label shows the formatted number, while requests use the raw number from
        // getTelephoneNumber.
        findViewById<TextView>(R.id.tv_telephone).text = AppPreferences.getInstance().getTelephoneFormat()
        telephone = AppPreferences.getInstance().getTelephoneNumber()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            // A loading dialog follows each request, and the verifyCodeData observer closes it
            // whatever the result.
            viewModel.getVerifyCode(AppPreferences.getInstance().getTelephoneNumber(), null)
            showLoadingDialog()
        }

        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            val code = findViewById<EditText>(R.id.et_code).text.toString()
            if (code.isEmpty()) {
                findViewById<EditText>(R.id.et_code).error = "请输入验证码！"
                findViewById<EditText>(R.id.et_code).requestFocus()
                return@setOnClickListener
            }
            // Only a lower bound of 6 characters is enforced, so a longer code passes through to
            // the request.
            if (code.length < 6) {
                findViewById<EditText>(R.id.et_code).error = "验证码不正确！"
                findViewById<EditText>(R.id.et_code).requestFocus()
                return@setOnClickListener
            }

            val newPwd = findViewById<EditText>(R.id.et_pwd).text.toString()
            if (newPwd.isEmpty()){
                findViewById<EditText>(R.id.et_pwd).error = "请输入密码！"
                findViewById<EditText>(R.id.et_pwd).requestFocus()
                return@setOnClickListener
            }
            if (newPwd.length < 8) {
                findViewById<EditText>(R.id.et_pwd).error = "密码最少8位哦！"
                findViewById<EditText>(R.id.et_pwd).requestFocus()
                return@setOnClickListener
            }

            // Same rule as the other password screens, at least one letter and one digit and 8 to
            // 20 ASCII letters, digits or punctuation, but checked through RegexUtils instead of
            // Kotlin's Regex.
            val regex =
                "^(?=.*?[a-zA-Z])(?=.*?[0-9])[!\"#\$%&'()*+,\\-./:;<=>?@\\[\\\\\\]^_`{|}~A-Za-z0-9]{8,20}\$"
            if (!RegexUtils.isMatch(regex, newPwd)) {
                toastShort(this, "密码必须是8-20位字母、数字、字符组合~")
                return@setOnClickListener
            }
            val confirmPwd = findViewById<EditText>(R.id.et_pwd_confirm).text.toString()
            if (confirmPwd.isEmpty()){
                findViewById<EditText>(R.id.et_pwd_confirm).error = "请输入确认密码！"
                findViewById<EditText>(R.id.et_pwd_confirm).requestFocus()
                return@setOnClickListener
            }
            if (newPwd != confirmPwd) {
                findViewById<EditText>(R.id.et_pwd_confirm).error = "两次密码不一致！"
                findViewById<EditText>(R.id.et_pwd_confirm).requestFocus()
                return@setOnClickListener
            }
            viewModel.changePwdForTelephone(AppPreferences.getInstance().getTelephoneNumber(), code, newPwd, confirmPwd)
            showLoadingDialog()
        }
    }

    override fun initUIData() {
        viewModel.verifyCodeData.observe(this, Observer<BaseBean> {
            dismissLoadingDialog()
            // Any non-success code is shown as a too-frequent message rather than the server text,
            // and no countdown is started for it.
            if (it.errorCode == HttpCode.SUCCESS.code) viewModel.sendTime()
            toastShort(this, if (it.errorCode == HttpCode.SUCCESS.code) it.message else "发送太频繁了！")
        })

        // A value above -1 is the remaining count, e.g. 42 shows the sent label with 42, disables
        // the text and greys it; -1 or less restores the retry label, enables it and returns the
        // theme colour.
        viewModel.phoneSendTime.observe(this, Observer<Long> {
            if (it > -1) {
                findViewById<TextView>(R.id.tv_get_code).text = "已发送$it"
                findViewById<TextView>(R.id.tv_get_code).isEnabled = false
                findViewById<TextView>(R.id.tv_get_code).setTextColor(resources.getColor(R.color.text_b3b3b3))
            } else {
                findViewById<TextView>(R.id.tv_get_code).text = "重新获取"
                findViewById<TextView>(R.id.tv_get_code).isEnabled = true
                findViewById<TextView>(R.id.tv_get_code).setTextColor(resources.getColor(R.color.text_theme))
            }
        })

        // Unlike verifyCodeData, this observer toasts the server message on success as well as
        // failure.
        viewModel.pwdSettingsData.observe(this, Observer<BaseBean> {
            dismissLoadingDialog()
            toastShort(this, it.message)
            if (it.errorCode == HttpCode.SUCCESS.code) {
                finish()
            }
        })
    }

    override fun setContentLayout(): Int = R.layout.activity_login_pwd_change_for_phone
}
