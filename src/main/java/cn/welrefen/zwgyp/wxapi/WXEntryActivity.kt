/*
 * Receives WeChat's callback intents, lets the SDK hand each answer to onReq or onResp, and
 * finishes at once. onResp posts a login answer with the whole response, and posts anything else
 * as a share result that carries only the error code. The class is open so a subclass can replace
 * onResp.
 */
package cn.welrefen.zwgyp.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat returns login and share answers here; they go on as RxBus events.
 */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without setIntent, handle would read the intent that first started the activity.
        setIntent(intent)
        handle()
    }

    private fun handle() {
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp) {
        //登录结果
        if (resp is SendAuth.Resp) RxBus.post(RxEvents.WechatLogin(resp))
        //分享结果
        else RxBus.post(RxEvents.WechatShare(resp.errCode))
    }
}
