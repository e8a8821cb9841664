/*
 * Binds language entries into rows that show "code-country" and the currency. The check mark is
 * shown only on the row whose code equals the language code stored in AppPreferences.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.LanguageEntity
import cn.welrefen.demo.utils.preferences.AppPreferences

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 语言、币种; the current language carries the check mark.
 */
class LanguageAdapter(data: ArrayList<LanguageEntity>) :
    BaseQuickAdapter<LanguageEntity, LanguageAdapter.ViewHolder>(R.layout.item_language, data) {

    override fun convert(holder: ViewHolder, item: LanguageEntity) {
        val language = item.language
        holder.name.text = "${language.code}-${language.country}"
        holder.currency.text = language.currency
        // INVISIBLE keeps the mark's space so every row lines up. The stored code is read on each
        // bind, so after it changes the adapter must be notified before the mark moves.
        holder.check.visibility =
            if (AppPreferences.getInstance().languageCode == language.code) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The row's views are found once, when the holder is made, not on every bind.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.item_language_tv_name)
        val currency: TextView = itemView.findViewById(R.id.item_language_tv_currency)
        val check: ImageView = itemView.findViewById(R.id.item_language_img_check)
    }
}
