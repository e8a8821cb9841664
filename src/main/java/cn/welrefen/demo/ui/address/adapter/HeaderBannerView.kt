/*
 * Builds a header view that holds a horizontal RecyclerView of brand banners, backed by a
 * BannerAdapter that starts empty. Tapping a banner opens ProductListActivity through the owning
 * fragment and passes the banner's manufacturer_id as a string under "manufacturer". addBannerData
 * swaps in a new list.
 */
package cn.welrefen.demo.ui.address.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.BrandBean
import cn.welrefen.demo.ui.AbstractFragment
import cn.welrefen.demo.ui.product.ProductListActivity

/**
 * The fragment must be attached, because its context is forced non-null with !! at construction.
 */
class HeaderBannerView(val fragment: AbstractFragment) : FrameLayout(fragment.context!!) {
    private val bannerAdapter: BannerAdapter = BannerAdapter(arrayListOf<BrandBean.RecommendedBean>())

    init {
        LayoutInflater.from(context).inflate(R.layout.item_brand_banner_content, this, true)
        initView()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.rv_banner_content).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_banner_content).adapter = bannerAdapter
        bannerAdapter.setOnItemClickListener { _, _, position ->
            val recommendedBean = bannerAdapter.data[position]
            val bundle = Bundle()
            bundle.putString("manufacturer", recommendedBean.manufacturer_id.toString())
            fragment.launchActivity(ProductListActivity::class.java, bundle)
        }
    }

    fun addBannerData(data: ArrayList<BrandBean.RecommendedBean>) {
        // Clearing first makes each call replace the banners rather than add to them.
        bannerAdapter.data.clear()
        bannerAdapter.addData(data)
    }
}
