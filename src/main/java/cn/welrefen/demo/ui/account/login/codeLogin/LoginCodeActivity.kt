/*
 * Takes a phone number for SMS-code sign-in, asks SignInViewModel to send a code, and opens the
 * code-entry screen once the send succeeds. The send button checks the number and the privacy
 * consent first. The reply arrives through phoneVerifyCodeData, observed in initUIData, so each
 * showLoadingDialog before a request is closed by dismissLoadingDialog in that observer. Next
 * screens are started with FLAG_ACTIVITY_FORWARD_RESULT and this screen then finishes, so the
 * result that later screen sets goes back to whoever opened this one. QQ and Wechat sign-in skip
 * that path and finish here with RESULT_OK.
 */
package cn.welrefen.demo.ui.account.login.codeLogin

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.login.base.AbstractLogin
import cn.welrefen.demo.login.base.ILoginCallback
import cn.welrefen.demo.login.method.QQ
import cn.welrefen.demo.login.method.Wechat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.network.config.ServerUrl
import cn.welrefen.demo.ui.account.login.pwd.LoginPwdActivity
import cn.welrefen.demo.ui.account.vm.SignInViewModel
import cn.welrefen.demo.ui.web.WebActivity
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.PrivacyDialog

/**
 * 验证码登录
 */
class LoginCodeActivity : ArchActivity<SignInViewModel>() {

    override fun setContentLayout(): Int {
        return R.layout.activity_login_code
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn_send_code).setOnClickListener {
            val phone = findViewById<EditText>(R.id.et_phone).text.toString()
            if (phone.isEmpty()) {
                toastShort("请输入手机号~")
                return@setOnClickListener
            }
            // Only the length is checked here, so any 11-character entry passes and a 10- or
            // 12-character one is refused.
            if (phone.length != 11) {
                toastShort("手机号不正确~")
                return@setOnClickListener
            }

            val privacy = findViewById<CheckBox>(R.id.cb_privacy)

            if (!privacy.isChecked) {
                // The lambda given to PrivacyDialog ticks the box and sends the request itself, so
                // the user does not have to tap send again.
                val privacyDialog = PrivacyDialog(this) {
                    privacy.isChecked = true
                    showLoadingDialog()
                    viewModel.getVerifyCode(phone, null)
                }
                privacyDialog.showDialog()
                // Returning here leaves the send to the dialog's lambda, so the code is not
                // requested twice.
                return@setOnClickListener
            }

            showLoadingDialog()
            viewModel.getVerifyCode(phone, null)
        }
        findViewById<TextView>(R.id.tv_pwd_login).setOnClickListener {
            // Password sign-in takes over the forwarded result and this screen closes, so pressing
            // back does not return here.
            startActivity(Intent(this, LoginPwdActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
            finish()
        }
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            WebActivity.loadUrl(this, ServerUrl.privacy)
        }
        findViewById<TextView>(R.id.tv_service).setOnClickListener {
            WebActivity.loadUrl(this, ServerUrl.service)
        }
        // QQ、微信登录
        findViewById<ImageView>(R.id.iv_login_qq).setOnClickListener { socialLogin(QQ()) }
        findViewById<ImageView>(R.id.iv_login_wechat).setOnClickListener { socialLogin(Wechat()) }
    }

    /**
     * A social sign-in ends as a code sign-in does; a cancel leaves the screen as it is.
     */
    private fun socialLogin(method: AbstractLogin) {
        method.executeLogin(this, object : ILoginCallback {
            override fun onLoginSuccess(msg: String) {
                setResult(RESULT_OK)
                finish()
            }

            // On failure the message is shown and the screen stays open, so the user can try
            // another way.
            override fun onLoginFailed(msg: String?, code: Int) {
                toastShort(msg)
            }

            override fun onLoginCancel(msg: String, code: Int) {
            }
        })
    }

    override fun initUIData() {
        viewModel.phoneVerifyCodeData.observe(this) {
            dismissLoadingDialog()
            // On a failed send the user stays on this screen with the server's message.
            if (it.errorCode != HttpCode.SUCCESS.code) {
                toastShort(it.message)
                return@observe
            }

            val bundle = Bundle()
            // The number is read from the field again when the reply comes, and is passed on under
            // the key "phone", which LoginCodeCheckActivity reads in initView.
            bundle.putString("phone", findViewById<EditText>(R.id.et_phone).text.toString())
            startActivity(Intent(this, LoginCodeCheckActivity::class.java).putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
            finish()
        }
    }
}
