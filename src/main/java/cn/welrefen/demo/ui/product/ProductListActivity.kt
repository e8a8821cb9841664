/*
 * Shows a product list that can be searched, sorted and filtered, with a cart badge and an
 * optional brand header. Sort buttons, the search box, the filter drawer's result and a login
 * event all update the query fields and then start a refresh. The refresh and load-more listeners
 * call refreshData, which sends every query field to the view model. The productListData observer
 * then fills the shared productList through handleData. The isRefresh and isFirstRefresh flags
 * carry state from each request to its response: they choose which indicator to finish, and
 * whether to seed the filter and the brand header.
 */
package cn.welrefen.demo.ui.product

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.ProductListBean
import cn.welrefen.demo.enums.FilterType
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.cart.CartActivity
import cn.welrefen.demo.ui.product.adapter.ProductListSingleAdapter
import cn.welrefen.demo.ui.product.fragment.FilterFragment
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.EmptyView
import cn.welrefen.demo.widget.loadImage

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ProductListActivity : ArchActivity<ProductListViewModel>() {
    /**
     * These query fields are sent to getProductList on every load. They are set from intent
     * extras, the sort controls, the search box and the filter result.
     */
    private var keyword: String? = null
    private var categoryId: String? = null
    private var sellerId: String? = null
    private var minPrice: Double?=null
    private var maxPrice: Double?=null
    private var inventory: String? = null
    private var manufacturer: String? = null
    private var manufacturers: String?=null
    private var attribute: String?=null
    private var option: String? = null
    private var variant: String? = null
    /**
     * Starts as sort_order/asc. The price button sets price and toggles order; the radio buttons
     * set sales or sort_order but keep whatever order the price button last chose.
     */
    private var sort: String = "sort_order"
    private var order: String = "asc"
    /**
     * initValue replaces this default with the extra, or with null when the intent has no extras.
     */
    private var marketing_discount_id: Int? = 0
    private var marketing_message: String?=null
    /**
     * Passed as both of the last two arguments of getProductList; nothing in this class changes it
     * from 0.
     */
    private var imagewidth: Int =0
    /**
     * Flipped on every price tap, and true means ascending, so the first tap (false to true) sorts
     * ascending.
     */
    private var priceSort:Boolean=false
    /**
     * The same list instance is handed to the adapter, so handleData changes it in place and then
     * notifies the adapter.
     */
    private val productList: ArrayList<ProductListBean.DataBean> = arrayListOf()
    /**
     * Records whether the latest request was a refresh or a load-more, so the observer finishes
     * the matching indicator.
     */
    private var isRefresh: Boolean = true
    /**
     * When true, the next successful response seeds the filter fragment, builds the filter options
     * and may show the brand header.
     */
    private var isFirstRefresh: Boolean = true
    private var show: Boolean = false
    private var title: String? = null
    private lateinit var adapter: ProductListSingleAdapter
    /**
     * Kept so the previous listener can be removed before handleTopBrand adds a new one.
     */
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null
    private val filterFragment = FilterFragment()

    /**
     * Only a full refresh shows the loading dialog. The mode is stored before the request so that
     * the response observer can read it.
     */
    private fun refreshData(isRefresh: Boolean) {
        if (isRefresh) showLoadingDialog()
        this.isRefresh = isRefresh
        // The argument order must match getProductList's parameters; imagewidth fills two slots.
        viewModel.getProductList(isRefresh,categoryId,sellerId,minPrice,maxPrice,inventory,manufacturer,manufacturers,attribute,option,variant,sort,order,null,keyword,marketing_discount_id,imagewidth,imagewidth)
    }

    /**
     * Kept as a lambda so the filter-reset branch can restore the launch values. It resets only
     * the fields it assigns; that branch drops attribute, option, variant and inventory itself.
     */
    private val initValue: () -> Unit = {
        keyword = intent?.extras?.getString("keyword")
        categoryId = intent?.extras?.getInt("categoryId").toString()
        sellerId = intent?.extras?.getString("sellerId")
        manufacturer = intent?.extras?.getString("manufacturer")
        marketing_discount_id = intent?.extras?.getInt("marketing_discount_id")
        marketing_message = intent?.extras?.getString("marketing_message")
        show = intent?.extras?.getBoolean("show")!!
        title = intent?.extras?.getString("title")
        minPrice = null
        maxPrice = null
    }

    override fun initView() {
        immersiveStatus()
        // initValue must run before the keyword is copied into the search box below.
        initValue()
        keyword?.let {
            findViewById<EditText>(R.id.tv_title_search).setText(it)
        }
        // The header starts collapsed, and the close icon is drawn opaque black because no brand
        // header is shown yet.
        findViewById<AppBarLayout>(R.id.app_bar).setExpanded(false)
        findViewById<ImageView>(R.id.iv_close).setColorFilter(Color.argb(255,0,0,0))
        // The sort bar gets top padding of toobar_h plus dp_10 and bottom padding of dp_10; the
        // brand header's offset listener recomputes the top value later.
        findViewById<RadioGroup>(R.id.rg_sort).setPadding(0, (resources.getDimension(R.dimen.toobar_h) + resources
            .getDimension(R.dimen.dp_10)).toInt(), 0,
            resources.getDimension(R.dimen.dp_10).toInt())

        // With the header hidden and scroll flags set to 0, the app bar does not scroll until
        // handleTopBrand finds a recommended manufacturer.
        findViewById<CollapsingToolbarLayout>(R.id.top_brand).visibility = View.GONE
        (findViewById<AppBarLayout>(R.id.app_bar).getChildAt(0).layoutParams as AppBarLayout.LayoutParams).apply {
            scrollFlags = 0
        }
        adapter = ProductListSingleAdapter(this, productList)
        findViewById<RecyclerView>(R.id.product_list_rv).let {
            // A span count of 1 lays the grid out as a single column.
            it.layoutManager = GridLayoutManager(this,1)
            it.adapter = adapter
        }

        findViewById<EmptyView>(R.id.product_list_v_empty).setText(R.string.product_list_empty)
        // Puts the filter fragment inside the drawer.
        supportFragmentManager.beginTransaction().replace(R.id.product_list_fl_filter, filterFragment).commit()
        // Locked closed, so the user cannot swipe it open; only the openDrawer call on fl_filter
        // opens it.
        findViewById<DrawerLayout>(R.id.product_list_drawer).setDrawerLockMode(DrawerLayout
            .LOCK_MODE_LOCKED_CLOSED)
        // autoRefresh runs the refresh listener set in initListener, and that listener performs
        // the first load.
        findViewById<SmartRefreshLayout>(R.id.product_list_refresh).autoRefresh()
        showLoadingDialog()
    }


    override fun initListener() {
        findViewById<FrameLayout>(R.id.fl_filter).setOnClickListener {
            findViewById<DrawerLayout>(R.id.product_list_drawer).openDrawer(GravityCompat.END)
        }
        findViewById<TextView>(R.id.tv_sort_price).setOnClickListener {
            // If a radio button was checked, clearing it fires the radio listener with -1. That
            // matches neither branch but still deselects tv_filter.
            findViewById<RadioGroup>(R.id.rg_sort).clearCheck()
            findViewById<TextView>(R.id.tv_sort_price).isSelected=true
            priceSort=!priceSort
            sort="price"
            order = if (priceSort){
                findViewById<ImageView>(R.id.iv_sort).setImageResource(R.drawable.ic_sort_asc)
                "asc"
            }else{
                findViewById<ImageView>(R.id.iv_sort).setImageResource(R.drawable.ic_sort_desc)
                "desc"
            }
            findViewById<SmartRefreshLayout>(R.id.product_list_refresh).autoRefresh()
        }

        // Changes only sort and keeps the current order. For example, after a descending price
        // sort, choosing sales loads sales in descending order.
        findViewById<RadioGroup>(R.id.rg_sort).setOnCheckedChangeListener { group, checkedId ->
            findViewById<TextView>(R.id.tv_filter).isSelected=false
            when (checkedId) {
                R.id.rb_sort_sales -> {
                    findViewById<TextView>(R.id.tv_sort_price).isSelected=false
                    sort="sales"
                    findViewById<SmartRefreshLayout>(R.id.product_list_refresh).autoRefresh()
                }
                R.id.rb_sort_synthesis -> {
                    findViewById<TextView>(R.id.tv_sort_price).isSelected=false
                    sort="sort_order"
                    findViewById<SmartRefreshLayout>(R.id.product_list_refresh).autoRefresh()
                }
            }
        }

        // Pull-to-refresh replaces the list, and load-more appends to it; see handleData.
        findViewById<SmartRefreshLayout>(R.id.product_list_refresh).setOnRefreshListener { refreshData(true) }
        findViewById<SmartRefreshLayout>(R.id.product_list_refresh).setOnLoadMoreListener { refreshData(false) }

        // Opens the detail screen with the tapped product's id and isShow set to false.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as ProductListBean.DataBean
            val bundle = Bundle().apply {
                putInt("productId", item.product_id)
                putBoolean("isShow", false)
            }
            launchActivity(ProductDetailActivity::class.java, bundle)
        }

        adapter.addCart { item, _ ->
            showLoadingDialog()
            // Adds a quantity of "1" and passes the option value last set by the filter result.
            viewModel.addCart(item.product_id, "1", null, option)
        }

        findViewById<FrameLayout>(R.id.ll_cart).setOnClickListener {
            launchActivity(CartActivity::class.java)
        }

        // Searches only on IME_ACTION_SEARCH with non-blank text. The other query fields are kept,
        // and refreshData is called directly instead of through autoRefresh.
        findViewById<EditText>(R.id.tv_title_search).setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val searchWord = v.text.toString()
                    if (searchWord.isNotBlank()){
                        keyword = searchWord
                        // A new query builds its filter defaults and options again.
                        isFirstRefresh = true
                        AppPreferences.getInstance().setSearchHistory(searchWord)
                        refreshData(true)
                    }
                }
            }
            // Returns true for every action id, so this listener consumes all editor actions.
            true
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            onBackPressed()
        }
    }

    override fun initUIData() {
        handleCart()
        subscribeEvent(RxBus.receive(RxEvents.LoginSuccess::class.java).subscribe {
            // reload the list after a successful login
            findViewById<SmartRefreshLayout>(R.id.product_list_refresh).autoRefresh()
        })
        // On success, handleData runs before isFirstRefresh is cleared, so handleTopBrand still
        // sees true on the first response.
        viewModel.productListData.observe(this) {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                handleData(it)
                if (isFirstRefresh) {
                    // The fragment's default selection is set before the view model builds filter
                    // options from the same response.
                    filterFragment.defaultSel(categoryId, manufacturer, inventory)
                    viewModel.createFilter(it)
                    isFirstRefresh = false
                }
            } else {
                toastShort(this, it.message)
                // On failure the list is left unchanged, and only the indicator that matches the
                // request's mode is finished as unsuccessful.
                if (isRefresh) findViewById<SmartRefreshLayout>(R.id.product_list_refresh).finishRefresh(false) else findViewById<SmartRefreshLayout>(R.id.product_list_refresh).finishLoadMore(false)
            }
        }

        // The result maps FilterType names to string values.
        viewModel.filterResult.observe(this) {
            Log.i("打印","条件赛选结果: $it")
            // An empty result means the filter was cleared, so launch values are restored and the
            // filter-only fields are dropped.
            if (it.isEmpty()){
                initValue()
                manufacturers=null
                attribute=null
                option=null
                variant=null
                inventory=null
            }else{
                // Any key missing from the map sets its field to null, which clears that filter.
                manufacturers=it?.get(FilterType.MANUFACTURER.name)
                attribute=it?.get(FilterType.ATTRIBUTE.name)
                option=it?.get(FilterType.OPTION.name)
                variant=it?.get(FilterType.VARIANT.name)
                // Prices are parsed to Double; a missing key leaves the price null.
                minPrice=it?.get(FilterType.MIN_PRICE.name)?.toDouble()
                maxPrice=it?.get(FilterType.MAX_PRICE.name)?.toDouble()
                inventory=it?.get(FilterType.INVENTORY.name)
                // If no subcategory is chosen, the category falls back to the launch category.
                categoryId=it?.get(FilterType.SUBCATEGORIES.name)
                if (categoryId.isNullOrEmpty()){
                    categoryId=intent?.extras?.getInt("categoryId").toString()
                }
            }
            // The next response rebuilds the filter options and may show the brand header again.
            isFirstRefresh=true
            // This must run before the next line, because the radio listener it may fire sets
            // tv_filter back to unselected.
            findViewById<RadioGroup>(R.id.rg_sort).clearCheck()
            findViewById<TextView>(R.id.tv_filter).isSelected=true
            findViewById<DrawerLayout>(R.id.product_list_drawer).closeDrawers()
            findViewById<SmartRefreshLayout>(R.id.product_list_refresh).autoRefresh()
        }

        // Every result is shown as a toast; the badge is refreshed only on success.
        viewModel.addCartData.observe(this) {
            dismissLoadingDialog()
            toastShort(this, it.message)
            if (it.errorCode == HttpCode.SUCCESS.code) {
                handleCart()
            }
        }
    }

    /**
     * Back first closes an open filter drawer and otherwise finishes the screen. Only ACTION_DOWN
     * is consumed; other back events go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                if (findViewById<DrawerLayout>(R.id.product_list_drawer).isDrawerOpen(GravityCompat.END)) {
                    findViewById<DrawerLayout>(R.id.product_list_drawer).closeDrawers()
                } else {
                    finish()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the cart count, for example after returning from the cart screen.
        handleCart()
    }

    private fun handleCart() {
        // The cart button is shown only to a logged-in user.
        findViewById<FrameLayout>(R.id.ll_cart).visibility = if (isLogin()) View.VISIBLE else View.GONE

        // A count of 0 hides the badge, 150 shows "99+", and 42 shows "42".
        val showNum: (Int) -> Unit = {
            if (it == 0) {
                findViewById<TextView>(R.id.tv_cart_num).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_cart_num).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_cart_num).text = if (it > 99) "99+" else "$it"
            }
        }

        // If the stored count cannot be converted to an Int, the badge is hidden as if the count
        // were 0.
        try {
            showNum(AppPreferences.getInstance().cartNum.toInt())
        } catch (e: Exception) {
            showNum(0)
        }
    }

    /**
     * A refresh replaces the list, and an empty refresh shows the empty view in place of the list.
     * A load-more appends items, and an empty load-more marks that there is no more data.
     */
    private fun handleData(it: ProductListBean) {
        handleTopBrand(it)
        if (isRefresh) {
            if (it.data.isEmpty()) {
                productList.clear()
                adapter.notifyDataSetChanged()
                findViewById<SmartRefreshLayout>(R.id.product_list_refresh).finishRefresh()
                findViewById<EmptyView>(R.id.product_list_v_empty).show()
                findViewById<RecyclerView>(R.id.product_list_rv).visibility = View.GONE
            } else {
                findViewById<EmptyView>(R.id.product_list_v_empty).hide()
                findViewById<RecyclerView>(R.id.product_list_rv).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.product_list_refresh).finishRefresh()
                productList.clear()
                productList.addAll(it.data)
                adapter.notifyDataSetChanged()
            }
        } else {
            if (it.data.isEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.product_list_refresh).finishLoadMoreWithNoMoreData()
            } else {
                findViewById<SmartRefreshLayout>(R.id.product_list_refresh).finishLoadMore()
                it.data.let { res ->
                    productList.addAll(res)
                    // For example, 20 items plus 10 new ones give a size of 30, so 10 items are
                    // inserted starting at position 20.
                    adapter.notifyItemRangeInserted(productList.size - res.size, res.size)
                }
            }
        }
    }

    private fun handleTopBrand(it: ProductListBean) {
        // Runs only on a first refresh whose response has a recommended manufacturer; otherwise
        // the header is left as it is.
        if (it.current_manufacturer != null && it.current_manufacturer.is_recommend && isFirstRefresh) {
            findViewById<CollapsingToolbarLayout>(R.id.top_brand).visibility = View.VISIBLE
            (findViewById<AppBarLayout>(R.id.app_bar).getChildAt(0).layoutParams as AppBarLayout.LayoutParams).apply {
                // These flags let the header scroll away and collapse; assigning the params back
                // applies them.
                scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams
                    .SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                findViewById<AppBarLayout>(R.id.app_bar).getChildAt(0).layoutParams = this
            }
            // Collapses instantly; the delayed block below then animates the header open.
            findViewById<AppBarLayout>(R.id.app_bar).setExpanded(false, false)
            // Each first refresh sets a new listener, so the previous one is removed first.
            findViewById<AppBarLayout>(R.id.app_bar).removeOnOffsetChangedListener(offsetListener)
            offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val shade: Int
                val bottom :Int
                val alpha:Float
                // When fully expanded, the toolbar and close icon are transparent, the search text
                // is hidden and the sort bar padding is dp_10.
                if (verticalOffset == 0) {
                    shade = 0
                    alpha=0F
                    bottom=resources.getDimension(R.dimen.dp_10).toInt()
                } else {
                    // verticalOffset is zero or negative while collapsing. For example, -150 with
                    // totalScrollRange 300 gives shade 127, alpha 0.5, and bottom = 0.5 × toolbar_h
                    // + dp_10.
                    shade = (Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange * 255).toInt()
                    alpha=Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange * 1F
                    bottom= (Math.abs(verticalOffset).toFloat()/appBarLayout.totalScrollRange*resources.getDimension(R.dimen
                        .toobar_h)+ resources.getDimension(R.dimen.dp_10)).toInt()
                }

                // When fully collapsed, shade is 255, giving an opaque white toolbar and a black
                // close icon; at 0 both are transparent.
                findViewById<FrameLayout>(R.id.fl_toolbar).setBackgroundColor(Color.argb(shade, shade, shade, shade))
                findViewById<ImageView>(R.id.iv_close).setColorFilter(Color.argb(shade, 255-shade, 255-shade, 255-shade))
                findViewById<EditText>(R.id.tv_title_search).alpha=alpha

                if (Math.abs(verticalOffset) >= Math.abs(verticalOffset) - resources.getDimension(R.dimen.toobar_h)) {
                    findViewById<RadioGroup>(R.id.rg_sort).setPadding(0,bottom, 0,
                        resources.getDimension(R.dimen
                            .dp_10).toInt())
                }
            }
            findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(offsetListener)
            // The manufacturer's image fills the logo, and its banner fills the background behind
            // it.
            findViewById<ImageView>(R.id.iv_logo).loadImage(it.current_manufacturer.image)
            findViewById<ImageView>(R.id.iv_logo_bg).loadImage(it.current_manufacturer.banner_app)
            // The description is prefixed with eight spaces.
            findViewById<TextView>(R.id.tv_brand_description).text = "        " + it.current_manufacturer.description


            // After 700 ms, the banner's height is set to the header's measured height, and then
            // the header expands with animation.
            findViewById<AppBarLayout>(R.id.app_bar).postDelayed({
                runOnUiThread {
                    (findViewById<ImageView>(R.id.iv_logo_bg).layoutParams as FrameLayout.LayoutParams).apply {
                        height =  findViewById<CollapsingToolbarLayout>(R.id.top_brand).height
                        findViewById<ImageView>(R.id.iv_logo_bg).layoutParams = this
                    }
                    findViewById<AppBarLayout>(R.id.app_bar).setExpanded(true, true)
                }
            }, 700)
        }
    }

    override fun setContentLayout() = R.layout.activity_product_list
}
