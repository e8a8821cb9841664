/*
 * Shows the user's own review of one order product. initUIData first registers the reviewData
 * observer and then asks getAllReviews for page 1, with no filters and with the order product id.
 * A success replaces the whole list, and a failure keeps the old rows and shows the message.
 */
package cn.welrefen.demo.ui.personal

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.ReviewBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.personal.adapter.ReviewDetalsAdapter
import cn.welrefen.demo.ui.personal.vm.ReviewDetalsViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar

/**
 * describe:评价详情, the user's own review of one order product. Extras: "productId",
 * "order_product_id".
 */
class ReviewDetalsActivity : ArchActivity<ReviewDetalsViewModel>() {
    /**
     * The adapter holds this same list from construction, so it is changed in place and never
     * reassigned.
     */
    private val dataList = ArrayList<ReviewBean.DataBean>()
    private val adapter = ReviewDetalsAdapter(dataList)

    override fun setContentLayout(): Int = R.layout.activity_review_detals

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("评价详情")
        findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_content).adapter = adapter
    }

    override fun initUIData() {
        viewModel.reviewData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // Cleared before adding so that a repeated result replaces the rows instead of
                // appending; null data leaves the list empty.
                dataList.clear()
                it.data?.let { list -> dataList.addAll(list) }
                adapter.notifyDataSetChanged()
            } else {
                toastShort(it.message)
            }
        })
        showLoadingDialog()
        // Both extras fall back to 0 when missing.
        viewModel.getAllReviews(
            intent.getIntExtra("productId", 0), 1, null, null,
            intent.getIntExtra("order_product_id", 0)
        )
    }
}
