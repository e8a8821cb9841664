/*
 * Lists products that can be picked for sharing, each row showing an image, a name, a price and a
 * checkbox. The selection is kept in each ShareProductEntity's isSelected flag rather than in the
 * adapter, so the caller reads the picks from the entities themselves.
 */
package cn.welrefen.demo.ui.quotation.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.ShareProductEntity
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.ArrayList

class QuotationShareAdapter(mData: ArrayList<ShareProductEntity>) :
    BaseQuickAdapter<ShareProductEntity, QuotationShareAdapter.QuotationShareHolder>(
        R.layout.item_quotation_detailed_order_share, mData
    ) {
    override fun convert(helper: QuotationShareHolder, item: ShareProductEntity) {
        helper.ivImage.loadImage(item.productImg)
        helper.tv_title.text=item.name
        helper.tvMemberPrice.text=item.price
        helper.cb_select.isChecked=item.isSelected
        // The checkbox and the whole row both flip the entity's flag and redraw every row. convert
        // then sets isChecked from the flag, so after the redraw the box mirrors the entity.
        helper.cb_select.setOnClickListener {
            item.isSelected = !item.isSelected
            notifyDataSetChanged()
        }
        helper.itemView.setOnClickListener {
            item.isSelected = !item.isSelected

            notifyDataSetChanged()
        }

    }

    /**
     * Holds the views found once for each inflated row, for convert to fill.
     */
    class QuotationShareHolder(view: View) : BaseViewHolder(view) {
        val tv_title: TextView =view.findViewById(cn.welrefen.zwgyp.R.id.tv_title)
        val tvMemberPrice: TextView =view.findViewById(R.id.tv_discounted_prices)
        val ivImage: ImageView =view.findViewById(cn.welrefen.zwgyp.R.id.iv_image)
        val cb_select: CheckBox =view.findViewById(R.id.cb_select)
    }
}
