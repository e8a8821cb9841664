/*
 * Shows the home page in an AgentWeb web view under a pull-to-refresh layout, with a search entry
 * and a branch picker above it. The page URL is built from the stored language, currency and
 * branch, so a pull or a new branch reloads it with the current settings. Every link tapped in the
 * page is handed to WebExecute instead of being loaded in place, and each finished load closes the
 * refresh spinner. The fragment forwards its resume, pause and view destruction to AgentWeb's web
 * lifecycle.
 */
package cn.welrefen.demo.ui.main

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.welrefen.demo.R
import cn.welrefen.demo.StaticData
import cn.welrefen.demo.network.config.ServerUrl
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.AbstractFragment
import cn.welrefen.demo.ui.BranchView
import cn.welrefen.demo.utils.WebExecute
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.widget.CustomWebView
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebViewClient
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 首页: the home web page, with the search bar and the branch picker above it.
 * Links on the page go through WebExecute.
 */
class MainFragment : AbstractFragment() {

    /**
     * This is lateinit: it is created in initView and used by the listeners and the lifecycle
     * overrides. Reaching any of them before initView throws UninitializedPropertyAccessException.
     */
    private lateinit var agentWeb: AgentWeb

    /**
     * Appends the stored settings to the base home URL as query parameters. For language en,
     * currency USD and branch 3 the URL ends in &lang=en&currency=USD&branch_id=3. The URL is
     * rebuilt on every load, so preference changes take effect on the next load.
     */
    private fun homeUrl(): String = ServerUrl.homeUrl + "&lang=" + AppPreferences.getInstance().language +
            "&currency=" + AppPreferences.getInstance().currency + "&branch_id=" + AppPreferences.getInstance().branchId

    override fun setContentLayout(): Int = R.layout.fragment_main

    override fun initView() {
        with(requireView()) {
            // Content starts below the status bar, which MainActivity's immersive mode draws over.
            if (activity is AbstractActivity) {
                findViewById<LinearLayoutCompat>(R.id.main_top).setPadding(0,
                    (activity as AbstractActivity).statusBarHeight, 0, 0)
            }
            agentWeb = AgentWeb.with(this@MainFragment)
                .setAgentWebParent(findViewById<FrameLayout>(R.id.main_web_content),
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(0)
                .setWebView(CustomWebView(requireContext()))
                .setWebViewClient(object : WebViewClient() {
                    // The page itself stays on the home URL; every link is routed by WebExecute.
                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        WebExecute(activity as AbstractActivity, agentWeb).execute(request!!.url.toString(), true)
                        // Returning true stops the WebView from navigating by itself, so the shown
                        // page changes only through WebExecute or a reload of the home URL.
                        return true
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // Runs only when the WebView is non-null. It closes the spinner after
                        // every finished load, whether the load came from a pull, a branch change
                        // or WebExecute.
                        view?.let { requireView().findViewById<SmartRefreshLayout>(R.id.main_refresh).finishRefresh() }
                    }
                })
                .createAgentWeb()
                .ready()
                .go(homeUrl())

            // Load-more is turned off; the layout is used only to pull down and reload the page.
            findViewById<SmartRefreshLayout>(R.id.main_refresh).setEnableLoadMore(false)
            findViewById<SmartRefreshLayout>(R.id.main_refresh).setRefreshHeader(MaterialHeader(requireContext()))
            showBranchName()
        }
    }

    override fun initListener() {
        with(requireView()) {
            findViewById<SmartRefreshLayout>(R.id.main_refresh).setOnRefreshListener {
                agentWeb.urlLoader.loadUrl(homeUrl())
            }
            findViewById<TextView>(R.id.main_tv_search).setOnClickListener {
                launchActivity(SearchActivity::class.java)
            }
            findViewById<TextView>(R.id.main_tv_branch).setOnClickListener {
                // The picker does not open when the settings carry no branches, whether the list
                // is null or empty.
                val branches = StaticData.settingsBaseBean.branches ?: return@setOnClickListener
                if (branches.isEmpty()) return@setOnClickListener
                // The stored branch is the selected one.
                branches.forEach { it.isSel = it.branch_id == AppPreferences.getInstance().branchId }
                val branchView = BranchView(context, branches)
                branchView.setOnItemClickListener {
                    // The choice is saved before homeUrl is rebuilt, so the reload asks for the
                    // new branch_id.
                    AppPreferences.getInstance().branchId = it.branch_id
                    AppPreferences.getInstance().branchName = it.name
                    showBranchName()
                    branchView.dismiss()
                    // Prices depend on the branch, so the page is loaded again.
                    agentWeb.urlLoader.loadUrl(homeUrl())
                }
                XPopup.Builder(context).asCustom(branchView).show()
            }
        }
    }

    /**
     * Prefers the saved branch name. If that is empty, it looks up the stored id among the
     * settings branches, and it shows an empty label when neither gives a name.
     */
    private fun showBranchName() {
        val branchId = AppPreferences.getInstance().branchId
        val name = AppPreferences.getInstance().branchName.ifEmpty {
            StaticData.settingsBaseBean.branches?.firstOrNull { it.branch_id == branchId }?.name ?: ""
        }
        requireView().findViewById<TextView>(R.id.main_tv_branch).text = name
    }

    override fun onResume() {
        // Each lifecycle override passes its event to AgentWeb's web view, so the page pauses,
        // resumes and is destroyed together with the fragment view.
        agentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onPause() {
        agentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        agentWeb.webLifeCycle.onDestroy()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): MainFragment {
            val fragment = MainFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
