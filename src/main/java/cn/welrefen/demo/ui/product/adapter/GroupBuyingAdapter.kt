/*
 * Binds each group-buying member's avatar and first name into a row. Views are looked up through
 * BaseViewHolder by id.
 */
package cn.welrefen.demo.ui.product.adapter

import android.widget.ImageView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.widget.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 拼团成员
 */
class GroupBuyingAdapter(data: ArrayList<ProductDetailBean.GroupBuying.MembersBean>) :
    BaseQuickAdapter<ProductDetailBean.GroupBuying.MembersBean, BaseViewHolder>(R.layout.item_group_buying_member, data) {

    override fun convert(helper: BaseViewHolder, item: ProductDetailBean.GroupBuying.MembersBean) {
        helper.getView<ImageView>(R.id.item_group_iv_avatar).loadImage(item.avatar)
        helper.setText(R.id.item_group_tv_name, item.firstname)
    }
}
