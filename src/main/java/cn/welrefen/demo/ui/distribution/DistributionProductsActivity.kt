/*
 * Lists commission-paying products with paging; each row shows the image, name, model and
 * formatted price. A tap opens the product detail screen for that row's product_id.
 */
package cn.welrefen.demo.ui.distribution

import android.os.Bundle
import android.widget.ImageView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.ProductListBean
import cn.welrefen.demo.ui.distribution.vm.DistributionViewModel
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.widget.loadImage
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @description: 分销商品, the products that pay a commission; the detail page shares them
 */
class DistributionProductsActivity :
    DistributionListActivity<DistributionViewModel, ProductListBean.DataBean>(R.string.distribution_products, paged = true) {

    override fun bind(helper: BaseViewHolder, item: ProductListBean.DataBean) {
        helper.getView<ImageView>(R.id.iv_image).loadImage(item.image)
        helper.setText(R.id.tv_title, item.name)
        helper.setText(R.id.tv_msg, item.model)
        helper.setText(R.id.tv_value, item.price_format)
    }

    /**
     * Passes isFirst so a refresh restarts the list; the second argument is left null.
     */
    override fun load() = viewModel.getProducts(isFirst, null)

    override fun initListener() {
        // Calling super keeps the base refresh and load-more listeners before the row tap is
        // added.
        super.initListener()
        adapter.setOnItemClickListener { _, _, position ->
            launchActivity(ProductDetailActivity::class.java, Bundle().apply {
                // The detail screen receives the product id, with isShow set to false.
                putInt("productId", adapter.data[position].product_id)
                putBoolean("isShow", false)
            })
        }
    }

    override fun initUIData() = observeRows(viewModel.productData) { it.data }
}
