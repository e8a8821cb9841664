/*
 * Verifies the user's phone with an SMS code and reports success to the caller as an activity
 * result. The send button requests a code for the stored number, and the next button submits a
 * six-character code. Three SignInViewModel streams update the resend button, toast errors and, on
 * a successful check, set RESULT_OK and finish. check starts this screen through
 * ActivityResultTools and, on RESULT_OK, routes by PasswordType.
 */
package cn.welrefen.demo.ui.account.settings

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.account.vm.SignInViewModel
import cn.welrefen.demo.utils.activityResult.ActivityResultFragment
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort

class CheckPhoneActivity : ArchActivity<SignInViewModel>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_check_phone
    }

    /**
     * Read once when the activity is created and used for both sending and checking. The number on
     * screen comes from the Room login user instead, not from this field.
     */
    private val telephone = AppPreferences.getInstance().telephoneNumber

    override fun initView() {
        immersiveStatus()
        findViewById<LinearLayout>(R.id.root).setPadding(0, getStatusBarHeight(), 0, 0)
        findViewById<TextView>(R.id.tv_telephone).text = DBHelper.getRoom().accountDao().loginUser.phone
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }

        // 验证手机号
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            // 输入的手机验证码
            val code = findViewById<EditText>(R.id.et_code).text.toString()

            // 验证码是否有效
            if (code.length != 6) {
                // Input is rejected locally only when it is not exactly six characters long; the
                // server judges the content of the code.
                toastShort(applicationContext, "验证码不正确~")
                return@setOnClickListener
            }

            // 检测验证码
            viewModel.checkSMSCode(code, telephone)
            showLoadingDialog()
        }

        // 发送验证码
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            showLoadingDialog()
            // 更换或者找回 使用支付密码的
            val isPwd = intent.getStringExtra("type") == PasswordType.PASSWORD_PAY_CHANGE.type ||
                    intent.getStringExtra("type") == PasswordType.PASSWORD_PAY_BACk.type
            // Payment-password change or recovery sends "payment_password" as the third argument,
            // and every other type, EMAIL_CHANGE included, sends an empty string. The
            // phoneVerifyCodeData observer closes the dialog opened above.
            viewModel.getVerifyCode(telephone, null, if (isPwd) "payment_password" else "")
        }
    }

    override fun initUIData() {
        viewModel.phoneVerifyCodeData.observe(this@CheckPhoneActivity) {
            dismissLoadingDialog()
            if (it.errorCode != HttpCode.SUCCESS.code) {
                toastShort(applicationContext, it.message)
            }
        }

        viewModel.phoneSendTime.observe(this@CheckPhoneActivity) {
            // Any value from 0 upward shows "已发送N" and disables the button. Anything below 0 turns
            // it back into an enabled "重新获取" in the theme colour.
            if (it > -1) {
                findViewById<TextView>(R.id.tv_get_code).text = "已发送$it"
                findViewById<TextView>(R.id.tv_get_code).isEnabled = false
                findViewById<TextView>(R.id.tv_get_code).setTextColor(resources.getColor(R.color.text_b3b3b3))
            } else {
                findViewById<TextView>(R.id.tv_get_code).text = "重新获取"
                findViewById<TextView>(R.id.tv_get_code).isEnabled = true
                findViewById<TextView>(R.id.tv_get_code).setTextColor(resources.getColor(R.color.text_theme))
            }
        }

        // 检测验证码
        viewModel.codeCheckData.observe(this) {
            dismissLoadingDialog()
            toastShort(applicationContext, it.message)
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // check's callback tests for RESULT_OK. Leaving by the close button finishes
                // without it, so check does nothing.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    companion object {
        /**
         * If the result is cancelled or fails, checkResult is never called.
         */
        fun check(a: AbstractActivity, type: PasswordType,checkResult: ((pwd: String) -> Unit)? = null) {
            ActivityResultTools(a).startForResult(Intent(
                a,
                CheckPhoneActivity::class.java
            ).apply {
                putExtra("type", type.type)
            }, 100, object : ActivityResultFragment.OnResult {
                override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    if (resultCode == Activity.RESULT_OK) {
                        // The request code is not examined; the branch uses the captured type.
                        // Payment-password types open PayPwdSettingsActivity and pass on the
                        // password it returns, EMAIL_CHANGE passes an empty string, and any other
                        // type never calls checkResult.
                        when (type.type) {
                            PasswordType.PASSWORD_PAY_SETTINGS.type, PasswordType.PASSWORD_PAY_BACk.type, PasswordType.PASSWORD_PAY_CHANGE.type -> {
                                // 设置支付密码
                                PayPwdSettingsActivity.settings(a) {
                                    checkResult?.invoke(it)
                                }
                            }
                            PasswordType.EMAIL_CHANGE.type -> {
                                // 绑定邮箱
                                checkResult?.invoke("")
                            }

                        }


                    }
                }
            })
        }
    }
}
