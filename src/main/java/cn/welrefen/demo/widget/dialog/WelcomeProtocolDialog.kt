/*
 * A dialog that cannot be cancelled loads the privacy page into an embedded web view and reports
 * the user's answer through result: false from cancel and true from ok. The callback runs before
 * dismiss in both cases.
 */
package cn.welrefen.demo.widget.dialog

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.welrefen.demo.R
import cn.welrefen.demo.network.config.ServerUrl
import cn.welrefen.demo.widget.CustomWebView

import com.just.agentweb.AgentWeb

import android.app.Dialog

/***
 *
 * @Description : 隐私协议弹框
 */
class WelcomeProtocolDialog(
    val activity: AppCompatActivity,
    val result: (Boolean) -> Unit,
) :
    Dialog(activity, R.style.DialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_welcome_protocol)
        // Back presses cannot close it, so the two buttons are the only ways out and both report a
        // choice.
        this.setCancelable(false)

        // AgentWeb places a CustomWebView filling fl_web, shows a progress indicator in themeColor
        // and loads ServerUrl.privacy.
        AgentWeb.with(activity)
            .setAgentWebParent(findViewById<FrameLayout>(R.id.fl_web), ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
            .useDefaultIndicator(R.color.themeColor)
            .setWebView(CustomWebView(context))
            .createAgentWeb()
            .ready()
            .go(ServerUrl.privacy)


        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            result.invoke(false)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            result.invoke(true)
            dismiss()
        }
    }
}
