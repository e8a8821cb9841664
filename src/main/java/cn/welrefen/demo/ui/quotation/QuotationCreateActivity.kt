/*
 * Builds a quotation from the cart selection. create checks that at least one product is selected,
 * writes the whole cart bean as JSON into the "content" extra and starts this screen. handlerData
 * parses that JSON, lists the selected products with their total quantity and formatted price, and
 * records their cart ids in cartIds. The create button checks the name and sends it with cartIds
 * to the view model. When the observed result reports success, the JSON is parsed again to count
 * the quantity shown in a confirmation dialog.
 */
package cn.welrefen.demo.ui.quotation

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CartMultiBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.quotation.adapter.QuotationCreateCommodityAdapter
import cn.welrefen.demo.ui.quotation.vm.QuotationViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration
import cn.welrefen.demo.widget.dialog.QuotationCreateConfirmDialog

import com.google.gson.Gson

class QuotationCreateActivity : ArchActivity<QuotationViewModel>() {
    /**
     * Cart ids of the selected products. handlerData fills it and the create request sends it
     * unchanged, so it stays empty when there is no "content" extra.
     */
    private val cartIds = ArrayList<Int>()

    override fun initView() {
        super.immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("生成报价单")

        // The extra is the JSON written by create. Without it nothing is listed and cartIds stays
        // empty.
        intent.getStringExtra("content")?.run {
            handlerData(this)
        }

        findViewById<RecyclerView>(R.id.rv_commodity_content).run {
            addItemDecoration(
                Decoration(
                    ContextCompat.getColor(this@QuotationCreateActivity, R.color.line_color_light),
                    DimensionCompat.dp2px(this@QuotationCreateActivity, 0.5f)
                )
            )
        }
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn_create).setOnClickListener {
            val text = findViewById<EditText>(R.id.et_quotation_name).run { this.text.toString() }
            // Only the lower bound of 3 characters is checked here. For example, "ab" is rejected
            // before any request is sent.
            if (text.length < 3) {
                applicationContext.toastShort("报价单名称必须是3-10个字")
                return@setOnClickListener
            }
            // The observer in initUIData dismisses this loading dialog on both success and
            // failure.
            showLoadingDialog()
            viewModel.createQuotation(text, cartIds)
        }

    }

    override fun initUIData() {
        // Only an errorCode equal to HttpCode.SUCCESS.code leads to the dialog. Any other code
        // shows the response message.
        viewModel.createQuotation.observe(this) {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                intent.getStringExtra("content")?.run {

                    val data = Gson().fromJson(this, CartMultiBean::class.java)

                    // Counts the quantity of selected products only. A selected item of 2 and an
                    // unselected item of 5 in one group, plus a selected item of 3 in another
                    // group, give 5.
                    var totalNum = 0

                    data.product_groups.forEach {

                        it.products?.let { list ->
                            list.forEach {
                                if (it.isSelected)
                                    totalNum += it.quantity
                            }
                        }
                    }

                    // Inside run, it again refers to the observed response. The title and
                    // customer_quotation_id therefore come from the response, while the count and
                    // the price come from the cart JSON.
                    QuotationCreateConfirmDialog(
                        this@QuotationCreateActivity,
                        it.name,
                        totalNum.toString(),
                        data.total_price_format,

                        {
                            // The first callback opens the detail screen of the new quotation,
                            // then finishes this screen so that Back does not return to it.
                            QuotationDetailedActivity.start(this@QuotationCreateActivity,
                                it.customer_quotation_id.toString()
                            )
                            this@QuotationCreateActivity.finish()
                        },
                        {
                            // The second callback only posts ChangeHome on RxBus and leaves this
                            // activity open.
                            RxBus.post(RxEvents.ChangeHome())
                        },
                        {
                            this@QuotationCreateActivity.finish()
                        }
                    ).showDialog()
                }
            } else {
                applicationContext.toastShort(it.message)
            }
        }
    }

    private fun handlerData(data: String) {

        val multiModel = Gson().fromJson(data, CartMultiBean::class.java)

        multiModel.product_groups?.run {
            forEach { it ->
                val list = ArrayList<CartMultiBean.ProductGroupsBean.ProductsBean>()
                var totalNum = 0
                // Clearing first means each selected cart id appears only once after this pass.
                cartIds.clear()
                // Collect the selected products of all groups and their cart ids
                multiModel.product_groups.forEach {

                    it.products?.let { products ->
                        products.forEach { product ->
                            if (product.isSelected) {
                                list.add(product)
                                totalNum += product.quantity
                                cartIds.add(product.cart_id)
                            }
                        }
                    }
                }
                findViewById<RecyclerView>(R.id.rv_commodity_content).adapter =
                    QuotationCreateCommodityAdapter(list)
                // The quantity is the sum of product.quantity, not the number of rows. The price
                // text is used as the bean formats it.
                findViewById<TextView>(R.id.v_total_num).text = "共 $totalNum 件，总价："
                findViewById<TextView>(R.id.tv_total_money).text = multiModel.total_price_format
            }
        }
    }

    override fun setContentLayout(): Int = R.layout.activity_quotation_create

    companion object {

        fun create(context: Context, checkoutBean: CartMultiBean?) {
            checkoutBean?.run {
                val selectorList =
                    ArrayList<CartMultiBean.ProductGroupsBean>()


                // A group counts only if at least one of its products is selected.
                product_groups.forEach {
                    val productList = ArrayList<CartMultiBean.ProductGroupsBean.ProductsBean>()

                    it.products.forEach { product ->
                        if (product.isSelected)
                            productList.add(product)
                    }
                    if (productList.isNotEmpty())
                        selectorList.add(it)
                }

                // Nothing to quote when no product is selected
                if (selectorList.isEmpty()) {
                    context.toastShort("没有选择任何商品")
                    return
                }

                val intent = Intent(
                    context,
                    QuotationCreateActivity::class.java
                )
                // Writes the whole bean, unselected products included. The receiving screen
                // filters on isSelected again.
                intent.putExtra("content", Gson().toJson(this))
                context.startActivity(intent)
            }

        }
    }
}
