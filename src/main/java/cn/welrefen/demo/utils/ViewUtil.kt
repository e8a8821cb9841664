/*
 * Gates actions on login: each helper runs item when the user is logged in and otherwise opens
 * LoginCodeActivity from the given fragment or activity. The click extensions check the host's
 * isLogin() at each click, while checkLogin reads AppPreferences.instance.isLogin once, at the
 * moment it is called.
 */
package cn.welrefen.demo.utils

import android.view.View
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.AbstractFragment
import cn.welrefen.demo.ui.account.login.codeLogin.LoginCodeActivity
import cn.welrefen.demo.utils.preferences.AppPreferences

/**
 * The listener holds a reference to the fragment for as long as the view keeps the listener.
 */
fun View.checkLoginClick(f: AbstractFragment, item: () -> Unit, ) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View?) {
            if (f.isLogin())
                item()
            else
                f.launchActivity<LoginCodeActivity>()
        }
    })
}

fun View.checkLoginClick(f: AbstractActivity, item: () -> Unit, ) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View?) {
            if (f.isLogin())
                item()
            else
                f.launchActivity<LoginCodeActivity>()
        }
    })
}

/**
 * Unlike the click variants, the login state is checked only once, when the function is called.
 */
fun checkLogin(f: AbstractActivity, item: () -> Unit) {
    if (AppPreferences.instance.isLogin) {
        item()
    } else {
        f.launchActivity<LoginCodeActivity>()
    }
}
fun checkLogin(f: AbstractFragment, item: () -> Unit) {
    if (AppPreferences.instance.isLogin) {
        item()
    } else {
        f.launchActivity<LoginCodeActivity>()
    }
}
