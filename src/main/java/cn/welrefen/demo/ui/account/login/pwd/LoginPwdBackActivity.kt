/*
 * First step of password recovery: a phone field enables the send button, and a click checks the
 * account and then asks for a verification code. The checkAccountData observer on success chains
 * straight into getVerifyCode, so one loading dialog stays up across both requests. It is closed
 * only on a check failure or when verifyCodeData arrives. On a sent code, the phone number is
 * forwarded to LoginPwdBackCheckCodeActivity and this screen finishes. The watcher is added in
 * initListener and removed in onDestroy.
 */
package cn.welrefen.demo.ui.account.login.pwd

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.account.vm.ForgetPasswordViewModel
import cn.welrefen.demo.utils.toastShort
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_login_pwd_back.*

/**
 * @Description: 找回密码第一页
 */
class LoginPwdBackActivity : ArchActivity<ForgetPasswordViewModel>() {
    private val textChange = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {

        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(editable: Editable?) {
            // Enabled only at exactly 11 characters; a null editable disables it.
            btn_send_code!!.isEnabled = editable != null && editable.length == 11
        }

    }

    override fun setContentLayout(): Int {
        return R.layout.activity_login_pwd_back
    }

    override fun initView() {
        showToolbar()
        immersiveStyle()
    }

    override fun initListener() {
        et_phone!!.addTextChangedListener(textChange)
        /*帮助*/
        tv_help!!.setOnClickListener {
            LoginPwdBackHelpDialog(this).showDialog()
        }
        /*发送验证码*/
        btn_send_code!!.setOnClickListener {
            showLoadingDialog()
            viewModel.checkAccount(et_phone!!.text.toString(), null, null)
        }
    }

    override fun initUIData() {
        viewModel.checkAccountData.observe(this, {
            Log.i("打印", "检测账户 initUIData: ${Gson().toJson(it)}")
            when (it.errorCode) {
                // The loading dialog is left open for the code request, and the phone is read from
                // the field again at this moment.
                HttpCode.SUCCESS.code -> viewModel.getVerifyCode(et_phone!!.text.toString(), null)
                else -> {
                    dismissLoadingDialog()
                    toastShort(applicationContext, it.message)
                }
            }
        })
        viewModel.verifyCodeData.observe(this, { mBean ->
            dismissLoadingDialog()
            Log.i("打印", "短信发送结果 initUIData: ${Gson().toJson(mBean)}")
            if (mBean.errorCode == HttpCode.SUCCESS.code) {
                val bundle = Bundle()
                // The key "phone" is what LoginPwdBackCheckCodeActivity reads back in initView.
                bundle.putString("phone", et_phone!!.text.toString())
                launchActivity(LoginPwdBackCheckCodeActivity::class.java, bundle)
                // Finishing removes this step from the back stack once the code has been sent.
                finish()
            }else{
                toastShort(applicationContext, mBean.message)
            }
        })
    }

    override fun onDestroy() {
        et_phone!!.removeTextChangedListener(textChange)
        super.onDestroy()
    }

}
