/*
 * Runs WeChat sign-in. It sends an auth request tagged with a random state, then waits on RxBus
 * for the matching WechatLogin response. That response's code is exchanged for a WeChat access
 * token, the token fetches the profile, and the profile is posted to the app server. Local
 * variables filled in along the chain give the error handler whatever profile data was gathered
 * before a failure.
 */
package cn.welrefen.demo.login.method

import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.enums.LoginMethod
import cn.welrefen.demo.login.base.AbstractLogin
import cn.welrefen.demo.login.base.ILoginCallback
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.utils.preferences.AppPreferences

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.security.SecureRandom

class Wechat : AbstractLogin() {

    override fun executeLogin(activity: AbstractActivity, callback: ILoginCallback) {
        val api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false)
        api.registerApp("YOUR_WECHAT_APP_ID")
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // 16 random bytes are each formatted as two lowercase hex digits, giving a 32-character
        // state. For example, byte 10 becomes "0a" and byte -1 becomes "ff".
        val state = ByteArray(16).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
        req.state = state
        api.sendReq(req)

        // These are captured by the lambdas below and assigned as each step succeeds. A failure
        // before a step leaves that step's values as empty strings.
        var token: String = ""
        var avatar: String = ""
        var openId: String = ""
        var userName: String = ""

        activity.subscribeEvent(
                RxBus.receive(RxEvents.WechatLogin::class.java)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .filter { it.resp.state == state }
                        .flatMap {
                            // The authorization code from the response is exchanged for an access
                            // token by calling the full URL directly.
                            RetrofitClient.getServerApi().getWechatToken("https://api.weixin.qq.com/sns/oauth2/access_token", "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", it.resp.code, "authorization_code")
                        }
                        .flatMap {
                            // token and openId are kept for the server callback and the error
                            // handler.
                            token = it.access_token
                            openId = it.openid
                            RetrofitClient.getServerApi().getWechatUserInfo("https://api.weixin.qq.com/sns/userinfo", it.access_token, it.openid)
                        }
                        .flatMap {
                            // avatar and userName are recorded before the server call so the error
                            // handler can use them if that call fails.
                            avatar = it.headimgurl
                            userName = it.nickname
                            RetrofitClient.getServerApi().socialLoginCallback(LoginMethod.WECHAT.code, it.openid, it.unionid, it.nickname, null, token, null, it.headimgurl)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<LoginBean> {
                            // The success path runs in the same order as QQ's: save the token and
                            // login flag, store the account, post the LoginSuccess and UpdateCart
                            // events, then notify the callback.
                            AppPreferences.getInstance().token = it.access_token
                            AppPreferences.getInstance().setIsLogin(true)
                            DBHelper.saveAccount(it, null)
                            RxBus.post(RxEvents.LoginSuccess(it))
                            RxBus.post(RxEvents.UpdateCart())
                            callback.onLoginSuccess("")
                        }, Consumer<Throwable> {
                            // Read the values collected along the chain at the time of the error
                            wechatLoginConsumer(userName, avatar, openId, callback).accept(it)
                        })
        )
    }

}
