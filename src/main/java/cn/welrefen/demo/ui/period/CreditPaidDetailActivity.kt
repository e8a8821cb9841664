/*
 * Shows the details of one settled credit bill: amount, cycle, settlement time and method, and its
 * bill rows. start passes the id and title as extras. initView reads them, initUIData sends the
 * first request and registers the observer, and a pull-to-refresh repeats the request with the
 * same id. Each response refills the shared list, and tapping a row opens CreditDetailActivity for
 * that row's order.
 */
package cn.welrefen.demo.ui.period

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CreditPaidDetailBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.period.adapter.CreditPaidContentAdapter
import cn.welrefen.demo.ui.period.vm.PeriodVM
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration
import kotlinx.android.synthetic.main.activity_credit_paid_detail.*

class CreditPaidDetailActivity: ArchActivity<PeriodVM>() {

    private var id:String?=null
    private val data = arrayListOf<CreditPaidDetailBean.BillsBean>()
    private var contentAdapter = CreditPaidContentAdapter(data)

    companion object {
        // id may be null; it is stored and passed unchanged to every getCreditPaidContent call.
        fun start(a: AbstractActivity, id:String?, title:String) {
            val bundle = Bundle()
            bundle.putString("id", id)
            bundle.putString("title", title)
            a.launchActivity(CreditPaidDetailActivity::class.java, bundle)
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_credit_paid_detail
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        // When no title extra was given, the default detail title is used.
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(this.intent?.extras?.getString("title")?: "明细详情")
        id = intent?.extras?.getString("id")
        this.rv_content.adapter = contentAdapter
        this.rv_content.addItemDecoration(Decoration(ContextCompat.getColor(this, R.color.bg_color), DimensionCompat.dp2px(this, 1f)))
    }

    override fun initUIData() {
        // The request goes out before observe is called. This still works because LiveData hands
        // its latest value to an observer once it becomes active.
        viewModel.getCreditPaidContent(id)
        showLoadingDialog()
        viewModel.creditPaidContentData.observe(this, Observer {
            // Both the loading dialog and the refresh spinner are closed on every emission, which
            // covers the first load and later pull-to-refresh loads alike.
            dismissLoadingDialog()
            this.refresh.finishRefresh()
            if (it.errorCode==HttpCode.SUCCESS.code) {
                this.tv_money.text = it.credit?.total_format?.toString()
                this.tv_number.text = "账单明细：（入账周期：${it.circle?.toString()}）"
                this.tv_checkout_date.text = "结算时间：${it.credit?.payment_at?.toString()}"
                this.tv_checkout_type.text = "结算方式：${it.credit?.payment_method?.toString()}"
                // The list is replaced, not appended to, so a refresh does not duplicate rows.
                data.clear()
                data.addAll(it.bills)
                contentAdapter.notifyDataSetChanged()
            }else {
                this.toastShort(it.message)
            }
        })
    }

    override fun initListener() {
        this.refresh.setOnRefreshListener {
            viewModel.getCreditPaidContent(id)
        }

        // data is the adapter's own list, so position maps straight to the tapped bill.
        contentAdapter.setOnItemClickListener { adapter, view, position ->
            CreditDetailActivity.start(this, data[position].order?.order_id?.toString())
        }
    }

}
