/*
 * Reuses the parent's intent handling and its finish; it posts only pay responses and drops all
 * others.
 */
package cn.welrefen.zwgyp.wxapi

import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * WeChat returns pay answers here; they go on as RxEvents.WeChatPayResult.
 */
class WXPayEntryActivity : WXEntryActivity() {

    override fun onResp(resp: BaseResp) {
        //支付结果
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) RxBus.post(RxEvents.WeChatPayResult(resp.errCode))
    }
}
