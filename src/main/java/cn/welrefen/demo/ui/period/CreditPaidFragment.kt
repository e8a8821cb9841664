/*
 * Shows the list of settled credit bills in one tab of the period screen, reusing the shared
 * credit list layout with its totals row and marker hidden and its column headers relabelled. A
 * pull to refresh asks PeriodVM for the paid bills, and the creditListPaid observer copies the
 * result into the list the adapter draws from, then switches between the list and the empty view.
 * Tapping a row opens CreditPaidDetailActivity for that bill. setLazyData reloads only when the
 * tab is visible and nothing has loaded yet.
 */
package cn.welrefen.demo.ui.period

import android.view.View
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.CreditListPaidBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.period.adapter.PeriodPaidListAdapter
import cn.welrefen.demo.ui.period.vm.PeriodVM
import cn.welrefen.demo.utils.toastShort
import kotlinx.android.synthetic.main.fragment_credit_list.*

class CreditPaidFragment : ArchFragment<PeriodVM>() {

    // The adapter keeps this same list, so the observer must change it in place with clear and
    // addAll, not swap it, or the adapter would keep showing the old rows.
    private val data = ArrayList<CreditListPaidBean.BillsBean>()

    private val adapter = PeriodPaidListAdapter(data)

    override fun initView() {
        ll_total_content.visibility = View.GONE
        tv_circle.visibility = View.GONE
        tv_order_num.text = "账期编码"
        tv_money.text = "已结算金额(元)"
        rv_content.adapter = adapter

        // Starts the refresh state on creation, so the first load takes the same path as a pull to
        // refresh.
        refresh.autoRefresh()
    }

    override fun initListener() {
        refresh.setOnRefreshListener {
            viewModel.getCreditBillsPaid()
        }

        adapter.setOnItemClickListener { _, _, position ->
            (activity as AbstractActivity).let {
                // Both the id and the number are sent as strings, taken from the row at the tapped
                // position in the shared list.
                CreditPaidDetailActivity.start(it, data[position].credit_bill_id.toString(),data[position].number.toString())
            }
        }

    }

    override fun initLiveData() {
        viewModel.creditListPaid.observe(this, Observer {
            // Called before the result check, so the spinner stops on errors as well as on
            // success.
            refresh.finishRefresh()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                data.clear()
                data.addAll(it.bills ?: ArrayList())
                adapter.notifyDataSetChanged()

                // A successful reply with null or no bills still ends up here with size 0 and
                // shows the empty view.
                if (data.size <= 0) {
                    ll_content.visibility = View.GONE
                    f_order_v_empty.visibility = View.VISIBLE
                } else {
                    f_order_v_empty.visibility = View.GONE
                    ll_content.visibility = View.VISIBLE
                }

            } else {
                // context!! throws if the fragment is no longer attached when the result arrives.
                context!!.toastShort(it.message)
            }
        })
    }

    override fun setLazyData() {
        // If the empty view is showing, a load has already come back with no bills, so coming back
        // to the tab does not ask again.
        if (f_order_v_empty != null && f_order_v_empty.visibility == View.VISIBLE)
            return

        if (userVisibleHint) {
            if (data.size == 0) {
                refresh.autoRefresh()
            }
        }

    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_credit_list
    }

    companion object {
        fun newInstance(): CreditPaidFragment {

            return CreditPaidFragment()
        }
    }


}
