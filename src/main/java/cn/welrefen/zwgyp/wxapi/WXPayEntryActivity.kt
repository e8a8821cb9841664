package cn.welrefen.zwgyp.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat returns pay answers here; they go on as RxEvents.WeChatPayResult.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp) {
        //支付结果
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) RxBus.post(RxEvents.WeChatPayResult(resp.errCode))
    }
}
