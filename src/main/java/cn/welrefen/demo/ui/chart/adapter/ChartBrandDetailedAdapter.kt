/*
 * Binds brand rows that show order, shipped, unshipped and return totals, plus a foldable section
 * whose state lives in each item's isFold field. Clicking either the checkbox or the fold button
 * flips isFold and asks the adapter to rebind that row. convert then redraws both the checkbox and
 * the section from the item, so the item stays the single source of that state.
 */
package cn.welrefen.demo.ui.chart.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CharBrandBean
import cn.welrefen.demo.widget.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ChartBrandDetailedAdapter : BaseQuickAdapter<CharBrandBean.DataBean, BaseViewHolder>(R.layout.item_chart_brand_detailed) {
    override fun convert(helper: BaseViewHolder, item: CharBrandBean.DataBean) {
        helper.getView<ImageView>(cn.welrefen.zwgyp.R.id.iv_image).loadImage(item.image)
        helper.getView<TextView>(cn.welrefen.zwgyp.R.id.tv_name).text = item.name
        helper.getView<TextView>(cn.welrefen.zwgyp.R.id.tv_order_total).text = item.order_total.toString()
        helper.getView<TextView>(R.id.tv_order_total_2).text = item.order_total.toString()
        helper.getView<TextView>(cn.welrefen.zwgyp.R.id.tv_shipped_order_total).text = item.shipped_order_total.toString()
        helper.getView<TextView>(R.id.tv_unshipped_order_total).text = item.unshipped_order_total.toString()
        helper.getView<TextView>(cn.welrefen.zwgyp.R.id.tv_return_total).text = item.return_total.toString()
        val cbFoldStatus = helper.getView<CheckBox>(R.id.cb_fold_status)
        val tlProductTotal = helper.getView<View>(R.id.tl_product_total)
        cbFoldStatus.apply {
            // Set from the item on every bind, so a recycled view shows this row's state and not
            // the previous row's.
            isChecked = item.isFold
        }
        // A true isFold shows the totals section and a false one removes it from the layout.
        if (item.isFold) tlProductTotal.visibility = View.VISIBLE else tlProductTotal.visibility = View.GONE
        val btnFold = helper.getView<View>(R.id.btn_fold)
        // Listeners are replaced on each bind, and helper.adapterPosition is read at click time so
        // the rebind targets the row's current position.
        cbFoldStatus.setOnClickListener {
            item.isFold = !item.isFold
            notifyItemChanged(helper.adapterPosition)
        }
        btnFold.setOnClickListener {
            item.isFold = !item.isFold
            notifyItemChanged(helper.adapterPosition)
        }

    }
}
