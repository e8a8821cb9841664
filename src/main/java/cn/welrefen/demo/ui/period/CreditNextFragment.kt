/*
 * Shows the next credit period's bill: a message, period number, amount, cycle and the list of
 * bills, with an empty view when there are none. Loading starts through the refresh layout's
 * autoRefresh, whose listener asks PeriodVM for the bills, and the LiveData observer fills the
 * header and list. setLazyData reloads only while the fragment is visible to the user and the list
 * is still empty.
 */
package cn.welrefen.demo.ui.period

import android.graphics.Color
import android.view.View

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.CreditListBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.period.adapter.PeriodListAdapter
import cn.welrefen.demo.ui.period.vm.PeriodVM
import cn.welrefen.demo.utils.toastShort

import kotlinx.android.synthetic.main.fragment_credit_list.view.*

class CreditNextFragment : ArchFragment<PeriodVM>() {
    companion object {
        fun newInstance(): CreditNextFragment {
            return CreditNextFragment()
        }
    }

    private val data = arrayListOf<CreditListBean.BillsBean>()
    // The adapter holds the same list object, so initLiveData refills data in place and notifies
    // rather than swapping lists.
    private val adapter = PeriodListAdapter(data)

    override fun setContentLayout(): Int {
        return R.layout.fragment_credit_list
    }

    override fun initView() {
        requireView().rv_content.adapter = adapter
        requireView().refresh.autoRefresh()
    }

    override fun initListener() {
        requireView().refresh.setOnRefreshListener {
            viewModel.getCreditBillsNext()
        }
        // Opens the detail screen with the tapped bill's order id as text, or null when that bill
        // has no order.
        adapter.setOnItemClickListener { adapter, view, position ->
            CreditDetailActivity.start(activity as AbstractActivity, data[position].order?.let { it.order_id.toString() })
        }
    }

    override fun initLiveData() {
        viewModel.getCreditListNext().observe(this, androidx.lifecycle.Observer {
            requireView().refresh.finishRefresh()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                requireView().tv_overdue_msg.text = it.credit_message
                // Orange when isNot_need_pay is true, the text_666 colour otherwise.
                if (it.isNot_need_pay) {
                    requireView().tv_overdue_msg.setTextColor(Color.parseColor("#F77F38"))
                } else {
                    requireView().tv_overdue_msg.setTextColor(
                        resources.getColor(
                            R.color.text_666
                        )
                    )
                }
                requireView().tv_credit_num.text = "账期编号：${it.number}"
                requireView().tv_settled.text = it.amount
                requireView().tv_circle.text = "账单明细：（${it.circle}）"
                data.clear()
                data.addAll(it.bills ?: arrayListOf())
                adapter.notifyDataSetChanged()
                // An empty bill list hides the content block and shows the empty view; any bills
                // reverse that.
                if (data.size <= 0) {
                    requireView().ll_content.visibility = View.GONE
                    requireView().f_order_v_empty.visibility = View.VISIBLE
                } else {
                    requireView().f_order_v_empty.visibility = View.GONE
                    requireView().ll_content.visibility = View.VISIBLE
                }
            } else {
                toastShort(context!!, it.message)
            }
        })
    }

    override fun setLazyData() {
        // Once the empty view is showing, lazy loading does nothing, so an empty period is
        // reloaded only by pulling to refresh.
        if (requireView().f_order_v_empty != null && requireView().f_order_v_empty.visibility == View.VISIBLE) {
            return
        } else {
            if (userVisibleHint) {
                if (data.size == 0 && requireView().refresh != null) requireView().refresh.autoRefresh()
            }
        }
    }
}
