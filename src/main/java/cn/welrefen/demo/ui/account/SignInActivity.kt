/*
 * Pass-through screen: the base class sets a layout, then initView starts the code sign-in screen
 * and finishes this one, so it does not stay on the back stack.
 */
package cn.welrefen.demo.ui.account

import cn.welrefen.demo.R
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.account.login.codeLogin.LoginCodeActivity

/**
 * Sign-in entry of the product screens: opens the SMS-code sign-in in its place.
 */
class SignInActivity : AbstractActivity() {

    override fun initActivity() {}

    override fun setContentLayout(): Int = R.layout.activity_share

    override fun initView() {
        launchActivity(LoginCodeActivity::class.java)
        finish()
    }
}
