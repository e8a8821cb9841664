/*
 * Binds product rows for a multi-type list adapter, where type 1 is the only registered type and
 * the only one the `when` in convert handles. For each row, convert casts the item to
 * ProductListBean.DataBean and writes the store-type label, promotion badge, current and
 * struck-through old price, name and image into the recycled views. The image height is set from
 * the width value given to the constructor, which is kept in one field and read on every bind.
 */
package cn.welrefen.demo.ui.product.adapter

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.ProductListBean
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

class ProductListAdapter(data: List<MultiItemEntity>, imageWidth: Int) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Copied once from the constructor and applied as the image height on every bind; it is never
     * changed afterwards.
     */
    private var imagewidth: Int

    init {
        imagewidth = imageWidth
        // Only items whose itemType is 1 get this layout and have data bound in convert; no other
        // type has a branch.
        addItemType(1, R.layout.item_product_1)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        // holder is asserted non-null, and the item is cast without a check, so a type-1 item that
        // is not a DataBean throws ClassCastException.
        when (holder!!.itemViewType) {
            1 -> {
                val itemBean: ProductListBean.DataBean = item as ProductListBean.DataBean
                val itemProductTvName = holder.getView<TextView>(R.id.item_product_tv_name)
                val itemProductTvNewPrice = holder.getView<TextView>(R.id.item_product_tv_new_price)
                val itemProductTvOldPrice = holder.getView<TextView>(R.id.item_product_tv_old_price)
                val img = holder.getView<ImageView>(R.id.item_product_img)
                val tvFlash = holder.getView<TextView>(R.id.item_product_tv_flash)
                val llSeller = holder.getView<LinearLayoutCompat>(R.id.item_product_ll_seller)
                val tvSellerName = holder.getView<TextView>(R.id.item_product_tv_seller_name)
                val tvStoreType = holder.getView<TextView>(R.id.store_type)
                // A null seller gives the proprietary label and any non-null seller gives the
                // business label; both branches set text, so a recycled row never keeps the old
                // label.
                if (itemBean.seller == null) {
                    tvStoreType.setText(R.string.proprietary)
                } else {
                    tvStoreType.setText(R.string.business_products)
                }

                // Any other flag, or null, hides the badge this recycled view may still show.
                when (itemBean.flag) {
                    "flash" -> {
                        tvFlash.visibility = View.VISIBLE
                        tvFlash.text = mContext.getString(R.string.flash)
                    }
                    "bargain" -> {
                        tvFlash.visibility = View.VISIBLE
                        tvFlash.text = mContext.getString(R.string.bargain)
                    }
                    "group_buying" -> {
                        tvFlash.visibility = View.VISIBLE
                        tvFlash.text = mContext.getString(R.string.group_buy)
                    }
                    else -> {
                        tvFlash.visibility = View.GONE
                    }
                }
                itemProductTvNewPrice.text = itemBean.price_format
                // The raw prices are compared, not the formatted strings. For example, with
                // origin_price 120 and price 99 the formatted origin price is struck through
                // across its whole length; with equal prices the old-price text is cleared so a
                // recycled row does not show a stale value.
                if (itemBean.origin_price == itemBean.price) {
                    itemProductTvOldPrice.text = ""
                } else {
                    val originalPrice = SpannableString(itemBean.origin_price_format)
                    originalPrice.setSpan(
                        StrikethroughSpan(),
                        0,
                        originalPrice.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    itemProductTvOldPrice.text = originalPrice
                }
                // In debug builds the id is prefixed, so product 42 named Bolt shows as
                // "[42]Bolt".
                if (AppConfig.debug) {
                    itemProductTvName.text = "[" + itemBean.product_id + "]" + itemBean.name
                } else {
                    itemProductTvName.text = itemBean.name
                }

                // The cast requires the image's parent to be a LinearLayoutCompat. Assigning the
                // params back makes the new height take effect.
                val params = img.layoutParams as LinearLayoutCompat.LayoutParams
                params.height = imagewidth
                img.layoutParams = params
                // The seller row is hidden for every item here, whatever the seller value.
                llSeller.visibility = View.GONE
                loadImage(img, itemBean.image)

            }
        }
    }
}
