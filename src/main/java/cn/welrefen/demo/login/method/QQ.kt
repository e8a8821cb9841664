/*
 * Runs QQ sign-in in three asynchronous steps. The QQ SDK's login returns an access token, the
 * SDK's UserInfo call fetches the profile, and checkConnect sends both to the app server. Each
 * step starts only from the previous step's success. One Tencent instance is passed along the
 * whole chain, so the token set on it is the one the profile request reads. Cancel and SDK errors
 * in either SDK step go to the callback with code 0. Server failures go to qqConnectConsumer
 * instead.
 */
package cn.welrefen.demo.login.method

import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.bean.cloud.qq.QQTokenBean
import cn.welrefen.demo.bean.cloud.qq.QQUserInfo
import cn.welrefen.demo.bean.local.LoginEntity
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.enums.LoginMethod
import cn.welrefen.demo.login.base.AbstractLogin
import cn.welrefen.demo.login.base.ILoginCallback
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.utils.preferences.AppPreferences

import com.google.gson.Gson
import com.tencent.connect.UserInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class QQ : AbstractLogin() {

    override fun executeLogin(activity: AbstractActivity, callback: ILoginCallback) {
        // A new Tencent instance is made on every call and handed to the listener, which later
        // stores the token on it.
        val tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity)
        val listener = QQUiListener(activity, tencent, callback)
        // Forward the activity result of the QQ login screen to the SDK
        activity.setOnActivityResultListener { requestCode, resultCode, data ->
            Tencent.onActivityResultData(requestCode, resultCode, data, listener)
        }
        // The scope is "all". The activity-result forwarding registered above must already be in
        // place before this call, or the SDK never receives the login screen's result.
        tencent.login(activity, "all", listener)
    }
    
    /**
     * It is an inner class so it can reach QQ's private getUserInfo through the enclosing
     * instance.
     */
    inner class QQUiListener(
            private val mActivity: AbstractActivity,
            private val mTencent: Tencent,
            private val mCallback: ILoginCallback
    ) : IUiListener {

        override fun onComplete(data: Any?) {
            // The SDK's result object is turned back into JSON text and parsed by Gson into the
            // token fields.
            val qqTokenBean = Gson().fromJson(data.toString(), QQTokenBean::class.java)
            mTencent.openId = qqTokenBean.openid
            // The SDK takes expires_in as a string. The openId and token must be set before
            // getUserInfo, because UserInfo is built from tencent.qqToken.
            mTencent.setAccessToken(qqTokenBean.access_token, qqTokenBean.expires_in.toString())
            getUserInfo(mActivity, mTencent, qqTokenBean, mCallback)
        }

        override fun onCancel() {
            // A cancel is reported with the platform's cancel label and code 0.
            mCallback.onLoginCancel(mActivity.getString(android.R.string.cancel), 0)
        }

        override fun onError(error: UiError?) {
            mCallback.onLoginFailed(error?.errorMessage, 0)
        }

    }

    /**
     * Fetches the QQ profile with the token already stored on the Tencent instance. Success passes
     * the profile on to checkConnect.
     */
    private fun getUserInfo(activity: AbstractActivity, tencent: Tencent, qqTokenBean: QQTokenBean, callback: ILoginCallback) {
        UserInfo(activity, tencent.qqToken).getUserInfo(object : IUiListener {

            override fun onComplete(data: Any?) {
                val qqUserInfo = Gson().fromJson(data.toString(), QQUserInfo::class.java)
                checkConnect(activity, qqUserInfo, qqTokenBean, callback)
            }

            override fun onError(error: UiError?) {
                callback.onLoginFailed(error?.errorMessage, 0)
            }

            override fun onCancel() {
                callback.onLoginCancel(activity.getString(android.R.string.cancel), 0)
            }

        })
    }

    /**
     * loginEntity collects the nickname, avatar, openid and method code, but it is used only on
     * the failure path, through qqConnectConsumer.
     */
    private fun checkConnect(activity: AbstractActivity, qqUserInfo: QQUserInfo, qqTokenBean: QQTokenBean, callback: ILoginCallback) {
        val loginEntity = LoginEntity(qqUserInfo.nickname, qqUserInfo.figureurl_qq, qqTokenBean.openid, LoginMethod.QQ.code)
        // The server call runs on the io scheduler, and its result is handled on the main thread.
        activity.subscribeEvent(
                RetrofitClient.getServerApi().socialLoginCallback(LoginMethod.QQ.code, qqTokenBean.openid, null, qqUserInfo.nickname, null, qqTokenBean.access_token, null, qqUserInfo.figureurl_qq)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<LoginBean> {
                            // On success the token and login flag are saved first. Then the
                            // account is stored, the LoginSuccess and UpdateCart events are
                            // posted, and the callback is told last, with an empty message.
                            AppPreferences.getInstance().token = it.access_token
                            AppPreferences.getInstance().setIsLogin(true)
                            DBHelper.saveAccount(it, null)
                            RxBus.post(RxEvents.LoginSuccess(it))
                            RxBus.post(RxEvents.UpdateCart())
                            callback.onLoginSuccess("")
                        }, qqConnectConsumer(callback, loginEntity))
        )
    }

}
