/*
 * Lets the user edit the web and API server addresses kept in ServerUrl. Saving unchanged values
 * only closes the screen. Saving new values stores them and calls reset on RetrofitClient and
 * ServerUrl. It then logs the stored user out, posts Logout and UpdateCart events, and replaces
 * every open activity with the welcome screen.
 */
package cn.welrefen.demo.ui.main

import android.annotation.SuppressLint

import cn.welrefen.demo.R
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.network.config.ServerUrl
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.welcome.WelcomeActivity
import cn.welrefen.demo.utils.TokenUtil
import cn.welrefen.demo.utils.preferences.AppPreferences

import com.blankj.utilcode.util.ActivityUtils

import kotlinx.android.synthetic.main.activity_debug.*

class DebugActivity : AbstractActivity() {
    override fun initActivity() {

    }

    override fun setContentLayout(): Int {
        return R.layout.activity_debug
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        showToolbar()
        immersiveStyle()
        abstract_tool_bar.setTitle("开发环境")
        // The fields start with the current addresses, so pressing save without editing hits the
        // unchanged check below and does nothing beyond finishing.
        et_web.setText(ServerUrl.webUrl)
        et_api.setText(ServerUrl.serverIP)
    }

    override fun initListener() {
        btn_save.setOnClickListener {
            // Both addresses must match for the early exit; a change to either one runs the full
            // reset and logout sequence.
            if (ServerUrl.webUrl == et_web.text.toString() && ServerUrl.serverIP == et_api.text.toString()) {
                finish()
                return@setOnClickListener
            }
            ServerUrl.webUrl = et_web.text.toString()
            ServerUrl.serverIP = et_api.text.toString()
            RetrofitClient.reset()
            ServerUrl.reset()

            // The old token is read before the preferences are overwritten and cleared, so
            // logoutUser receives the token that was in use before the switch.
            val token = AppPreferences.getInstance().token

            //生成新的系统 Token
            AppPreferences.getInstance().token = TokenUtil.generateToken()
            //退出登录
            AppPreferences.getInstance().clear()
            DBHelper.getRoom().accountDao().logoutUser(token)
            RxBus.post(RxEvents.Logout())
            RxBus.post(RxEvents.UpdateCart())
            // Every activity is finished before the welcome screen starts, so no earlier screen
            // stays on the back stack.
            ActivityUtils.finishAllActivities()
            //跳转到欢迎页面
            ActivityUtils.startActivity(WelcomeActivity::class.java)
        }
    }
}
