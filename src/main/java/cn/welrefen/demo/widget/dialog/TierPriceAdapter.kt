/*
 * Binds each tier-price entry to a row, showing its count and its formatted price in two text
 * views. TierPricesDialog also inflates this row layout as its header.
 */
package cn.welrefen.demo.widget.dialog

import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *@Describe: 批发价以及其他适配器
 */
class TierPriceAdapter : BaseQuickAdapter<ProductDetailBean.TierPricesBean, BaseViewHolder>(R.layout.item_tier_prices) {
    override fun convert(helper: BaseViewHolder, item: ProductDetailBean.TierPricesBean) {
        helper.getView<TextView>(R.id.tv_count).text=item.count
        helper.getView<TextView>(R.id.tv_price).text=item.price_format
    }
}
