/*
 * Lists brands in pages from ManufacturerListViewModel and opens the product list of a tapped
 * brand. The listeners set the page field before each request. The observer reads that field to
 * decide whether the answer replaces the list or extends it. The first page is requested once the
 * observer is in place.
 */
package cn.welrefen.demo.ui.manufacturer

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.ManufacturerBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.product.ProductListActivity
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 品牌列表: all brands, 20 a page; a brand opens its product list.
 */
class ManufacturerListActivity : ArchActivity<ManufacturerListViewModel>() {

    /**
     * The observer clears and refills this list in place, then notifies the adapter built from it.
     */
    private val brandList = arrayListOf<ManufacturerBean.DataBean>()
    private val adapter = ManufacturerListAdapter(brandList)
    private var page = 1

    override fun setContentLayout(): Int = R.layout.activity_manufacturer_list

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.brand)
        findViewById<RecyclerView>(R.id.manufacturer_rv).adapter = adapter
    }

    override fun initListener() {
        val refresh = findViewById<SmartRefreshLayout>(R.id.manufacturer_refresh)
        refresh.setOnRefreshListener {
            page = 1
            viewModel.getManufacturers(page)
        }
        refresh.setOnLoadMoreListener {
            page++
            viewModel.getManufacturers(page)
        }
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // ProductListActivity receives the brand id as a string under the key manufacturer.
            bundle.putString("manufacturer", brandList[position].manufacturer_id.toString())
            launchActivity(ProductListActivity::class.java, bundle)
        }
    }

    override fun initUIData() {
        viewModel.manufacturerData.observe(this, Observer {
            val refresh = findViewById<SmartRefreshLayout>(R.id.manufacturer_refresh)
            refresh.finishRefresh()
            if (it.errorCode != HttpCode.SUCCESS.code) {
                // On error both the refresh and the load-more spinners are closed and the list
                // stays as it was.
                refresh.finishLoadMore(false)
                toastShort(this, it.message)
                return@Observer
            }
            // Page 1 replaces the list and later pages append to it. With 45 brands the pages hold
            // 20, 20 and 5, and the third page ends loading.
            if (page == 1) brandList.clear()
            val data = it.data ?: emptyList()
            brandList.addAll(data)
            adapter.notifyDataSetChanged()
            // A short page is the last one.
            if (data.size < 20) refresh.finishLoadMoreWithNoMoreData() else refresh.finishLoadMore()
        })
        viewModel.getManufacturers(page)
    }
}
