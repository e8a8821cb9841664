/*
 * Binds the rows built by `CategoryItemFragment`. Header rows show `item.header`, and body rows
 * show the name of the wrapped bean `t`. In both kinds the tap is taken on the name text view and
 * forwarded to the adapter's item click listener with the row's adapter position. The fragment's
 * listener therefore receives both kinds and tells them apart by `isHeader`.
 */
package cn.welrefen.demo.ui.category

import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.CategorySection

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CategorySectionAdapter(
    data: List<CategorySection>
) : BaseSectionQuickAdapter<CategorySection, BaseViewHolder>(
    R.layout.item_category_body,
    R.layout.item_category_header,
    data
) {

    override fun convertHead(holder: BaseViewHolder, item: CategorySection) {
        holder.setText(R.id.item_category_head_tv_name, item.header)

        // The listener is set on the text view rather than the whole row, so only taps on the name
        // trigger navigation.
        holder.getView<TextView>(R.id.item_category_head_tv_name).setOnClickListener {
            onItemClickListener.onItemClick(this, it, holder.adapterPosition)
        }
    }

    override fun convert(holder: BaseViewHolder, item: CategorySection) {
        // Body rows must wrap a bean in `t`; headers are bound separately by `convertHead`.
        val bean = item.t
        holder.setText(R.id.item_category_body_tv_name, bean.name)

        holder.getView<TextView>(R.id.item_category_body_tv_name).setOnClickListener {
            onItemClickListener.onItemClick(this, it, holder.adapterPosition)
        }
    }
}
