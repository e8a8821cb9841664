/*
 * Shows the shopping cart as a flat list of seller headers and product rows, and turns row and
 * footer taps into CartViewModel calls, each shown with a loading dialog. The view model's
 * cartData result drives handleData, which refills cartList and marketingDiscountAttentions in
 * place, recomputes the totals and the select-all box, and stores the cart count. editMode
 * switches between a checkout footer and an edit footer with delete and favorites actions, and
 * switchMode runs after quantity edits and deletes made in edit mode. A pull-to-refresh or an
 * UpdateCart bus event reloads the cart.
 */
package cn.welrefen.demo.ui.cart.fragment

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.CartMultiBean
import cn.welrefen.demo.bean.cloud.MarketingDiscountAttention
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.cart.CartActivity
import cn.welrefen.demo.ui.cart.CheckOutNewActivity
import cn.welrefen.demo.ui.cart.adapter.CartMultiAdapter
import cn.welrefen.demo.ui.cart.vm.CartViewModel
import cn.welrefen.demo.ui.main.MainActivity
import cn.welrefen.demo.ui.quotation.QuotationCreateActivity
import cn.welrefen.demo.utils.checkLoginClick
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.widget.decoration.Decoration

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.ui.product.ProductListActivity
import cn.welrefen.demo.widget.dialog.ConfirmDialog

import kotlinx.android.synthetic.main.fragment_cart.*

/**
 * 购物车
 */
class CartMultiFragment : ArchFragment<CartViewModel>() {

    // Assigned in initView, so initListener and handleData must not run before initView.
    private lateinit var adapter: CartMultiAdapter
    // The adapter holds this same instance, so positions passed to adapter callbacks index into
    // it; handleData clears and refills it rather than replacing it.
    private val cartList by lazy { arrayListOf<MultiItemEntity>() }
    // Also read by the full_reduction_ll click to find the title for a discount id.
    val marketingDiscountAttentions by lazy { arrayListOf<MarketingDiscountAttention>() }

    // Last successful cart response; null until the first load succeeds, which is why switchMode
    // and the quotation button handle it as nullable.
    private var cartBean: CartMultiBean? = null
    // false means the checkout footer is shown; true means the edit footer with delete and
    // favorites.
    private var editMode = false

    override fun setContentLayout() = R.layout.fragment_cart

    override fun initView() {
        // The toolbar depends on the host: a close button inside CartActivity, no close button and
        // extra padding when shown as a tab in MainActivity.
        if (activity != null) {
            //来自购物车列表
            if (activity is CartActivity) {
                iv_close.setOnClickListener {
                    activity?.finish()
                }
            } else if (activity is MainActivity) {  // 来自底部TAB
                iv_close.visibility = View.GONE
                // Top padding equals the status bar height so the toolbar sits below the status
                // bar in MainActivity.
                cl_toolbar.setPadding(
                    0,
                    (activity as AbstractActivity).statusBarHeight,
                    0,
                    DimensionCompat.dp2px(context!!, 10f)
                )
            }
        }
        // Both lists are passed by reference, so refilling them and calling notifyData is enough
        // to refresh the rows.
        adapter = CartMultiAdapter(cartList, marketingDiscountAttentions)
        f_cart_rv.layoutManager = LinearLayoutManager(context)
        f_cart_rv.addItemDecoration(
            Decoration(
                ContextCompat.getColor(context!!, R.color.line_color_light),
                DimensionCompat.dp2px(context!!, 0.5f)
            )
        )
        f_cart_rv.adapter = adapter

        f_cart_refresh.setRefreshHeader(MaterialHeader(context))
        // The whole cart arrives in one response, so only pull-to-refresh is enabled.
        f_cart_refresh.setEnableLoadMore(false)
        f_cart_empty.setText(R.string.cart_empty)
        f_cart_empty.setIcon(R.drawable.img_empty_cart)
        // Starts the refresh animation; onRefresh, registered in initListener, is what requests
        // the cart.
        f_cart_refresh.autoRefresh()
    }

    override fun initListener() {
        // position indexes cartList and the cast expects a product row there.
        adapter.quantityEdit { number, postion ->
            (cartList[postion] as CartMultiBean.ProductGroupsBean.ProductsBean).apply {
                viewModel.editCartQuantity(cart_id, number)
            }
            // Leaves edit mode after a quantity change sent from it.
            if (editMode) switchMode()
            showLoadingDialog()
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val info = adapter.getItem(position)
            when (info) {
                is CartMultiBean.ProductGroupsBean.ProductsBean -> {
                    when (view.id) {
                        //删除
                        R.id.tv_delete -> {
                            // Deletes only this one row after confirmation.
                            ConfirmDialog(requireContext(), "确定要删除这些商品吗？", confirmClick = {
                                viewModel.batchDeleteCart(arrayListOf(info))
                                if (editMode) switchMode()
                                showLoadingDialog()
                            }).showDialog()
                        }
                        //添加收藏
                        R.id.tv_add_collect -> {
                            viewModel.addFavorites(arrayListOf(info))
                            showLoadingDialog()
                        }
                        //购物车中的选中按钮
                        R.id.item_cart_check -> {
                            showLoadingDialog()
                            // Sends the opposite of the row's current isSelected state; the local
                            // flag is not changed here.
                            if (info.isSelected) {
                                viewModel.cartUnselected(arrayListOf(info.cart_id))
                            } else {
                                viewModel.cartSelect(arrayListOf(info.cart_id))
                            }
                        }
                        R.id.item_cart_image, R.id.item_cart_tv_name -> {
                            val bundle = Bundle()
                            bundle.putInt("productId", info.product_id)
                            bundle.putBoolean("isShow", false)
                            launchActivity(ProductDetailActivity::class.java, bundle)
                        }
                        //购物车中的减按钮
                        R.id.item_cart_tv_minus -> {
                            // Stops at the product's minimum: quantity 3 with minimum 1 becomes 2
                            // and is sent, while quantity 1 does nothing.
                            if (info.quantity > info.minimum) {
                                viewModel.editCartQuantity(info.cart_id, --info.quantity)
                                if (editMode) switchMode()
                                showLoadingDialog()
                            }
                        }
                        //购物车中的加按钮
                        R.id.item_cart_tv_plus -> {
                            // The prefix increment changes the bean's quantity before the request,
                            // so 2 is stored and sent as 3.
                            viewModel.editCartQuantity(info.cart_id, ++info.quantity)
                            if (editMode) switchMode()
                            showLoadingDialog()
                        }
                        // 满减 gotoProductList
                        R.id.full_reduction_ll -> {
                            val bundle = Bundle()
                            bundle.putInt("marketing_discount_id", info.marketing_discount_id)
                            // Every matching attention overwrites title, so the last match wins;
                            // with no match the bundle carries only the id.
                            marketingDiscountAttentions.forEach { attention ->
                                if (attention.id == info.marketing_discount_id) {
                                    bundle.putString("title", attention.text)
                                }
                            }
                            launchActivity(ProductListActivity::class.java, bundle)
                        }
                        else -> {
                        }
                    }
                }
                is CartMultiBean.ProductGroupsBean.SellerBean -> {

                }
            }
        }

        f_cart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Replaces the cart with a fresh server copy; the observer in initLiveData ends
                // the refresh animation.
                viewModel.getCartList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {}
        })

        // isChecked already holds the box's state after the tap, so checked means select all and
        // unchecked means deselect all.
        f_cart_cb_all.setOnClickListener {
            if (f_cart_cb_all.isChecked) {
                val list = arrayListOf<Int>()
                // Only products whose type is null or blank are sent, the same set that handleData
                // and switchMode count for the box.
                cartList.filterIsInstance<CartMultiBean.ProductGroupsBean.ProductsBean>().apply {
                    this.forEach {
                        if (it.type.isNullOrBlank()) {
                            list.add(it.cart_id)
                        }
                    }
                }

                viewModel.cartSelect(list)
                showLoadingDialog()
            } else {
                showLoadingDialog()
                val list = arrayListOf<Int>()
                cartList.filterIsInstance<CartMultiBean.ProductGroupsBean.ProductsBean>().apply {
                    this.forEach {
                        if (it.type.isNullOrBlank()) {
                            list.add(it.cart_id)
                        }
                    }
                }

                viewModel.cartUnselected(list)
                showLoadingDialog()
            }
        }

        f_cart_tv_pay.checkLoginClick(this) {
            val data =
                cartList.filterIsInstance<CartMultiBean.ProductGroupsBean.ProductsBean>().any {
                    it.isSelected
                }
            if (!data) {
                context.toastShort(R.string.select_checkout_product)
                return@checkLoginClick
            }
            CheckOutNewActivity.start(this)
        }

        tv_delete.checkLoginClick(this) {
            // Rows the adapter reports as selected; null or empty stops with a toast.
            val data = adapter.selected
            if (data.isNullOrEmpty()) {
                context.toastShort(R.string.select_drop_product)
                return@checkLoginClick
            }
            ConfirmDialog(requireContext(), "确定要删除这些商品吗？", confirmClick = {
                viewModel.batchDeleteCart(data)
                showLoadingDialog()
            }).showDialog()
        }

        tv_edit.setOnClickListener {
            switchMode()
        }

        tv_create_quotation.checkLoginClick(this) {
            // cartBean is passed as is, so before the first successful load the quotation screen
            // gets null.
            QuotationCreateActivity.create(requireContext(), cartBean)
        }

        tv_add_favorites.checkLoginClick(this) {
            val data = adapter.selected
            if (data.isNullOrEmpty()) {
                context.toastShort("请选择需要加入收藏的商品！")
                return@checkLoginClick
            }
            viewModel.addFavorites(data)
            showLoadingDialog()
        }
    }

    override fun initLiveData() {
        // Any UpdateCart event reloads the cart.
        subscribeEvent(RxBus.receive(RxEvents.UpdateCart::class.java).subscribe {
            viewModel.getCartList()
        })
        viewModel.cartData.observe(this, Observer {
            // The dialog and refresh animation end whatever the outcome, before success or failure
            // is checked.
            dismissLoadingDialog()
            f_cart_refresh.finishRefresh()
            when {
                it == null -> {
                    throw NullPointerException()
                }
                // Only a success code reaches handleData; any other code shows the server message
                // and leaves the list unchanged.
                it.errorCode == HttpCode.SUCCESS.code -> {
                    handleData(it)
                }
                else -> {
                    context.toastShort(it.message)
                }
            }
        })
        viewModel.addFavoritesData.observe(this, Observer {
            // Closes the dialog shown by either favorites action, then toasts success or the
            // server message.
            dismissLoadingDialog()

            context.toastShort(
                if (it.errorCode == HttpCode.SUCCESS.code) "已加入收藏！"
                else it.message
            )
        })
    }

    // Rebuilds the whole screen from one cart response: empty state, footer label, list rows, item
    // count, total price, select-all box, stored cart count and edit buttons.
    private fun handleData(data: CartMultiBean) {
        cartBean = data
        this.emptyShow(data.product_groups.isNullOrEmpty())

        cartList.clear()

        if (editMode) {
            // In edit mode the pay button reads delete instead of a checkout count.
            f_cart_tv_pay.setText(R.string.delete)
        } else {
            // Sums quantities of selected products only: two selected products with quantities 2
            // and 3 give "(5)".
            var selectedQuantity = 0
            if (!data.product_groups.isNullOrEmpty()) {
                if (!data.product_groups[0].products.isNullOrEmpty()) {
                    data.product_groups.forEach {
                        it.products.forEach {
                            if (it.isSelected) {
                                selectedQuantity += it.quantity
                            }
                        }
                    }
                }
            }
            f_cart_tv_pay.text = "${getString(R.string.goto_checkout)}($selectedQuantity)"
        }

        marketingDiscountAttentions.clear()
        // The adapter holds this same list instance from initView, so it is refilled in place
        // rather than reassigned.
        marketingDiscountAttentions.addAll(cartBean!!.marketing_discount_attention)

        // Flattens groups into header-then-products order: groups A{p1 qty 2} and B{p2 qty 1, p3
        // qty 4} give [A, p1, B, p2, p3] and cartNum 7; a group with no seller adds no header.
        var cartNum = 0
        data.product_groups.forEach { groups ->
            groups.seller?.let { cartList.add(it) }
            groups.products.forEach {
                cartList.add(it)
                cartNum += it.quantity
            }
        }
        // cartNum counts every product's quantity, selected or not.
        tv_commodity_total.text = "共" + cartNum + "件商品"
        adapter.notifyData()
        f_cart_tv_amount.text = data.total_price_format

        if (data.product_groups.isNullOrEmpty()) {
            f_cart_cb_all.isChecked = false
        } else {
            var num = 0
            var total = 0
            cartBean!!.product_groups.forEach {
                it.products.forEach {
                    // Only products whose type is null or blank count toward select-all, matching
                    // the ids the select-all box sends. If none qualify, num and total are both 0 and the
                    // box ends up checked.
                    if (it.type.isNullOrBlank()) {
                        if (it.isSelected) {
                            num += 1
                        }
                        total += 1
                    }
                }
            }

            // For example 3 eligible products with 2 selected give num 2 and total 3, so the box
            // is unchecked.
            f_cart_cb_all.isChecked = num == total
        }

        if (isLogin()) {
            // The stored count is the server's total_quantity, not the cartNum computed above.
            AppPreferences.getInstance().setCartNum(data.total_quantity)
        } else {
            AppPreferences.getInstance().setCartNum(data.total_quantity)
        }

        // Only the MainActivity host has a cart badge to refresh.
        if (activity != null && activity is MainActivity) {
            (activity as MainActivity).showCartNumber()
        }

        // With no rows the edit buttons are hidden and editMode is forced true so the following
        // switchMode, which negates it, leaves the fragment in normal mode.
        if (adapter.itemCount > 0) {
            ll_edit_btn.visibility = View.VISIBLE
        } else {
            ll_edit_btn.visibility = View.GONE
            editMode = true
            adapter.isEdit = editMode
            switchMode()
        }
    }

    // Flips between normal and edit mode; called from the edit button and after quantity edits,
    // deletes and an empty reload.
    fun switchMode() {
        // Unchecked first; when cartBean exists the recount below overwrites this.
        f_cart_cb_all.isChecked = false
        editMode = !editMode
        adapter.toggleMode()
        if (editMode) {
            tv_edit.text = "确定"
            f_cart_ll_amount.visibility = View.GONE
            ll_edit.visibility = View.VISIBLE
        } else {
            tv_edit.text = resources.getString(R.string.cart_edit)
            f_cart_ll_amount.visibility = View.VISIBLE
            ll_edit.visibility = View.GONE
            // In normal mode the label shows cartBean's total_quantity rather than the selected
            // sum handleData computes.
            f_cart_tv_pay.text = "${getString(R.string.goto_checkout)}(${cartBean?.total_quantity})"
        }

        // Recomputes the select-all box with the same null-or-blank type rule handleData uses.
        cartBean?.apply {
            var num = 0
            var total = 0
            this.product_groups.forEach {
                it.products.forEach {
                    if (it.type.isNullOrBlank()) {
                        if (it.isSelected) {
                            num += 1
                        }
                        total += 1
                    }
                }
            }

            f_cart_cb_all.isChecked = num == total
        }
    }

    // Shows the empty view and hides the footer when there are no groups; otherwise restores the
    // footer and the edit button text for the current mode.
    private fun emptyShow(dataEmpty: Boolean) {
        if (dataEmpty) {
            f_cart_empty.show()
            f_cart_ll_checkout.visibility = View.GONE
        } else {
            f_cart_empty.hide()
            f_cart_ll_checkout.visibility = View.VISIBLE
            if (editMode) {
                f_cart_cb_all.isChecked = false
                tv_edit.text = resources.getString(R.string.done)
            } else {
                tv_edit.text = resources.getString(R.string.cart_edit)
            }
        }
    }

    companion object {
        /**
         * Gives the fragment an empty arguments bundle.
         */
        fun newInstance() = CartMultiFragment().apply {
            arguments = Bundle()
        }

        fun newInstance(args: Bundle) = CartMultiFragment().apply {
            // Copies args into a new Bundle, so later changes to the caller's bundle do not reach
            // the fragment.
            arguments = Bundle(args)
        }
    }
}
