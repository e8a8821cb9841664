/*
 * Shows the payment screen for one order and sends the payment to a handler chosen by the order's
 * payment code. The order arrives as a JSON string in the launching intent's extras and is parsed
 * into paymentInfo, which the success path later reads. initView shows a loading dialog and starts
 * the first payment attempt at once, and the pay button repeats it. Provider callbacks, activity
 * results and the server confirmation all lead into the same three handlers: success, failure and
 * cancel.
 */
package cn.welrefen.demo.ui.payment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.enums.PaymentMethod
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.payment.PaymentFactory
import cn.welrefen.demo.payment.base.IPaymentCallback
import cn.welrefen.demo.payment.method.Alipay
import cn.welrefen.demo.payment.method.PayPal
import cn.welrefen.demo.payment.method.Stripe
import cn.welrefen.demo.payment.method.WechatPay
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.payment.vm.PaymentViewModel
import cn.welrefen.demo.utils.toastShort

import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PaymentActivity : ArchActivity<PaymentViewModel>() {
    private val paymentFactory = PaymentFactory()

    /**
     * Assigned only in initView, after the extras check; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var paymentInfo: PaymentInfo

    /**
     * If the intent has no extras, this returns before the texts, listeners, dialog or first
     * payment attempt are set up.
     */
    override fun initView() {
        //设置沉浸样式
        immersiveStyle()
        //检查bundle参数
        if (intent.extras == null) return
        //获取配置
        paymentInfo = Gson().fromJson(intent.extras!!.getString("paymentInfo"), PaymentInfo::class.java)
        findViewById<TextView>(R.id.payment_tv_method).text = "${getString(R.string.pay_method)}:${paymentInfo.payment_method}"
        // The order_number resource is used as a format string, and the order number is placed
        // into it.
        findViewById<TextView>(R.id.payment_tv_id).text = String.format(getString(R.string.order_number),paymentInfo.number)
        //监听支付事件
        findViewById<Button>(R.id.payment_btn_pay).setOnClickListener { executePayment(paymentInfo) }
        //监听取消事件
        findViewById<TextView>(R.id.payment_tv_cancel).setOnClickListener { finish() }
        //显示支付加载框
        showLoadingDialog()
        //首次直接执行支付
        executePayment(paymentInfo)
        //更新cart
        RxBus.post(RxEvents.UpdateCart())
    }

    /**
     * 执行支付流程
     */
    private fun executePayment(paymentInfo: PaymentInfo){
        // The code is checked against each PaymentMethod in turn; if none matches, nothing runs
        // and no handler is called.
        val code = paymentInfo.payment_code
        //支付宝支付
        if(code==PaymentMethod.ALIPAY.code){
            // The factory builds the provider from its class; each callback drops the message and
            // error code and keeps only which outcome happened.
            paymentFactory.createPayment(Alipay::class.java).executePay(this, paymentInfo, object : IPaymentCallback {
                override fun onPaymentSuccess(msg: String) = handleSuccess()
                override fun onPaymentFailed(msg: String, error: Int)= handleFailed()
                override fun onPaymentCanceled(msg: String) = handleCancel()
            })
        }
        //微信支付
        else if(code==PaymentMethod.WECHAT.code){
            paymentFactory.createPayment(WechatPay::class.java).executePay(this, paymentInfo, object : IPaymentCallback {
                override fun onPaymentSuccess(msg: String) = handleSuccess()
                override fun onPaymentFailed(msg: String, error: Int)= handleFailed()
                override fun onPaymentCanceled(msg: String) = handleCancel()
            })
        }
        //在线支付paypal
        else if(code==PaymentMethod.PAYPAL.code){
            paymentFactory.createPayment(PayPal::class.java).executePay(this, paymentInfo, object : IPaymentCallback {
                override fun onPaymentSuccess(msg: String) = handleSuccess()
                override fun onPaymentFailed(msg: String, error: Int)= handleFailed()
                override fun onPaymentCanceled(msg: String) = handleCancel()
            })
        }
        //在线支付PaypalBraintree
        else if(code==PaymentMethod.PAYPALBRAINTREE.code){
            // This code also uses the PayPal class, so both PayPal codes run the same payment
            // flow.
            paymentFactory.createPayment(PayPal::class.java).executePay(this, paymentInfo, object : IPaymentCallback {
                override fun onPaymentSuccess(msg: String) = handleSuccess()
                override fun onPaymentFailed(msg: String, error: Int)= handleFailed()
                override fun onPaymentCanceled(msg: String) = handleCancel()
            })
        }
        //在线支付stripe
        else if(code==PaymentMethod.STRIPE.code){
            paymentFactory.createPayment(Stripe::class.java).executePay(this, paymentInfo, object : IPaymentCallback {
                override fun onPaymentSuccess(msg: String) = handleSuccess()
                override fun onPaymentFailed(msg: String, error: Int)= handleFailed()
                override fun onPaymentCanceled(msg: String) = handleCancel()
            })
        }
        //银行转账
        else if(code==PaymentMethod.BANK.code){
            // Bank transfer, delivery and free orders go straight to the success path without a
            // provider call.
            handleSuccess()
        }
        //货到付款
        else if(code==PaymentMethod.DELIVERY.code){
            handleSuccess()
        }
        //免费订单
        else if(code==PaymentMethod.FREE.code){
            handleSuccess()
        }
    }

    /**
     * The order-list event is posted first, then the credit screen opens and this screen finishes,
     * so going back skips it.
     */
    private fun handleSuccess(){
        RxBus.post(RxEvents.UpdateOrderList(paymentInfo.order_id,"paid"))
        dismissLoadingDialog()
        PaymentCreditActivity.start(this, paymentInfo)
        finish()
    }
    private fun handleFailed(){
        dismissLoadingDialog()
        // The screen stays open after failure, so the pay button can still start another attempt.
        launchActivity(PaymentFinishActivity::class.java, Bundle().apply { putInt("code", 2) })
    }
    private fun handleCancel(){
        dismissLoadingDialog()
        toastShort(this,R.string.pay_canceled)
        // The screen stays open and the button now says try again; its listener still calls
        // executePayment.
        findViewById<Button>(R.id.payment_btn_pay).setText(R.string.try_again)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 596 with a result other than RESULT_OK is handled; RESULT_CANCELED
        // means cancel, and any other code means failure.
        if (requestCode == 596 && resultCode != RESULT_OK){
            when(resultCode){
                RESULT_CANCELED -> handleCancel()
                else -> handleFailed()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The Disposable returned by subscribe is not kept, which is why the CheckResult lint is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    private fun confirmPay(orderId:Int,nonce:String){
        // The request runs on the io scheduler and its result comes back on the main thread, so
        // the handlers can update the UI.
        RetrofitClient.getServerApi()
            .payPaypal(orderId.toString(),nonce)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleSuccess() }, { handleFailed() })
    }

    /**
     * Gives ArchActivity the layout that holds the views looked up in initView.
     */
    override fun setContentLayout(): Int = R.layout.activity_payment
}
