/*
 * Shows brands grouped by initial letter in a RecyclerView, with an optional banner header of
 * recommended brands and a letter side bar that jumps the list. initView attaches the adapter, and
 * initListener opens a product list for tapped brand rows. initLiveData requests brands at start
 * and again after each login or logout event. Every successful response clears and refills
 * brandContent, then rebuilds the side bar and its scroll link. The side bar remembers the
 * previous letter in lastPoint to pick its search direction.
 */
package cn.welrefen.demo.ui.category

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.BrandBean
import cn.welrefen.demo.bean.local.BrandSection
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.address.adapter.BrandAdapter
import cn.welrefen.demo.ui.address.adapter.HeaderBannerView
import cn.welrefen.demo.ui.product.ProductListActivity

import com.lzj.sidebar.SideBarLayout
import com.lzj.sidebar.SideBarSortView

import io.reactivex.functions.Consumer

class CategoryBrandFragment : ArchFragment<CategoryViewModel>() {

    //标识是否是第一次滚动RecyclerView
    private var isFirstScroll = true
    //品牌
    private lateinit var bannerView: HeaderBannerView
    //上一次点击的标识
    private var lastPoint: String = "A"
    //品牌内容
    private val brandContent = arrayListOf<BrandSection>()
    private val brandContentAdapter = BrandAdapter(brandContent)

    companion object {
        fun newInstance(): CategoryBrandFragment {
            val fragment = CategoryBrandFragment()
            fragment.arguments = Bundle()
            return fragment
        }

        fun newInstance(args: Bundle): CategoryBrandFragment {
            val fragment = CategoryBrandFragment()
            // Copies the caller's bundle, so later changes to args do not reach these arguments.
            fragment.arguments = Bundle(args)
            return fragment
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_cetegory_item_brand
    }

    override fun initView() {
        bannerView = HeaderBannerView(this)
        requireView().findViewById<RecyclerView>(R.id.rv_brand).adapter = brandContentAdapter
    }

    override fun initListener() {
        brandContentAdapter.setOnItemClickListener { _, _, position ->
            val item = brandContentAdapter.data[position]
            // Rows without a brand in t open nothing; for brand rows the manufacturer id goes as a
            // string under the key "manufacturer".
            if (item.t != null) {
                val bundle = Bundle()
                bundle.putString("manufacturer", item.t.manufacturer_id.toString())
                launchActivity(ProductListActivity::class.java, bundle)
            }

        }
    }

    override fun initLiveData() {
        viewModel.getBrand()

        // Login and logout each trigger a fresh getBrand; the subscriptions are passed to
        // subscribeEvent.
        subscribeEvent(RxBus.receive(RxEvents.LoginSuccess::class.java)
                .subscribe(Consumer<RxEvents.LoginSuccess> {
                    viewModel.getBrand()
                }))

        subscribeEvent(RxBus.receive(RxEvents.Logout::class.java)
                .subscribe(Consumer<RxEvents.Logout> {
                    viewModel.getBrand()
                }))

        viewModel.brandData.observe(this, Observer<BrandBean> {
            // Responses with any other errorCode leave the list, header and side bar untouched.
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // A null recommended list keeps the current header; an empty one removes it and
                // adds no banner.
                it.recommended?.let {
                    brandContentAdapter.removeAllHeaderView()
                    if (it.isNotEmpty()) {
                        brandContentAdapter.addHeaderView(bannerView)
                        bannerView.addBannerData(it)
                    }
                }
                brandContent.clear()
                // Example: group A with brands b1 and b2 and group B with b3 give [head A
                // (head_position 0), b1, b2, head B (head_position 1), b3].
                for ((index, item: BrandBean.ManufacturersBean) in it.manufacturers.withIndex()) {
                    brandContent.add(BrandSection(true, item.initial).apply { this.head_position = index })
                    for (brand in item.manufacturers) {
                        // capitalize upper-cases only the first character, so "b" becomes "B"; the
                        // side-bar search compares these brand initials to the chosen letter.
                        brand.initial = brand.initial.capitalize()
                        brandContent.add(BrandSection(brand))
                    }
                }
                // Runs after the rebuild because the scroll listener it installs reads
                // brandContent by position.
                handlerPoint(it.manufacturers)
                brandContentAdapter.notifyDataSetChanged()
            }
        })
    }

    //处理侧边条
    private fun handlerPoint(manufacturers: List<BrandBean.ManufacturersBean>) {

        //获取侧边条集合
        SideBarSortView.mList = manufacturers.map { it.initial }.toTypedArray()

        //添加侧边条
        val view = LayoutInflater.from(context).inflate(R.layout.layout_list_point, null)
        val pointView = view.findViewById<SideBarLayout>(R.id.sv_point)
        pointView.setSideBarLayout(object : SideBarLayout.OnSideBarLayoutListener {
            override fun onSideBarScrollUpdateItem(s: String) {
                // "A" always scrolls to position 0, including any banner header, without
                // searching.
                if (s != "A") {
                    //Y轴偏移量增加处理
                    val lastPointPosition = SideBarSortView.mList.indexOfFirst {
                        it == lastPoint
                    }
                    val clipCharPosition = SideBarSortView.mList.indexOfFirst {
                        it == s
                    }

                    // Order comes from the side-bar list, where indexOfFirst gives -1 for a
                    // missing letter. Example: letters A, B, C with lastPoint B; choosing C tests
                    // 2 > 1 and goes forward, choosing B again tests 1 > 1 and takes the else
                    // branch.
                    if (clipCharPosition > lastPointPosition) {
                        var find_position = -1
                        // Moving to a later letter, the search runs from the end to find the last
                        // brand row with that initial and scrolls to the row after it.
                        for (i in brandContentAdapter.data.indices.reversed()) {
                            val that = brandContentAdapter.data[i]
                            if (that.t != null && that.t.initial == s) {
                                find_position = i
                                break
                            }
                        }
                        if (find_position + 1 > -1) {
                            requireView().findViewById<RecyclerView>(R.id.rv_brand).scrollToPosition(find_position + 1)
                        }

                    } else {
                        var find_position = -1
                        // Moving to the same or an earlier letter, it scrolls to the first brand
                        // row with that initial, or not at all when none matches.
                        for ((index, that: BrandSection) in brandContentAdapter.data.withIndex()) {
                            if (that.t != null && that.t.initial == s) {
                                find_position = index
                                break
                            }
                        }
                        if (find_position > -1) {
                            requireView().findViewById<RecyclerView>(R.id.rv_brand).scrollToPosition(find_position)
                        }
                    }
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rv_brand).scrollToPosition(0)
                }
                lastPoint = s
            }
        })
        //滚动监听
        // Each load adds a listener for its new sidebar, so the previous load's one goes first.
        requireView().findViewById<RecyclerView>(R.id.rv_brand).clearOnScrollListeners()
        requireView().findViewById<RecyclerView>(R.id.rv_brand).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                // Guards the lookup when the first visible position is outside brandContent, or is
                // -1 while no row is visible.
                if (firstVisibleItemPosition in brandContent.indices) {
                    // Rows with a null header leave the side bar on its previous letter.
                    if (brandContent[firstVisibleItemPosition].header != null) {
                        pointView?.OnItemScrollUpdateText(brandContent[firstVisibleItemPosition].header)
                    }
                }
            }
        })
        // Clearing fl_point first leaves only the newly inflated side bar after a reload.
        requireView().findViewById<FrameLayout>(R.id.fl_point).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.fl_point).addView(view)
    }
}
