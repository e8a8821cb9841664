/*
 * Shows the current credit period's summary header and bill list. A pull-to-refresh asks PeriodVM
 * for the bills. The creditListNow observer then fills the header, refills the shared list and
 * switches between the list and the empty view. The extension button opens a reason dialog that
 * posts an apply request, and the loading dialog stays up until creditApplyData emits. setLazyData
 * reloads only when the fragment is visible, holds no bills and is not already showing the empty
 * view.
 */
package cn.welrefen.demo.ui.period

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.CreditListBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.period.adapter.PeriodListAdapter
import cn.welrefen.demo.ui.period.vm.PeriodVM
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.dialog.PeriodDialog
import kotlinx.android.synthetic.main.fragment_credit_list.*

class CreditNowFragment : ArchFragment<PeriodVM>() {

    companion object {
        fun newInstance(): CreditNowFragment {
            return CreditNowFragment()
        }
    }

    // The adapter keeps this same list, so it is changed in place (clear and addAll) and never
    // reassigned; otherwise the adapter would keep showing stale rows.
    private val data = arrayListOf<CreditListBean.BillsBean>()
    private val adapter = PeriodListAdapter(data)

    override fun setContentLayout(): Int {
        return R.layout.fragment_credit_list
    }

    override fun initView() {
        this.rv_content.adapter = adapter
        // This only starts the refresh; the request itself is sent by the refresh listener
        // registered in initListener.
        this.refresh.autoRefresh()
        this.tv_credit_num.visibility = View.VISIBLE
        this.btn_apply_extension.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        this.refresh.setOnRefreshListener {
            viewModel.getCreditBillsNow()
        }

        this.btn_apply_extension.setOnClickListener {
            val periodDialog = PeriodDialog(this.context!!, "申请延长账期", "请输入延期原因") {
                // Posts the request with type "d" and the text entered in the dialog; the loading
                // dialog shown next is closed by the creditApplyData observer on any result.
                viewModel.postApply("d", it)
                showLoadingDialog()
            }
            periodDialog.showDialog()
        }

        // Because the adapter and data are the same list, position indexes data directly; the
        // order id passes on as null when order or order_id is missing.
        adapter.setOnItemClickListener { adapter, view, position ->
            CreditDetailActivity.start(activity as AbstractActivity, data[position].order?.order_id?.toString())
        }

    }

    @SuppressLint("SetTextI18n")
    override fun initLiveData() {
        viewModel.creditListNow.observe(this, Observer {
            // Runs before the error check so the refresh spinner stops on failed responses too.
            this.refresh.finishRefresh()
            if (it.errorCode==HttpCode.SUCCESS.code) {
                if (it.isPaid_title) {
                    this.tv_paid_title.text = "已结算金额(元)"
                }else {
                    this.tv_paid_title.text = "待结算金额(元)"
                }

                // When isPaid_status is set the extension button is hidden; initView shows it by
                // default.
                if (it.isPaid_status) {
                    this.btn_apply_extension.visibility = View.GONE
                }else {
                    this.btn_apply_extension.visibility = View.VISIBLE
                }

                this.tv_overdue_msg.text = it.credit_message

                if (it.isOverdue) {
                    this.tv_overdue_msg.setTextColor(Color.parseColor("#F77F38"))
                }else {
                    this.tv_overdue_msg.setTextColor(resources.getColor(R.color.text_666))
                }

                tv_credit_num.text = "账期编号："+it.number
                tv_settled.text = it.amount
                tv_circle.text = "账单明细：（" + it.circle + "）"

                data.clear()
                // A null bills field counts as an empty list, so the empty view is shown below.
                data.addAll(it.bills?: arrayListOf())
                adapter.notifyDataSetChanged()

                if (data.size <= 0) {
                    ll_content.visibility = View.GONE
                    f_order_v_empty.visibility = View.VISIBLE
                } else {
                    f_order_v_empty.visibility = View.GONE
                    ll_content.visibility = View.VISIBLE
                }
            }else {
                context!!.toastShort(it.message)
            }
        })

        viewModel.creditApplyData.observe(this, Observer {
            dismissLoadingDialog()
        })

    }

    // View fields may still be null if this runs before the view exists, hence the null checks.
    override fun setLazyData() {
        // Nothing to load while the empty view is already shown
        if (f_order_v_empty != null && f_order_v_empty.visibility == View.VISIBLE) {
            return
        }
        // For example, returning to a visible tab that already holds 3 bills does not reload; only
        // an empty, visible fragment does.
        if (userVisibleHint && data.size == 0 && refresh!= null ) {
            refresh?.autoRefresh()
        }
    }

}
