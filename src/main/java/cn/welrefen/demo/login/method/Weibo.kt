/*
 * Weibo entry of the AbstractLogin family, whose executeLogin receives the calling activity and
 * the result callback.
 */
package cn.welrefen.demo.login.method

import cn.welrefen.demo.login.base.AbstractLogin
import cn.welrefen.demo.login.base.ILoginCallback
import cn.welrefen.demo.ui.AbstractActivity

class Weibo : AbstractLogin() {

    override fun executeLogin(activity: AbstractActivity, callback: ILoginCallback) {

    }

}
