/*
 * Shows a quotation's product images as a list. BaseQuickAdapter inflates
 * item_quotation_list_commodity for each product and passes the row to convert as a
 * CommodityHolder, which looks up the image view once so that convert only loads the product
 * image.
 */
package cn.welrefen.demo.ui.quotation.adapter

import android.view.View
import android.widget.ImageView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.QuotationListBean
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class QuotationCommodityAdapter(mData: ArrayList<QuotationListBean.DataBean.ProductsBean>) :
    BaseQuickAdapter<QuotationListBean.DataBean.ProductsBean, QuotationCommodityAdapter.CommodityHolder>(R.layout.item_quotation_list_commodity, mData) {

    override fun convert(helper: CommodityHolder, item: QuotationListBean.DataBean.ProductsBean) {
        helper.ivImage.loadImage(item.image)
    }

    inner class CommodityHolder(view: View) : BaseViewHolder(view) {
        /**
         * The id is taken from the cn.welrefen.zwgyp resource class, not the imported R.
         */
        val ivImage = view.findViewById<ImageView>(cn.welrefen.zwgyp.R.id.iv_image)
    }

}
