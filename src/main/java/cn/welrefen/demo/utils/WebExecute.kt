/*
 * Routes URLs caught from an AgentWeb page to native screens or app events. execute tests the URL
 * for substring markers in a fixed order and acts on the first match only. It can open an
 * activity, post an RxBus event or open a new WebActivity. If nothing matches, it opens
 * WebActivity when isJoinWeb is true and otherwise loads the URL in the current web view. Because
 * contains matches anywhere, order decides overlaps: "zw/manufacturer_list" is caught by the
 * manufacturer_list branch before the zw/manufacturer branch.
 */
package cn.welrefen.demo.utils

import android.net.Uri
import android.os.Bundle
import cn.welrefen.demo.network.config.ServerUrl
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.account.certification.CertificationAddActivity
import cn.welrefen.demo.ui.account.login.codeLogin.LoginCodeActivity
import cn.welrefen.demo.ui.cart.CartActivity
import cn.welrefen.demo.ui.manufacturer.ManufacturerListActivity
import cn.welrefen.demo.ui.order.OrderDetailActivity
import cn.welrefen.demo.ui.period.PeriodHomeActivity
import cn.welrefen.demo.ui.personal.MyBlanceActivity
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.ui.product.ProductListActivity
import cn.welrefen.demo.ui.web.WebActivity
import cn.welrefen.demo.utils.preferences.AppPreferences
import com.just.agentweb.AgentWeb

class WebExecute(val activity: AbstractActivity, val web: AgentWeb) {

    /**
     * WebActivity receives the address under the bundle key "url".
     */
    private fun gotoWebActivity(url: String) {
        val bundle = Bundle()
        bundle.putString("url", url)
        activity.launchActivity<WebActivity>(bundle)
    }

    fun execute(url: String, isJoinWeb: Boolean = false) {
        LogUtil.i("webUrl", "拦截到Url:$url")
        when {
            // For the colon markers, the ID is the text after the last colon: "x/category_id:12"
            // gives "12" and then 12. A tail that is not a number gives null from toIntOrNull, and
            // then nothing is opened.
            url.contains("category_id:") -> { // 拦截分类url，直接进入商品列表
                val categoryId = url.substring(url.lastIndexOf(":") + 1)
                LogUtil.i("categoryId", "分类地址数据：$categoryId")
                categoryId.toIntOrNull()?.let {
                    val bundle = Bundle()
                    bundle.putInt("categoryId", it)
                    activity.launchActivity<ProductListActivity>(bundle)
                }
            }

            url.contains("product_id:") -> { // 进入商品详情
                val productId = url.substring(url.lastIndexOf(":") + 1)
                LogUtil.i("productId", "商品详情地址数据：$productId")
                productId.toIntOrNull()?.let {
                    val bundle = Bundle()
                    bundle.putInt("productId", it)
                    // isShow is set to false on both routes that open ProductDetailActivity.
                    bundle.putBoolean("isShow", false)
                    activity.launchActivity<ProductDetailActivity>(bundle)
                }
            }
            // This reads product_id as a query parameter, so "a?product_id=7" opens product 7. A
            // missing or non-numeric value opens the page in WebActivity instead.
            url.contains("product_id=") -> { // 从链接参数中取商品Id，取不到则在网页界面打开
                val id = Uri.parse(url).getQueryParameter("product_id")?.toIntOrNull()
                if (id != null) {
                    val bundle = Bundle()
                    bundle.putInt("productId", id)
                    bundle.putBoolean("isShow", false)
                    activity.launchActivity<ProductDetailActivity>(bundle)
                } else {
                    gotoWebActivity(url)
                }
            }
            url.contains("manufacturer_list") -> { // 品牌列表，直接跳转到品牌列表
                activity.launchActivity<ManufacturerListActivity>()
            }
            // The stored token is added straight after the ServerUrl value, then a branch_id
            // parameter follows.
            url.contains("zw/flash_sale") -> {
                gotoWebActivity(ServerUrl.homeFlashSale + AppPreferences.instance.token
                        + "&branch_id=" + AppPreferences.instance.branchId)
            }
            url.contains("zw/account") -> {
                gotoWebActivity(ServerUrl.account + AppPreferences.instance.token)
            }
            url.contains("zw/company") -> {
                gotoWebActivity(ServerUrl.about + AppPreferences.instance.token)
            }
            // No screen is opened here; any action depends on subscribers to ChangeManufacturer.
            url.contains("zw/manufacturer") -> {
                RxBus.post(
                    RxEvents.ChangeManufacturer()
                )
            }
            // Unlike the category and product branches, the ID is passed as an unchecked String,
            // so a URL ending in a bare colon still opens ProductListActivity.
            url.contains("manufacturer_id:") -> { // 拦截manufacturer_id:，取到品牌Id并作为参数进入品牌下商品列表
                val manufacturerId = url.substring(url.lastIndexOf(":") + 1)
                val bundle = Bundle()
                bundle.putString("manufacturer", manufacturerId)
                activity.launchActivity<ProductListActivity>(bundle)
            }
            url.contains("manufacturer_id=") -> { // 从链接参数中取品牌Id
                // getQueryParameter returns null when the parameter is absent, and that value is
                // put into the bundle without a check.
                val id = Uri.parse(url).getQueryParameter("manufacturer_id")
                val bundle = Bundle()
                bundle.putString("manufacturer", id)
                activity.launchActivity<ProductListActivity>(bundle)
            }
            url.contains("zw/login") -> {
                activity.launchActivity<LoginCodeActivity>()
            }
            url.contains("zw/checkout") -> {
                RxBus.post(
                    RxEvents.ChangeHome()
                )
            }
            url.contains("zw/categories") -> {
                RxBus.post(
                    RxEvents.ChangeCategory()
                )
            }
            url.contains("zw/entity") -> {
                // The false argument to CertificationAddActivity.start is passed as given.
                CertificationAddActivity.start(false, activity)
            }
            url.contains("zw/credit") -> {
                activity.launchActivity<PeriodHomeActivity>()
            }
            url.contains("zw/recharge") -> {
                activity.launchActivity<MyBlanceActivity>()
            }
            url.contains("checkout/cart") -> {
                activity.launchActivity<CartActivity>()
            }
            // An order ID of -1 is skipped on purpose, and a tail that is not a number also opens
            // nothing.
            url.contains("order_id:") -> {
                val orderId = url.substring(url.lastIndexOf(":") + 1)
                orderId.toIntOrNull()?.let {
                    if (it != -1) {
                        OrderDetailActivity.start(activity, it)
                    }
                }
            }
            // This is reached only when no marker above matched.
            isJoinWeb -> { // 以上都没有拦截到，在新的网页界面中打开
                gotoWebActivity(url)
            }
            else -> {
                // The URL loads in the same AgentWeb instance, so the current page is replaced and
                // no new screen opens.
                this.web.urlLoader.loadUrl(url)
            }
        }
    }
}
