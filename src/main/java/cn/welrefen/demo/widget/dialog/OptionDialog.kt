/*
 * Shows a bottom dialog where the user picks a product's variants, extra options and quantity
 * before adding it to the cart or buying it at once. setData fills the views from a
 * ProductDetailBean, wires the plus, minus and confirm buttons, and calls initSku to rebuild the
 * variant picker and the option rows. showOption stores the buy-now flag, sets the confirm label
 * and shows the dialog. On confirm, the selected option results are joined into a brace-wrapped
 * string and passed with product id, group buying data and quantity to the OptionListener, then
 * the dialog closes. showOption dereferences productDetailBean with !!, so setData must be called
 * before it.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.bean.local.SkuEntity
import cn.welrefen.demo.bean.local.VariantEntity
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.loadImage
import cn.welrefen.demo.widget.dialog.base.AbstractBottomDialog
import cn.welrefen.demo.widget.sku.OptionFlowLayout
import cn.welrefen.demo.widget.sku.SkuFlowLayout
import cn.welrefen.demo.widget.sku.SkuLayout

import com.lxj.xpopup.util.XPopupUtils

class OptionDialog(context: Context) : AbstractBottomDialog(context) {
    private var productDetailBean: ProductDetailBean? = null
    private var onOptionListener: OptionListener? = null

    //是否直接购买
    private var buyNow = false

    /**
     * addCart receives the confirmed choice; onSkuListener receives the product id of a different
     * SKU resolved in the SkuLayout.
     */
    interface OptionListener {
        fun addCart(
            productId: Int,
            group_buying: ProductDetailBean.GroupBuying?,
            quantity: Int,
            option: String?,
            buyNow: Boolean
        )

        fun onSkuListener(productId: Int)
    }

    fun setOptionListener(listener: OptionListener) {
        onOptionListener = listener
    }

    override fun setContentLayout(): Int = R.layout.dialog_product_options

    /**
     * Keeps the caret at the end of the quantity field, both initially and after every text
     * change, including the setText calls made by the plus and minus buttons.
     */
    override fun initData() {
        findViewById<EditText>(R.id.dialog_options_tv_quantity)!!.setSelection(
            findViewById<EditText>(R.id.dialog_options_tv_quantity)!!.text.length
        )
        findViewById<EditText>(R.id.dialog_options_tv_quantity)!!
            .addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {
                    findViewById<EditText>(R.id.dialog_options_tv_quantity)!!.setSelection(
                        findViewById<EditText>(R.id.dialog_options_tv_quantity)!!.text.length
                    )
                }
            })
    }

    fun setData(productDetailBean: ProductDetailBean) {
        this.productDetailBean = productDetailBean
        findViewById<ImageView>(R.id.dialog_options_img_logo)?.loadImage(productDetailBean.image)
        // With buyNow set, a product with group buying gets the group-buy label and any other
        // product gets the plain buy-now label; otherwise the add-to-cart label is used.
        if (buyNow) {
            if (productDetailBean.group_buying != null) {
                findViewById<TextView>(R.id.dialog_add_cart)?.text =
                    context.getString(R.string.grop_buy_now)
            } else {
                findViewById<TextView>(R.id.dialog_add_cart)?.text =
                    context.getString(R.string.buy_now)
            }
        } else if (!buyNow) {
            findViewById<TextView>(R.id.dialog_add_cart)?.setText(R.string.add_cart)
        }
        findViewById<TextView>(R.id.dialog_options_tv_name)?.text = productDetailBean.name
        findViewById<TextView>(R.id.dialog_options_tv_price)?.text =
            productDetailBean.tax_price_format
        // Quantity starts at the product's minimum.
        findViewById<EditText>(R.id.dialog_options_tv_quantity)?.setText(productDetailBean.minimum.toString())
        findViewById<TextView>(R.id.dialog_options_tv_plus)?.setOnClickListener {
            // Empty or non-numeric text leaves the field unchanged; otherwise the value goes up by
            // one, e.g. "3" becomes "4", with no upper bound.
            var i = findViewById<EditText>(R.id.dialog_options_tv_quantity)?.text.toString().toIntOrNull()
                ?: return@setOnClickListener
            i++
            findViewById<EditText>(R.id.dialog_options_tv_quantity)!!.setText(i.toString())
        }
        findViewById<TextView>(R.id.dialog_options_tv_minus)?.setOnClickListener {
            // Decrements only while the value is above the minimum: with minimum 2, a field
            // showing 2 stays 2 and one showing 5 becomes 4. The emptiness check keeps toInt away
            // from empty text.
            if (findViewById<EditText>(R.id.dialog_options_tv_quantity)!!.text.toString().isNotEmpty() && findViewById<EditText>(
                    R.id.dialog_options_tv_quantity
                )!!.text.toString().toInt() > productDetailBean.minimum!!.toInt()
            ) {
                var i =
                    findViewById<EditText>(R.id.dialog_options_tv_quantity)!!.text.toString().toInt()
                i--
                findViewById<EditText>(R.id.dialog_options_tv_quantity)!!.setText(i.toString())
            }
        }
        findViewById<TextView>(R.id.dialog_add_cart)?.setOnClickListener {
            // An empty quantity shows a toast and keeps the dialog open without calling the
            // listener.
            if (findViewById<EditText>(R.id.dialog_options_tv_quantity)!!.text.toString().isEmpty()) {
                toastShort(context, "请输入数量~")
                return@setOnClickListener
            }
            // Products without extra options pass null as the option argument.
            if (productDetailBean.options.isEmpty()) {
                onOptionListener?.addCart(
                    productDetailBean.product_id,
                    productDetailBean.group_buying,
                    findViewById<EditText>(R.id.dialog_options_tv_quantity)!!.text.toString()
                        .toInt(), null, buyNow
                )
            } else {
                // Joins each OptionFlowLayout's non-blank result with commas inside braces, e.g.
                // results a and b give "{a,b}" and no selection gives "{}". The title TextViews in
                // the same container are skipped by the type check.
                val option = StringBuilder("{")
                val optionValues = arrayListOf<String>()
                for (i in 0 until findViewById<LinearLayoutCompat>(R.id.dialog_options_ll)!!.childCount) {
                    val v = findViewById<LinearLayoutCompat>(R.id.dialog_options_ll)?.getChildAt(i)
                    if (v is OptionFlowLayout) {
                        if (!v.result.isNullOrBlank()) {
                            optionValues.add(v.result!!)
                        }
                    }
                }
                for (index in optionValues.indices) {
                    option.append(optionValues[index])
                    if (index != optionValues.lastIndex) {
                        option.append(",")
                    }
                }
                option.append("}")
                onOptionListener?.addCart(
                    productDetailBean.product_id,
                    productDetailBean.group_buying,
                    findViewById<EditText>(R.id.dialog_options_tv_quantity)!!.text.toString()
                        .toInt(), option.toString(), buyNow
                )
            }
            dismiss()
        }
        initSku()
    }

    /**
     * Converts each variant into a SkuEntity whose values are tagged "|variantId:valueId|", e.g.
     * variant 3 with value 7 gives "|3:7|", and hands them to the SkuLayout with the product's
     * keys and skus.
     */
    private fun initSku() {
        findViewById<LinearLayoutCompat>(R.id.dialog_options_ll)?.removeAllViews()
        val skuBeans = arrayListOf<SkuEntity>()
        for (type in productDetailBean!!.variant_data.variants) {
            val flowBeans = arrayListOf<VariantEntity>()
            type.values.forEach {
                flowBeans.add(
                    VariantEntity(
                        it.name,
                        it.variant_value_id,
                        "|${type.variant_id}:${it.variant_value_id}|"
                    )
                )
            }
            skuBeans.add(SkuEntity(type.name, type.variant_id, flowBeans))
        }
        findViewById<SkuLayout>(R.id.dialog_v_sku)?.initData(
            skuBeans,
            productDetailBean!!.variant_data.keys,
            productDetailBean!!.variant_data.skus
        )
        // Notifies the listener only when the selection resolves to a product id other than the
        // one currently shown.
        findViewById<SkuLayout>(R.id.dialog_v_sku)?.setOnResultListener {
            if (it != productDetailBean!!.product_id) {
                onOptionListener?.onSkuListener(it)
            }
        }
        // Each option adds a title TextView followed by its OptionFlowLayout, so the container's
        // children alternate between the two; clearing first keeps repeated setData calls from
        // stacking rows.
        findViewById<LinearLayoutCompat>(R.id.dialog_options_ll)?.removeAllViews()
        for (option in productDetailBean!!.options) {
            val txt = TextView(context).apply {
                layoutParams = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, DimensionCompat.dp2px(context, 10F), 0, 0)
                }
                setTextColor(ContextCompat.getColor(context, R.color.text_black))
                text = option.name
            }
            findViewById<LinearLayoutCompat>(R.id.dialog_options_ll)?.addView(txt)
            // Radio and select options allow a single choice; any other type allows several.
            val isSingle = when (option.type) {
                "radio" -> true
                "select" -> true
                else -> false
            }
            val flowLayout = OptionFlowLayout(context).apply {
                initData(option.option_values, isSingle, option.required)
            }
            findViewById<LinearLayoutCompat>(R.id.dialog_options_ll)?.addView(flowLayout)
        }
    }

    /**
     * Caps the dialog at 85% of the window height, e.g. 1700 px on a 2000 px window.
     */
    override fun getMaxHeight(): Int = (XPopupUtils.getWindowHeight(context) * 0.85F).toInt()

    /**
     * Builds a summary from the text of every selected view, first in the SKU flows and then in
     * the option flows, each followed by a space, then appends the quantity and the one_a string,
     * e.g. "Red L 2" plus that string.
     */
    fun getSelectedOption(): String {
        val sb = StringBuilder()
        findViewById<SkuLayout>(R.id.dialog_v_sku)!!.allFlow.forEach { flow ->
            if (flow is SkuFlowLayout) {
                flow.allViews.filter { view -> view.isSelected }.forEach {
                    sb.append("${(it as TextView).text} ")
                }
            }
        }
        for (i in 0 until findViewById<LinearLayoutCompat>(R.id.dialog_options_ll)!!.childCount) {
            val v = findViewById<LinearLayoutCompat>(R.id.dialog_options_ll)?.getChildAt(i)
            if (v is OptionFlowLayout) {
                v.allViews.filter { it.isSelected }.forEach {
                    sb.append("${(it as TextView).text} ")
                }
            }
        }
        return sb.append(findViewById<EditText>(R.id.dialog_options_tv_quantity)!!.text)
            .append(context.getString(R.string.one_a)).toString()
    }

    /**
     * Updates the flag and the confirm label before showing, since setData may have run with an
     * earlier flag value.
     */
    fun showOption(buyNow: Boolean) {
        this.buyNow = buyNow
        if (buyNow) {
            if (productDetailBean!!.group_buying != null) {
                findViewById<TextView>(R.id.dialog_add_cart)!!.text =
                    context.getString(R.string.grop_buy_now)
            } else {
                findViewById<TextView>(R.id.dialog_add_cart)!!.text =
                    context.getString(R.string.buy_now)
            }
        } else if (!buyNow) {
            findViewById<TextView>(R.id.dialog_add_cart)!!.setText(R.string.add_cart)
        }
        showDialog()
    }

    /**
     * Restores the quantity to the product minimum; does nothing before setData has stored a
     * product.
     */
    fun quantityReset() {
        productDetailBean?.let {
            findViewById<EditText>(R.id.dialog_options_tv_quantity)!!.setText(it.minimum.toString())
        }
    }
}
