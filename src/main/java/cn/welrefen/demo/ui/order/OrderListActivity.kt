/*
 * Shows orders in a tabbed pager with one OrderListFragment per status tab; the first tab carries
 * no status filter. start puts the chosen status code into the launch extras, and initView reads
 * it back, builds the tabs and fragments in the same order, and preselects the matching tab.
 * Because fragmentList is filled in tab order, a pager position is also a fragmentList index.
 * Switching tabs clears the search box.
 */
package cn.welrefen.demo.ui.order

import android.os.Bundle
import android.view.inputmethod.EditorInfo

import androidx.viewpager.widget.ViewPager

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.enums.OrderStatus
import cn.welrefen.demo.enums.OrderStatusBean
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.order.adapter.OrderPagerAdapter
import cn.welrefen.demo.ui.order.vm.OrderListViewModel
import cn.welrefen.demo.ui.personal.MessageActivity

import kotlinx.android.synthetic.main.activity_order_list.*

class OrderListActivity : ArchActivity<OrderListViewModel>() {

    private val fragmentList = ArrayList<OrderListFragment>()
    private var defaultPage=""

    companion object {
        fun start(a: AbstractActivity, type: OrderStatus?) {
            val bundle = Bundle()
            // 判断是直接通过点击进来还是通过功能页进来
            if (type == null) {
                // With a null type, "page" is never put, so initView reads it as "".
                bundle.putString("current", null)
            } else {
                bundle.putString("current", type.getCode())
                bundle.putString("page", type.getCode())
            }

            a.launchActivity(OrderListActivity::class.java, bundle)
        }
    }
    override fun initView() {
        immersiveStatus()
        toolbar.setPadding(0, statusBarHeight, 0, DimensionCompat.dp2px(this, 8f))
        // Without extras, no fragments are made and the pager gets no adapter.
        if (intent.extras == null) {
            return
        }
        defaultPage=intent!!.extras!!.getString("page","")
        val current = intent!!.extras!!.getString("current")
        val orderStatusList = ArrayList<OrderStatusBean>()
        orderStatusList.add(OrderStatusBean("全部", null))
        orderStatusList.add(OrderStatusBean("待支付", OrderStatus.UNPAID.getCode()))
        orderStatusList.add(OrderStatusBean("待发货", OrderStatus.PAID.getCode()))
        orderStatusList.add(OrderStatusBean("部分取消", OrderStatus.PART_CANCELLED.getCode()))
        orderStatusList.add(OrderStatusBean("待收货", OrderStatus.SHIPPED.getCode()))
        orderStatusList.add(OrderStatusBean("已完成", OrderStatus.COMPLETED.getCode()))
        orderStatusList.add(OrderStatusBean("已取消", OrderStatus.CANCELLED.getCode()))
        val tabNames =
            orderStatusList.map { it.statusText }
        orderStatusList.forEach {
            if (it.statusCode != null) {
                // Every filtered fragment receives the same launch "current" value, not just the
                // preselected one.
                fragmentList.add(OrderListFragment.newInstance(it.statusCode, current))
            } else {
                fragmentList.add(OrderListFragment.newInstance())
            }
        }
        order_list_tab_layout.setupWithViewPager(order_list_pager)
        order_list_pager.adapter = OrderPagerAdapter(supportFragmentManager, tabNames, fragmentList)
        // A limit equal to the tab count (seven) keeps every fragment alive while its page is
        // off-screen.
        order_list_pager.offscreenPageLimit = orderStatusList.size
        var pos=-1
        // The pos == -1 guard keeps the first match, since return@forEachIndexed only skips one
        // item. Example: starting with COMPLETED sets "page" to its code, so pos becomes 5 and the
        // "已完成" tab is chosen.
        orderStatusList.forEachIndexed{i,item->
            if(pos==-1 && item.statusCode==defaultPage){
                pos=i
                return@forEachIndexed
            }
        }
        if(pos>-1){
            // The tab layout is linked to the pager, so selecting a tab also moves the pager
            // there.
            order_list_tab_layout.getTabAt(pos)?.select()
        }
    }

    override fun initListener() {
        iv_close.setOnClickListener {
            onBackPressed()
        }
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // currentItem is a valid fragmentList index because both follow the tab order.
                fragmentList[order_list_pager.currentItem].search(v.text.toString())
            }
            // Returning true consumes every editor action, not only search.
            true
        }
        iv_message.setOnClickListener {
            launchActivity(MessageActivity::class.java)
        }
        order_list_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Only the text is cleared; the newly shown fragment is not asked to search again.
                et_search.setText("")
            }

        })
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_order_list
    }

    // Deliberately saves no state, so the pager's fragments are not restored.
    override fun onSaveInstanceState(outState: Bundle) {

    }
}
