/*
 * Shows one tab of the order list: a paged, pull-to-refresh RecyclerView of orders for the status
 * given in the fragment arguments. Swipe gestures, an RxBus event, tab visibility, a returning
 * detail screen and the host's search all end in viewModel.getOrderList. The shared orderData
 * LiveData delivers each page back, and the isRefresh flag set before the request decides whether
 * that page replaces or extends orderList. Item buttons start cancel, pay and reorder calls, and
 * each result arrives through its own LiveData, where success is acted on only when customParams
 * equals this tab's status.
 */
package cn.welrefen.demo.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.OrderBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.cart.CartActivity
import cn.welrefen.demo.ui.order.adapter.OrderListAdapter
import cn.welrefen.demo.ui.order.vm.OrderListViewModel
import cn.welrefen.demo.ui.payment.PaymentActivity
import cn.welrefen.demo.ui.payment.PaymentBankTransferActivity
import cn.welrefen.demo.ui.payment.PaymentCreditActivity
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.decoration.Decoration

import com.google.gson.Gson
import com.scwang.smartrefresh.layout.footer.BallPulseFooter

import cn.welrefen.demo.widget.dialog.DescriptionDialog
import cn.welrefen.demo.widget.dialog.OrderCancelDialog

import kotlinx.android.synthetic.main.fragment_order_list.view.*

class OrderListFragment : ArchFragment<OrderListViewModel>() {
    private lateinit var adapter: OrderListAdapter
    // Set by refresh, loadMore and search just before each request, and read by the orderData
    // observer to route the response to doneRefresh or doneLoadMore. A response is routed by
    // whichever kind of request was started last.
    private var isRefresh = false
    // Kept across load-more so later pages use the same search text; refresh resets it to null.
    private var keyword:String? = null
    // The status this tab serves, compared with params or customParams of every response. It is
    // null when the fragment comes from the no-argument newInstance.
    private var status: String? = null

    companion object {
        /**
         * The empty arguments leave both status and current null, so the null == null check in
         * initView auto-refreshes this fragment as soon as it is created.
         */
        fun newInstance(): OrderListFragment {
            val fragment = OrderListFragment()

            fragment.setArguments(Bundle())
            return fragment
        }

        /**
         * Only the fragment whose status equals current auto-refreshes in initView; the other tabs
         * wait for setUserVisibleHint.
         */
        fun newInstance(status: String, current:String?): OrderListFragment {
            val fragment = OrderListFragment()
            val bundle = Bundle()
            bundle.putString("status", status)
            bundle.putString("current", current)
            fragment.setArguments(bundle)
            return fragment
        }

    }

    // The list handed to the adapter; it is changed in place and followed by notifyDataSetChanged.
    private val orderList = ArrayList<OrderBean.DataBean>()
    private var currentPage = 1

    override fun setContentLayout(): Int {
        return R.layout.fragment_order_list
    }

    override fun initView() {
        var mCurrentStatus = arguments?.getString("current")
        status = arguments?.getString("status")
        adapter = OrderListAdapter(orderList)
        adapter.setOnItemClickListener { adapter, view, position ->
            val orderBean = adapter.getItem(position) as OrderBean.DataBean
            val bundle = Bundle()

            bundle.putInt("id", orderBean.order_id)
            // Request code 100 is matched in onActivityResult, which reloads the list when the
            // detail screen returns RESULT_OK.
            launchActivityForResult(OrderDetailActivity::class.java,bundle,100)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->

            var orderBean = adapter.getItem(position) as OrderBean.DataBean
            when (view.id) {
                R.id.item_order_btn_cancel -> {
                        // The server call starts only from the dialog's callback; the cancelData
                        // observer dismisses the loading dialog.
                        OrderCancelDialog(context!!) { info, isCheck ->
                            showLoadingDialog()
                            viewModel.cancel(status,orderBean.order_id, info,isCheck)
                        }.showDialog()
                    }
                R.id.item_order_btn_pay -> {
                        showLoadingDialog()
                        viewModel.payOrder(status,orderBean.order_id)
                    }
                R.id.item_order_btn_place_order -> {
                        showLoadingDialog()
                        viewModel.reorder(orderBean.order_id,null)
                    }
                // No request is made here: the loading dialog shows for 1000 ms, then a reminder
                // dialog replaces it.
                R.id.item_order_btn_ship -> {
                    showLoadingDialog()
                        requireView().f_order_rv.postDelayed({
                            dismissLoadingDialog()
                            DescriptionDialog(context!!,"提醒发货","已提醒发货请耐心等待~").showDialog()
                        }, 1000)
                    }
            }
        }
        requireView().f_order_rv.itemAnimator = DefaultItemAnimator()
        requireView().f_order_rv.addItemDecoration(
                Decoration(
                        ContextCompat.getColor(context!!, R.color.bg_color),
                        DimensionCompat.dp2px(context!!, 10f),
                        true,
                        false
                )
        )
        requireView().f_order_rv.adapter = adapter
        /**
         * 默认使用球脉冲样式弹出加载更多
         */
        requireView().refresh.setRefreshFooter(BallPulseFooter(context!!))
        // Each autoRefresh call in this class fires this listener, so every automatic reload also
        // goes through refresh().
        requireView().refresh.setOnRefreshListener {
            refresh()
        }
        requireView().refresh.setOnLoadMoreListener {
            loadMore()
        }

        if(mCurrentStatus == status){
            requireView().refresh.autoRefresh()
        }

    }

    override fun initFragment() {

    }


    override fun initLiveData() {
        // Another screen posting UpdateOrderList makes each subscribed tab reload from page 1.
        subscribeEvent(RxBus.receive(RxEvents.UpdateOrderList::class.java).subscribe {
            requireView().refresh.autoRefresh()
        })
        // Responses are shared by all tabs; each tab only handles those for its own status
        viewModel.orderData.observe(this, Observer {
            dismissLoadingDialog()
            Log.i("打印","获取订单数据 initLiveData: "+status)
            // A success response with an empty page goes to doneRefresh or doneLoadMore, which
            // show the empty view or end paging.
            if (HttpCode.SUCCESS.code == it!!.errorCode&&status == it.params){
                if (isRefresh) {
                    doneRefresh(it)
                } else {
                    doneLoadMore(it)
                }
            }else if(HttpCode.SUCCESS.code != it.errorCode &&status==it.params){
                //失败情况
                if (isRefresh) {
                    requireView().refresh.finishRefresh(false)
                } else {
                    requireView().refresh.finishLoadMore(false)
                    currentPage--
                }
                requireView().refresh.finishRefresh(false)
                toastShort(context!!,it.message)
            }
        })
        viewModel.cancelData.observe(this, Observer {
            dismissLoadingDialog()
            if (HttpCode.SUCCESS.code == it!!.errorCode&&status == it.customParams){
                toastShort(context,it.message)
                    requireView().refresh.autoRefresh()
            }else{
                toastShort(context,it.message)
            }
        })
        viewModel.reorderData.observe(this, Observer{
            dismissLoadingDialog()
            if (HttpCode.SUCCESS.code == it.errorCode&&status == it.customParams) {
                launchActivity(CartActivity::class.java)
            }else if (HttpCode.SUCCESS.code != it.errorCode&&status == it.customParams) {
                toastShort(context!!,it.message)
            }
        })
        viewModel.payOrderData.observe(this, Observer {
            dismissLoadingDialog()
            if (HttpCode.SUCCESS.code == it.errorCode&&status == it.customParams) {
                // The payment method chooses the screen: credit and bank transfer each have their
                // own activity.
                when(it.payment_code){
                    "credit" ->{
                        PaymentCreditActivity.start(activity as AppCompatActivity, it)
                    }
                    "bank_transfer" ->{
                        PaymentBankTransferActivity.start(activity as AppCompatActivity,it)
                    }
                    else -> {
                        var bundle = Bundle()
                        // Any other payment code passes the whole response to PaymentActivity as a
                        // JSON string under paymentInfo.
                        bundle.putString("paymentInfo", Gson().toJson(it))
                        launchActivity(PaymentActivity::class.java, bundle)
                    }
                }
            }else if (HttpCode.SUCCESS.code != it.errorCode&&status == it.customParams) {
                toastShort(context!!,it.message)
            }

        })

    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A tab already showing its empty state is not reloaded each time it becomes visible
        // again.
        if (view?.f_order_v_empty != null && view!!.f_order_v_empty.visibility == View.VISIBLE) {
            return
        }

        // view is null before the layout exists, hence the null checks; an empty orderList means
        // this tab has not loaded anything yet.
        if (userVisibleHint&&orderList.size==0&&view?.refresh != null) {
            view!!.refresh.autoRefresh()
        }
    }

    private fun refresh() {
        isRefresh = true
        currentPage = 1
        // Clearing the keyword and the host's search box makes a pull-to-refresh list all orders
        // of this status. The host must be an OrderListActivity, or the cast throws
        // ClassCastException.
        keyword = null
        (this.activity as OrderListActivity).findViewById<EditText>(R.id.et_search).setText("")
        viewModel.getOrderList(status,currentPage,null,keyword)
    }

    private fun loadMore() {
        isRefresh = false
        // The page is incremented before the request: after page 1, the first load-more asks for
        // page 2. A failed load steps currentPage back, so the next load-more asks for it again.
        viewModel.getOrderList(status,++currentPage,null,keyword)
    }

    /*按订单状态来源哪个页面进行过滤*/
    private fun filterData(orderBean: OrderBean):List<OrderBean.DataBean> {
        if (status == null) {
            return orderBean.data
        } else {
            return orderBean.data.filter {
                it.order_status_code==status
            }
        }
    }

    private fun doneRefresh(orderBean: OrderBean?) {
        if (orderBean != null) {
            requireView().refresh.finishRefresh()
            // The list is cleared even when the page is empty, so stale orders from an earlier
            // load or search do not stay on screen.
            if (orderBean.data.isEmpty()) {
                orderList.clear()
                adapter.notifyDataSetChanged()
                requireView().f_order_v_empty.show()
            } else {
                requireView().f_order_v_empty.hide()
                orderList.clear()
                orderList.addAll(orderBean.data)
                adapter.notifyDataSetChanged()
            }
        } else {
            requireView().refresh.finishRefresh(false)
        }
    }

    private fun doneLoadMore(orderBean: OrderBean?) {
        if (orderBean != null) {
            // An empty page stops further load-more. currentPage stays on the empty page's number;
            // for example, it stays 3 if page 3 came back empty.
            if(orderBean.data.size>0){
                requireView().refresh.finishLoadMore()
                orderList.addAll(orderBean.data)
                adapter.notifyDataSetChanged()
            }else{
                // The no-more-data state remains until finishRefresh on the next refresh or search
                // resets the footer.
                requireView().refresh.finishLoadMoreWithNoMoreData()
            }
        } else {
            requireView().refresh.finishLoadMore(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode==100 && resultCode== Activity.RESULT_OK){
            requireView().refresh.autoRefresh()
        }
    }
    // Shows the loading dialog itself because the refresh header is not animating; the orderData
    // observer dismisses it. With isRefresh true and page 1, the results replace the list through
    // doneRefresh, and keyword then stays set for later load-more pages.
    fun search(keyword:String){
        this.keyword = keyword
        isRefresh =true
        currentPage = 1
        showLoadingDialog()
        viewModel.getOrderList(status,currentPage,null,keyword)
    }
}
