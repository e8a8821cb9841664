/*
 * Shows a confirmation of a finished payment and a paged two-column grid of recommended products.
 * start() posts order-list and cart events, then launches this screen with the PaymentInfo
 * serialized to JSON under the "PaymentInfo" extra. initView decodes that extra into the order
 * summary and starts the first load. The refresh and load-more listeners set the shared isRefresh
 * flag before each viewModel.recommendProduct call. The productData observer reads that flag to
 * decide whether a returned page replaces the list or is appended to it.
 */
package cn.welrefen.demo.ui.payment

import android.os.Bundle
import android.util.Log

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

import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_payment_credit.*

import org.jetbrains.anko.internals.AnkoInternals

/**
**@Description:支付成功后页面
 */

class PaymentCreditActivity : ArchActivity<PaymentViewModel>() {
    private lateinit var paymentInfo: PaymentInfo
    private val productAdapter = RecommendProductAdapter(arrayListOf())
    /**
     * Kept from the last request so the observer can tell whether the page that arrives is a first
     * page or a following one.
     */
    private var isRefresh = true
    private var width: Int = 0

    override fun setContentLayout(): Int {
        return R.layout.activity_payment_credit
    }

    override fun initView() {
        immersiveStatus()
        // Half the screen width less 30dp, passed with every product request; e.g. on a
        // 1080px-wide screen where dp2px gives 90 for 30F, width is 540 − 90 = 450.
        width = (resources.displayMetrics.widthPixels / 2) - DimensionCompat.dp2px(this, 30F)
        Log.i("打印","结算结果: ${intent.getStringExtra("PaymentInfo")}")
        // The extra is the JSON written by start(), so it decodes back into the same PaymentInfo
        // fields shown below.
        paymentInfo = Gson().fromJson(intent.getStringExtra("PaymentInfo"),PaymentInfo::class.java)
        tv_order_num.text = "订单编号：${paymentInfo.number}"
        tv_total_money.text = "实付金额：${paymentInfo.total_format}"
        tv_pay_title.text = "支付方式：${paymentInfo.payment_method}"
        tv_shipping_username.text = "    收货人：${paymentInfo.shipping_username}"
        tv_shipping_address.text = "收货地址：${paymentInfo.shipping_address}"
        tv_company.text = "发票信息：${paymentInfo.entity_name}-${paymentInfo.entity_code}"
        tv_date_added.text = "下单时间：${paymentInfo.date_added}"
        rv_recommend.layoutManager = GridLayoutManager(this,2)
        rv_recommend.adapter = productAdapter
        // Fires the refresh listener set in initListener, so the first page is loaded the same way
        // as a pull-to-refresh.
        refresh.autoRefresh()
    }

    override fun initListener() {
        tv_preview.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("id", paymentInfo.order_id)
            // Request code 100 identifies the order-detail screen's result.
            launchActivityForResult(OrderDetailActivity::class.java,bundle,100)
        }
        tv_home.setOnClickListener {
            /*----通知首页更新----*/
            RxBus.post(RxEvents.ChangeHome())
        }
        // Opens the tapped product's detail page with isShow set to false.
        productAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as ProductListBean.DataBean
            launchActivity(ProductDetailActivity::class.java, Bundle().apply {
                putInt("productId", item.product_id)
                putBoolean("isShow", false)
            })
        }

        refresh.setOnRefreshListener {
            isRefresh = true
            viewModel.recommendProduct(isRefresh, width)
        }
        refresh.setOnLoadMoreListener {
            isRefresh = false
            viewModel.recommendProduct(isRefresh, width)
        }
    }

    override fun initUIData() {
        viewModel.productData.observe(this, Observer {
            // Called on every response, success or failure, so the refresh indicator never stays
            // spinning.
            refresh.finishRefresh()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // A refresh replaces the list (and tells the adapter); a load-more keeps existing
                // items and appends the new page.
                if (isRefresh) {
                    productAdapter.data.clear()
                    productAdapter.notifyDataSetChanged()
                } else refresh.finishLoadMore()
                // Appends the page after the list has been cleared or kept, depending on
                // isRefresh.
                it.data.let { productAdapter.addData(it) }
            } else refresh.finishLoadMore(false)
        })
    }

    companion object {
        /**
         * The events go out before the activity starts, so subscribers update the order list and
         * cart without waiting for this screen.
         */
        fun start(activity: AppCompatActivity, payResult: PaymentInfo) {
            /*----更新订单列表----*/
            RxBus.post(RxEvents.UpdateOrderList(0, "paid"))
            RxBus.post(RxEvents.UpdateCart())
            AnkoInternals.internalStartActivity(activity, PaymentCreditActivity::class.java, arrayOf(Pair("PaymentInfo", Gson().toJson(payResult))))
        }
    }
}
