/*
 * Sets a login password for the phone number passed in the launching Intent's "phone" extra. One
 * TextWatcher is attached to both password fields and enables the confirm button only while the
 * first field is non-empty; it is detached again in onDestroy. The click listener checks the
 * password and its confirmation in order, toasting the first problem it finds. It then calls
 * settingsPwd and shows a loading dialog until pwdSettingsData answers.
 */
package cn.welrefen.demo.ui.account.login.pwd

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.account.vm.ForgetPasswordViewModel
import cn.welrefen.demo.utils.toastShort

/**
 * 设置登录密码
 */
class LoginPwdSettingsActivity : ArchActivity<ForgetPasswordViewModel>(){
    override fun initView() {
        immersiveStyle()
        showToolbar()
    }

    /**
     * Shared by both fields, so typing in the confirm field also re-runs the check, but only the
     * text of et_pwd decides whether the button is enabled.
     */
    private val inputChange = object : TextWatcher {
        override fun beforeTextChanged(
            p0: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            p0: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(p0: Editable?) {
            val pwd = findViewById<EditText>(R.id.et_pwd).text.toString()
            findViewById<Button>(R.id.btn_confirm).isEnabled = pwd.isNotEmpty()
        }
    }

    override fun initListener() {
        findViewById<EditText>(R.id.et_pwd).addTextChangedListener(inputChange)
        findViewById<EditText>(R.id.et_pwd_confirm).addTextChangedListener(inputChange)
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // Read when the button is pressed, from the Intent this activity currently holds.
            val phone = intent.extras?.getString("phone").toString()
            val pwd = findViewById<EditText>(R.id.et_pwd).text.toString()
            val confirmPwd = findViewById<EditText>(R.id.et_pwd_confirm).text.toString()
            if (pwd.isEmpty()) {
                toastShort(this, "请输入登录密码")
                return@setOnClickListener
            }
            if (pwd.length < 8) {
                toastShort(this, "登录密码最少8位")
                return@setOnClickListener
            }

            // Same rule as the change screens, e.g. "pass1234" passes while "12345678" fails
            // because it has no letter.
            val regex =
                "^(?=.*?[a-zA-Z])(?=.*?[0-9])[!\"#\$%&'()*+,\\-./:;<=>?@\\[\\\\\\]^_`{|}~A-Za-z0-9]{8,20}\$"
            if (!Regex(regex).matches(pwd)) {
                toastShort(this, "密码必须是8-20位的字母、数字或特殊字符组合")
                return@setOnClickListener
            }
            if (confirmPwd.isEmpty()) {
                toastShort(this, "请输入确认密码~")
                return@setOnClickListener
            }
            if (confirmPwd != pwd) {
                toastShort(this, "两次密码不一致！")
                return@setOnClickListener
            }

            // The fields are read again here rather than reusing pwd and confirmPwd; they still
            // hold the values that just passed the checks.
            viewModel.settingsPwd(phone, findViewById<EditText>(R.id.et_pwd).text.toString(),
                findViewById<EditText>(R.id.et_pwd_confirm).text.toString(), null)
            showLoadingDialog()
        }
    }

    override fun initUIData() {
        viewModel.pwdSettingsData.observe(this, Observer<BaseBean> {
            dismissLoadingDialog()
            // On success the screen closes without a toast; only failures show the server message,
            // through the application context.
            if (it.errorCode == HttpCode.SUCCESS.code ){
                finish()
            } else {
                toastShort(applicationContext, it.message)
            }
        })
    }

    /**
     * Both fields were given the same inputChange, so it has to be removed from each one.
     */
    override fun onDestroy() {
        findViewById<EditText>(R.id.et_pwd).removeTextChangedListener(inputChange)
        findViewById<EditText>(R.id.et_pwd_confirm).removeTextChangedListener(inputChange)
        super.onDestroy()
    }

    override fun setContentLayout(): Int  = R.layout.activity_login_pwd_settings
}
