/*
 * Pages through one product's reviews with pull-to-refresh and load-more. page holds the page
 * number: refresh resets it to 1 and load-more raises it, and both call request with the filters
 * taken from the arguments. The reviewData observer copies each result into Reviews. It clears the
 * list first only on page 1, then ends the refresh or load-more state. The first load of page 1
 * starts in initLiveData, once the observer is registered.
 */
package cn.welrefen.demo.ui.product.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.Reviews
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractFragment
import cn.welrefen.demo.ui.product.ProductDetailViewModel
import cn.welrefen.demo.ui.product.adapter.ProductReviewAdapter
import cn.welrefen.demo.utils.toastShort
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * One page of AllReviewActivity: the reviews of a product under one filter, 20 per page.
 * Each page has its own ProductDetailViewModel, so the pages' results do not mix.
 */
class CustomeReviewFragment : AbstractFragment() {

    private lateinit var viewModel: ProductDetailViewModel
    private val reviewList = arrayListOf<Reviews>()
    /**
     * The adapter holds reviewList, so the list is changed in place and the adapter is notified
     * after each change.
     */
    private val adapter = ProductReviewAdapter(reviewList)
    /**
     * Pages are numbered from 1; the value is the page last requested.
     */
    private var page = 1

    private var productId = 0
    private var filterRatingLevel: String? = null
    private var filterHasImage: String? = null

    override fun setContentLayout(): Int = R.layout.fragment_custome_review

    override fun initView() {
        viewModel = ViewModelProviders.of(this).get(ProductDetailViewModel::class.java)
        // Null arguments keep the defaults, productId 0 and no filters.
        arguments?.run {
            productId = getInt("productId")
            filterRatingLevel = getString("filter_rating_level")
            filterHasImage = getString("filter_has_image")
        }
        requireView().findViewById<RecyclerView>(R.id.review_rv).adapter = adapter
        // The adapter shows this 80dp message whenever the list is empty.
        adapter.setEmptyView(TextView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionCompat.dp2px(requireContext(), 80F))
            gravity = Gravity.CENTER
            text = getString(R.string.no_review)
        })
    }

    override fun initListener() {
        val refresh = requireView().findViewById<SmartRefreshLayout>(R.id.review_refresh)
        refresh.setOnRefreshListener {
            page = 1
            request()
        }
        refresh.setOnLoadMoreListener {
            // The page is raised before the request, so the observer sees the page that was asked
            // for.
            page++
            request()
        }
    }

    override fun initLiveData() {
        viewModel.reviewData.observe(viewLifecycleOwner, Observer {
            val refresh = requireView().findViewById<SmartRefreshLayout>(R.id.review_refresh)
            // Every result ends the refresh state, whichever gesture started it.
            refresh.finishRefresh()
            if (it.errorCode != HttpCode.SUCCESS.code) {
                refresh.finishLoadMore(false)
                // The page steps back so the next load-more asks for the page that failed.
                if (page > 1) page--
                toastShort(requireContext(), it.message)
                return@Observer
            }
            // Page 1 replaces the list and later pages append. A page-3 result of 20 items adds 20
            // rows and leaves load-more on; one of 7 items adds 7 and turns it off.
            if (page == 1) reviewList.clear()
            // Null data counts as empty. On page 1 that clears the list and shows the empty view
            // with no more data.
            val data = it.data ?: emptyList()
            // Only the listed fields are copied into new Reviews objects; any other field keeps
            // its default.
            data.forEach { review ->
                reviewList.add(Reviews().apply {
                    review_id = review.review_id
                    author = review.author
                    avatar = review.avatar
                    rating = review.rating
                    text = review.text
                    date_added = review.date_added
                    images = review.images
                })
            }
            adapter.notifyDataSetChanged()
            // A short page is the last one.
            if (data.size < 20) refresh.finishLoadMoreWithNoMoreData() else refresh.finishLoadMore()
        })
        request()
    }

    private fun request() {
        viewModel.getAllReviews(productId, page, filterRatingLevel, filterHasImage)
    }

    companion object {
        /**
         * Without filters both filter strings are null, and null is what request sends.
         */
        fun newInstance(productId: Int): CustomeReviewFragment = newInstance(productId, null, null)

        /**
         * Null filters are stored as null, and getString gives null back, so they reach
         * getAllReviews unchanged.
         */
        fun newInstance(productId: Int, filterRatingLevel: String?, filterHasImage: String?): CustomeReviewFragment {
            val fragment = CustomeReviewFragment()
            fragment.arguments = Bundle().apply {
                putInt("productId", productId)
                putString("filter_rating_level", filterRatingLevel)
                putString("filter_has_image", filterHasImage)
            }
            return fragment
        }
    }
}
