/*
 * Holds the search screen's data in two LiveData fields: the server settings bean that carries
 * suggested keywords, and the search history list. Every history operation calls AppPreferences
 * and posts the list it returns, so observers always redraw from the stored history after the
 * change. Because postValue delivers on the main thread, these methods may be called from any
 * thread.
 */
package cn.welrefen.demo.ui.main

import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.SettingsBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import cn.welrefen.demo.utils.preferences.AppPreferences
import io.reactivex.functions.Consumer

class SearchViewModel : BaseViewModel() {

    val keywordsData = MutableLiveData<SettingsBean>()
    val keywordsHistoryData = MutableLiveData<MutableList<String>>()

    fun getKeywords() {
        // History is loaded alongside the keyword request, so the first screen shows both.
        getSearchHistory()
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.getSettings(),
            Consumer {
                keywordsData.postValue(it)
            },
            Consumer {
                // Turns a failure into a SettingsBean, so the observer handles both outcomes with
                // a single errorCode check.
                keywordsData.postValue(getErrorBean(it,SettingsBean::class.java))
            }
        )
    }

    fun getSearchHistory() {
        keywordsHistoryData.postValue(AppPreferences.instance.getSearchHistory())
    }

    fun saveHistory(text: String) {
        keywordsHistoryData.postValue(AppPreferences.instance.setSearchHistory(text))
    }

    fun clearHistory() {
        keywordsHistoryData.postValue(AppPreferences.instance.clearSearchHistory())
    }

    fun deleteHistory(text: String) {
        keywordsHistoryData.postValue(AppPreferences.instance.deleteSearchHistory(text))
    }
}
