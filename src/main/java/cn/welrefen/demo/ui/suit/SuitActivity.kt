/*
 * Lists the bundled products of the ProductDetailBean passed as extra "product". A tap opens
 * ProductDetailActivity for the tapped product's id with isShow set to false.
 */
package cn.welrefen.demo.ui.suit

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.widget.TitleToolbar

/**
 * 套餐: the products bundled with the product in extra "product"; a tap opens that product.
 */
class SuitActivity : AbstractActivity() {

    /**
     * Nothing extra is set up before the layout.
     */
    override fun initActivity() {
    }

    override fun setContentLayout(): Int = R.layout.activity_suit

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.suit_title)
        // With no such extra the method returns early, leaving only the toolbar. An extra of
        // another type makes the cast throw.
        val product = intent.extras?.getSerializable("product") as ProductDetailBean? ?: return
        // Null suites show as an empty list.
        val adapter = SuitAdapter(product.suites ?: emptyList())
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // The product is read from the adapter's current data at tap time, using the tapped
            // position.
            bundle.putInt("productId", adapter.data[position].product_id)
            bundle.putBoolean("isShow", false)
            launchActivity(ProductDetailActivity::class.java, bundle)
        }
        findViewById<RecyclerView>(R.id.suit_rv).adapter = adapter
    }
}
