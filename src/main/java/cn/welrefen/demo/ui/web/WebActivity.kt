/*
 * Hosts an AgentWeb-backed WebView that opens the URL passed in the launch extras under "url".
 * Link taps inside the page are intercepted and handed to WebExecute rather than loaded by the
 * WebView, and page titles are copied into the toolbar. Back steps through the WebView history
 * before closing the screen. A LoginSuccess event from RxBus rewrites the access-token part of the
 * stored URL and reloads it. The activity's pause, resume and destroy callbacks are passed on to
 * AgentWeb's web lifecycle, and the companion loadUrl helpers build the launch bundle.
 */
package cn.welrefen.demo.ui.web

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.AbstractFragment
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.WebExecute
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.widget.TitleToolbar
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient

class WebActivity : ArchActivity<WebViewModel>() {
    private lateinit var agentWeb: AgentWeb
    private lateinit var webExecute: WebExecute
    /**
     * Holds the launch URL; initUIData overwrites it when the token is refreshed, so later reloads
     * use the rewritten value.
     */
    private var webUrl: String? = null

    override fun setContentLayout(): Int {
        return R.layout.activity_web
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()

        // The !! throws if the activity is started without extras; both companion helpers always
        // put the "url" key, while getString can still yield null.
        webUrl = intent.extras!!.getString("url")
        Log.i("打印","打开网页: $webUrl")
        // -1 in the layout params is MATCH_PARENT, so the web view fills the web_content frame.
        agentWeb =AgentWeb.with(this)//传入Activity
            .setAgentWebParent(findViewById<FrameLayout>(R.id.web_content), ViewGroup.LayoutParams(-1, -1)) //传入AgentWeb的父控件
            .useDefaultIndicator()// 进度指示器
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setWebViewClient(object : WebViewClient() {
               
                
                // Returning true stops the WebView from loading the request itself, so every
                // navigation goes through WebExecute; a null request reaches it as the string
                // "null".
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    webExecute.execute(request?.url.toString())
                    return true
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    Log.i("打印","加载 onReceivedError error: $error")
                    Log.i("打印","加载 onReceivedError request: $request")
                    super.onReceivedError(view, request, error)
                }
                //Android6.0及以下
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // Only on Android 6.0 and below is the URL passed to WebExecute here, since
                    // newer versions use the request-based overload above.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        //截取重定向的地址
                        LogUtil.i("webUrl", "重定向地址6.0+：$url")
                        webExecute.execute(url.toString())
                    }
                    return true
                }
            })
            .setWebChromeClient(object : WebChromeClient() {

                override fun getDefaultVideoPoster(): Bitmap? {
                    return super.getDefaultVideoPoster()
                }

                override fun getVideoLoadingProgressView(): View? {
                    return super.getVideoLoadingProgressView()
                }

                // A null title clears the toolbar text instead of leaving the previous page's
                // title in place.
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    if (title != null)
                        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(title)
                    else findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("")
                }
            })
            .createAgentWeb()
            .ready()
            .go(webUrl)

        // Lets media autoplay without a user tap, turns on JavaScript, and makes the WebView
        // honour the page's viewport meta tag.
        agentWeb.webCreator.webView.settings.mediaPlaybackRequiresUserGesture = false;
        agentWeb.webCreator.webView.settings.javaScriptEnabled = true
        agentWeb.webCreator.webView.settings.useWideViewPort = true

        webExecute =WebExecute(this,agentWeb)
    }

    /**
     * agentWeb.back() moves one entry back in the WebView history; the activity closes only once
     * that history is empty.
     */
    override fun onBackPressed() {
        if (agentWeb.webCreator.webView.canGoBack()){
            // 返回上个页面
            agentWeb.back();
        }else{
            // 退出网页
            super.onBackPressed()
        }
    }

    override fun initUIData() {
        subscribeEvent(RxBus.receive(RxEvents.LoginSuccess::class.java).subscribe {
            webUrl?.run {
                // 登录成功后更新网页中的access-token认证标识
                Log.i("打印", "登录前的webURL：${webUrl?.substringBefore("access-token=")}")
                // Everything from the last "access-token=" to the end of the URL is replaced, so
                // "p?a=1&access-token=old&b=2" becomes "p?a=1&access-token=NEW" and parameters
                // after the token are dropped.
                if (contains("access-token=")) {
                    val startIndex = lastIndexOf("access-token=")
                    val endIndex = length
                    val subStr = substring(startIndex, endIndex)
                    webUrl = replace(subStr, "access-token=${AppPreferences.getInstance().token}")
                    Log.i("打印", "登录后的webURL：${webUrl?.substringBefore("access-token=")}")
                }
            }
            // Reloads even when the URL had no token, in which case the unchanged URL is loaded
            // again.
            agentWeb.urlLoader.loadUrl(webUrl)
        })
    }
    /**
     * The web lifecycle is notified before the activity's own callback, so the WebView pauses and
     * is destroyed together with the screen.
     */
    override fun onPause() {
        agentWeb.webLifeCycle.onPause()
        super.onPause()

    }

    override fun onResume() {
        agentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        agentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    companion object {
        /**
         * Both overloads store the URL under the "url" key that initView reads back, and differ
         * only in whether a fragment or an activity starts the screen.
         */
        fun loadUrl(fragment: AbstractFragment, url: String) {
            val bundle = Bundle()
            bundle.putString("url",url)
            fragment.launchActivity(WebActivity::class.java, bundle)
        }
        fun loadUrl(activity: AbstractActivity, url: String) {
            val bundle = Bundle()
            bundle.putString("url",url)
            activity.launchActivity(WebActivity::class.java, bundle)
        }
    }


}
