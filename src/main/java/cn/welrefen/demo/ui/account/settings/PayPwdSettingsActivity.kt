/*
 * Sets a new payment password in two steps. new_pwd and confirm_pwd are separate views, each with
 * its own et_pwd field, and only one is shown at a time. Completing the first field stores newPwd
 * and swaps to the second. Completing the second stores confirmPwd and enables the confirm button,
 * which sends newPwd to viewModel.confirmPwd when both match. On success, confirmData returns the
 * password to the caller as the "pwd" extra with RESULT_OK, and back from step two goes to step
 * one.
 */
package cn.welrefen.demo.ui.account.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.account.vm.PayPwdViewMode
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.utils.activityResult.ActivityResultFragment
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import com.maning.pswedittextlibrary.MNPasswordEditText

class PayPwdSettingsActivity : ArchActivity<PayPwdViewMode>() {

    companion object {
        /**
         * Starts the screen with request code 100. result runs only for RESULT_OK with non-null
         * data, where the success path always puts "pwd".
         */
        fun settings(a: AppCompatActivity, result: (pwd: String) -> Unit) {
            ActivityResultTools(a).startForResult(Intent(a, PayPwdSettingsActivity::class.java), 100, object : ActivityResultFragment.OnResult {
                override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        val pwd = data.getStringExtra("pwd")!!
                        result(pwd)
                    }
                }
            })
        }
    }

    /**
     * Both stay empty until their field reports a complete entry.
     */
    private var newPwd: String = ""
    private var confirmPwd: String = ""

    override fun initView() {
        immersiveStatus()
        findViewById<LinearLayout>(R.id.root).setPadding(0, getStatusBarHeight(), 0, 0)
        // This local newPwd is the step-one view and shadows the password field.
        val newPwd = findViewById<View>(R.id.new_pwd)
        val tvMsg = newPwd.findViewById<TextView>(R.id.tv_msg)
        tvMsg.text = "设置支付密码，用于支付验证"
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { onBackPressed() }

        // Inside apply, findViewById searches the included view, so activity-wide lookups use
        // this@PayPwdSettingsActivity.
        findViewById<View>(R.id.new_pwd).apply {
            val etPwd = findViewById<MNPasswordEditText>(R.id.et_pwd)
            etPwd.setOnTextChangeListener(MNPasswordEditText.OnTextChangeListener { text, isComplete ->
                if (isComplete) {
                    newPwd = text
                    this@PayPwdSettingsActivity.findViewById<View>(R.id.new_pwd).visibility = View.GONE
                    // Clears step one so that going back shows an empty field.
                    this@PayPwdSettingsActivity.findViewById<View>(R.id.new_pwd).findViewById<MNPasswordEditText>(R.id.et_pwd).setText("")
                    this@PayPwdSettingsActivity.findViewById<View>(R.id.confirm_pwd).apply {
                        visibility = View.VISIBLE
                    }
                    this@PayPwdSettingsActivity.findViewById<View>(R.id.confirm_pwd).findViewById<MNPasswordEditText>(R.id.et_pwd).requestFocus()
                    this@PayPwdSettingsActivity.findViewById<Button>(R.id.btn_confirm).visibility = View.VISIBLE
                }
            })
        }

        findViewById<View>(R.id.confirm_pwd).apply {
            val etPwd = findViewById<MNPasswordEditText>(R.id.et_pwd)
            etPwd.setOnTextChangeListener(MNPasswordEditText.OnTextChangeListener { text, isComplete ->
                this@PayPwdSettingsActivity.findViewById<Button>(R.id.btn_confirm).isEnabled = isComplete
                if (isComplete) {
                    confirmPwd = text
                }
            })
        }

        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // Both must be non-empty and equal; for example, 123456 against 123465 shows the
            // mismatch toast.
            if (newPwd.isNotEmpty() && newPwd == confirmPwd) {
                viewModel.confirmPwd(newPwd)
                showLoadingDialog()
            } else {
                toastShort(this, "两次密码不一致~")
            }
        }
    }

    override fun initUIData() {
        viewModel.confirmData.observe(this, {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                val r = Intent()
                r.putExtra("pwd", newPwd)
                setResult(RESULT_OK, r)
                finish()
            }
            // The server message toasts on success as well as on failure.
            toastShort(applicationContext, it.message)
        })
    }

    override fun onBackPressed() {
        // Back closes only on step one. From step two it restores step one, hides the button and
        // clears the confirm field.
        if (findViewById<View>(R.id.new_pwd).visibility == View.VISIBLE) {
            super.onBackPressed()
        } else {
            findViewById<View>(R.id.new_pwd).apply {
                visibility = View.VISIBLE
                findViewById<MNPasswordEditText>(R.id.et_pwd).requestFocus()
            }
            findViewById<View>(R.id.confirm_pwd).apply {
                visibility = View.GONE
            }
            findViewById<Button>(R.id.btn_confirm).visibility = View.GONE
            findViewById<View>(R.id.confirm_pwd).findViewById<MNPasswordEditText>(R.id.et_pwd).setText("")
        }
    }

    override fun setContentLayout(): Int = R.layout.activity_pay_pwd

}
