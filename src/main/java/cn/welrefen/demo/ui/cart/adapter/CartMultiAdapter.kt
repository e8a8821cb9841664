/*
 * Binds a cart list that mixes store header rows (view type 1) and product rows (view type 2),
 * using the multi-item quick adapter as its base. convert picks the binding by view type. Product
 * rows show name prefixes for gift and bundle items, gift and discount notes, inventory and a
 * quantity editor, and most taps go to the shared item-child click listener with the row's adapter
 * position. toggleMode turns on an edit mode in which each checkbox reads from editCheckArray,
 * keyed by cart_id, instead of the bean's isSelected; toggleMode, notifyData and selectAll reset
 * or fill that array before a full rebind. Quantity edits reach the owner only through the
 * callback set by quantityEdit, and selected reads back the chosen products whose type is blank.
 */
package cn.welrefen.demo.ui.cart.adapter

import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.SparseBooleanArray
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CartMultiBean
import cn.welrefen.demo.bean.cloud.GiftPromotion
import cn.welrefen.demo.bean.cloud.MarketingDiscountAttention
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.widget.loadImage
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout

/**
 * The item list goes to the base adapter; the discount list is kept for lookups by
 * marketing_discount_id while binding, and the shown code never reassigns it.
 */
class CartMultiAdapter(
    data: List<MultiItemEntity>,
    marketing_discount_attention: List<MarketingDiscountAttention>
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    private var marketingdiscountAttention: List<MarketingDiscountAttention> =
        marketing_discount_attention
    var isEdit = false
    /**
     * Edit-mode choices keyed by cart_id; only products with a blank type are written, and when a
     * key is missing the checkbox falls back to the bean's isSelected.
     */
    val editCheckArray = SparseBooleanArray()
    /**
     * Owner callback for committed quantity edits, set by quantityEdit; while it is null, pressing
     * Done has no effect beyond consuming the action.
     */
    private var quantity: ((quantity: Int, position: Int) -> Unit)? = null
    /**
     * holder is asserted non-null; view types 1 and 2 match the layouts registered in init, and
     * any other type binds nothing.
     */
    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) = when (holder!!.itemViewType) {
        1 -> {
            val bean = item as CartMultiBean.ProductGroupsBean.SellerBean
            val tvName = holder.getView<TextView>(R.id.item_cart_tv_seller_name)
            val img = holder.getView<ImageView>(R.id.item_cart_seller_img)
            val layout = holder.getView<LinearLayoutCompat>(R.id.checkout_ll_shipping)
            // The shipping block in the store layout is always hidden for cart headers.
            layout.visibility = View.GONE
            tvName.text = bean.store_name
            // The empty listener makes the header clickable, but a tap does nothing.
            holder.itemView.setOnClickListener {
            }
            img.loadImage(bean.avatar)
        }
        2 -> {
            val check = holder.getView<CheckBox>(cn.welrefen.zwgyp.R.id.item_cart_check)!!
            val image = holder.getView<ImageView>(R.id.item_cart_image)!!
            val tvName = holder.getView<TextView>(R.id.item_cart_tv_name)!!
            val tvModelSku = holder.getView<TextView>(R.id.item_checkout_product_tv_model_sku)
            val tvPlus = holder.getView<TextView>(R.id.item_cart_tv_plus)!!
            val tvMinus = holder.getView<TextView>(R.id.item_cart_tv_minus)!!
            val tvQuantity = holder.getView<EditText>(R.id.item_cart_tv_quantity)!!
            val littleBottom = holder.getView<View>(R.id.little_bottom)!!
            val giveawayLl = holder.getView<LinearLayoutCompat>(R.id.giveaway_ll)!!
            val giveawayTv = holder.getView<TextView>(R.id.giveaway_tv_message)!!
            val productSuitLl = holder.getView<LinearLayoutCompat>(R.id.product_suit_ll)!!
            val suitRc = holder.getView<RecyclerView>(R.id.suit_product_rc)!!
            val tvInventory = holder.getView<TextView>(cn.welrefen.zwgyp.R.id.tv_inventory)
            val tvSubtotal = holder.getView<TextView>(R.id.item_cart_tv_subtotal)!!
            val tvOriginalPrice = holder.getView<TextView>(R.id.item_checkout_product_tv_original_price)!!
            val giftPromotionRc = holder.getView<RecyclerView>(R.id.rv_gift_promotion)
            val fullReductionLl = holder.getView<LinearLayoutCompat>(R.id.full_reduction_ll)!!
            val fullRequestTv = holder.getView<TextView>(R.id.full_request_tv)!!
            val gotoCheck = holder.getView<TextView>(R.id.goto_check)!!
            // Type 2 rows must carry a ProductsBean; any other item class makes this cast throw
            // ClassCastException.
            val bean = item as CartMultiBean.ProductGroupsBean.ProductsBean
            //原价显示删除线
            tvOriginalPrice.getPaint().flags = tvOriginalPrice.getPaint().flags or Paint.STRIKE_THRU_TEXT_FLAG

            /**  满送单品 如果赠品等不为null添加赠品提示消息*/
            if (bean.gifts == null || bean.gifts.isEmpty()) {
                // With no gifts the gift strip is hidden and only the name prefix is chosen: a
                // themed giveaway label for order_gift, a themed bundle label when suites exist,
                // otherwise the plain name.
                giveawayLl.visibility = View.GONE
                if (bean.type == "order_gift") {
                    val color = mContext.getColor(R.color.themeColor)
                    //满减赠品展示
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // FROM_HTML_MODE_LEGACY exists only from API 24 (N), so older devices use
                        // the one-argument fromHtml with the same markup.
                        tvName.text = Html.fromHtml(
                            "<font color=" + color + ">" + mContext.getString(R.string.giveaway) + "</font>" + bean.name,
                            Html.FROM_HTML_MODE_LEGACY
                        )
                    } else {
                        tvName.text = Html.fromHtml(
                            "<font color=" + color + ">" + mContext.getString(R.string.giveaway) + "</font>" + bean.name
                        )
                    }
                } else if (bean.suites.isEmpty()) {
                    tvName.text = bean.name
                } else {
                    val color = mContext.getColor(R.color.themeColor)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tvName.text = Html.fromHtml(
                            "<font color=" + color + ">" + mContext.getString(R.string.discount_suit) + "</font>" + bean.name,
                            Html.FROM_HTML_MODE_LEGACY
                        )
                    } else {
                        tvName.text = Html.fromHtml(
                            "<font color=" + color + ">" + mContext.getString(R.string.discount_suit) + "</font>" + bean.name
                        )
                    }
                }
            } else {
                // With gifts, the strip lists each gift as its name followed by x1, joined by a
                // full-width comma; for example, gifts A and B give Ax1，Bx1. The count shown is
                // always 1.
                giveawayLl.visibility = View.VISIBLE
                if (bean.type == "order_gift") {
                    val color = mContext.getColor(R.color.themeColor)
                    //满减赠品展示
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tvName.text = Html.fromHtml(
                            "<font color=" + color + ">" + mContext.getString(R.string.giveaway) + "</font>" + bean.name,
                            Html.FROM_HTML_MODE_LEGACY
                        )
                    } else {
                        tvName.text = Html.fromHtml(
                            "<font color=" + color + ">" + mContext.getString(R.string.giveaway) + "</font>" + bean.name
                        )
                    }
                    giveawayTv.text = bean.gifts.joinToString("，") { it.name + 'x' + 1 }
                } else {
                    // Produces the same text as the joinToString branch by adding a comma after
                    // every gift except the last.
                    val builder = StringBuilder()
                    for (index in bean.gifts.indices) {
                        val item = bean.gifts[index]
                        builder.append(item.name + 'x' + 1)
                        if (index != bean.gifts.lastIndex) {
                            builder.append('，')
                        }
                    }
                    giveawayTv.text = builder.toString()
                    if (bean.suites.isEmpty()) {
                        tvName.text = bean.name
                    } else {
                        val color = mContext.getColor(R.color.themeColor)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tvName.text = Html.fromHtml(
                                "<font color=" + color + ">" + mContext.getString(R.string.discount_suit) + "</font>" + bean.name,
                                Html.FROM_HTML_MODE_LEGACY
                            )
                        } else {
                            tvName.text = Html.fromHtml(
                                "<font color=" + color + ">" + mContext.getString(R.string.discount_suit) + "</font>" + bean.name
                            )
                        }
                    }
                }
            }
            /** 如果是满减赠品则没有订货号和型号 */
            if (bean.type == "order_gift" || bean.type == "product_gift") {
                // Gift rows (order_gift or product_gift) lose the model/SKU strip and the
                // checkbox, so the user has nothing to tick. The checkbox is still re-centred,
                // because a recycled view may carry the top gravity of a bundle row.
                littleBottom.visibility = View.GONE
                check.visibility = View.GONE
                image.visibility = View.VISIBLE
                productSuitLl.visibility = View.GONE
                tvSubtotal.visibility = View.VISIBLE
                // The new params copy the current ones and change only gravity; every branch sets
                // them because a recycled view keeps the previous row's gravity.
                val layoutParams = LinearLayoutCompat.LayoutParams(check.layoutParams)
                layoutParams.gravity = Gravity.CENTER
                check.layoutParams = layoutParams
                // Name and image taps are forwarded with the adapter position read at tap time, so
                // the position stays correct after items move.
                tvName.setOnClickListener { v ->
                    onItemChildClickListener?.onItemChildClick(this, v, holder.adapterPosition)
                }
                image.setOnClickListener { v ->
                    onItemChildClickListener?.onItemChildClick(this, v, holder.adapterPosition)
                }
            } else {
                littleBottom.visibility = View.VISIBLE
                check.visibility = View.VISIBLE
                /**  套餐搭配选择 */
                if (bean.suites.isNullOrEmpty()) {
                    image.visibility = View.VISIBLE
                    productSuitLl.visibility = View.GONE
                    tvSubtotal.visibility = View.VISIBLE
                    val layoutParams = LinearLayoutCompat.LayoutParams(check.layoutParams)
                    layoutParams.gravity = Gravity.CENTER
                    check.layoutParams = layoutParams
                    tvName.setOnClickListener { v ->
                        onItemChildClickListener?.onItemChildClick(
                            this,
                            v,
                            holder.adapterPosition
                        )
                    }
                    image.setOnClickListener { v ->
                        onItemChildClickListener?.onItemChildClick(
                            this,
                            v,
                            holder.adapterPosition
                        )
                    }
                } else {
                    image.visibility = View.GONE
                    productSuitLl.visibility = View.VISIBLE
                    tvSubtotal.visibility = View.GONE
                    val layoutParams = LinearLayoutCompat.LayoutParams(check.layoutParams)
                    layoutParams.gravity = Gravity.TOP
                    check.layoutParams = layoutParams

                    // A new layout manager and CartSuitAdapter are created on every bind, so the
                    // nested list always shows this bean's suites and never a recycled row's.
                    val manager = LinearLayoutManager(mContext)
                    manager.orientation = LinearLayoutManager.VERTICAL
                    suitRc.layoutManager = manager
                    val suitAdapter = CartSuitAdapter(bean.suites)
                    suitRc.adapter = suitAdapter
                    suitAdapter.notifyDataSetChanged()
                    // Tapping a suite item opens ProductDetailActivity directly for that item's
                    // product_id, with isShow set to false, without going through the item-child
                    // listener.
                    suitAdapter.setOnItemClickListener { adapter, view, position ->
                        val product = adapter.getItem(position) as CartMultiBean.ProductGroupsBean.ProductsBean.SuitesBean
                        val bundle = Bundle()
                        bundle.putInt("productId", product.product_id)
                        bundle.putBoolean("isShow", false)
                        val intent = Intent(mContext, ProductDetailActivity::class.java)
                        intent.putExtras(bundle)
                        mContext.startActivity(intent)
                    }
                }
            }
            /** 处理满减折扣信息 */
            if (bean.marketing_discount_id == 0) {
                // A marketing_discount_id of zero means the product has no full-reduction
                // discount.
                fullReductionLl.visibility = View.GONE
            } else {
                if (marketingdiscountAttention.isNullOrEmpty()) {
                    fullReductionLl.visibility = View.GONE
                } else {
                    fullReductionLl.visibility = View.VISIBLE
                    // Each entry whose id matches sets the requirement text and decides whether
                    // the go-to-check action appears; a reached discount shows no action.
                    for (market in marketingdiscountAttention) {
                        if (market.id == bean.marketing_discount_id) {
                            fullRequestTv.text = market.text
                            if (market.isReached) {
                                gotoCheck.visibility = View.GONE
                                // A recycled row may still hold an unreached row's listener.
                                fullReductionLl.setOnClickListener(null)
                            } else {
                                gotoCheck.visibility = View.VISIBLE
                                fullReductionLl.setOnClickListener { view ->
                                    onItemChildClickListener?.onItemChildClick(
                                        this,
                                        view,
                                        holder.adapterPosition
                                    )
                                }
                            }
                        }
                    }
                }
            }
            /** 添加赠品促销*/
            val data = mutableListOf<GiftPromotion>()
            // A fresh gift-promotion adapter is attached on every bind; when the bean has no
            // promotions it stays attached with an empty list, which clears any promotions left
            // from a recycled row.
            val giftAdapter = GifPromotionAdapter(data)
            giftPromotionRc.adapter = giftAdapter
            if (!bean.gift_promotion.isNullOrEmpty()) {
                data.addAll(bean.gift_promotion)
                giftAdapter.notifyDataSetChanged()
            }
            tvSubtotal.text = bean.price_format
            // SKU and model are joined into one label line with fixed Chinese captions and
            // spacing.
            tvModelSku.text = "订货号：" + bean.sku + "      " + "型号：" + bean.model
            image.loadImage(bean.image)
            tvQuantity.setText(bean.quantity.toString())
            // The inventory text is set only when the bean has inventory data.
            bean.inventory?.let { inventory ->
                if (inventory.isAvailable) {
                    // Stock is shown in priority order: regional, then in-transit, then
                    // nationwide. For example, quantity 0 with enroute_quantity 5 shows 在途库存：5,
                    // even if country_quantity is larger.
                    if (inventory.quantity > 0) {
                        tvInventory.text = "区域库存：${inventory.quantity}"
                    } else if (inventory.enroute_quantity > 0) {
                        tvInventory.text = "在途库存：${inventory.enroute_quantity}"
                    } else {
                        tvInventory.text = "全国库存：${inventory.country_quantity}"
                    }
                } else {
                    // When inventory is unavailable, the row shows that the region has no service
                    // provider, whatever the counts are.
                    tvInventory.text = "本区域无服务商"
                }
            }
            // Plus and minus only forward the tap; the change in quantity is made by the
            // item-child listener.
            tvPlus.setOnClickListener { view ->
                onItemChildClickListener?.onItemChildClick(this, view, holder.adapterPosition)
            }
            tvMinus.setOnClickListener { view ->
                onItemChildClickListener?.onItemChildClick(this, view, holder.adapterPosition)
            }
            // Only the Done action commits a value, yet the lambda returns true for every action,
            // so the editor consumes them all.
            tvQuantity.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    quantity?.let { edit ->
                        if (tvQuantity.text.isNotEmpty()) {
                            // Input that is empty, unparsable or not above 1 is rewritten as 1;
                            // for example, 0 or -3 become 1, while 5 is kept.
                            val quantity = tvQuantity.text.toString().toIntOrNull() ?: 1
                            if (quantity <= 1) {
                                tvQuantity.setText("1")
                            }
                        } else {
                            tvQuantity.setText("1")
                        }
                        // The field is read again after it is normalised, so the callback gets 1
                        // in those cases and the typed number otherwise, along with the row's
                        // current adapter position.
                        edit.invoke(
                            tvQuantity.text.toString().toIntOrNull() ?: 1,
                            holder.adapterPosition
                        )
                    }
                }
                true
            }
            // In edit mode a row shows its edit choice, else its purchase selection.
            check.isChecked = if (isEdit) editCheckArray.get(bean.cart_id, bean.isSelected) else bean.isSelected
            // In edit mode only products with a blank type record their new checked state. The
            // item-child listener is told about every tap and handles purchase selection itself.
            check.setOnClickListener {
                if (isEdit) {
                    if (item.type.isNullOrBlank()) {
                        editCheckArray.put(
                            item.cart_id,
                            check.isChecked
                        )
                    }
                }
                onItemChildClickListener?.onItemChildClick(this, check, holder.adapterPosition)
            }
            holder.getView<TextView>(R.id.tv_add_collect).setOnClickListener { view ->
                onItemChildClickListener?.onItemChildClick(this, view, holder.adapterPosition)
                // After the collect tap is forwarded, the swipe menu is closed so the row slides
                // back.
                holder.getView<EasySwipeMenuLayout>(R.id.root_menu).resetStatus()
            }
            // Delete only forwards the tap; unlike collect, it leaves the swipe menu as it is.
            holder.getView<TextView>(cn.welrefen.zwgyp.R.id.tv_delete).setOnClickListener { view ->
                onItemChildClickListener?.onItemChildClick(this, view, holder.adapterPosition)
            }
        }
        else -> Unit
    }

    init {
        // Type 1 binds the store header layout and type 2 the product layout; the when in convert
        // uses the same numbers.
        addItemType(1, R.layout.item_cart_store)
        addItemType(2, R.layout.item_cart_product)
    }

    /**
     * Switching mode in either direction discards all edit choices, so each row starts again from
     * its isSelected state.
     */
    fun toggleMode() {
        isEdit = !isEdit
        notifyData()
    }

    /**
     * Clears the edit choices and sets true for every product whose type is blank, then rebinds
     * all rows. Products with any type, such as the gift types, are left out.
     */
    fun selectAll() {
        editCheckArray.clear()
        data.forEach {
            if (it is CartMultiBean.ProductGroupsBean.ProductsBean) {
                if (it.type.isNullOrBlank()) {
                    editCheckArray.put(it.cart_id, true)
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Clears the edit choices before a full rebind; toggleMode relies on this reset.
     */
    fun notifyData() {
        editCheckArray.clear()
        notifyDataSetChanged()
    }

    /**
     * Replaces any earlier callback; only one quantity listener is kept at a time.
     */
    fun quantityEdit(quantity: (quantity: Int, position: Int) -> Unit) {
        this.quantity = quantity
    }

    /**
     * Built anew on each read: products with isSelected true and a blank type, in list order.
     * Edit-mode choices in editCheckArray are not consulted.
     */
    val selected: ArrayList<CartMultiBean.ProductGroupsBean.ProductsBean> get() {
        val ids = ArrayList<CartMultiBean.ProductGroupsBean.ProductsBean>()
        data.forEach {
            if (it is CartMultiBean.ProductGroupsBean.ProductsBean) {
                if (it.isSelected) {
                    if (it.type.isNullOrBlank()) {
                        ids.add(it)
                    }
                }
            }
        }
        return ids
    }
}
