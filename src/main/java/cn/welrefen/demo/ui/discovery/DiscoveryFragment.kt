/*
 * Shows a discovery web page inside an AgentWeb-managed web view, under a pull-to-refresh layout.
 * initView pads the layout below the status bar and builds the web view with a client that sends
 * every link click to openUrl. It then loads webUrl. A pull-down reloads that URL, and the refresh
 * indicator stops in onPageFinished. The lifecycle overrides pass resume, pause and view
 * destruction on to AgentWeb, so the lateinit agentWeb must already be set by initView when they
 * run.
 */
package cn.welrefen.demo.ui.discovery

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.appcompat.widget.LinearLayoutCompat

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.network.config.ServerUrl
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.web.WebActivity
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.widget.CustomWebView

import com.just.agentweb.AgentWeb
import com.just.agentweb.WebViewClient
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class DiscoveryFragment : ArchFragment<DiscoveryViewModel>() {

    private lateinit var agentWeb: AgentWeb
    /**
     * Built once, when the fragment object is created, from the language and currency stored in
     * AppPreferences at that moment. Later preference changes reach the URL only through a new
     * fragment instance.
     */
    private val webUrl : String = ServerUrl.getWebUrl() + "index.php?route=app/discovery&lang="+ AppPreferences.getInstance().language+"&currency="+AppPreferences.getInstance().currency
    override fun initFragment() {

    }

    override fun setOnPause() {

    }

    override fun setLazyData() {

    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_discovery
    }

    override fun initView() {
        with(requireView()) {
            // The padding is applied only when the host is an AbstractActivity, because that type
            // supplies statusBarHeight.
            if(activity is AbstractActivity){
                findViewById<LinearLayoutCompat>(R.id.discovery_main).setPadding(0,
                    (activity as AbstractActivity).statusBarHeight,0,0)
            }
            agentWeb = AgentWeb.with(this@DiscoveryFragment)
                .setAgentWebParent(findViewById<FrameLayout>(R.id.discovery_content),
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(0)
                .setWebView(CustomWebView(this@DiscoveryFragment.context!!))
                .setWebViewClient(object : WebViewClient(){
                    // Returning true stops the WebView from loading the link itself, so openUrl
                    // alone decides where the link goes. The !! throws if request is null.
                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        LogUtil.i("url",request?.url.toString())
                        openUrl(view, request!!.url.toString())
                        return true
                    }


                    override fun onReceivedError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        error: WebResourceError?
                    ) {
                        super.onReceivedError(view, request, error)
                    }



                    // Ends the pull-to-refresh animation once a page load completes.
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        requireView().findViewById<SmartRefreshLayout>(R.id.discovery_refresh).finishRefresh()
                    }
                })
                .createAgentWeb()
                .ready()
                .go(webUrl)

            if(agentWeb.webCreator.getWebView() is CustomWebView){
                (agentWeb.webCreator.getWebView() as CustomWebView).setOnSchollChangedListener { _, _, _, _ ->
                }
            }
            // Only pull-down refresh is enabled. It reloads the original webUrl, not the page
            // currently shown.
            findViewById<SmartRefreshLayout>(R.id.discovery_refresh).setEnableLoadMore(false)
            findViewById<SmartRefreshLayout>(R.id.discovery_refresh).setEnableHeaderTranslationContent(true)
            findViewById<SmartRefreshLayout>(R.id.discovery_refresh).setRefreshHeader(MaterialHeader(this@DiscoveryFragment.context!!))
            findViewById<SmartRefreshLayout>(R.id.discovery_refresh).setOnRefreshListener {
               agentWeb.urlLoader.loadUrl(webUrl)
            }

        }
    }

    /**
     * AgentWeb's web view is resumed before the fragment's own resume handling and paused before
     * its pause handling.
     */
    override fun onResume() {
        agentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onPause() {
        agentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    /**
     * The web view is destroyed together with the fragment's view. A new AgentWeb is built the
     * next time initView runs.
     */
    override fun onDestroyView() {
        agentWeb.webLifeCycle.onDestroy()
        super.onDestroyView()
    }


    // Discovery pages stay in this web view; any other link opens in WebActivity
    private fun openUrl(webView: WebView?,url: String) {
        LogUtil.i("web",url)

        // This is a plain substring test, so any URL containing "discovery" anywhere, including in
        // its query, stays in this web view.
        if(url.contains("discovery")){
            webView?.loadUrl(url)
        }else{
            val bundle  =Bundle()
            // WebActivity receives the link under the "url" key of the bundle.
            bundle.putString("url",url)
            launchActivity(WebActivity::class.java,bundle)
        }
    }

    companion object {
        fun newInstance(): DiscoveryFragment {
            val fragment = DiscoveryFragment()
            fragment.arguments = Bundle()
            return fragment
        }


        /**
         * Bundle(args) copies the caller's mappings into a new Bundle, so later changes to args do
         * not change the fragment's arguments.
         */
        fun newInstance(args: Bundle): DiscoveryFragment {
            val fragment = DiscoveryFragment()
            fragment.arguments = Bundle(args)
            return fragment
        }
    }

}
