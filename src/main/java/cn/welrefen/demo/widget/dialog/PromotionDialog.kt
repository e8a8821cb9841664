/*
 * Bottom dialog listing a product's promotions in three recycler views: marketing discounts, gift
 * item names and gift-promotion product names. Each adapter is built once over its own backing
 * list. initData attaches the adapters to their views, then refills each list in place from the
 * product bean and notifies that adapter. A null bean or an empty section leaves that list empty.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Context
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.MarketingDiscountsBean
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.ui.product.adapter.GiftPromotionAdapter
import cn.welrefen.demo.ui.product.adapter.GiveawayItemAdapter
import cn.welrefen.demo.ui.product.adapter.PromotionItemAdapter
import cn.welrefen.demo.widget.dialog.base.AbstractBottomDialog

/**
 * 促销弹窗
 */
class PromotionDialog(
    private val productBean: ProductDetailBean?,
    context: Context) : AbstractBottomDialog(context){


    /**
     * Each adapter keeps a reference to its list, so the lists are cleared and refilled in place
     * rather than replaced.
     */
    private val markList = ArrayList<MarketingDiscountsBean>()
    private val promotionAdapter = PromotionItemAdapter(markList)



    private val giftList = ArrayList<String>()
    private val giveawayItemAdapter = GiveawayItemAdapter(giftList)

    private val giftPromotionList = ArrayList<String>()
    private val gifPromotionItemAdapter = GiftPromotionAdapter(giftPromotionList)


    /**
     * The close icon is the only listener set here.
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {dismiss()}
    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.promotion_rc).adapter = promotionAdapter
        findViewById<RecyclerView>(R.id.giveaway_rc).adapter = giveawayItemAdapter
        findViewById<RecyclerView>(R.id.gift_promotion).adapter = gifPromotionItemAdapter

        // Sections refresh independently; a missing or empty one leaves its list untouched, so
        // nothing shows for it.
        if (productBean?.gifts?.isNotEmpty() == true){
            giftList.clear()
            // Only each gift's name is shown, so two gifts yield two strings.
            giftList.addAll(productBean.gifts?.map { it.name }!!)
            giveawayItemAdapter.notifyDataSetChanged()
        }
        if (productBean?.marketing_discounts?.isNotEmpty() == true){
            markList.clear()
            markList.addAll(productBean.marketing_discounts)
            promotionAdapter.notifyDataSetChanged()
        }

        if (productBean?.gift_promotion?.isNotEmpty() == true){
            giftPromotionList.clear()
            // Each gift promotion contributes just its gift product name.
            giftPromotionList.addAll(productBean.gift_promotion.map { it.gift_product_name })
            gifPromotionItemAdapter.notifyDataSetChanged()
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.dialog_product_promotion
    }

}
