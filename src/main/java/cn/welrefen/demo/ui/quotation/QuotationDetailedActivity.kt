/*
 * Shows one quotation's details. The id from the intent extra goes to QuotationViewModel, and the
 * detailedData response fills the header fields and the product list held in mData, which the
 * adapter renders. Pull-to-refresh repeats the same request. The share action turns the loaded
 * products into ShareProductEntity items, and the confirm button asks the view model to create an
 * order, whose createOrderData result opens checkout. quotationId is set in initView and read by
 * the other callbacks, so initView has to run before them or the lateinit access throws.
 */
package cn.welrefen.demo.ui.quotation

import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.QuotationDetailedBean
import cn.welrefen.demo.bean.local.ShareProductEntity
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.cart.CheckOutNewActivity
import cn.welrefen.demo.ui.product.ShareProductActivity
import cn.welrefen.demo.ui.quotation.adapter.QuotationDetailedOrderAdapter
import cn.welrefen.demo.ui.quotation.vm.QuotationViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class QuotationDetailedActivity : ArchActivity<QuotationViewModel>() {
    /**
     * The adapter shares this list by reference. It is changed in place and followed by
     * notifyDataSetChanged, so the adapter is never rebuilt.
     */
    private val mData = ArrayList<QuotationDetailedBean.ProductsBean>()
    private val adapter = QuotationDetailedOrderAdapter(mData)
    private lateinit var quotationId: String

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar)
            .setTitle("报价单明细")
        // The !! throws if the activity is opened without an "id" string extra; start() below
        // always supplies one.
        quotationId = intent.getStringExtra("id")!!

        // Load-more is off because the detailed request takes only the quotation id and has no
        // paging.
        findViewById<SmartRefreshLayout>(R.id.f_main_refresh).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.f_main_refresh).setEnableHeaderTranslationContent(true)
        findViewById<SmartRefreshLayout>(R.id.f_main_refresh).setRefreshHeader(MaterialHeader(this))
        findViewById<RecyclerView>(R.id.rv_content).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_content).addItemDecoration(
            Decoration(
                ContextCompat.getColor(this, R.color.line_color_dark),
                DimensionCompat.dp2px(this, 1f),
                DimensionCompat.dp2px(this, 10f),
                DimensionCompat.dp2px(this, 10f)
            )
        )
    }

    override fun initListener() {
        // Sharing copies whatever is in mData when tapped, one ShareProductEntity per product, so
        // before the first successful response the list passed on is empty.
        showShareContent {
            val list = ArrayList<ShareProductEntity>()
            mData.forEach {
                list.add(ShareProductEntity(Parcel.obtain()).apply {
                    productId = it.product_id
                    name = it.name
                    price = it.price_format
                    productImg = it.image
                })
            }
            ShareProductActivity.start(this, list)
        }
        findViewById<SmartRefreshLayout>(R.id.f_main_refresh).setOnRefreshListener {
            viewModel.quotationDetailed(quotationId)
        }
        findViewById<Button>(R.id.btn_confirm_order).setOnClickListener {
            // The dialog is dismissed in the createOrderData observer, on success and on failure.
            showLoadingDialog()
            viewModel.createOrder(quotationId)
        }
    }

    override fun initUIData() {
        viewModel.quotationDetailed(quotationId)
        showLoadingDialog()
        viewModel.detailedData.observe(this, Observer {
            // The refresh spinner and the loading dialog are closed before the error check, so
            // neither stays open after a failed request.
            findViewById<SmartRefreshLayout>(R.id.f_main_refresh).finishRefresh()
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // The bar holding the confirm button is made visible here only on success; its
                // starting visibility comes from the layout.
                findViewById<ConstraintLayout>(R.id.cl_but).visibility = View.VISIBLE
                // Clearing before adding keeps a refresh from duplicating rows: a quotation with 3
                // products that is refreshed twice still shows 3 rows.
                mData.clear()
                mData.addAll(it.products)
                adapter.notifyDataSetChanged()
                findViewById<TextView>(R.id.tv_name).text = it.name
                findViewById<TextView>(R.id.tv_number).text = it.number
                findViewById<TextView>(R.id.tv_date).text = it.date_modified
                findViewById<TextView>(R.id.tv_total_money).text = it.total_format
                findViewById<TextView>(R.id.tv_commodity_total).text = "共${it.total_quantity}件，总价："
            } else {
                toastShort(this, it.message)
            }
        })
        viewModel.createOrderData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                CheckOutNewActivity.start(this)
            } else {
                toastShort(this, it.message)
            }
        })
    }

    override fun setContentLayout(): Int = R.layout.activity_quotation_datails

    companion object {
        /**
         * Puts the id under the "id" key that initView reads back with getStringExtra.
         */
        fun start(activity: AbstractActivity, id: String) {
            Bundle().apply {
                putString("id", id)
                activity.launchActivity(QuotationDetailedActivity::class.java, this)
            }
        }
    }
}
