/*
 * A bottom dialog lists tier prices in a RecyclerView separated by dark one-unit divider lines.
 * initData wires the close button, adapter and decoration. setData then rebuilds the header and
 * swaps in the rows.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.widget.decoration.Decoration
import cn.welrefen.demo.widget.dialog.base.AbstractBottomDialog

import com.blankj.utilcode.util.ConvertUtils

/***
 *
 * @Description : 批发价弹框
 */
class TierPricesDialog(context: Context) : AbstractBottomDialog(context) {

    private val adapter = TierPriceAdapter()

    override fun setContentLayout(): Int = R.layout.dialog_tier_prices

    override fun initData() {
        findViewById<TextView>(R.id.tv_close).setOnClickListener { dismiss() }
        findViewById<RecyclerView>(R.id.rv_content).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_content).addItemDecoration(
            Decoration(
                context.resources.getColor(R.color.line_color_dark),1)
        )

    }

    fun setData(list: List<ProductDetailBean.TierPricesBean>) {
        // Removing the old header first keeps repeated setData calls to a single header row.
        adapter.removeAllHeaderView()
        // The header is inflated from the same row layout and fixed at 40dp high.
        adapter.setHeaderView(LayoutInflater.from(context).inflate(R.layout.item_tier_prices, null,true).apply {
            layoutParams= ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ConvertUtils.dp2px(40f))
        })
        // replaceData swaps out the whole list, so an empty list leaves only the header.
        adapter.replaceData(list)
    }

}
