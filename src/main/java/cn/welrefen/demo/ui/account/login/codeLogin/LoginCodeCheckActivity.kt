/*
 * Lets the user enter the SMS code sent to the number passed in the "phone" extra, resend it when
 * the countdown ends, and sign in once the code field reports it is complete. SignInViewModel
 * feeds three streams. phoneSendTime drives the resend countdown started by sendTime().
 * phoneVerifyCodeData carries resend results, and smsLoginData carries the sign-in result. On
 * success it sets RESULT_OK and finishes, and the forward-result flag set by the previous screen
 * carries that result to the first caller.
 */
package cn.welrefen.demo.ui.account.login.codeLogin

import android.util.Log
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.account.certification.CertificationAddActivity
import cn.welrefen.demo.ui.account.vm.SignInViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.utils.preferences.AppPreferences

import com.maning.pswedittextlibrary.MNPasswordEditText

/**
 * 输入验证码页面
 */
class LoginCodeCheckActivity : ArchActivity<SignInViewModel>() {

    override fun setContentLayout(): Int {
        return R.layout.activity_login_code_check
    }

    private lateinit var phone: String
    override fun initView() {
        immersiveStyle()
        showToolbar()

        val bundle = intent.extras
        // If the extra is missing, toString() on null gives the text "null" rather than throwing,
        // so phone is always set before the listeners use it.
        phone = bundle?.getString("phone").toString()
        findViewById<TextView>(R.id.tv_phone).text = "已向 $phone 发送了一个验证码"
        viewModel.sendTime()

        showInputKey()
    }

    /**
     * 弹出键盘
     */
    private fun showInputKey() {
        // Posting with a 500 ms delay puts off raising the keyboard until after initView has
        // returned.
        findViewById<MNPasswordEditText>(R.id.input_code).postDelayed({
            showKeyboard(findViewById<MNPasswordEditText>(R.id.input_code))
        }, 500)
    }

    override fun initListener() {
        // The tap resends the code, and it only works while phoneSendTime is -1 or below, as
        // initUIData sets it.
        findViewById<TextView>(R.id.tv_countdown).setOnClickListener {
            showLoadingDialog()
            viewModel.getVerifyCode(phone, null)
        }

        findViewById<MNPasswordEditText>(R.id.input_code).setOnTextChangeListener { content, isCompleted ->
            if (isCompleted) {
                showLoadingDialog()
                viewModel.smsLogin(
                    phone,
                    null,
                    content,
                    AppPreferences.instance.referrerId
                )
                hideKeyboard()
            }
        }
    }

    override fun initUIData() {
        viewModel.phoneSendTime.observe(this) {
            // A value above -1 shows the remaining count and turns resend off: for example 30
            // shows 已发送30. A value of -1 or below restores 重新获取 and turns it back on.
            if (it > -1) {
                findViewById<TextView>(R.id.tv_countdown).text = "已发送$it"
                findViewById<TextView>(R.id.tv_countdown).isEnabled = false
                findViewById<TextView>(R.id.tv_countdown).setTextColor(
                    resources
                        .getColor(R.color.text_b3b3b3)
                )
            } else {
                findViewById<TextView>(R.id.tv_countdown).text = "重新获取"
                findViewById<TextView>(R.id.tv_countdown).isEnabled = true
                findViewById<TextView>(R.id.tv_countdown).setTextColor(
                    resources
                        .getColor(R.color.text_theme)
                )
            }
        }
        viewModel.phoneVerifyCodeData.observe(this) {
            dismissLoadingDialog()
            // Any failed resend shows the fixed "too frequent" text whatever the server said, and
            // a success shows the server's message.
            toastShort(if (it.errorCode != HttpCode.SUCCESS.code) "发送太频繁了！" else it.message)
        }
        viewModel.smsLoginData.observe(this) {
            dismissLoadingDialog()

            Log.i("打印", "登录结果过: ${it.errorCode}")

            if (it.errorCode == HttpCode.SUCCESS.code) {
                // For a new account, the certification screen and then the password-setup screen
                // are launched before this one finishes.
                if (it.isIs_new) {
                    launchActivity(CertificationAddActivity::class.java)
                    launchActivity(SettingsLoginPwdActivity::class.java)
                }
                setResult(RESULT_OK)
                finish()
            } else {
                // The code screen stays open and the keyboard is raised again for another try.
                applicationContext.toastShort(it.message)
                showInputKey()
            }
        }
    }
}
