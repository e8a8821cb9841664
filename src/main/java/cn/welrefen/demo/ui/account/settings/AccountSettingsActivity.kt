/*
 * Builds the account settings screen: a user header, a list of setting rows and a log-out button,
 * each row sharing the same inner title and subtitle views. initView fills fixed labels, the cache
 * size and the version, and initListener wires each row to a screen, dialog or web page. onResume
 * reads login state and flags from AppPreferences on every return to the screen, so rows that
 * depend on the account (pay password, email, login password, profile) track changes made on the
 * screens opened from here. Logging out goes through a bottom dialog that calls the view model and
 * then rebuilds the activity.
 */
package cn.welrefen.demo.ui.account.settings

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.ServerUrl
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.account.login.codeLogin.LoginCodeActivity
import cn.welrefen.demo.ui.account.login.codeLogin.SettingsLoginPwdActivity
import cn.welrefen.demo.ui.account.login.pwd.LoginPwdChangeForOldPwdActivity
import cn.welrefen.demo.ui.account.login.pwd.LoginPwdChangeForPhoneActivity
import cn.welrefen.demo.ui.personal.PersonalActivity
import cn.welrefen.demo.ui.personal.vm.SettingsViewModel
import cn.welrefen.demo.ui.web.WebActivity
import cn.welrefen.demo.utils.CacheUtil
import cn.welrefen.demo.utils.checkLoginClick
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.dialog.SelectedPhonePwdDialog
import cn.welrefen.demo.widget.loadPhoto
import com.pedaily.yc.ycdialoglib.fragment.BottomDialogFragment
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The typed view model is used here only to log out; every other value shown comes from
 * AppPreferences or CacheUtil.
 */
class AccountSettingsActivity : ArchActivity<SettingsViewModel>() {

    override fun setContentLayout(): Int {
        return R.layout.activity_account_settings
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("账户设置")
        findViewById<View>(R.id.item_change_pay_pwd).findViewById<TextView>(R.id.tv_title).text = "修改交易密码"
        findViewById<View>(R.id.item_pay_pwd).findViewById<TextView>(R.id.tv_title).text = "支付密码"
        findViewById<View>(R.id.item_mail_bind).findViewById<TextView>(R.id.tv_title).text = "绑定邮箱"
        findViewById<View>(R.id.item_mail_bind).findViewById<TextView>(R.id.tv_sub_title).text = "未设置"

        findViewById<View>(R.id.item_clear_cache).findViewById<TextView>(R.id.tv_title).text = "清除缓存"
        // Computed once when the view is built and again after a clear finishes, so the label
        // reflects the Glide disk cache at those two moments only.
        findViewById<View>(R.id.item_clear_cache).findViewById<TextView>(R.id.tv_sub_title).text =
            CacheUtil.getGlideCacheSize(this)

        findViewById<View>(R.id.item_feedback).findViewById<TextView>(R.id.tv_title).text = "功能反馈"

        findViewById<View>(R.id.item_about).findViewById<TextView>(R.id.tv_title).text = "关于云帆"
        findViewById<View>(R.id.item_introduction).findViewById<TextView>(R.id.tv_title).text = "云帆e集平台"
        findViewById<View>(R.id.item_version).findViewById<TextView>(R.id.tv_title).text = "当前版本"
        findViewById<View>(R.id.item_version).findViewById<TextView>(R.id.tv_sub_title).text =
            "v${packageManager?.getPackageInfo(packageName, 0)?.versionName}"

        findViewById<View>(R.id.item_protocol).findViewById<TextView>(R.id.tv_title).text = "用户协议/隐私协议"
        // Set again in onResume for a logged-in user.
        findViewById<TextView>(R.id.tv_out_login).visibility = if (isLogin()) View.VISIBLE else View.GONE
    }

    override fun initListener() {
        // The header row doubles as the login entry: logged-in users go to their profile, others
        // to code login.
        findViewById<ConstraintLayout>(R.id.item_user).setOnClickListener {
            if (isLogin()) {
                launchActivity(PersonalActivity::class.java)
            } else {
                launchActivity(LoginCodeActivity::class.java)
            }
        }
        findViewById<View>(R.id.item_change_login_pwd).checkLoginClick(this) {
            // A user with a login password gets a two-choice dialog: the first callback opens the
            // phone-verified change and the second the change by old password. A user without one
            // goes straight to setting a first password.
            if (AppPreferences.instance.isSetLoginPwd) {
                SelectedPhonePwdDialog(this,
                    {
                        launchActivity(LoginPwdChangeForPhoneActivity::class.java)
                    },
                    {
                        launchActivity(LoginPwdChangeForOldPwdActivity::class.java)
                    }
                ).showDialog()
            } else {
                launchActivity(SettingsLoginPwdActivity::class.java)
            }

        }
        findViewById<View>(R.id.item_change_pay_pwd).checkLoginClick(this) {
            // Change and first-time setup of the pay password share CheckPhoneActivity and differ
            // only in PasswordType. onResume shows just one of these two rows, picked by
            // settingsPayPwd.
            CheckPhoneActivity.check(this, PasswordType.PASSWORD_PAY_CHANGE)
        }

        findViewById<View>(R.id.item_pay_pwd).checkLoginClick(this) {
            CheckPhoneActivity.check(this, PasswordType.PASSWORD_PAY_SETTINGS)
        }

        findViewById<View>(R.id.item_mail_bind).checkLoginClick(this) {
            BindEmailActivity.start(this)
        }

        findViewById<View>(R.id.item_clear_cache).setOnClickListener {
            // The clear runs as a subscription handed to subscribeEvent. The callback reads the
            // size again and shows the toast through applicationContext, not the activity.
            subscribeEvent(
                CacheUtil.clearImageDiskCache(
                    this
                ).subscribe {
                    findViewById<View>(R.id.item_clear_cache).findViewById<TextView>(R.id.tv_sub_title).text =
                        CacheUtil.getGlideCacheSize(
                            this
                        )
                    toastShort(applicationContext, "已清理")
                }
            )
        }
        findViewById<View>(R.id.item_feedback).checkLoginClick(this) {
            launchActivity(FeedbackActivity::class.java)
        }
        findViewById<View>(R.id.item_about).setOnClickListener {
            // The about, introduction and protocol rows each open WebActivity on a ServerUrl
            // value.
            WebActivity.loadUrl(this, ServerUrl.about)
        }
        findViewById<View>(R.id.item_introduction).setOnClickListener {
            WebActivity.loadUrl(this, ServerUrl.introduction)
        }
        findViewById<View>(R.id.item_version).setOnClickListener {
            launchActivity(VersionActivity::class.java)
        }
        findViewById<View>(R.id.item_protocol).setOnClickListener {
            WebActivity.loadUrl(
                this,
                ServerUrl.privacy
            )
        }
        findViewById<TextView>(R.id.tv_out_login).setOnClickListener {
            showCustomBottomDialog()
        }
    }

    override fun initUIData() {
    }

    override fun onResume() {
        super.onResume()
        // This subtitle is set even when logged out, though the logged-out branch below hides the
        // row.
        findViewById<View>(R.id.item_pay_pwd).findViewById<TextView>(R.id.tv_sub_title).text =
            if (AppPreferences.instance.settingsPayPwd) "已设置" else "未设置"
        // When logged in, exactly one pay-password row is visible: settingsPayPwd true shows the
        // change row and hides the setup row, false does the reverse.
        if (isLogin()) {//已登录
            findViewById<View>(R.id.item_mail_bind).visibility = View.VISIBLE
            findViewById<View>(R.id.item_change_login_pwd).visibility = View.VISIBLE
            if (AppPreferences.instance.settingsPayPwd) {
                findViewById<View>(R.id.item_pay_pwd).visibility = View.GONE
                findViewById<View>(R.id.item_change_pay_pwd).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.item_pay_pwd).visibility = View.VISIBLE
                findViewById<View>(R.id.item_change_pay_pwd).visibility = View.GONE
            }
            if (AppPreferences.instance.bindEmail) {
                // If bindEmail is set but the stored address is empty, a generic bound label is
                // shown instead of a blank subtitle. The title also switches to the edit-email
                // label, and that title is not set back in the unbound branch within this method.
                findViewById<View>(R.id.item_mail_bind).findViewById<TextView>(R.id.tv_sub_title).text =
                    if (AppPreferences.instance.email().isEmpty()) "已绑定" else AppPreferences.instance.email()
                findViewById<View>(R.id.item_mail_bind).findViewById<TextView>(R.id.tv_title).text = "修改邮箱"
            } else {
                findViewById<View>(R.id.item_mail_bind).findViewById<TextView>(R.id.tv_sub_title).text = "未绑定"
            }
            // The login-password title follows isSetLoginPwd, the same flag the click handler uses
            // to choose between the change dialog and first-time setup.
            if (AppPreferences.instance.isSetLoginPwd) {
                findViewById<View>(R.id.item_change_login_pwd).findViewById<TextView>(R.id.tv_title).text =
                    "修改登录密码"
            } else {
                findViewById<View>(R.id.item_change_login_pwd).findViewById<TextView>(R.id.tv_title).text =
                    "设置登录密码"
            }
            //登录成功
            loadPhoto(findViewById(R.id.f_personal_img_avatar), AppPreferences.instance.photo)
            findViewById<TextView>(R.id.tv_name).text = AppPreferences.instance.username
            findViewById<TextView>(R.id.tv_phone).text = AppPreferences.instance.telephoneFormat
            findViewById<TextView>(R.id.tv_out_login).visibility = View.VISIBLE
        } else {
            //未登录
            findViewById<CircleImageView>(R.id.f_personal_img_avatar).setImageResource(R.mipmap.ic_launcher)
            findViewById<TextView>(R.id.tv_name).text = "登录/注册"
            findViewById<TextView>(R.id.tv_phone).text = "点击注册登录"
            findViewById<View>(R.id.item_mail_bind).visibility = View.GONE
            findViewById<View>(R.id.item_pay_pwd).visibility = View.GONE
            findViewById<View>(R.id.item_change_pay_pwd).visibility = View.GONE
            findViewById<View>(R.id.item_change_login_pwd).visibility = View.GONE
        }
    }

    private fun showCustomBottomDialog() {
        // The fragment is held in a local so the button listeners created in bindView can dismiss
        // that same instance.
        val dialogFragment = BottomDialogFragment()
        dialogFragment.setFragmentManager(supportFragmentManager)
            .setLayoutRes(R.layout.item_pop_logout)
            .setViewListener(object : BottomDialogFragment.ViewListener {
                override fun bindView(v: View) {
                    // Cancel only dismisses; login state and the screen stay as they were.
                    v.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
                        dialogFragment.dismissDialogFragment()
                    }
                    v.findViewById<TextView>(R.id.out_btn).setOnClickListener {
                        // The dialog is dismissed before logging out. onResume does not run again
                        // while this screen stays in front, so the screen is built again to show
                        // every row in its logged-out state.
                        dialogFragment.dismissDialogFragment()
                        viewModel.outLogin()
                        recreate()
                    }
                }
            })
            .setDimAmount(0.5f)
            .setTag("BottomDialog")
            .setCancelOutside(true)
            .setHeight(resources.displayMetrics.heightPixels / 3)
            .show()
    }
}
