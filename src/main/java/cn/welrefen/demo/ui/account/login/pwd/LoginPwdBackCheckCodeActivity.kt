/*
 * Second step of password recovery: takes the phone from the extras, shows it, opens the keyboard
 * and starts the resend countdown through sendTime. Countdown values from phoneSendTime drive the
 * resend label. A completed code input is sent to checkCode, and passwordData success forwards the
 * phone to LoginPwdSettingsActivity. A failed check toasts and reopens the keyboard for another
 * try. Resending calls getVerifyCode, and the countdown restarts only when the send succeeds.
 */
package cn.welrefen.demo.ui.account.login.pwd

import android.os.Bundle
import android.util.Log
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.account.vm.ForgetPasswordViewModel
import cn.welrefen.demo.utils.toastShort
import com.google.gson.Gson
import com.maning.pswedittextlibrary.MNPasswordEditText
import kotlinx.android.synthetic.main.activity_login_code_check.*

/**
 * @Description: 找回密码第二页
 */
class LoginPwdBackCheckCodeActivity : ArchActivity<ForgetPasswordViewModel>() {
    private lateinit var phone: String

    override fun setContentLayout(): Int {
        return R.layout.activity_login_code_check
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        /*中转数据解析*/
        val intent = intent
        val bundle = intent.extras
        // With no extras or no key, toString on null gives the text "null", so phone is always
        // set.
        phone = bundle?.getString("phone").toString()
        tv_phone!!.text = "已向 $phone 发送了一个验证码"
        showInputKey()
        viewModel.sendTime()
    }

    private fun showInputKey() {
        /*展示键盘*/
        input_code!!.postDelayed({ showKeyboard(input_code!!) }, 500)
    }

    override fun initListener() {
        /*重新获取验证码*/
        tv_countdown!!.setOnClickListener {
            showLoadingDialog()
            viewModel.getVerifyCode(phone, null)
        }
        /*输入完毕*/
        input_code!!.setOnTextChangeListener(object :
            MNPasswordEditText.OnTextChangeListener {
            override fun onTextChange(passWord: String, isComplete: Boolean) {
                // Partial input is ignored; only a complete code is submitted.
                if (!isComplete) return
                showLoadingDialog()
                viewModel.checkCode("telephone", phone, "86", passWord)
                hideKeyboard()
            }

        })
    }

    override fun initUIData() {
        viewModel.phoneSendTime.observe(this, {
            // Any value above -1 keeps resend disabled: 30 shows "已发送30", and even 0 stays
            // disabled. Only -1 or lower re-enables it.
            if (it > -1){
                tv_countdown!!.text = "已发送$it"
                tv_countdown!!.isEnabled = false
                tv_countdown!!.setTextColor(resources.getColor(R.color.text_b3b3b3))
            }else{
                tv_countdown!!.text = "重新获取"
                tv_countdown!!.isEnabled = true
                tv_countdown!!.setTextColor(resources.getColor(R.color.text_theme))
            }
        })
        viewModel.passwordData.observe(this, { bean ->
            dismissLoadingDialog()
            Log.i("打印", "找回密码验证码验证结果: ${Gson().toJson(bean)}")
            if (bean.errorCode == HttpCode.SUCCESS.code) {
                val bundle = Bundle()
                bundle.putString("phone", phone)
                launchActivity(LoginPwdSettingsActivity::class.java, bundle)
                finish()
            } else {
                toastShort(applicationContext, bean.message)
                // Reopens the keyboard so the code can be typed again.
                showInputKey()
            }
        })
        /*验证码发送*/
        viewModel.verifyCodeData.observe(this, { mBean ->
            dismissLoadingDialog()
            // The server message is shown on success; any failure shows the fixed text instead.
            if (mBean.errorCode == HttpCode.SUCCESS.code) viewModel.sendTime()
            toastShort(
                this,
                if (mBean.errorCode == HttpCode.SUCCESS.code) mBean.message else "发送太频繁了！"
            )
        })
    }

}
