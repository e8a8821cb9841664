/*
 * Renders each promotion gift as one text line made of a fixed label prefix, the gift's name and
 * its quantity. It serves as the inner list of checkout product rows.
 */
package cn.welrefen.demo.ui.cart.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.GiftPromotion

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GifPromotionAdapter(data: List<GiftPromotion>) :
    BaseQuickAdapter<GiftPromotion, GifPromotionAdapter.Holder>(
        R.layout.item_layout_gif_promotion,
        data
    ){
    override fun convert(helper: Holder,item: GiftPromotion) {
        // A null or empty gift_product_name falls back to name with quantity. Otherwise
        // gift_product_name is shown with gift_quantity, e.g. "【活动赠品】Cup  x 2".
        if (item.gift_product_name==null ||item.gift_product_name.length==0) {
            helper.text.setText("【活动赠品】" +item.name +"  x "+item.quantity);
        }else {
            helper.text.setText("【活动赠品】" + item.gift_product_name +"  x "+item.gift_quantity);
        }
    }



    class Holder(view : View) : BaseViewHolder(view){
        val text = view.findViewById<TextView>(R.id.tv_text)
    }
}
