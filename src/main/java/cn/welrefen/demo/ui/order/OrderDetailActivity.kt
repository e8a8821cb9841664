/*
 * Shows one order's details and the actions allowed for its state. The order id from the intent
 * goes to the view model, and each successful detail reply is drawn by placeData. placeData
 * rebuilds the status banner, buttons, addresses, packages, product list and group-buying block
 * from scratch each time. Clicks call view-model methods or open other screens, and every reply
 * comes back through an observed LiveData that dismisses the loading dialog and then navigates or
 * toasts the message. An RxBus UpdateOrderList event and the "end" countdown value both reload the
 * detail, and the group-buying timer is cancelled on pause and rebuilt on resume from groupEnd.
 */
package cn.welrefen.demo.ui.order

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcel
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.OrderDetailBean
import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.bean.local.ShareProductEntity
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.enums.Global
import cn.welrefen.demo.enums.OrderStatus
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.cart.CartActivity
import cn.welrefen.demo.ui.order.adapter.Line
import cn.welrefen.demo.ui.order.adapter.OrderDetailAdapter
import cn.welrefen.demo.ui.order.adapter.OrderDetailBankInfoAdapter
import cn.welrefen.demo.ui.order.adapter.OrderPackageAdapter
import cn.welrefen.demo.ui.order.adapter.PersonImageAdapter
import cn.welrefen.demo.ui.order.vm.OrderDetailViewModel
import cn.welrefen.demo.ui.payment.PaymentActivity
import cn.welrefen.demo.ui.payment.PaymentBankTransferActivity
import cn.welrefen.demo.ui.payment.PaymentCreditActivity
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.ui.product.ShareProductActivity
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.utils.TimeUtil
import cn.welrefen.demo.widget.dialog.DescriptionDialog
import cn.welrefen.demo.widget.dialog.OrderCancelDialog
import cn.welrefen.demo.widget.dialog.ShareDialog

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson

import java.net.URLEncoder

import kotlinx.android.synthetic.main.activity_order_detail.*

class OrderDetailActivity : ArchActivity<OrderDetailViewModel>(){
    // Order id taken from the extras in initView. Every getDetail, cancelOrder and reorder call
    // uses it, and the event posts unwrap it with !!.
    private var id:Int?= 0
    // Backing list of adapterOrder. placeData clears and refills this same instance and then
    // notifies, so the adapter must keep pointing at it.
    private val dataProduct= arrayListOf<MultiItemEntity>()
    private var adapterOrder=OrderDetailAdapter(dataProduct)
    // Last successfully loaded order. It is null until the first reply, and the top, pay and share
    // buttons do nothing while it is null.
    private var orderBean:OrderDetailBean?=null
    // Starts empty and is filled by placeData only when the order has packages.
    private var adapterPackage=OrderPackageAdapter(arrayListOf<OrderDetailBean.Packages>())
    // Created in initView. placeData configures it for group buying, so a detail reply must not be
    // drawn before initView has run.
    private lateinit var shareDialog: ShareDialog
    companion object {
        /**
         * Stores the id under the key "id" that initView reads back with getInt.
         */
        fun start(context:Context, id:Int){
            val intent = Intent(context, OrderDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("id", id)
            intent.putExtras(bundle)
            context.startActivity(intent);
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_order_detail
    }

    override fun initView() {
        // getInt returns 0 when the "id" key is absent, so a launch without it requests order 0.
        id=intent.extras!!.getInt("id")
        immersiveStatus()
        // The toolbar's top padding equals the status bar height, so its content starts below the
        // status bar.
        cl_toolbar.setPadding(0, getStatusBarHeight(), 0, DimensionCompat.dp2px(this, 4f))
        // The status block starts below both the status bar and the 44dp toolbar area, because the
        // toolbar overlays it.
        ll_status.setPadding(0,getStatusBarHeight()+DimensionCompat.dp2px(this, 44f),0,0)
        intent.extras ?: return
        // The result stays CANCELED unless a cancellation succeeds, in which case the
        // cancelOrderData observer sets RESULT_OK before finishing.
        setResult(RESULT_CANCELED)
        pay_address_view.visibility = View.GONE
        order_detail_rv.adapter = adapterOrder//商品信息适配器
        order_packages.adapter=adapterPackage//包裹信息适配器
        showLoadingDialog()
        // All three share outcomes only toast the message the dialog hands back.
        shareDialog= ShareDialog(this)
        shareDialog.setOnShareListener(object : ShareDialog.OnShareListener{
            override fun onShareSuccess(msg: String) {
                this@OrderDetailActivity.toastShort(msg)
            }

            override fun onShareFailed(msg: String) {
                this@OrderDetailActivity.toastShort(msg)
            }

            override fun onShareCancel(msg: String) {
                this@OrderDetailActivity.toastShort(msg)
            }

        })

        // The reply arrives in the detailData observer registered in initUIData, which dismisses
        // the dialog and calls placeData on success.
        viewModel.getDetail(id)
        showLoadingDialog()
    }

    override fun initListener() {
        iv_close.setOnClickListener {
            onBackPressed()
        }
        // The cast assumes the clicked child sits in a product row. The same list also holds Line,
        // OrderInfo and TotalsBean items, which would fail this cast.
        adapterOrder.setOnItemChildClickListener { adapter, view, i ->
            val bean = adapter.getItem(i) as OrderDetailBean.OrderProductsBean
            when(view.id){
                R.id.item_product_tv_name,R.id.item_product_img->{
                    val bundle=Bundle()
                    bundle.putInt("productId",bean.product_id)
                    bundle.putBoolean("isShow",false)
                    // isShow=false is passed along to the product screen.
                    launchActivity(ProductDetailActivity::class.java,bundle)
                }
                R.id.item_product_btn_return->{
                    val bundle=Bundle()
                    bundle.putInt("orderProductId",bean.order_product_id)
                    bundle.putInt("quantity",bean.quantity)
                    // Opens the return request for this one product with its ordered quantity.
                    launchActivity(ApplyReturnActivity::class.java,bundle)
                }
                R.id.item_product_btn_add->{
                    // Reorders one product. The reorderData observer opens the cart on success or
                    // toasts the message.
                    viewModel.reorder(bean.order_id,bean.order_product_id)
                    showLoadingDialog()
                }
            }
        }

        // Fades the toolbar in as the page scrolls, capped at 255. At scrollY 0 the toolbar is
        // transparent and the icons are white. At 100, the background is argb(100,100,100,100) and
        // the icons are gray 155. From 255 on, the toolbar is opaque white and the icons black.
        nv_content.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val alpha=if(scrollY>255) 255 else scrollY
            val alpha2=255-alpha
            val color=Color.argb(255,alpha2,alpha2,alpha2)
            cl_toolbar.setBackgroundColor(Color.argb(alpha,alpha,alpha,alpha))
            iv_close.setColorFilter(color)
            iv_share.setColorFilter(color)
            tv_title.setTextColor(color)
        }

        // Opens the package screen with a callback. When it fires, the callback posts
        // UpdateOrderList with "cancelled" and reloads this order's detail.
        adapterPackage.setOnItemClickListener { adapter, view, position ->
            OrderPackageActivity.start(this, (adapter.data[position] as OrderDetailBean.Packages).order_package_id, {
                RxBus.post(RxEvents.UpdateOrderList(id!!, "cancelled"))
                viewModel.getDetail(id)//重新访问订单详情接口
                showLoadingDialog()
            })
        }
        order_detail_btn_cancel.setOnClickListener {
            // The dialog returns a reason and a confirmation value, and both go to cancelOrder
            // unchanged. The outcome is handled in cancelOrderData.
            OrderCancelDialog(this,{reason,sure->
                showLoadingDialog()
                viewModel.cancelOrder(id,reason,sure)
            }).showDialog();
        }
        // No request is sent here. The loading dialog shows for 1000 ms and is replaced by a
        // notice that the shipping reminder was sent.
        tv_ship.setOnClickListener {
            showLoadingDialog()
            tv_ship.postDelayed({
                dismissLoadingDialog()
                DescriptionDialog(this,"提醒发货","已提醒发货请耐心等待~").showDialog()
            },1000)

        }

        tv_order_create.setOnClickListener {
            showLoadingDialog()
            // Product id 0 is passed to reorder the order as a whole. The reply goes through the
            // same reorderData observer as single-product reorders.
            viewModel.reorder(id,0)
        }
        // placeData labels this button as a shipping reminder for PAID and CREDIT_PAID and as a
        // pay button for UNPAID. The same status test here picks between the timed reminder notice
        // and payOrder.
        tv_top_but.setOnClickListener {
            orderBean?:return@setOnClickListener
            if(orderBean?.order_status_code==OrderStatus.PAID.code||orderBean?.order_status_code==OrderStatus.CREDIT_PAID.code){
                showLoadingDialog()
                tv_ship.postDelayed({
                    dismissLoadingDialog()
                    DescriptionDialog(this,"提醒发货","已提醒发货请耐心等待~").showDialog()
                },1000)

            }else{
                showLoadingDialog()
                viewModel.payOrder(orderBean!!.order_id)
            }
        }
        // Shown by placeData only for unpaid orders that are not bank transfers.
        order_detail_btn_pay.setOnClickListener {
            orderBean?.let {
                showLoadingDialog()
                viewModel.payOrder(it.order_id)
            }
        }
        // Builds one share entry per ordered product, each made from a freshly obtained Parcel,
        // and opens the product share screen with the list.
        iv_share.setOnClickListener {
            orderBean?:return@setOnClickListener
            val dataList = arrayListOf<ShareProductEntity>()
            dataList.addAll(orderBean!!.order_products.map { product ->
                ShareProductEntity(Parcel.obtain()).apply {
                    productId = product.product_id
                    name = product.name
                    price = product.price
                    productImg = product.image
                }
            })
            ShareProductActivity.start(this,dataList)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun initUIData() {
        // Any UpdateOrderList event received here reloads this order, whichever order id or status
        // the event carries.
        subscribeEvent(RxBus.receive(RxEvents.UpdateOrderList::class.java).subscribe {
            viewModel.getDetail(id)
            showLoadingDialog()
        })
        viewModel.detailData.observe(this, Observer {
            dismissLoadingDialog()
            // it is unwrapped with !!, so a null value posted to detailData would throw here.
            if(it!!.errorCode==HttpCode.SUCCESS.code){
                placeData(it)
            }else toastShort(it.message)
        })
        // The message is always toasted. Only on success does it post the list update with
        // "cancelled", set RESULT_OK and close the screen.
        viewModel.cancelOrderData.observe(this, Observer {
            dismissLoadingDialog()
            toastShort(it.message)
            if (it.errorCode==HttpCode.SUCCESS.code){
                RxBus.post(RxEvents.UpdateOrderList(id!!,"cancelled"))
                setResult(RESULT_OK)
                finish()
            }
        })

        viewModel.reorderData.observe(this, Observer {
            dismissLoadingDialog()
            if (it!!.errorCode==HttpCode.SUCCESS.code)launchActivity(CartActivity::class.java)
            else toastShort(it.message)
        })

        // payment_code picks the payment screen. "bank_transfer" and "credit" have their own
        // screens, and any other code sends the reply serialized to JSON under "paymentInfo".
        viewModel.payOrderData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode==HttpCode.SUCCESS.code){
                when(it.payment_code){
                    "bank_transfer"->PaymentBankTransferActivity.start(this,it)
                    "credit"->PaymentCreditActivity.start(this,it)
                    else->{
                        val bundle=Bundle()
                        bundle.putString("paymentInfo",Gson().toJson(it))
                        launchActivity(PaymentActivity::class.java,bundle)
                    }
                }

            }else toastShort(it.message)
        })
        // "end" is a sentinel meaning the unpaid countdown expired, and it triggers a reload. Any
        // other value is display text.
        viewModel.orderCountdown.observe(this, Observer { time ->
            if (time =="end") {
                viewModel.getDetail(id)
                showLoadingDialog()
            } else {
                tv_order_countdown.text = time
            }
        })

    }

    // The running group-buying timer. placeData replaces it on every refresh, and onResume wraps
    // it in a fresh timer.
    private var groupTimer : CountDownTimer?=null
    // When the group-buying countdown ends, on the elapsedRealtime clock; onResume counts on to it.
    private var groupEnd = 0L

    // Draws one order reply in a fixed order. First the bean is stored and the old timer stopped,
    // then every action view is hidden and the status branch shows its own. Bank transfer details
    // may override the buttons after that, followed by the contact blocks, packages, product list
    // and group buying.
    private fun placeData(orderBean:OrderDetailBean){

        this.orderBean=orderBean
        // Stops the previous refresh's timer so that two timers never write to the same views.
        groupTimer?.cancel()
        tv_title.text=orderBean.order_status_name//更改标题
        //管理按钮状态
        order_detail_btn_cancel.visibility=View.GONE
        order_detail_btn_pay.visibility=View.GONE
        tv_ship.visibility=View.GONE
        tv_confirm_receipt.visibility=View.GONE
        tv_order_create.visibility=View.GONE
        tv_top_but.visibility=View.GONE
        ll_bank_info.visibility=View.GONE
        tv_order_countdown.visibility=View.GONE
        when(orderBean.order_status_code){
            OrderStatus.UNPAID.code -> {//待支付
                // cancel_out_time is compared in seconds times 1000 against milliseconds. The
                // countdown only starts while the deadline is ahead, but its view is shown either
                // way.
                if (orderBean.cancel_out_time * 1000  > System.currentTimeMillis()) {//未超时
                    viewModel.orderCountdown(orderBean.cancel_out_time)
                }
                tv_order_countdown.visibility = View.VISIBLE
                ll_status.setBackgroundResource(R.color.text_money)
                tv_top_but.text="去支付"
                tv_top_but.visibility=View.VISIBLE
                order_detail_btn_cancel.visibility=View.VISIBLE
                // For bank transfers, only the top button is shown here as the way to pay.
                if (orderBean.payment_code!="bank_transfer")order_detail_btn_pay.visibility=View.VISIBLE
            }
            OrderStatus.SHIPPED.code -> {//配送中
                ll_status.setBackgroundResource(R.color.green)
                order_detail_ll_pay.visibility=View.GONE
            }
            OrderStatus.PAID.code,OrderStatus.CREDIT_PAID.code -> {//已付款(待发货)
                ll_status.setBackgroundResource(R.color.themeColor)
                tv_ship.visibility=View.VISIBLE
                tv_top_but.text="提醒发货"
                tv_top_but.visibility=View.VISIBLE
            }
            OrderStatus.STAY.code -> {//已拼单
                ll_status.setBackgroundResource(R.color.themeColor)
                tv_order_create.text="再来一单"
                tv_order_create.visibility=View.VISIBLE
            }
            OrderStatus.COMPLETED.code -> {//订单已完成
                ll_status.setBackgroundResource(R.color.green)
                // No text is set here, so the button keeps whatever label it already had.
                tv_order_create.visibility=View.VISIBLE
            }
            OrderStatus.CANCELLED.code -> {//订单已取消
                ll_status.setBackgroundResource(R.color.text_666)
                tv_order_create.text="重新下单"
                tv_order_create.visibility=View.VISIBLE
            }
            OrderStatus.PART_CANCELLED.code -> {//部分取消
                ll_status.setBackgroundResource(R.color.text_money)
                tv_order_create.text="重新下单"
                // The label is set, but the button stays hidden.
                order_detail_ll_pay.visibility=View.GONE
            }
            else ->{
                ll_status.setBackgroundResource(R.color.themeColor)
                order_detail_ll_pay.visibility=View.GONE
            }
        }

        // Runs after the status branch, so for bank transfers with bank details it hides both pay
        // buttons even on unpaid orders.
        if (orderBean.payment_code=="bank_transfer"&&orderBean.bank_info.isNotEmpty()){
            ll_bank_info.visibility=View.VISIBLE
            rv_bank_content.adapter = OrderDetailBankInfoAdapter(orderBean.bank_info)//银行卡信息
            order_detail_btn_pay.visibility=View.GONE
            tv_top_but.visibility=View.GONE
        }
        //收货人信息
        if (AppConfig.international==Global.DOMESTIC){//国内版
            // A calling code adds a "+" prefix: name A, code 86 and phone 123 give "A(+86123)".
            // Without a code, the same values give "A(123)".
            if (orderBean.shipping_calling_code.isNotBlank()){
                order_detail_tv_consignee.text = "${orderBean.shipping_firstname}(+${orderBean.shipping_calling_code}${orderBean.shipping_telephone})"
            }else{
                order_detail_tv_consignee.text = "${orderBean.shipping_firstname}(${orderBean.shipping_telephone})"
            }
            order_detail_tv_address.text = "${orderBean.shipping_country}${orderBean.shipping_zone}${orderBean.shipping_city}${orderBean.shipping_county}${orderBean.shipping_address_1}"
        }else{
            if (orderBean.shipping_calling_code.isNotBlank()){
                // The non-domestic version also appends the last name after a space.
                order_detail_tv_consignee.text = "${orderBean.shipping_firstname} ${orderBean.shipping_lastname}(+${orderBean.shipping_calling_code}${orderBean.shipping_telephone})"
            }else{
                order_detail_tv_consignee.text = "${orderBean.shipping_firstname} ${orderBean.shipping_lastname}(${orderBean.shipping_telephone})"
            }
            order_detail_tv_address.text = "${orderBean.shipping_country}${orderBean.shipping_zone}${orderBean.shipping_city}${orderBean.shipping_county}${orderBean.shipping_address_1}"
        }

        //付款信息
        if (AppConfig.international==Global.DOMESTIC){//国内版
            if (orderBean.payment_calling_code.isNotBlank()){
                order_detail_tv_pay_consignee.text = "${orderBean.payment_firstname}(+${orderBean.payment_calling_code}${orderBean.payment_telephone})"
            }else{
                order_detail_tv_pay_consignee.text = "${orderBean.payment_firstname}(${orderBean.payment_telephone})"
            }
            order_detail_tv_pay_address.text = "${orderBean.payment_country}${orderBean.payment_zone}${orderBean.payment_city}${orderBean.payment_county}${orderBean.payment_address_1}"
        }else{
            // isNullOrBlank gives the same result as isNotBlank above for any non-null code.
            if (!orderBean.payment_calling_code.isNullOrBlank()) {
                order_detail_tv_pay_consignee.text = "${orderBean.payment_firstname} ${orderBean.payment_lastname}(+${orderBean.payment_calling_code}${orderBean.payment_telephone})"
            } else {
                order_detail_tv_pay_consignee.text = "${orderBean.payment_firstname} ${orderBean.payment_lastname}(${orderBean.payment_telephone})"
            }
            order_detail_tv_pay_address.text = "${orderBean.payment_country}${orderBean.payment_zone}${orderBean.payment_city}${orderBean.payment_county}${orderBean.payment_address_1}"
        }


        //自提信息
        if (orderBean.pickup==null)pick_ll.visibility=View.GONE
        else {
            // The pickup phone always gets a "+" prefix, with no blank check as in the other
            // blocks.
            pick_ll.visibility=View.VISIBLE
            order_detail_tv_pick_consignee.text = getString(R.string.pick_address_1) +
                    "${orderBean.pickup.name}(+${orderBean.pickup.telephone})"
            order_detail_tv_pick_address.text =  getString(R.string.pick_place)+
                    "${orderBean.pickup.country_name}"+
                    "${orderBean.pickup.zone_name}"+
                    "${orderBean.pickup.city_name}${orderBean.pickup.county_name}"+
                    "${orderBean.pickup.address}${orderBean.pickup.name}"
        }
        //充值信息
        if (orderBean.order_recharge==null){
            // A recharge order shows its amount in place of the shipping address view.
            shipping_address_view.visibility=View.VISIBLE
            recharge_amount.visibility=View.GONE
        }
        else {
            shipping_address_view.visibility=View.GONE
            recharge_amount.visibility=View.VISIBLE
            amount_money.text=orderBean.order_recharge.amount_format
        }

        //包裹
        if (orderBean.packages.isNotEmpty()){
            // The package list is replaced, and the header is removed before being added again so
            // headers never stack. With 3 packages the header names 3 packages.
            adapterPackage.data.clear()
            adapterPackage.addData(orderBean.packages)
            val view=LayoutInflater.from(this).inflate(R.layout.item_category_header,null)
            view.findViewById<TextView>(R.id.item_category_head_tv_name).text="订单已拆封成"+orderBean.packages.size+"个包裹"
            adapterPackage.removeAllHeaderView()
            adapterPackage.addHeaderView(view)
        }

        tv_total_money.text = orderBean.total_format//实付金额
        tv_bottom_order_money.text=orderBean.total_format
        tv_bottom_order_taxes.text=orderBean.tax_format

        // Rows are rebuilt in order: unshipped products, an 8dp line, four OrderInfo rows, a Line
        // built from 1dp and 14dp, the quantity row, then the server totals.
        dataProduct.clear()
        // The product title appears only when there are unshipped products.
        if (orderBean.unshipped_products.isNotEmpty()){
            tv_product_title.text = "待发货商品信息"
            tv_product_title.visibility=View.VISIBLE
        }else{
            tv_product_title.visibility = View.GONE
        }
        dataProduct.addAll(orderBean.unshipped_products)//待配货的商品
        dataProduct.add(Line(DimensionCompat.dp2px(this,8f), 0))//line

        dataProduct.add(OrderDetailBean.OrderInfo("订单编号：", orderBean.number))
        dataProduct.add(OrderDetailBean.OrderInfo("下单时间：", orderBean.date_added))
        dataProduct.add(OrderDetailBean.OrderInfo("支付方式：", orderBean.payment_method))
        dataProduct.add(OrderDetailBean.OrderInfo("配送方式：", orderBean.shipping_method))

        dataProduct.add(Line(DimensionCompat.dp2px(this,1f),DimensionCompat.dp2px(this,14f)))//line

        //该订单共几件商品
        val obj = OrderDetailBean.TotalsBean()
        obj.title = "商品数量"
        // A total_quantity of 3 shows as "3件".
        obj.value_format = "${orderBean.total_quantity}件"
        dataProduct.add(obj)

        //金额汇总
        dataProduct.addAll(orderBean.totals)

        // 通知刷新
        adapterOrder.setOrderStatus(orderBean.order_status_code)
        // The status is set before the notify so that every row is drawn with the current order
        // status.
        adapterOrder.notifyDataSetChanged()

        //待成团
        if (orderBean.group_buying==null){
            assemble_view.visibility=View.GONE
        }
        else{
            assemble_view.visibility=View.VISIBLE
            // Reads the first product, so this branch expects at least one ordered product.
            val imagePath=returnImagePath(orderBean.order_products[0].image)

            // The share uses the first product's name as both title and text, its encoded image
            // path, and the group's link.
            shareDialog.setShareParams( ShareParams(orderBean.order_products[0].name,orderBean.order_products[0].name,imagePath,orderBean.group_buying.href))


            if (orderBean.group_buying.members!=null){
                // Remaining slots: a quantity of 5 with 3 members leaves 2, which fills the tip
                // string.
                val num=orderBean.group_buying.quantity-orderBean.group_buying.members.size
                assemble_num.text=String.format(getString(R.string.order_perosn_tip),num)

                // A full group disables invitations. Otherwise, a time_left of 0 or below marks
                // the group as expired. In the remaining case the button is enabled and shows
                // zeros until the first tick.
                if (num ==0){
                    welcome_person_btn.isEnabled=false
                    welcome_person_btn.setBackgroundResource(R.drawable.selector_cart_btn_share_white)
                    order_assemble_time.text=getString(R.string.assemble_time_yes)
                }else
                if (orderBean.group_buying.time_left <= 0) {
                    welcome_person_btn.isEnabled=false
                    welcome_person_btn.setBackgroundResource(R.drawable.selector_cart_btn_share_white)
                    order_assemble_time.text=getString(R.string.assemble_time_over)
                    assemble_num.visibility=View.GONE
                }else {
                    welcome_person_btn.isEnabled=true
                    welcome_person_btn.setBackgroundResource(R.drawable.selector_btn_ok)
                    order_assemble_time.text="00:00:00:00"
                    assemble_num.visibility=View.VISIBLE
                }


                // The duration is time_left seconds plus 50 ms, with ticks each second. A
                // time_left of 90 gives 90050 ms, and an expired group still gets a timer of 50 ms
                // or less that finishes at once.
                groupTimer=object : CountDownTimer(orderBean.group_buying.time_left* 1000L+50,1000L){
                    override fun onFinish() {
                        welcome_person_btn.isEnabled=false
                        welcome_person_btn.setBackgroundResource(R.drawable.selector_cart_btn_share_white)

                        // num is captured when the timer is created, so both callbacks use the
                        // count from this refresh.
                        if (num ==0){
                            order_assemble_time.text=getString(R.string.assemble_time_yes)
                        }else{
                            order_assemble_time.text=getString(R.string.assemble_time_over)
                        }

                    }

                    override fun onTick(millisUntilFinished: Long) {
                        if (num ==0){
                            order_assemble_time.text=getString(R.string.assemble_time_yes)
                        }else{
                            order_assemble_time.text=String.format(getString(R.string.assemble_time_last),TimeUtil.getTimeFormMillis(millisUntilFinished))
                        }

                    }

                }
                // Started here after each refresh, stopped in onPause and resumed in onResume from
                // the time left, so no ticks reach the views while the screen is paused.
                groupEnd = SystemClock.elapsedRealtime() + orderBean.group_buying.time_left* 1000L+50
                groupTimer?.start()
                //展示拼团成员头像
                val linearLayoutManager = LinearLayoutManager(this)
                linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                person_rc!!.layoutManager = linearLayoutManager
                val adapter = PersonImageAdapter(orderBean.group_buying.members)
                person_rc!!.adapter = adapter
                adapter.notifyDataSetChanged()
            }
            // The invite button opens the share dialog configured above. It is wired whenever
            // group_buying exists, even with no member list.
            welcome_person_btn.setOnClickListener {
                shareDialog.showDialog()
            }
        }

    }

    // Wraps any existing timer in a new one that forwards ticks and finish to it. Paused at 30 s
    // of a 90050 ms timer and resumed at 50 s, the new timer runs 40050 ms. If groupEnd has
    // already passed, the duration is not positive and it finishes immediately.
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // start() would count the full time again, so a timer with the same ticks counts what is
        // left until groupEnd, the paused time included.
        groupTimer = groupTimer?.let { timer -> object : CountDownTimer(groupEnd - SystemClock.elapsedRealtime(), 1000L) {
            override fun onTick(millisUntilFinished: Long) = timer.onTick(millisUntilFinished)
            override fun onFinish() = timer.onFinish()
        } }
        // With no group-buying order loaded, groupTimer stays null and nothing starts.
        groupTimer?.start()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Stops ticks while paused. onResume rebuilds the timer from groupEnd.
        groupTimer?.cancel()
    }

    // A blank url gives null. Otherwise the text after the last "/" is URL-encoded and substituted
    // back, so "img/a b.jpg" becomes "img/a+b.jpg". Without any "/", the whole url counts as the
    // file name.
    fun returnImagePath(url:String):String?{
        if (url.isBlank())return null
        val fileName=url.substring(url.lastIndexOf("/")+1)
        val encodedName=URLEncoder.encode(fileName,"utf-8")
        return url.replace(fileName,encodedName)
    }

}
