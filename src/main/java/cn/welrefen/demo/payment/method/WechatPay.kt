/*
 * Starts a WeChat payment and waits on RxBus for the result. It reports canceled when WeChat is
 * not installed. Otherwise it registers the app id, subscribes for one WeChatPayResult, and only
 * then sends the pay request. The bus replays nothing, so subscribing first keeps the result
 * posted by the entry activity from being lost.
 */
package cn.welrefen.demo.payment.method

import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.payment.base.AbstractPayment
import cn.welrefen.demo.payment.base.IPaymentCallback
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Pays through WeChat; the answer comes back from WXPayEntryActivity as RxEvents.WeChatPayResult.
 */
class WechatPay : AbstractPayment() {

    override fun executePay(activity: AbstractActivity, paymentInfo: PaymentInfo, callback: IPaymentCallback) {
        val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
        // 未安装微信客户端: not paid
        if (!iwxapi.isWXAppInstalled) {
            callback.onPaymentCanceled("")
            return
        }
        iwxapi.registerApp("YOUR_WECHAT_APP_ID")

        // 接收微信支付结果
        activity.subscribeEvent(RxBus.receive(RxEvents.WeChatPayResult::class.java).take(1).subscribe {
            when (it.errCode) {
                BaseResp.ErrCode.ERR_OK -> callback.onPaymentSuccess("")
                BaseResp.ErrCode.ERR_USER_CANCEL -> callback.onPaymentCanceled("")
                else -> callback.onPaymentFailed("", it.errCode)
            }
        })

        val req = PayReq()
        req.appId = "YOUR_WECHAT_APP_ID"
        req.extData = paymentInfo.number
        iwxapi.sendReq(req)
    }
}
