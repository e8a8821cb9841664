/*
 * Builds a product filter panel with brand, subcategory and inventory grid lists plus a min/max
 * price pair, and turns the user's choices into a string map posted to ProductListViewModel. The
 * lists are filled from three LiveData streams of the shared view model, and both the OK and reset
 * buttons end in handleFilterResult. The adapters are created in initView and used by the
 * listeners and observers, so initView has to run before either. The price section and the
 * inventory list are visible only while logged in, and that visibility is refreshed on each
 * login-success event.
 */
package cn.welrefen.demo.ui.product.fragment

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.local.FilterEntity
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.enums.FilterType
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.product.ProductListViewModel
import cn.welrefen.demo.ui.product.adapter.FilterProductAdapter
import cn.welrefen.demo.widget.decoration.Decoration
import kotlinx.android.synthetic.main.fragment_filter.*

//商品筛选
class FilterFragment : ArchFragment<ProductListViewModel>() {
    override fun setContentLayout(): Int = R.layout.fragment_filter


    private lateinit var brandAdapter: FilterProductAdapter

    private lateinit var subcategoriesAdapter: FilterProductAdapter

    private lateinit var inventoriesAdapter: FilterProductAdapter


    // Passed to brandAdapter in initView; the brand span lookup reads items from this list by
    // adapter position.
    private val filterBrandList: ArrayList<FilterEntity> = ArrayList()

    private val filterInventoriesList: ArrayList<FilterEntity> = ArrayList()

    private val filterSubcategoriesList: ArrayList<FilterEntity> = ArrayList()


    private var defaultCategoryId: String? = null

    private var defaultManufacturerId: String? = null

    private var defaultInventoryId: String? = null


    override fun initFragment() {

    }


    override fun initView() {
        brandAdapter = FilterProductAdapter(filterBrandList)
        subcategoriesAdapter = FilterProductAdapter(filterSubcategoriesList, true)
        inventoriesAdapter = FilterProductAdapter(filterInventoriesList)

        // The grid has 3 columns, so a parent row spans the full width and children sit three to a
        // row. For example, a parent followed by 5 children gives a header row, a row of 3 and a
        // row of 2.
        brandAdapter.setSpanSizeLookup { gridLayoutManager, position ->
            if (filterBrandList[position].itemType == FilterProductAdapter.parent)
                3
            else
                1
        }

        subcategoriesAdapter.setSpanSizeLookup { gridLayoutManager, position ->
            if (filterSubcategoriesList[position].itemType == FilterProductAdapter.parent)
                3
            else
                1
        }

        inventoriesAdapter.setSpanSizeLookup { gridLayoutManager, position ->
            if (filterInventoriesList[position].itemType == FilterProductAdapter.parent)
                3
            else
                1
        }

        f_filter_rv.initRv().adapter = brandAdapter

        rv_inventories.initRv().adapter = inventoriesAdapter

        rv_subcategories.initRv().adapter = subcategoriesAdapter
    }

    private fun RecyclerView.initRv(): RecyclerView {
        // Requires the fragment to be attached, because context!! throws when it is null.
        layoutManager = GridLayoutManager(this@FilterFragment.context!!, 3)
        // The 10dp spacing is converted to pixels for the current screen density before it goes to
        // Decoration.
        addItemDecoration(Decoration(0, DimensionCompat.dp2px(this@FilterFragment.context!!, 10F), true, false))
        return this
    }


    override fun initListener() {
        f_filter_tv_ok.setOnClickListener {
            handleFilterResult()
        }
        // Adapters and price fields are cleared first, so the map posted afterwards carries
        // whatever selection the adapters still hold and no price keys.
        f_filter_tv_reset.setOnClickListener {
            brandAdapter.reset()
            inventoriesAdapter.reset()
            subcategoriesAdapter.reset()
            et_max_price.setText("")
            et_min_price.setText("")
            handleFilterResult()
        }
    }

    override fun initLiveData() {
        //登录成功事件
        changeLogin()
        RxBus.receive(RxEvents.LoginSuccess::class.java).subscribe {
            changeLogin()
        }.let { subscribeEvent(it) }
        //刷新筛选列表
        viewModel.brandFilterData.observe(this) {
            // Each emission is handed to the adapter as-is; the span lookups read from the same
            // list instances.
            brandAdapter.addData(it)
        }
        viewModel.inventoriesFilterData.observe(this) {
            inventoriesAdapter.addData(it)
        }
        viewModel.subcategoriesFilterData.observe(this) {
            subcategoriesAdapter.addData(it)
        }
    }

    /**
     * show price and inventories only when logged in.
     */
    private fun changeLogin() {
        if (isLogin()) {
            tv_price_title.visibility = View.VISIBLE
            ll_price.visibility = View.VISIBLE
            rv_inventories.visibility = View.VISIBLE
        } else {
            tv_price_title.visibility = View.GONE
            ll_price.visibility = View.GONE
            rv_inventories.visibility = View.GONE
        }
    }

    /**
     * 点击确定或重置后，将filter条件传递给[ProductListViewModel]
     */
    private fun handleFilterResult() {
        // Keys are FilterType enum names. A category with nothing checked and an empty price field
        // are both left out of the map.
        val filterMap: HashMap<String, String> = HashMap()
        toMapValue(filterMap, brandAdapter.checkMap, FilterType.MANUFACTURER.name)
        toMapValue(filterMap, inventoriesAdapter.checkMap, FilterType.INVENTORY.name)
        toMapValue(filterMap, subcategoriesAdapter.checkMap, FilterType.SUBCATEGORIES.name)
        // Prices are passed on as typed text; they are not parsed or range-checked here.
        val maxPrice = et_max_price.text.toString()
        val minPrice = et_min_price.text.toString()
        if (maxPrice.isNotEmpty()) {
            filterMap[FilterType.MAX_PRICE.name] = maxPrice
        }
        if (minPrice.isNotEmpty()) {
            filterMap[FilterType.MIN_PRICE.name] = minPrice
        }
        viewModel.postFilterResult(filterMap)
    }

    // Reads the adapter's checkMap under the same FilterType name that becomes the result key.
    // Values are joined with "|" in the SparseArray's index order, so checked values "12" and "40"
    // become "12|40". A missing or empty entry adds nothing.
    private fun toMapValue(
        resultMap: HashMap<String, String>,
        valueMap: HashMap<String, SparseArray<String>>,
        key: String
    ) {
        val checkMap = valueMap[key]
        if (checkMap != null) {
            val list = mutableListOf<String>()
            for (index in 0 until checkMap.size()) {
                list.add(checkMap.valueAt(index))
            }
            if (list.isNotEmpty()) {
                resultMap[key] = list.joinToString(separator = "|")
            }
        }
    }

    fun defaultSel(categoryId: String?, manufacturerId: String?, inventoryId: String?) {
        this.defaultCategoryId = categoryId
        this.defaultManufacturerId = manufacturerId
        this.defaultInventoryId = inventoryId
    }
}
