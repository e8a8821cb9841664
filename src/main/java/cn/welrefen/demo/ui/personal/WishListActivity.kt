/*
 * Shows the user's wish list with paging, search, multi-select delete, add-to-cart and a cart
 * count badge. The isFirst flag is shared by all loading paths. Refresh, search and post-delete
 * reloads set it to true so the next result replaces the list, and load-more sets it to false so
 * the result is appended. Results arrive through three LiveData observers on the view model. The
 * list observer feeds handleData, a successful delete triggers a reload, and a successful
 * add-to-cart redraws the badge. The activity owns dataList and shares it with the adapter, so
 * each change to the list is followed by notifyDataSetChanged.
 */
package cn.welrefen.demo.ui.personal

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.CartBean
import cn.welrefen.demo.bean.cloud.WishListBean
import cn.welrefen.demo.bean.cloud.WishListBean.DataBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.cart.CartActivity
import cn.welrefen.demo.ui.personal.adapter.WishListAdapter
import cn.welrefen.demo.ui.personal.vm.WishListViewModel
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.decoration.Decoration
import kotlinx.android.synthetic.main.activity_wish_list.*

/**
 * 愿望清单页面
 */
class WishListActivity : ArchActivity<WishListViewModel>() {
    // Created in initView, so initView has to run before initListener registers the child click
    // listener on it.
    private lateinit var adapter: WishListAdapter
    // The same instance is given to the adapter, so handleData changes it in place instead of
    // replacing it.
    private val dataList = ArrayList<DataBean>()
    override fun setContentLayout(): Int {
        return R.layout.activity_wish_list
    }

    // When true, the next list result replaces dataList; when false, the result is appended to it.
    private var isFirst = true
    override fun initView() {
        immersiveStatus()
        // The top padding equals the status bar height, which pushes the toolbar content below the
        // status bar in the immersive layout.
        toolbar.setPadding(0, statusBarHeight, 0, DimensionCompat.dp2px(this, 8f))
        abstract_tool_bar.setTitle(R.string.my_wish_list)
        adapter = WishListAdapter(dataList)
        common_rv.adapter = adapter
        common_rv.addItemDecoration(
            Decoration(
                resources.getColor(R.color.line_color_light),
                DimensionCompat.dp2px(this, 1f),
                true,
                false
            )
        )
        common_refresh.autoRefresh()
        // Draws the cart entry and badge from the stored count when the screen opens.
        handleCart()
    }

    override fun initListener() {
        iv_close.setOnClickListener { onBackPressed() }
        common_refresh.setOnRefreshListener {
            isFirst = true
            viewModel.getWishList(isFirst, et_search.text.toString())
        }
        common_refresh.setOnLoadMoreListener {
            isFirst = false
            viewModel.getWishList(isFirst, et_search.text.toString())
        }
        ll_cart.setOnClickListener { launchActivity(CartActivity::class.java) }
        // A tap on the image opens product detail with isShow set to false. A tap on the add
        // button adds one unit of that product and shows a loading dialog until addCartData
        // answers.
        adapter.setOnItemChildClickListener { a, v, position ->
            val data: DataBean = a.getItem(position) as DataBean
            when (v.id) {
                R.id.item_wish_list_img -> {
                    val bundle = Bundle()
                    bundle.putInt("productId", data.product_id)
                    bundle.putBoolean("isShow", false)
                    launchActivity(ProductDetailActivity::class.java, bundle)
                }
                R.id.iv_add_cart -> {
                    viewModel.addCart(data.product_id, "1", null, null)
                    showLoadingDialog()
                }
            }
        }
        item_cart_check.setOnClickListener {
            // The button label follows the checked state, and every item's selection is set to
            // match it.
            if (item_cart_check.isChecked) {
                item_cart_check.text = "取消"
                adapter.selAll(true)
            } else {
                item_cart_check.text = "全选"
                adapter.selAll(false)
            }
        }
        tv_cancel_wish.setOnClickListener {
            val list = adapter.data.filter { it.isSelected }
            // If nothing is selected, a toast is shown and no request is sent.
            if (list.isEmpty()) {
                toastShort(applicationContext, "请选择商品~")
                return@setOnClickListener
            }
            // Kotlin's List.toString gives the bracketed comma form, so ids 3 and 7 are sent as
            // the single string "[3, 7]".
            val id_list = list.map { it.product_id }.toString()
            viewModel.deleteWishMore(id_list)
            showLoadingDialog()
        }
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                showLoadingDialog()
                isFirst = true
                viewModel.getWishList(isFirst, et_search.text.toString())
                return@setOnEditorActionListener true
            }
            // Every editor action returns true, so the event is consumed even when it is not a
            // search.
            true
        }
    }

    override fun initUIData() {
        viewModel.getWishListData().observe(this, Observer<WishListBean> {
            dismissLoadingDialog()
            // Both finish calls are made, so whichever indicator (refresh or load-more) was
            // running is stopped.
            common_refresh.finishRefresh()
            common_refresh.finishLoadMore()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                handleData(it)
            } else {
                dismissLoadingDialog()
                toastShort(this, it.message)
            }
        })
        viewModel.deleteWishMoreData.observe(this, Observer<BaseBean> {
            // On success, the select-all box is reset and the list reloads from the start. The
            // loading dialog stays open until the list observer closes it. On failure, the dialog
            // is closed here. The server message is toasted in both cases.
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                this.item_cart_check.text = "全选"
                this.item_cart_check.isChecked = false
                isFirst = true
                viewModel.getWishList(isFirst, et_search.text.toString())
            } else {
                dismissLoadingDialog()
            }
            toastShort(this, it.message)
        })
        viewModel.addCartData.observe(this, Observer<CartBean> {
            dismissLoadingDialog()
            toastShort(this, it.message)
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // A successful add refreshes the badge from the stored cart count.
                handleCart()
                toastShort(this, R.string.add_cart_success)
            } else {
                toastShort(this, it.message)
            }
        })
    }

    private fun handleData(bean: WishListBean) {
        // Example: with 10 items shown and 5 returned, isFirst true leaves 5 items and isFirst
        // false leaves 15.
        if (isFirst) dataList.clear()
        dataList.addAll(bean.data)
        adapter.notifyDataSetChanged()
        // An empty list shows the empty view and hides the bottom button bar.
        if (dataList.isEmpty()) {
            common_v_empty.show()
            fl_btn.visibility = View.GONE
        } else {
            common_v_empty.hide()
            fl_btn.visibility = View.VISIBLE
        }
    }

    private fun handleCart() {
        // The cart entry is shown only for a logged-in user.
        ll_cart.visibility = if (isLogin()) View.VISIBLE else View.GONE
        val showNum: (Int) -> Unit = {
            if (it == 0) {
                tv_cart_num.visibility = View.GONE
            } else {
                tv_cart_num.visibility = View.VISIBLE
                // A count of 0 hides the badge, and counts above 99 are capped, so 120 shows
                // "99+".
                tv_cart_num.text = if (it > 99) "99+" else "$it"
            }

        }
        // Any exception from converting the stored count with toInt falls back to 0, which hides
        // the badge.
        try {
            showNum(AppPreferences.getInstance().cartNum.toInt())
        } catch (e: Exception) {
            showNum(0)
        }
    }
}
