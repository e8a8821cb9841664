/*
 * Lets the user pick a payment method for a checkout and sends the choice to the server. initData
 * fills the adapter from checkoutBean.payment_methods and preselects the entry whose code equals
 * checkoutBean.payment; child clicks then replace selectedPay. Confirm checks balance and credit
 * locally, shows the activity's loading dialog and calls vm.updateCheckout; the checkoutData
 * observer then returns the response as JSON in an Intent through selectedResult and closes, or
 * toasts the error. Closing disposes the view model's subscriptions.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.payment.SelectPaymentAdapter
import cn.welrefen.demo.ui.payment.vm.SelectPaymentViewMode
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.decoration.Decoration
import cn.welrefen.demo.widget.dialog.base.AbstractBottomDialog

import com.google.gson.Gson

class CheckoutPaySelectedDialog(
    private val ac: AbstractActivity,
    private val checkoutBean: CheckoutBean,
    private val groupBuying: String?,
    private val bargainId: Int?,
    private val selectedResult: (Intent) -> Unit
) : AbstractBottomDialog(ac) {
    private val vm = SelectPaymentViewMode()

    //支付方式列表数据
    private lateinit var adapter: SelectPaymentAdapter
    private val paymentList = arrayListOf<CheckoutBean.PaymentMethodsBean>()
    /**
     * Null until the default matches or a row is clicked; while it is null the confirm button does
     * nothing.
     */
    private var selectedPay: CheckoutBean.PaymentMethodsBean? = null
    override fun setContentLayout(): Int = R.layout.dialog_pay_selected_checkout

    override fun initData() {
        findViewById<TextView>(R.id.tv_total_money).text = checkoutBean.total_format
        paymentList.addAll(checkoutBean.payment_methods)
        adapter = SelectPaymentAdapter(paymentList)
        findViewById<TextView>(R.id.v_empty_tv).text = "暂时没有可用的支付方式！"
        // The empty placeholder is shown only when the checkout offers no payment methods.
        findViewById<View>(R.id.data_null).visibility = if (paymentList.isEmpty())
            View.VISIBLE else View.GONE
        val defaultPayment = checkoutBean.payment
        adapter.setDefaultPayment(defaultPayment)
        // There is no break: if several entries share the default code the last one wins, and if
        // none matches selectedPay stays null.
        for (data in paymentList) {
            if (checkoutBean.payment == data.code) {
                selectedPay = data
            }
        }

        // The selection follows child-view clicks reported by the adapter, read back from its data
        // at the clicked position.
        adapter.setOnItemChildClickListener { adapter, _, position ->
            selectedPay = adapter.data[position] as CheckoutBean.PaymentMethodsBean
        }

        findViewById<RecyclerView>(R.id.rv_pay_content)
            .apply {
                setAdapter(this@CheckoutPaySelectedDialog.adapter)
                //这个是列表之间的分割线
                addItemDecoration(
                    Decoration(
                        ContextCompat.getColor(context, R.color.line_color_light),
                        DimensionCompat.dp2px(context, 0.5f)
                    )
                )
            }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            selectedPay?.let {
                when (it.code) {
                    "balance" -> {
                        // Balance and credit methods are refused when the order total exceeds the
                        // method's total_active, e.g. a total of 120 against 100 available; an
                        // equal amount passes.
                        if (checkoutBean.order_total > it.total_active) {
                            toastShort(context, "余额不足~")
                            return@setOnClickListener
                        }
                    }
                    "credit" -> {
                        if (checkoutBean.order_total > it.total_active) {
                            toastShort(context, "账期余额不足~")
                            return@setOnClickListener
                        }
                    }
                }
                ac.showLoadingDialog()
                val payCode = it.code
                // Only the "payment" field is updated, with the group buying and bargain ids; the
                // loading dialog stays up until the observer below runs.
                vm.updateCheckout("payment", payCode, groupBuying, bargainId)
            }
        }
    }

    override fun initLiveData() {
        vm.checkoutData.observe(ac,
            {
                ac.dismissLoadingDialog()
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    val intent = Intent()
                    val b = Bundle()
                    // The whole response object is serialized under the "update" key, so the
                    // receiver has to parse it back with Gson.
                    b.putString("update", Gson().toJson(it))
                    intent.putExtras(b)
                    selectedResult.invoke(intent)
                    dismiss()
                } else {
                    toastShort(ac, it.message)
                }
            })
    }

    override fun dismiss() {
        vm.disposable.dispose()
        super.dismiss()
    }
}
