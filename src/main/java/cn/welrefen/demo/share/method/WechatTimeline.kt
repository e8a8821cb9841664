/*
 * Shares to the WeChat timeline with the same flow as WechatSession, but with the Timeline mapper,
 * send handlers and result receiver.
 */
package cn.welrefen.demo.share.method

import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.share.base.AbstractShare
import cn.welrefen.demo.share.base.IShareCallback
import cn.welrefen.demo.ui.AbstractActivity

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WechatTimeline : AbstractShare() {
    override fun executeShare(activity: AbstractActivity, params: ShareParams, callback: IShareCallback) {

        val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
        // An absent WeChat app fails the share immediately with an empty message and code 0,
        // before any subscription is made.
        if (!iwxapi.isWXAppInstalled){
            callback.onShareFailed("",0) // 未安装微信客户端分享失败
            return
        }

        //获取网络图片来展示
        val disposable = Observable
                .just(params.imageUrl)
                //根据图片网址获取到位图数据
                .map(TimelineShareObservableMapper(activity))
                //制定分发网络请求的线程
                .subscribeOn(Schedulers.io())
                //制定响应数据的线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TimelineShareObservableSuccess(params,iwxapi),TimelineShareObservableError(params,iwxapi))
        activity.subscribeEvent(disposable)


        // 接收微信分享结果
        val disposable1 = RxBus
                .receive(RxEvents.WechatShare::class.java)
                .subscribe(WechatTimelineShareReceiver(callback,activity))
        activity.subscribeEvent(disposable1)
    }
}
