/*
 * Shows the balance with its transaction history and lets the user top it up. On start it loads
 * the balance and the list of recharge methods. A recharge request returns payment details, which
 * are passed as JSON to PaymentActivity. Returning to this screen reloads the balance and posts
 * UpdateUserInfo on RxBus.
 */
package cn.welrefen.demo.ui.personal

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.BlanceBean
import cn.welrefen.demo.bean.cloud.RechargeListBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.payment.PaymentActivity
import cn.welrefen.demo.ui.personal.adapter.MyBalanceAdapter
import cn.welrefen.demo.ui.personal.adapter.SelectRechargeAdapter
import cn.welrefen.demo.ui.personal.vm.BalanceViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.google.gson.Gson

/**
 * describe:我的余额 && 充值
 */
class MyBlanceActivity : ArchActivity<BalanceViewModel>() {
    /**
     * The observers refill these lists in place and then notify the matching adapter.
     */
    private val transactions = ArrayList<BlanceBean.TransactionsBean>()
    private val balanceAdapter = MyBalanceAdapter(transactions)
    private val paymentMethods = ArrayList<RechargeListBean.PaymentMethodsBean>()
    private val rechargeAdapter = SelectRechargeAdapter(paymentMethods)
    // The adapter checks the first method until another is tapped.
    private var methodPosition = 0

    override fun setContentLayout(): Int = R.layout.activity_my_blance

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("我的余额")
        findViewById<RecyclerView>(R.id.blance_rv_payment).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.blance_rv_payment).adapter = rechargeAdapter
        findViewById<RecyclerView>(R.id.blance_rv_transaction).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.blance_rv_transaction).adapter = balanceAdapter
    }

    override fun initListener() {
        // Only taps on a child view of a row change the selection; the position is an index into
        // paymentMethods.
        rechargeAdapter.setOnItemChildClickListener { _, _, position -> methodPosition = position }
        findViewById<Button>(R.id.blance_btn_recharge).setOnClickListener {
            val amount = findViewById<EditText>(R.id.blance_et_amount).text.toString().trim()
            // Input that is not a number counts as 0.0, so abc, 0 and -5 are refused while 10
            // passes. The trimmed text itself is sent, not the parsed number.
            if (amount.toDoubleOrNull() ?: 0.0 <= 0.0) {
                toastShort("请输入充值金额")
                return@setOnClickListener
            }
            // Covers an empty or not yet loaded method list, where even the default position 0 has
            // no entry.
            if (methodPosition >= paymentMethods.size) {
                toastShort("请选择支付方式")
                return@setOnClickListener
            }
            showLoadingDialog()
            viewModel.recharge(paymentMethods[methodPosition].code, amount)
        }
    }

    override fun initUIData() {
        viewModel.blanceData.observe(this, Observer {
            // Closes the loading dialog shown in initUIData before the first load.
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                findViewById<TextView>(R.id.blance_tv_total).text = it.balance_format
                transactions.clear()
                // A null transaction list leaves the history empty rather than keeping the old
                // rows.
                it.transactions?.let { list -> transactions.addAll(list) }
                balanceAdapter.notifyDataSetChanged()
            } else {
                toastShort(it.message)
            }
        })
        viewModel.rechargeListData.observe(this, Observer {
            // The method list has no loading dialog of its own; an error only shows a toast.
            if (it.errorCode == HttpCode.SUCCESS.code) {
                paymentMethods.clear()
                it.payment_methods?.let { list -> paymentMethods.addAll(list) }
                rechargeAdapter.notifyDataSetChanged()
            } else {
                toastShort(it.message)
            }
        })
        viewModel.rechargeData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // PaymentActivity takes the PaymentInfo as JSON under "paymentInfo".
                launchActivity(PaymentActivity::class.java, Bundle().apply {
                    putString("paymentInfo", Gson().toJson(it))
                })
            } else {
                toastShort(it.message)
            }
        })
        // One dialog covers both requests, and only the balance answer closes it.
        showLoadingDialog()
        viewModel.getBlance()
        viewModel.getRecharge()
    }

    override fun onRestart() {
        super.onRestart()
        // Back from a payment: the balance may have changed.
        viewModel.getBlance()
        RxBus.post(RxEvents.UpdateUserInfo())
    }
}
