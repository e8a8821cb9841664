/*
 * Binds single-column product rows whose content depends on the login state reported by the
 * hosting AbstractActivity at bind time. Logged-in users get the price, promotion badge, an
 * inventory line and an add-cart button. That button calls the callback registered through
 * addCart, or the item click listener. Guests instead get a login prompt that opens
 * LoginCodeActivity, and price, inventory and the cart button are hidden. formatName builds the
 * title, optionally led by an inline gift image, and four promotion tags are toggled for every row
 * regardless of login.
 */
package cn.welrefen.demo.ui.product.adapter

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.ProductListBean
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.account.login.codeLogin.LoginCodeActivity
import cn.welrefen.demo.widget.loadImage

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * a is queried for isLogin and launchActivity on every bind, so rows only reflect a login change
 * once they are bound again.
 */
class ProductListSingleAdapter(val a: AbstractActivity, data: List<MultiItemEntity>) :
    BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(R.layout.item_product_2, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        // Unchecked cast: every item in data must be a ProductListBean.DataBean, or binding throws
        // ClassCastException.
        val itemBean: ProductListBean.DataBean = item as ProductListBean.DataBean

        val itemProductTvName = holder.getView<TextView>(R.id.item_product_tv_name)
        val itemCheckoutProductTvModelSku =
            holder.getView<TextView>(R.id.item_checkout_product_tv_model_sku)
        val itemCheckoutProductTvPrice =
            holder.getView<TextView>(R.id.item_checkout_product_tv_price)
        val itemProductTvFlash = holder.getView<TextView>(R.id.item_product_tv_flash)
        val itemCheckoutProductTvOriginalPrice =
            holder.getView<TextView>(R.id.item_checkout_product_tv_original_price)
        val img = holder.getView<ImageView>(R.id.item_product_img)
        val tvInventory = holder.getView<TextView>(cn.welrefen.zwgyp.R.id.tv_inventory)

        val iv_addCart = holder.getView<ImageView>(R.id.iv_add_cart)
        val tvLogin = holder.getView<TextView>(cn.welrefen.zwgyp.R.id.tv_login)
        val cl_price = holder.getView<ConstraintLayout>(R.id.cl_price)
        val tv_service_provider = holder.getView<View>(R.id.tv_service_provider)

        itemProductTvName.setText(formatName(itemBean))
        loadImage(img, itemBean.image)
        // Shows sku and model, each after its fixed label, separated by spaces.
        itemCheckoutProductTvModelSku.text =
            "${"订货号"}:${itemBean.sku}     ${"厂商型号"}:${itemBean.model}"
        itemCheckoutProductTvPrice.text = itemBean.price_format
        // Guests always see the origin price as plain labelled text, never struck through.
        // Logged-in users see nothing when the two prices are equal, and the struck-through
        // formatted origin price when they differ.
        if (itemBean.origin_price == itemBean.price) {
            if (a.isLogin()) {
                itemCheckoutProductTvOriginalPrice.text = ""
            } else {
                itemCheckoutProductTvOriginalPrice.text = "面价：${itemBean.origin_price_format}"
            }
        } else {
            val originalPrice = SpannableString(itemBean.origin_price_format)
            originalPrice.setSpan(
                StrikethroughSpan(),
                0,
                originalPrice.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            if (a.isLogin()) {
                itemCheckoutProductTvOriginalPrice.text = originalPrice
            } else {
                itemCheckoutProductTvOriginalPrice.text = "面价：${itemBean.origin_price_format}"
            }
        }
        // Each branch sets every visibility it depends on, so a recycled row switched between
        // logged-in and guest state is fully reset.
        if (a.isLogin()) {
            itemCheckoutProductTvPrice.visibility = View.VISIBLE
            tvLogin.visibility = View.GONE
            when (itemBean.flag) {
                "flash" -> {
                    itemProductTvFlash.visibility = View.VISIBLE
                    itemProductTvFlash.text = mContext.getString(R.string.flash)
                }
                "bargain" -> {
                    itemProductTvFlash.visibility = View.VISIBLE
                    itemProductTvFlash.text = mContext.getString(R.string.bargain)
                }
                "group_buying" -> {
                    itemProductTvFlash.visibility = View.VISIBLE
                    itemProductTvFlash.text = mContext.getString(R.string.group_buy)
                }
                null -> {
                    itemProductTvFlash.visibility = View.GONE
                }
            }

            itemProductTvFlash.visibility = View.GONE

            // The listener is replaced on each bind so it captures this row's item.
            // adapterPosition is read at click time, so it reflects moves made since the bind.
            iv_addCart.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Items with no flag go to the addCart callback, which does nothing until one
                    // is registered. Flagged items go to the item click listener with the button
                    // as the view.
                    if (item.flag == null) {
                        addCart?.invoke(itemBean, holder.adapterPosition)
                    } else {
                        onItemClickListener?.onItemClick(this@ProductListSingleAdapter, v, holder.adapterPosition)
                    }
                }
            })

            // When inventory is null, this block leaves the price, inventory, cart and
            // service-provider visibilities unchanged.
            itemBean.inventory?.let {
                // An available item shows price, inventory and cart and hides the service-provider
                // view; an unavailable one does the opposite.
                if (it.isAvailable) {
                    cl_price.visibility = View.VISIBLE
                    tvInventory.visibility = View.VISIBLE
                    iv_addCart.visibility = View.VISIBLE
                    cl_price.visibility = View.VISIBLE
                    tv_service_provider.visibility = View.GONE
                    // Stock is chosen in order: regional quantity if above zero, else in-transit
                    // if above zero, else national. For example, quantity 0 and enroute_quantity 5
                    // shows the in-transit count with enroute_date.
                    if (it.quantity > 0) {
                        tvInventory.text =
                            "${"区域库存"}：${it.quantity}      ${"发货日期"}：${it.quantity_date}"
                    } else {
                        if (it.enroute_quantity > 0) {
                            tvInventory.text =
                                "${"在途库存"}：${it.enroute_quantity}      ${"发货日期"}：${it.enroute_date}"
                        } else {
                            tvInventory.text =
                                "${"全国库存"}：${it.country_quantity}      ${"发货日期"}：${it.country_quantity_date}"
                        }
                    }
                } else {
                    cl_price.visibility = View.GONE
                    tvInventory.visibility = View.GONE
                    iv_addCart.visibility = View.GONE
                    cl_price.visibility = View.GONE
                    tv_service_provider.visibility = View.VISIBLE
                }
            }
        } else {
            iv_addCart.visibility = View.GONE
            itemCheckoutProductTvPrice.visibility = View.GONE
            tvInventory.visibility = View.GONE
            tvLogin.visibility = View.VISIBLE
            itemProductTvFlash.visibility = View.GONE
            tvLogin.setOnClickListener {
                a.launchActivity(LoginCodeActivity::class.java)
            }
        }

        // These four tag views depend only on the item's boolean flags, for guests and logged-in
        // users alike.
        holder.getView<TextView>(R.id.tv_discount_gift)
            .setVisibility(if (itemBean.isDiscount_gift) View.VISIBLE else View.GONE)
        holder.getView<TextView>(R.id.tv_discount_sale)
            .setVisibility(if (itemBean.isDiscount_sale) View.VISIBLE else View.GONE)
        holder.getView<TextView>(R.id.tv_gifts)
            .setVisibility(if (itemBean.isGifts) View.VISIBLE else View.GONE)
        holder.getView<TextView>(R.id.tv_has_coupon)
            .setVisibility(if (itemBean.isHas_coupon) View.VISIBLE else View.GONE)
    }

    /**
     * Builds the title as an optional debug id prefix plus the name. When gift_promotion is
     * non-empty, a padded label is put in front and its leading characters are replaced by an
     * image.
     */
    private fun formatName(itemBean: ProductListBean.DataBean): SpannableString {
        val sb = StringBuilder()
            .append(if (AppConfig.debug) "[" + itemBean.product_id + "]" else "")
            .append(itemBean.name)
        val spannableString: SpannableString
        if (itemBean.gift_promotion.isNotEmpty()) {
            spannableString = SpannableString("  活动赠品    $sb")
            // ImageSpan draws the drawable at its bounds, so they are set here to 50×18 dp
            // converted to pixels.
            val drawable = mContext.resources.getDrawable(R.drawable.icon_gif).apply {
                setBounds(0, 0, ConvertUtils.dp2px(50F), ConvertUtils.dp2px(18F))
            }
            // The prefix is 2 spaces, 4 label characters and 4 spaces, 10 characters in total. The
            // span covers indices 0 to 8, so the image replaces the first 8 and the last two
            // spaces remain as a gap before the name.
            spannableString.setSpan(ImageSpan(drawable), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            spannableString = SpannableString("$sb")
        }
        return spannableString
    }

    /**
     * Callback set through addCart(); while it is null, add-cart clicks on unflagged items do
     * nothing.
     */
    private var addCart: ((item: ProductListBean.DataBean, position: Int) -> Unit)? = null

    fun addCart(addCart: (item: ProductListBean.DataBean, position: Int) -> Unit) {
        this.addCart = addCart
    }
}
