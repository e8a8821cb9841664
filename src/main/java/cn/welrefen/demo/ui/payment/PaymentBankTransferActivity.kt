/*
 * Shows the confirmation screen for a bank-transfer payment. A PaymentInfo arrives as a JSON
 * string extra and fills the order labels and the company bank-account labels. A two-column grid
 * lists recommended products. The view model feeds two LiveData streams: a countdown that, on the
 * value "end", opens order detail and closes this screen, and product pages that either replace or
 * extend the grid. The isRefresh flag, set by the most recent request, decides which of the two
 * happens when a page arrives.
 */
package cn.welrefen.demo.ui.payment

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.bean.cloud.ProductListBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.order.OrderDetailActivity
import cn.welrefen.demo.ui.payment.adapter.RecommendProductAdapter
import cn.welrefen.demo.ui.payment.vm.PaymentViewModel
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.utils.toastShort
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_peyment_bank_transfer.*
import org.jetbrains.anko.startActivity

class PaymentBankTransferActivity : ArchActivity<PaymentViewModel>() {

    /**
     * Product width sent with every recommendProduct request: half the screen width minus
     * DimensionCompat.dp2px(this, 30f), so a 1080 px screen gives 540 minus that offset.
     */
    private var width: Int = 0
    /**
     * Set in initView, so initListener and initUIData must not run before initView.
     */
    private lateinit var paymentInfo: PaymentInfo

    private val productAdapter = RecommendProductAdapter(mutableListOf())
    /**
     * Starts true so that the first page, requested in initUIData, fills the grid as a refresh.
     */
    private var isRefresh: Boolean = true

    override fun initView() {
        immersiveStatus()
        width = resources.displayMetrics.widthPixels / 2 - DimensionCompat.dp2px(this, 30f)
        // Reads the key that start() writes with Gson().toJson.
        paymentInfo = Gson().fromJson(intent.getStringExtra("PaymentInfo"), PaymentInfo::class.java)

        tv_order_num.text = "      订单编号：${paymentInfo.number}"
        tv_total_money.text = paymentInfo.total_format
        tv_pay_title.text = "      支付方式：${paymentInfo.payment_method}"
        tv_shipping_username.text = "          收货人：${paymentInfo.shipping_username}"
        tv_shipping_address.text = "      收货地址：${paymentInfo.shipping_address}"
        tv_company.text = "      发票信息：${paymentInfo.entity_name}-${paymentInfo.entity_code}"
        tv_date_added.text = "      下单时间：${paymentInfo.date_added}"

        tv_company_name.text = "公司名称：${paymentInfo.entity_name}"
        tv_company_telephone.text = "电话：${paymentInfo.company.phone}"
        tv_company_address.text = "地址：${paymentInfo.company.address}"
        tv_company_code.text = "税号：${paymentInfo.entity_code}"
        tv_company_bank_number.text = "账号：${paymentInfo.company.bank_account}"
        tv_company_bank_name.text = "开户行：${paymentInfo.company.bank_name}"

        rv_recommend.layoutManager = GridLayoutManager(this, 2)
        rv_recommend.adapter = productAdapter
    }

    override fun initListener() {
        tv_preview.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("id", paymentInfo.order_id)
            launchActivityForResult(OrderDetailActivity::class.java, bundle, 100)
            // Finishing after the launch keeps this screen off the back stack.
            finish()
        }
        tv_home.setOnClickListener {
            RxBus.post(RxEvents.ChangeHome())
        }

        productAdapter.setOnItemClickListener { adapter, _, position ->
            val p = adapter.data[position] as ProductListBean.DataBean
            val bundle = Bundle()
            bundle.putInt("productId", p.product_id)
            bundle.putBoolean("isShow", false)
            launchActivity(ProductDetailActivity::class.java, bundle)
        }

        refresh.setOnRefreshListener {
            // Set before the request so the observer knows to replace the list instead of
            // appending to it.
            isRefresh = true
            viewModel.recommendProduct(isRefresh, width)
        }
        refresh.setOnLoadMoreListener {
            isRefresh = false
            viewModel.recommendProduct(isRefresh, width)
        }
    }

    override fun initUIData() {
        viewModel.orderCountdown(paymentInfo.cancel_out_time)
        // Passes true directly, which matches the initial value of isRefresh.
        viewModel.recommendProduct(true, width)

        viewModel.productData.observe(this, Observer {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                if (isRefresh) {
                    refresh.finishRefresh()
                    // Clearing before addData makes a pull-to-refresh replace the list, and the
                    // adapter is told so. Load-more keeps the old items and appends.
                    productAdapter.data.clear()
                    productAdapter.notifyDataSetChanged()
                } else {
                    refresh.finishLoadMore()
                }
                // Runs for both modes; after a refresh it fills the list that was just cleared.
                productAdapter.addData(it.data)
            } else {
                // On failure the loaded items stay in place, and the refresh or load-more
                // indicator is closed as unsuccessful.
                if (isRefresh) refresh.finishRefresh(false) else refresh.finishLoadMore(false)
                applicationContext.toastShort(it.message)
            }
        })

        viewModel.orderCountdown.observe(this, Observer {
            // "end" is the value that stops the countdown; any other string is shown as the
            // remaining time.
            if (it != "end") {
                tv_order_countdown.text = it
            } else {
                // Countdown expired: switch to the order detail page
                val bundle = Bundle()
                bundle.putInt("id", paymentInfo.order_id)
                launchActivityForResult(OrderDetailActivity::class.java, bundle, 100)
                finish()
            }

        })
    }

    override fun setContentLayout(): Int = R.layout.activity_peyment_bank_transfer

    companion object {
        fun start(a: AppCompatActivity, payResult: PaymentInfo) {
            // Posts a cart-update event before this screen opens.
            RxBus.post(RxEvents.UpdateCart())
            a.startActivity<PaymentBankTransferActivity>("PaymentInfo" to Gson().toJson(payResult))
        }
    }
}
