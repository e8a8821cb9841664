/*
 * Binds each saved Stripe card from StripeBean to an item_stripe_card row, and the row shows only
 * the card's last four digits.
 */
package cn.welrefen.demo.ui.payment

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.StripeBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Stripe 已保存的卡
 */
class StripeAdapter(data: List<StripeBean.CardsBean>) :
    BaseQuickAdapter<StripeBean.CardsBean, BaseViewHolder>(R.layout.item_stripe_card, data) {

    override fun convert(helper: BaseViewHolder, item: StripeBean.CardsBean) {
        // For example, a last_four of "4242" shows as "**** **** **** 4242".
        helper.setText(R.id.item_stripe_tv_card, "**** **** **** ${item.last_four}")
    }
}
