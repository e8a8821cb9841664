package cn.welrefen.demo.ui.distribution

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.ProductListBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.distribution.vm.DistributionViewModel
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.EmptyView
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * @description: 分销商品, the products that pay a commission; the detail page shares them
 */
class DistributionProductsActivity : ArchActivity<DistributionViewModel>() {

    private var isFirst = true

    private val adapter = object : BaseQuickAdapter<ProductListBean.DataBean, BaseViewHolder>(R.layout.item_distribution) {
        override fun convert(helper: BaseViewHolder, item: ProductListBean.DataBean) {
            helper.getView<ImageView>(R.id.iv_image).loadImage(item.image)
            helper.setText(R.id.tv_title, item.name)
            helper.setText(R.id.tv_msg, item.model)
            helper.setText(R.id.tv_value, item.price_format)
        }
    }

    override fun setContentLayout(): Int = R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.distribution_products)
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnRefreshListener {
            isFirst = true
            viewModel.getProducts(isFirst, null)
        }
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnLoadMoreListener {
            isFirst = false
            viewModel.getProducts(isFirst, null)
        }
        adapter.setOnItemClickListener { _, _, position ->
            launchActivity(ProductDetailActivity::class.java, Bundle().apply {
                putInt("productId", adapter.data[position].product_id)
                putBoolean("isShow", false)
            })
        }
    }

    override fun initUIData() {
        viewModel.productData.observe(this, Observer {
            findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.common_refresh).finishLoadMore()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                if (isFirst) adapter.replaceData(it.data ?: listOf()) else adapter.addData(it.data ?: listOf())
                if (adapter.data.isEmpty()) findViewById<EmptyView>(R.id.common_v_empty).show()
                else findViewById<EmptyView>(R.id.common_v_empty).hide()
            } else {
                toastShort(it.message)
            }
        })
    }
}
