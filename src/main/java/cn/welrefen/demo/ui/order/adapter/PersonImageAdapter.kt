/*
 * Shows one avatar per group-buying member in an item_person_image row. convert loads each
 * member's avatar through loadImage, and rows hold nothing else, so the row count equals the
 * member count.
 */
package cn.welrefen.demo.ui.order.adapter

import android.widget.ImageView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.OrderDetailBean
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 拼团成员头像
 */
class PersonImageAdapter(data: List<OrderDetailBean.GroupBuyingBean.MembersBean>) :
    BaseQuickAdapter<OrderDetailBean.GroupBuyingBean.MembersBean, BaseViewHolder>(R.layout.item_person_image, data) {

    override fun convert(helper: BaseViewHolder, item: OrderDetailBean.GroupBuyingBean.MembersBean) {
        helper.getView<ImageView>(R.id.item_person_img).loadImage(item.avatar)
    }
}
