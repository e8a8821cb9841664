/*
 * Edits the user's account details. The form is prefilled from AppPreferences, and the calling
 * code label is filled from the settings fetched on start. Confirm sends the form through
 * ChangeInfoViewModel. A successful answer is saved back into AppPreferences and posted on RxBus
 * as UpdateUserInfo before the screen closes.
 */
package cn.welrefen.demo.ui.personal

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.personal.vm.ChangeInfoViewModel
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar

/**
 * describe:账户信息 (name, e-mail, telephone, newsletter)
 */
class ChangeInfoActivity : ArchActivity<ChangeInfoViewModel>() {
    override fun setContentLayout(): Int = R.layout.activity_change_info

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("账户信息")
        val preferences = AppPreferences.getInstance()
        // The last name field is not prefilled and may stay empty; only first name, e-mail and
        // telephone are required.
        findViewById<EditText>(R.id.change_info_et_first_name).setText(preferences.username)
        findViewById<EditText>(R.id.change_info_et_email).setText(preferences.email())
        findViewById<EditText>(R.id.change_info_et_telephone).setText(preferences.telephoneNumber)
    }

    override fun initListener() {
        findViewById<Button>(R.id.change_info_btn_confirm).setOnClickListener {
            // Values are trimmed, so input of only spaces counts as empty.
            val firstName = findViewById<EditText>(R.id.change_info_et_first_name).text.toString().trim()
            val lastName = findViewById<EditText>(R.id.change_info_et_last_name).text.toString().trim()
            val email = findViewById<EditText>(R.id.change_info_et_email).text.toString().trim()
            val telephone = findViewById<EditText>(R.id.change_info_et_telephone).text.toString().trim()
            if (firstName.isEmpty() || email.isEmpty() || telephone.isEmpty()) {
                toastShort("请填写完整信息")
                return@setOnClickListener
            }
            val callingCode = findViewById<TextView>(R.id.change_info_tv_calling_code).text.toString()
            val newsLetter = if (findViewById<SwitchCompat>(R.id.change_info_switch_newsletter).isChecked) 1 else 0
            showLoadingDialog()
            // An empty calling code label is sent as null rather than as an empty string.
            viewModel.changeInfo(firstName, lastName, email, telephone, callingCode.ifEmpty { null }, newsLetter)
        }
    }

    override fun initUIData() {
        viewModel.settingsBaseData.observe(this, Observer {
            // The first calling code is the default one.
            it.calling_codes?.firstOrNull()?.let { code ->
                findViewById<TextView>(R.id.change_info_tv_calling_code).text = code.code
            }
        })
        viewModel.changeInfoData.observe(this, Observer {
            // The loading dialog opened on confirm is closed on either outcome.
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // The answer is stored before the event is posted, so subscribers that read the
                // preferences see the new data.
                AppPreferences.getInstance().saveUserData(it)
                RxBus.post(RxEvents.UpdateUserInfo())
                toastShort("修改成功")
                finish()
            } else {
                toastShort(it.message)
            }
        })
        viewModel.getSettingsBase()
    }
}
