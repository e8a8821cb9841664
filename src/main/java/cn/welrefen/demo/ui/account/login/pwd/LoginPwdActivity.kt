/*
 * Password login screen: both input fields share one watcher that enables the login button, and a
 * click sends the phone and password to the view model's login. Login only goes ahead once the
 * privacy box is ticked; otherwise a privacy dialog is shown, and confirming it ticks the box and
 * logs in. Each login call shows a loading dialog first, and the loginData observer closes it. On
 * success the screen returns RESULT_OK and finishes; otherwise it toasts the server message. The
 * watcher is added in initView and removed in onDestroy.
 */
package cn.welrefen.demo.ui.account.login.pwd

import android.text.Editable
import android.text.TextWatcher
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.network.config.ServerUrl
import cn.welrefen.demo.ui.account.vm.SignInViewModel
import cn.welrefen.demo.ui.web.WebActivity
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.PrivacyDialog
import kotlinx.android.synthetic.main.activity_login_pwd.*

/**
 * @Description: 密码登录界面
 */
class LoginPwdActivity : ArchActivity<SignInViewModel>() {
    // Attached to both fields, so editing either one rechecks the button state.
    private val inputTextChange = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(editable: Editable?) {
            val mobile = et_phone!!.text.toString()
            val password = et_pwd!!.text.toString()
            // For example, "12345678901" with "ab" enables the button, but a one-character
            // password or a 10-digit phone disables it.
            btn_login!!.isEnabled = mobile.length == 11 && password.length > 1
        }
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        et_phone!!.addTextChangedListener(inputTextChange)
        et_pwd!!.addTextChangedListener(inputTextChange)
    }

    override fun setContentLayout(): Int = R.layout.activity_login_pwd

    override fun initListener() {
        /*找回密码*/
        tv_pwd_back!!.setOnClickListener {
            launchActivity(LoginPwdBackActivity::class.java)
        }
        /*登录*/
        btn_login!!.setOnClickListener {
            val mobile = et_phone!!.text.toString()
            val password = et_pwd!!.text.toString()
            // Only an empty password stops here; any non-empty one goes on to the privacy check.
            if (password.isEmpty()) {
                toastShort(this, "密码最少8位哦~")
                return@setOnClickListener
            } else {
                /*隐私*/
                if (!cb_privacy!!.isChecked) {
                    // The callback logs in with the mobile and password read at click time, and
                    // the return keeps login from running before consent.
                    PrivacyDialog(this) {
                        cb_privacy!!.isChecked = true
                        showLoadingDialog()
                        viewModel.login(mobile, password, "86", null, null)
                    }.showDialog()
                    return@setOnClickListener
                }

                // Closed by the loginData observer when the result arrives.
                showLoadingDialog()
                viewModel.login(
                    mobile,
                    password,
                    "86",
                    null,
                    null
                )
            }
        }
        /*隐私政策*/
        tv_privacy!!.setOnClickListener {
            WebActivity.loadUrl(this, ServerUrl.privacy)
        }
        /*用户服务*/
        tv_service!!.setOnClickListener {
            WebActivity.loadUrl(this, ServerUrl.service)
        }
    }

    override fun initUIData() {
        viewModel.loginData.observe(this, { loginBean: LoginBean ->
            dismissLoadingDialog()
            // RESULT_OK tells the caller the login succeeded before this screen closes.
            if (loginBean.errorCode == HttpCode.SUCCESS.code) {
                setResult(RESULT_OK)
                finish()
            } else toastShort(applicationContext, loginBean.message)
        })
    }

    override fun onDestroy() {
        // Removes the same watcher instance registered in initView.
        et_phone!!.removeTextChangedListener(inputTextChange)
        et_pwd!!.removeTextChangedListener(inputTextChange)
        super.onDestroy()
    }
}
