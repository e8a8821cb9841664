/*
 * Help dialog whose cancel button closes it and whose call button opens the dialer with the number
 * shown in tv_phone.
 */
package cn.welrefen.demo.ui.account.login.pwd

import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.welrefen.demo.R
import cn.welrefen.demo.widget.dialog.base.AbstractCenterDialog
import kotlinx.android.synthetic.main.dialog_login_pwd_back_help.view.*

/**
 * @Description: 找回密码帮助弹窗，可拨打客服电话
 */
class LoginPwdBackHelpDialog(context: Context) : AbstractCenterDialog(context) {
    override fun setContentLayout(): Int {
        return R.layout.dialog_login_pwd_back_help
    }

    override fun initData() {
        tv_cancel!!.setOnClickListener { dismiss() }
        tv_call!!.setOnClickListener {
            // Dashes are stripped, so "12-34-56" becomes "tel:123456".
            val uri = Uri.parse("tel:${tv_phone.text.toString().replace("-","")}")
            // ACTION_DIAL only fills in the dialer; the user still places the call.
            val intent = Intent(Intent.ACTION_DIAL, uri)
            context!!.startActivity(intent)
        }
    }
}
