/*
 * Groups the event types posted and received through RxBus; each class is a plain payload, and the
 * ones without arguments signal only by their type.
 */
package cn.welrefen.demo.rx

import cn.welrefen.demo.bean.cloud.LoginBean

import com.tencent.mm.opensdk.modelmsg.SendAuth

object RxEvents{
    class WeChatPayResult(val errCode: Int)
    class WechatLogin(val resp: SendAuth.Resp)
    /**
     * WechatSession and WechatTimeline both subscribe to this type to learn the share result.
     */
    class WechatShare(val code : Int)
    class LoginSuccess(val loginBean: LoginBean)
    class CancelOrder(val id: Int, val status: String)
    class UpdateOrderList(val id: Int,val status:String)
    class UpdateCart()
    class ProductDetals()
    class Logout()
    class AppUpdate(val url:String)
    class Login()
    class UpdateAddress()
    class UpdateAmount()
    class UpdateUserInfo()
    class EntityUpDate()
    class ChangeHome()
    class ChangeManufacturer()
    class ChangeCategory()
    class UpdateVersion()
    class UpdateApkDownload(val loading : Boolean, val process : Int)
}
