/*
 * Runs a search screen with a toolbar text field, a list of suggested keywords fetched from the
 * server, and a locally stored search history. initView asks the view model for keywords and shows
 * a loading dialog, which the keywords observer closes. onResume reloads the history each time the
 * screen returns. The IME search action, a keyword tap and a history tap all go through
 * gotoProductList, which saves the term and opens the product list. Deleting or clearing history
 * also goes through the view model, and its LiveData updates redraw the history view.
 */
package cn.welrefen.demo.ui.main

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.product.ProductListActivity
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.dialog.ConfirmDialog
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : ArchActivity<SearchViewModel>() {

    override fun initView() {
        immersiveStyle()
        search_toolbar.setHint(R.string.keyword_search_t)
        search_toolbar.setMenuText(R.string.cancel)
        // get keywords
        viewModel.getKeywords()
        // The keywordsData observer dismisses this dialog on both the success and the error
        // result, because the view model posts a bean in either case.
        showLoadingDialog()
    }

    override fun setContentLayout(): Int = R.layout.activity_search

    override fun initListener() {
        search_toolbar.setMenuTextOnClickListener { finish() }
        search_toolbar.setTitle(true,"")
        search_toolbar.getEditText().setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                gotoProductList(v.text.toString())
            }
            // Returns true for every editor action, so the event is always consumed, including
            // actions other than search.
            true
        }

        //关键词-item点击
        search_v_keywords.setOnItemClickListener { _, data ->
            gotoProductList(data)
        }
        //历史搜索记录-item点击
        search_v_history.setOnItemClickListener { view: View, data: String ->
            gotoProductList(data)
        }
        //历史搜索记录-删除item
        search_v_history.setOnDeleteClickListener { view: View, name: String, position: Int ->
            viewModel.deleteHistory(name)
        }
        //历史搜索记录-清空
        tv_history_clear.setOnClickListener {
            // Only the confirm button changes anything: it clears the history through the view
            // model, and the cancel callback is empty.
            ConfirmDialog(this,titleText =  "确定要清空搜索记录吗？",
                confirmText = "确定",
                confirmClick = {
                    viewModel.clearHistory() },
                cancelClick = {  } ).showDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so a term saved before opening the product list shows up on
        // return. On first launch getKeywords has already loaded the history once.
        viewModel.getSearchHistory()
    }

    override fun initUIData() {
        viewModel.keywordsData.observe(this, Observer {
            dismissLoadingDialog()
            // A null value throws here instead of reaching the error toast.
            it ?: throw NullPointerException()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                search_v_keywords.setData(it.app_keywords)
            }else{
                toastShort(message=it.message)
            }
        })
        viewModel.keywordsHistoryData.observe(this, Observer {
            // The history view and its frame are hidden together when the list is empty, so the
            // header disappears along with the items.
            search_v_history.setData(it,true)
            if (it.isEmpty()) {
                search_v_history.visibility = View.GONE
                fl_history.visibility=View.GONE
            }else{
                search_v_history.visibility = View.VISIBLE
                fl_history.visibility=View.VISIBLE
            }
        })
    }

    private fun gotoProductList(keyword:String) {
        // 开发者模式入口: only a developer (debuggable) build opens it; elsewhere the keyword is a plain search
        if (keyword == "ocmoblie@2020" && applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            launchActivity(DebugActivity::class.java)
            return
        }
        // Runs after the debug check, so blank or whitespace-only terms are neither saved nor
        // searched.
        if (keyword.isBlank()) return
        viewModel.saveHistory(keyword)
        val data = Bundle()
        // The term is passed to ProductListActivity under the "keyword" extra key.
        data.putString("keyword",keyword)
        launchActivity(ProductListActivity::class.java,data)
    }

}
