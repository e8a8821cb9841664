/*
 * Non-cancelable dialog that shows the amount to pay and collects a payment password, handing it
 * to inoutResult and closing. A completed entry in the password field and a password returned from
 * the settings screen both end in the callback followed by dismiss. dismiss is overridden so the
 * soft keyboard is hidden before the window goes away.
 */
package cn.welrefen.demo.widget.dialog

import android.widget.ImageView
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.account.settings.PayPwdSettingsActivity
import cn.welrefen.demo.widget.dialog.base.AbstractAlertDialog
import com.blankj.utilcode.util.KeyboardUtils
import com.maning.pswedittextlibrary.MNPasswordEditText

/**
 * 支付密码输入框
 */
class PayPwdDialog(val a: AbstractActivity, val payMoney: String, val inoutResult: (String) -> Unit) : AbstractAlertDialog(a) {

    init {
        // Back press and outside touches do not close it, so it closes through its own controls.
        setCancelable(false)
    }

    override fun setContent(): Int = R.layout.dialog_pay_pwd

    override fun initView() {
        findViewById<TextView>(R.id.tv_money).text = payMoney
        // The keyboard is requested 200 ms after setup rather than at once, so the request runs
        // after the dialog has been laid out.
        findViewById<MNPasswordEditText>(R.id.et_pwd).postDelayed({KeyboardUtils.showSoftInput(findViewById<MNPasswordEditText>(R.id.et_pwd))}, 200)
    }

    override fun dismiss() {
        // The keyboard is hidden while the field is still in the window, before super.dismiss
        // removes it.
        KeyboardUtils.hideSoftInput(findViewById<MNPasswordEditText>(R.id.et_pwd))
        super.dismiss()
    }

    override fun initListener() {
        findViewById<MNPasswordEditText>(R.id.et_pwd).setOnTextChangeListener { text, isComplete ->
            if (isComplete) {
                inoutResult.invoke(text)
                dismiss()
            }
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_pwd_back).setOnClickListener {
            // A password returned from the settings screen is passed on as if it had been typed
            // here.
            PayPwdSettingsActivity.settings(a) {
                inoutResult.invoke(it)
                dismiss()
            }
        }
    }
}
