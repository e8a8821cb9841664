/*
 * Lists every value of the Language enum. When one is tapped, it stores that entry's language
 * code, country, API language and currency in AppPreferences, then restarts MainActivity in a
 * fresh task so the app comes back up with the chosen settings.
 */
package cn.welrefen.demo.ui.personal

import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.LanguageEntity
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.enums.Language
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.main.MainActivity
import cn.welrefen.demo.ui.personal.adapter.LanguageAdapter
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration

/**
 * describe:语言、币种设置
 */
class LanguageActivity : AbstractActivity() {
    private lateinit var adapter: LanguageAdapter;
    override fun setContentLayout(): Int {
        return R.layout.activity_language
    }

    override fun initActivity() {

    }

    override fun initView() {
        immersiveStyle()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.language_setting)
        showToolbar()

        val languageList = ArrayList<LanguageEntity>()
        // One row is added per enum constant, in declaration order, and the second LanguageEntity
        // argument is always 0 here.
        for (language in Language.values()) {
            languageList.add(LanguageEntity(language, 0))
        }
        adapter = LanguageAdapter(languageList)
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as LanguageEntity
            // All four preferences are written before MainActivity starts, so the new screen reads
            // the chosen values.
            AppPreferences.getInstance().setLanguageCode(item.language.code)
            AppPreferences.getInstance().setLanguageCountry(item.language.country)
            AppPreferences.getInstance().setLanguage(item.language.apiCode)
            AppPreferences.getInstance().setCurrency(item.language.currency)
            val intent = Intent(this, MainActivity::class.java)
            // NEW_TASK with CLEAR_TASK ends every activity in the current task, including this
            // one, so back navigation cannot return to screens built with the old settings.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        findViewById<RecyclerView>(R.id.language_rv).layoutManager = LinearLayoutManager(this)
        // Rows are separated by a decor_bg_gray divider that is 0.5dp thick, converted to pixels
        // for this screen's density.
        findViewById<RecyclerView>(R.id.language_rv).addItemDecoration(
            Decoration(
                ContextCompat.getColor(this, R.color.decor_bg_gray),
                DimensionCompat.dp2px(this, 0.5f)
            )
        )
        findViewById<RecyclerView>(R.id.language_rv).adapter = adapter
    }
}
