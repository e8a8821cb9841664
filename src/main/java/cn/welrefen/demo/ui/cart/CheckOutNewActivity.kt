/*
 * Drives the order checkout screen: it asks CheckoutViewModel for a CheckoutBean and shows its
 * addresses, products, price rows, coupon and comment. It then lets the user change each option
 * through sub-screens or dialogs. Each sub-screen hands back a recalculated checkout as JSON under
 * "update", which resultUpdate parses and passes to handlerCheckData, so checkoutBean tracks
 * whatever was rendered last. groupBuying and bargain_id come from the launch extras and are
 * passed along on every checkout, commit and sub-screen call. Submitting runs commitOrder's checks
 * and may ask for a payment password; the commitOrderData result then picks the payment screen or
 * an error dialog.
 */
package cn.welrefen.demo.ui.cart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.payment.PaymentCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.AbstractFragment
import cn.welrefen.demo.ui.account.certification.CertificationAddActivity
import cn.welrefen.demo.ui.account.settings.CheckPhoneActivity
import cn.welrefen.demo.ui.account.settings.PasswordType
import cn.welrefen.demo.ui.address.PickupAddressActivity
import cn.welrefen.demo.ui.address.SelectAddressActivity
import cn.welrefen.demo.ui.cart.adapter.CheckoutMultiProductAdapter
import cn.welrefen.demo.ui.cart.adapter.CheckoutPriceAdapter
import cn.welrefen.demo.ui.cart.adapter.CheckoutProductAdapter
import cn.welrefen.demo.ui.cart.vm.CheckoutViewModel
import cn.welrefen.demo.ui.payment.PaymentActivity
import cn.welrefen.demo.ui.payment.PaymentBankTransferActivity
import cn.welrefen.demo.ui.payment.PaymentCreditActivity
import cn.welrefen.demo.ui.payment.SelectPaymentActivity
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.PayErrDialog
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration
import cn.welrefen.demo.widget.dialog.CertificationDialog
import cn.welrefen.demo.widget.dialog.ConfirmDialog
import cn.welrefen.demo.widget.dialog.CouponDialog
import cn.welrefen.demo.widget.dialog.PayPwdDialog
import cn.welrefen.demo.bean.cloud.PaymentInfo
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 订单结算
 */
class CheckOutNewActivity : ArchActivity<CheckoutViewModel>() {

    /**
     * Both start overloads build the same bundle, one for a fragment host and one for an activity
     * host. bargain_id is only put when it is non-null, so without it the key is absent in the
     * target's extras.
     */
    companion object {
        fun start(
            f: AbstractFragment,
            groupBuying: String? = null,
            bargain_id: Int? = null
        ) {
            val bundle = Bundle()
            bundle.putString("groupBuying", groupBuying)
            if (bargain_id != null) bundle.putInt("bargain_id", bargain_id)
            f.launchActivity(CheckOutNewActivity::class.java, bundle)
        }

        fun start(
            a: AbstractActivity,
            groupBuying: String? = null,
            bargain_id: Int? = null
        ) {
            val bundle = Bundle()
            bundle.putString("groupBuying", groupBuying)
            if (bargain_id != null) bundle.putInt("bargain_id", bargain_id)
            a.launchActivity(CheckOutNewActivity::class.java, bundle)
        }
    }

    /**
     * Set only by handlerCheckData, so it stays null until the first successful checkout response.
     * Click handlers either pass it on as it is or guard with let and do nothing while it is null.
     */
    private var checkoutBean: CheckoutBean? = null

    /**
     * Created once with an empty list and attached in initView. handlerAddress clears and refills
     * its data on every render, so this single instance is reused for all price rows.
     */
    private val checkoutPriceAdapter =
        CheckoutPriceAdapter(ArrayList<CheckoutBean.OrderTotalsBean>())

    /**
     * 团购的时候需要
     */
    private var groupBuying: String? = null

    /**
     * Overwritten in initView. Bundle.getInt returns 0 when the key is missing, so a launch
     * without a bargain gives 0 here; the value is null only when the intent has no extras at all.
     */
    private var bargain_id: Int? = 0

    override fun setContentLayout(): Int {
        return R.layout.activity_check_out_new
    }


    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("填写订单")
        // These two launch values are forwarded unchanged on every checkout request, commit and
        // sub-screen launch below.
        groupBuying = intent?.extras?.getString("groupBuying", null)
        bargain_id = intent?.extras?.getInt("bargain_id")

        // Adds a 0.5dp divider in the light line colour between product rows. The product adapter
        // itself is attached later, in handlerCheckData.
        findViewById<RecyclerView>(R.id.rv_commodity_content).addItemDecoration(
            Decoration(
                ContextCompat.getColor(this, R.color.line_color_light),
                DimensionCompat.dp2px(this, 0.5f)
            )
        )

        findViewById<RecyclerView>(R.id.rv_order_money).adapter = checkoutPriceAdapter
    }

    override fun initListener() {
        // Pull-to-refresh reloads the checkout. The checkoutData observer ends the refresh
        // animation whatever the response code.
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            viewModel.checkout(groupBuying, bargain_id)
        }

        // The picker is given the current checkout and the launch values. When it returns an
        // intent, that intent carries the recalculated checkout and goes to resultUpdate. When it
        // returns null, autoRefresh fires the refresh listener above, so the checkout is reloaded
        // from the server instead.
        findViewById<LinearLayoutCompat>(R.id.ll_checkout_address).setOnClickListener {
            SelectAddressActivity.selectedAddress(
                this,
                "shipping_address",
                checkoutBean,
                groupBuying,
                bargain_id
            ) { data ->
                if (data != null) {
                    resultUpdate(data)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                }
            }
        }

        // Same flow as the shipping address but with the "payment_address" key. handlerAddress
        // hides this row when there is no shipping address.
        findViewById<LinearLayout>(R.id.ll_invoice_address).setOnClickListener {
            // 选择发票地址
            SelectAddressActivity.selectedAddress(
                this,
                "payment_address",
                checkoutBean,
                groupBuying,
                bargain_id
            ) { data ->
                if (data != null) {
                    resultUpdate(data)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                }
            }
        }

        // The shipping, payment, comment and coupon callbacks pass their intent straight to
        // resultUpdate, which requires non-null extras holding an "update" JSON string.
        findViewById<LinearLayout>(R.id.ll_checkout_shipping).setOnClickListener {
            // 选择配送方式
            SelectShippingActivity.selected(this, checkoutBean, groupBuying, bargain_id) {
                resultUpdate(it)
            }
        }

        findViewById<LinearLayout>(R.id.ll_checkout_pay).setOnClickListener {
            // 选择支付方式
            SelectPaymentActivity.selected(this, checkoutBean, groupBuying, bargain_id) {
                resultUpdate(it)
            }
        }

        // The certification dialog opens only when the checkout carries a customer_entity.
        findViewById<LinearLayout>(R.id.ll_invoice_name).setOnClickListener {
            // 认证弹框
            checkoutBean?.customer_entity?.let {
                CertificationDialog(this, it).showDialog()
            }
        }

        findViewById<LinearLayout>(R.id.ll_comment).setOnClickListener {
            // 备注
            CommentActivity.editComment(this, checkoutBean, groupBuying, bargain_id) {
                resultUpdate(it)
            }
        }

        // 选择优惠券
        findViewById<LinearLayout>(R.id.ll_checkout_coupon).setOnClickListener {
            CouponDialog.selectedCoupon(this, checkoutBean, groupBuying, bargain_id) {
                resultUpdate(it)
            }
        }

        // 礼品卡、积分、余额、自提点
        findViewById<TextView>(R.id.tv_checkout_gift_card).setOnClickListener {
            // The gift card screen gets an empty bundle; startForUpdate adds the group-buying and
            // bargain values to it.
            startForUpdate(GiftCardActivity::class.java, Bundle())
        }
        findViewById<TextView>(R.id.tv_checkout_reward).setOnClickListener {
            // Passes the available points as "valid" and reward_max as "max" for the reward
            // screen.
            checkoutBean?.let { startForUpdate(RewardActivity::class.java, Bundle().apply { putInt("valid", it.points); putInt("max", it.reward_max) }) }
        }
        findViewById<TextView>(R.id.tv_checkout_balance).setOnClickListener {
            // The balance is passed as a double under "valid".
            checkoutBean?.let { startForUpdate(BalanceActivity::class.java, Bundle().apply { putDouble("valid", it.balance) }) }
        }
        findViewById<TextView>(R.id.tv_checkout_pickup).setOnClickListener {
            // The pickup list is serialized to a JSON string, together with the currently chosen
            // pickup_id.
            checkoutBean?.let { startForUpdate(PickupAddressActivity::class.java, Bundle().apply { putInt("pickUpId", it.pickup_id); putString("pickUpPoint", Gson().toJson(it.pickups)) }) }
        }

        // 提交订单
        findViewById<TextView>(R.id.tv_checkout).setOnClickListener {
            // commitOrder runs its own validation, so this click may only produce a toast.
            commitOrder(groupBuying)
        }

    }

    override fun initUIData() {
        // First checkout request of the screen. The loading dialog shown next is dismissed by the
        // checkoutData observer.
        viewModel.checkout(groupBuying, bargain_id)
        showLoadingDialog()

        // Any UpdateAddress event on RxBus triggers a fresh checkout request, so address edits
        // made elsewhere are picked up. The event payload itself is ignored.
        subscribeEvent(
            RxBus.receive(RxEvents.UpdateAddress::class.java).subscribe { data: RxEvents.UpdateAddress ->
                viewModel.checkout(groupBuying, bargain_id)
            }
        )

        // The observed value is the CheckoutBean itself, with its errorCode. On success it is
        // rendered. On CHECK_ERROR a certification prompt appears, and cancelling it finishes the
        // activity. Any other code only shows the server message.
        viewModel.checkoutData.observe(this) {
            dismissLoadingDialog()
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                handlerCheckData(it)
            } else if (it.errorCode == HttpCode.CHECK_ERROR.code) {
                ConfirmDialog(
                    this,
                    "需要通过企业认证后才能结算！",
                    confirmText = "去认证",
                    confirmClick = {
                        CertificationAddActivity.start(false, this)
                    },
                    cancelClick = {
                        finish()
                    }
                ).showDialog()
            } else {
                toastShort(this, it.message)
            }
        }

        // On success payment_code picks the next screen: credit and balance share one screen, bank
        // transfer has its own, and anything else goes to PaymentActivity with the PaymentInfo as
        // JSON. Every branch finishes this activity, so Back does not return to the submitted
        // checkout.
        viewModel.commitOrderData.observe(this) { payInfo: PaymentInfo? ->
            dismissLoadingDialog()
            Log.i("打印", "订单结算结果 initUIData: ${Gson().toJson(payInfo)}")
            if (payInfo!!.errorCode == HttpCode.SUCCESS.code) {
                when (payInfo.payment_code) {
                    PaymentCode.CREDIT.code, PaymentCode.BALANCE.code -> {
                        PaymentCreditActivity.start(this, payInfo)
                        finish()
                    }
                    PaymentCode.BANK.code -> {
                        // 网银汇款
                        PaymentBankTransferActivity.start(this, payInfo)
                        finish()
                    }
                    else -> {
                        // 调到支付页面
                        val bundle = Bundle()
                        bundle.putString("paymentInfo", Gson().toJson(payInfo))
                        launchActivity(PaymentActivity::class.java, bundle)
                        finish()
                    }
                }
            } else {
                // Failures are routed by payInfo.code. "invalid" offers a retry through
                // commitOrder or a phone check that resubmits directly. "balance" offers picking
                // another payment method; its right button has an empty handler. Any other code
                // shows a toast.
                when (payInfo.code) {
                    "invalid" -> {
                        // 支付密码错误
                        PayErrDialog(
                            this,
                            payInfo.message,
                            "重试",
                            "忘记密码",
                            leftClick = {
                                commitOrder(groupBuying)
                            },
                            rightClick = {
                                // 忘记密码
                                CheckPhoneActivity.check(
                                    this,
                                    PasswordType.PASSWORD_PAY_BACk
                                ) {
                                    // The value from the phone check fills the same commitOrder
                                    // argument that PayPwdDialog fills in commitOrder.
                                    viewModel.commitOrder(groupBuying, bargain_id, it)
                                    showLoadingDialog()
                                }
                            }
                        ).showDialog()
                    }
                    "balance" -> {
                        // 余额不足
                        PayErrDialog(
                            this,
                            payInfo.message,
                            "选择其他支付",
                            "取消",
                            leftClick = {
                                // 选择其他支付
                                SelectPaymentActivity.selected(
                                    this,
                                    checkoutBean,
                                    groupBuying,
                                    bargain_id
                                ) {
                                    // Choosing another payment method only re-renders the
                                    // checkout; the user must submit again.
                                    resultUpdate(it)
                                }
                            },
                            rightClick = {

                            }
                        ).showDialog()
                    }
                    else -> {
                        // 提交错误
                        toastShort(this, payInfo.message)
                    }
                }

            }
        }
    }

    /**
     * Replaces the stored checkout, then re-renders everything. The pickup button is visible only
     * when pickups is non-empty. A new product adapter is built on every call. Flat products take
     * priority over product_groups; if both are null, the previous adapter stays attached.
     */
    private fun handlerCheckData(bean: CheckoutBean) {
        checkoutBean = bean
        findViewById<TextView>(R.id.tv_checkout_pickup).visibility = if (bean.pickups.isNullOrEmpty()) View.GONE else View.VISIBLE

        // 处理收货地址
        handlerAddress(bean)

        //处理商品
        if (bean.products != null) {
            val productAdapter = CheckoutProductAdapter(bean.products!!)
            findViewById<RecyclerView>(R.id.rv_commodity_content).adapter = productAdapter
            productAdapter.setOnItemClickListener { adapter, view, position ->
                val bundle = Bundle()
                bundle.putInt("productId", productAdapter.data[position].product_id)
                bundle.putBoolean("isShow", false)
                launchActivity(ProductDetailActivity::class.java, bundle)
            }
        } else if (bean.product_groups != null) {
            // The product groups are flattened in group order into one list for the multi-product
            // adapter, which also receives the shipping methods.
            val productsBeans = ArrayList<CheckoutBean.ProductGroupsBean.ProductsBean>()
            bean.product_groups?.forEach { productsBeans.addAll(it.products) }
            val productAdapter =
                CheckoutMultiProductAdapter(productsBeans, bean.shipping_methods)
            findViewById<RecyclerView>(R.id.rv_commodity_content).adapter = productAdapter
            productAdapter.setOnItemClickListener { adapter, view, position ->
                if (productAdapter.data[position] is CheckoutBean.ProductGroupsBean.ProductsBean) {
                    val bundle = Bundle()
                    bundle.putInt(
                        "productId",
                        productAdapter.data[position].product_id
                    )
                    bundle.putBoolean("isShow", false)
                    launchActivity(ProductDetailActivity::class.java, bundle)
                }
            }
        }

    }

    /**
     * 处理收货地址和发票地址
     */
    private fun handlerAddress(bean: CheckoutBean) {
        // With a shipping address, the address block is shown and the add icon hidden. The area
        // text joins country, zone, city and county with no separators.
        bean.shipping_address?.let {
            findViewById<LinearLayout>(R.id.ll_invoice_address).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_address_company).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_address_receiver).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_add_address).visibility = View.GONE

            findViewById<TextView>(R.id.tv_address_default).visibility =
                if (it.isIs_default) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tv_address_area).text =
                it.country_name + it.zone_name + it.city_name + it.county_name
            findViewById<TextView>(R.id.tv_address_content).text = it.address_1
            findViewById<TextView>(R.id.tv_address_receiver).text =
                it.firstname + "(" + it.telephone + ")"
            // The address label tag is shown only when the label is non-empty.
            if (it.label.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_address_mark).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_mark).text = it.label
            } else {
                findViewById<TextView>(R.id.tv_address_mark).visibility = View.GONE
            }
        } ?: kotlin.run {
            // Without a shipping address a prompt replaces the content, and the invoice address
            // row is hidden. The invoice address therefore cannot be picked until a shipping
            // address exists.
            findViewById<LinearLayout>(R.id.ll_address_company).visibility = View.GONE
            findViewById<TextView>(R.id.tv_address_receiver).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_add_address).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_address_content).text = "请添加收货地址"
            findViewById<LinearLayout>(R.id.ll_invoice_address).visibility = View.GONE
        }
        bean.payment_address?.let {
            // Unlike the shipping area, the invoice line leaves out the country and appends
            // address_1.
            findViewById<TextView>(R.id.tv_invoice_address).text =
                it.zone_name + it.city_name + it.county_name + it.address_1
        } ?: kotlin.run {
            findViewById<TextView>(R.id.tv_invoice_address).text = "请添加地址"
        }

        findViewById<TextView>(R.id.tv_pay).text = bean.payment_method_name
        findViewById<TextView>(R.id.tv_shipping).text = bean.shipping_method_name

        // 商品总数
        var i = 0
        // Sums quantities over both grouped and flat products, adding both if both are present.
        // For example, groups holding quantities 2 and 3 with no flat products show "5 件".
        bean.product_groups?.forEach {
            it.products.forEach {
                i += it.quantity
            }
        }
        bean.products?.forEach {
            i += it.quantity
        }
        findViewById<TextView>(R.id.tv_commodity_total_num).text = "$i 件"

        bean.customer_entity?.let {
            findViewById<TextView>(R.id.tv_invoice_name).text = it.name
        }

        findViewById<TextView>(R.id.tv_total).text = bean.total_format

        // 金钱测算
        bean.order_totals?.let {
            // The price rows are cleared (and the adapter told) before adding so each update
            // replaces them instead of appending.
            checkoutPriceAdapter.data.clear()
            checkoutPriceAdapter.notifyDataSetChanged()
            checkoutPriceAdapter.addData(it)
        }

        // With no coupons object the text is "无优惠券", and with an empty selected coupon it is
        // "未使用". Otherwise it shows the name of the valid coupon whose coupon_consumer_id equals
        // bean.coupon; if none matches, find returns null and the text is set to null.
        bean.coupons?.let { coupons ->
            val coupon = bean.coupon
            findViewById<TextView>(R.id.tv_coupon).text =
                if (coupon.isNullOrEmpty()) {
                    "未使用"
                } else {
                    coupons.valid.find {
                        it.coupon_consumer_id == coupon
                    }?.name
                }
        } ?: kotlin.run {
            findViewById<TextView>(R.id.tv_coupon).text = "无优惠券"
        }

        // The comment text is shown as it came back from the latest checkout.
        findViewById<TextView>(R.id.tv_comment).text = bean.comment
    }


    /**
     * 提交订单
     */
    private fun commitOrder(groupBuying: String?) {
        // The checks run in a fixed order, and the first one that fails shows a toast and stops:
        // missing data, shipping address, invoice address, no payment methods, no shipping
        // methods.
        if (checkoutBean == null) {
            toastShort(this, "数据为空")
            return
        }
        if (checkoutBean!!.shipping_address == null) {
            toastShort(this, "未填写收货地址")
            return
        }
        if (checkoutBean!!.payment_address == null) {
            toastShort(this, "请填写收票地址")
            return
        }
        if (checkoutBean!!.payment_methods.isEmpty()) {
            toastShort(this, "选择支付方式")
            return
        }
        if (checkoutBean!!.shipping_methods.isEmpty()) {
            toastShort(this, "选择快递方式")
            return
        }
        // 支付
        checkoutBean?.let { orderInfo ->
            when (orderInfo.payment) {
                PaymentCode.CREDIT.code, PaymentCode.BALANCE.code -> {
                    // 再调用支付密码
                    val settingsPayPwd = AppPreferences.instance.settingsPayPwd
                    if (settingsPayPwd) {
                        PayPwdDialog(this, orderInfo.total_format) {
                            viewModel.commitOrder(groupBuying, bargain_id, it)
                            showLoadingDialog()
                        }.show()
                    } else {
                        // 设置支付密码
                        ConfirmDialog(
                            this,
                            "您还没有设置账期的支付密码！",
                            confirmText = "去设置",
                            confirmClick = {
                                CheckPhoneActivity.check(
                                    this,
                                    PasswordType.PASSWORD_PAY_SETTINGS
                                ) {
                                    viewModel.commitOrder(groupBuying, bargain_id, it)
                                    showLoadingDialog()
                                }
                            }
                        ).showDialog()
                    }
                }
                else -> {
                    // Every other payment method is submitted without a third argument.
                    viewModel.commitOrder(groupBuying, bargain_id)
                    showLoadingDialog()
                }
            }
        }
    }


    /**
     * Starts a screen that sends its checkout update and hands the recalculated checkout back under "update"
     */
    private fun startForUpdate(cls: Class<out Activity>, bundle: Bundle) {
        // The bargain id goes under "bargainId" and only when it is non-null; request code 100 is
        // used. The result is applied only when it is RESULT_OK and carries extras.
        bundle.putString("groupBuying", groupBuying)
        bargain_id?.let { bundle.putInt("bargainId", it) }
        ActivityResultTools(this).startForResult(Intent(this, cls).putExtras(bundle), 100) { _, resultCode, data ->
            if (resultCode == Activity.RESULT_OK && data.extras != null) resultUpdate(data)
        }
    }

    /**
     * 更新
     */
    private fun resultUpdate(data: Intent) {
        // Requires extras; startForUpdate checks for them, while the picker callbacks pass their
        // intent straight through. The "update" string is parsed as a full CheckoutBean, and
        // handlerCheckData then re-renders the whole screen and replaces checkoutBean.
        val string = data.extras!!.getString("update")
        val checkoutBean1 = Gson().fromJson(string, CheckoutBean::class.java)
        Log.i(
            "打印",
            "更新配送方式 resultUpdate: ${checkoutBean1.shipping_method_name}    ${checkoutBean1.shipping}  hid_logo= ${checkoutBean1.hide_logo}"
        )
        handlerCheckData(checkoutBean1)
    }


}
