/*
 * Lets the user pick a payment method from a JSON list passed in the "payment" extra, with the
 * "paymentCode" method preselected. Tapping an item's select button sends a "payment" update with
 * that method's code, plus the group-buying and bargain values, through the view model and shows a
 * loading dialog. On success the full checkout response goes back to the caller as JSON under
 * "update" with RESULT_OK, and the activity finishes. On failure it shows the message and stays
 * open. The companion's selected() shows a dialog instead of this activity.
 */
package cn.welrefen.demo.ui.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.payment.vm.SelectPaymentViewMode
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration
import cn.welrefen.demo.widget.dialog.CheckoutPaySelectedDialog

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.common_activity_recycler.*

/**
**@Description:选择支付方式
 */

class SelectPaymentActivity : ArchActivity<SelectPaymentViewMode>() {
    // Filled once from the decoded extra; the adapter is built on this same list.
    private val paymentList = ArrayList<CheckoutBean.PaymentMethodsBean>()
    private lateinit var adapter: SelectPaymentAdapter

    override fun setContentLayout(): Int {
        return R.layout.common_activity_recycler
    }


    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.pay_method)
        // With no extras the method returns here, so the list stays empty and the checkout
        // observer is never registered.
        intent.extras ?: return
        val extra = intent.extras!!
        val paymentCode = extra.getString("paymentCode")
        val payment = extra.getString("payment")
        val groupBuying = extra.getString("groupBuying")
        // getInt gives 0 when "bargainId" is absent.
        val bargainId = extra.getInt("bargainId")
        // A TypeToken keeps the generic List element type, which erasure would otherwise lose, so
        // Gson builds PaymentMethodsBean items.
        val type = object : TypeToken<List<CheckoutBean.PaymentMethodsBean>>() {}.type
        val paymentMethodList = Gson().fromJson<List<CheckoutBean.PaymentMethodsBean>>(payment, type)

        paymentList.addAll(paymentMethodList)

        adapter = SelectPaymentAdapter(paymentList)
        // The "paymentCode" extra is required; !! throws if it is missing.
        adapter.setDefaultPayment(paymentCode!!)
        common_rv.layoutManager = LinearLayoutManager(this)
        common_rv.adapter = adapter
        // Draws a 0.5dp divider line between payment rows.
        common_rv.addItemDecoration(Decoration(ContextCompat.getColor(this, R.color.line_color_light), DimensionCompat.dp2px(this, 0.5f)))

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CheckoutBean.PaymentMethodsBean
            when (view.id) {
                R.id.item_select_payment_btn -> {
                    // Only the select button reacts; other child views of the item do nothing.
                    viewModel.updateCheckout("payment", item.code, groupBuying, bargainId)
                    showLoadingDialog()
                }
            }
        }

        viewModel.checkoutData.observe(this, Observer {
            dismissLoadingDialog()
            when (it!!.errorCode) {
                HttpCode.SUCCESS.code -> {
                    val resultIntent = Intent()
                    val bundle = Bundle()
                    // The whole response, not just the chosen code, is serialized so the caller
                    // can refresh its checkout from it.
                    bundle.putString("update", Gson().toJson(it))
                    resultIntent.putExtras(bundle)
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }
                else -> {
                    toastShort(this, it.message)
                }
            }
        })
    }

    companion object {

        /**支付方式选择弹窗*/
        fun selected(activity: AbstractActivity, checkoutBean: CheckoutBean?, groupBuying: String?, bargainId: Int?, selectedResult: (Intent) -> Unit) {
            checkoutBean ?: return
            CheckoutPaySelectedDialog(activity, checkoutBean, groupBuying, bargainId,selectedResult).showDialog()
        }
    }
}
