/*
 * Shows a two-pane category screen: a list of top-level categories, and for the chosen one a grid
 * of its manufacturers plus a sectioned grid of its child categories. `initLiveData` asks the
 * ViewModel for all categories and observes `categoryData`; each successful result refills the
 * left list and shows the first entry through `showCategoryContent`. The same request is sent
 * again on pull-to-refresh, on a login-success event and on a logout event. Taps on a parent row
 * switch the right pane. Taps on a section header, a child row or a manufacturer open
 * `ProductListActivity` with an id in the bundle.
 */
package cn.welrefen.demo.ui.category

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.CategoryBean
import cn.welrefen.demo.bean.local.CategorySection
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.address.adapter.CategoryAdapter
import cn.welrefen.demo.ui.product.ProductListActivity
import cn.welrefen.demo.utils.toastShort

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_cetegory_item.*

/**
 * Category fragment.
 */
class CategoryItemFragment : ArchFragment<CategoryViewModel>() {

    // Manufacturer grid; `showCategoryContent` clears and refills its data each time a parent
    // category is shown.
    private val categoryTopBandAdapter = CategoryTopBandAdapter(arrayListOf())
    // Left-hand list of top-level categories, replaced in full on every successful load.
    private val categoryAdapter = CategoryAdapter(arrayListOf())
    // Backing rows for the sectioned grid: one header for the shown parent, then one row per
    // child; rebuilt by `showCategoryContent`.
    private val newCategoryList = ArrayList<CategorySection>()
    private var newAdapter = CategorySectionAdapter(newCategoryList)

    override fun initView() {

        rv_category.run {
            adapter = categoryAdapter
        }
        // The child grid uses two columns and the manufacturer grid three, so headers and children
        // lay out in pairs.
        rv_content_brand.run {
            layoutManager = GridLayoutManager(this@CategoryItemFragment.context, 2)
        }
        rv_content_brand.run {
            adapter = newAdapter
        }
        rv_top_brand.run {
            layoutManager = GridLayoutManager(this@CategoryItemFragment.context, 3)
        }
        rv_top_brand.run {
            adapter = categoryTopBandAdapter
        }

    }

    override fun setContentLayout(): Int = R.layout.fragment_cetegory_item

    override fun initLiveData() {
        // The two sizes are given in dp and converted to pixels for the current screen density
        // before reaching the ViewModel; every reload in this class passes the same pair.
        viewModel.getAllCategory(
            DimensionCompat.dp2px(context!!, 76f),
            DimensionCompat.dp2px(context!!, 38f)
        )

        // Each bus subscription is handed to `subscribeEvent`, and both events simply repeat the
        // initial load.
        RxBus.receive(RxEvents.LoginSuccess::class.java)
            .subscribe(object : Consumer<RxEvents.LoginSuccess> {
                override fun accept(success: RxEvents.LoginSuccess?) {
                    viewModel.getAllCategory(
                        DimensionCompat.dp2px(context!!, 76f),
                        DimensionCompat.dp2px(context!!, 38f)
                    )
                }
            })
            .let { subscribeEvent(it) }
        RxBus.receive(RxEvents.Logout::class.java)
            .subscribe(object : Consumer<RxEvents.Logout> {
                override fun accept(logout: RxEvents.Logout?) {
                    viewModel.getAllCategory(
                        DimensionCompat.dp2px(context!!, 76f),
                        DimensionCompat.dp2px(context!!, 38f)
                    )
                }
            })
            .let { subscribeEvent(it) }

        // The dialog is opened once here, before the first result arrives; the observer closes it.
        showLoadingDialog()
        // Runs for every emission, so the dialog is dismissed and the refresh indicator stopped
        // whether the load succeeded or failed.
        viewModel.categoryData.observe(this@CategoryItemFragment, Observer {

            dismissLoadingDialog()
            category_refresh.finishRefresh()

            if (it.errorCode == HttpCode.SUCCESS.code) {
                categoryAdapter.clear()
                categoryAdapter.addData(it.categories)

                // With an empty list nothing is selected and the right pane keeps whatever it
                // showed before.
                if (it.categories.isNotEmpty()) {
                    categoryAdapter.defaultPosition(0)
                    showCategoryContent(it.categories[0])
                }
            } else {
                toastShort(context, it.message)
            }

        })

    }

    // Fills the right pane from one parent category; called for the first entry after a load and
    // for each parent tap.
    private fun showCategoryContent(bean: CategoryBean.CategoriesBean) {
        bean.manufacturers?.run {
            categoryTopBandAdapter.data.clear()
            categoryTopBandAdapter.addData(this)
        }

        tv_top_brand.visibility = if (bean.manufacturers.isNotEmpty()) View.VISIBLE else View.GONE

        // Rows are cleared even when the new parent has no children, so the grid is left empty
        // rather than showing the previous parent's rows.
        newCategoryList.clear()

        if (bean.children.isNotEmpty()) {

            // The header keeps the parent's name and id so a tap on it can open the parent's
            // product list; a parent with 3 children yields 4 rows, header at position 0.
            newCategoryList.add(CategorySection(true, bean.name, bean.category_id))

            bean.children.forEach {
                newCategoryList.add(
                    CategorySection(it)
                )
            }
        }

        // The whole grid is redrawn because `newCategoryList` was changed in place rather than
        // through the adapter.
        newAdapter.notifyDataSetChanged()

        // Exactly one of the content area and the empty view is visible: content when the parent
        // has children or manufacturers, the empty view otherwise.
        category_content.visibility =
            if (bean.children.isNotEmpty() || bean.manufacturers.isNotEmpty()) View.VISIBLE else View.GONE
        data_null.visibility =
            if (bean.children.isNotEmpty() || bean.manufacturers.isNotEmpty()) View.GONE else View.VISIBLE

    }

    override fun initListener() {

        category_refresh.setOnRefreshListener {
            viewModel.getAllCategory(
                DimensionCompat.dp2px(context!!, 76f),
                DimensionCompat.dp2px(context!!, 38f)
            )
        }

        // The position `i` indexes `categoryAdapter.data`, the list filled by the last successful
        // load.
        categoryAdapter.setOnItemChildClickListener { _, _, i ->
            val categoriesBean = categoryAdapter.data[i]
            showCategoryContent(categoriesBean)
        }

        newAdapter.setOnItemClickListener { adapter, _, position ->
            val categorySection = adapter.getItem(position) as CategorySection
            // Header rows carry the parent's id directly; body rows take the id from their wrapped
            // child bean `t`. Both go under the key "categoryId" as an Int.
            if (categorySection.isHeader) {
                //一级条目名称，通过categoryId查询该分类商品列表
                val bundle = Bundle()
                bundle.putInt("categoryId", categorySection.categoryId)
                launchActivity(ProductListActivity::class.java, bundle)
            } else {
                //二级条目，通过category_id进行查询该条目商品列表
                val bundle = Bundle()
                bundle.putInt("categoryId", categorySection.t.category_id)
                launchActivity(ProductListActivity::class.java, bundle)
            }
        }

        categoryTopBandAdapter.setOnItemClickListener { adapter, _, position ->

            val manufacturersBean = adapter.data[position] as CategoryBean.ManufacturersBean

            val bundle = Bundle()
            // Manufacturer taps use a different key, "manufacturer", and pass the id as a String.
            bundle.putString("manufacturer", manufacturersBean.manufacturer_id.toString())
            launchActivity(ProductListActivity::class.java, bundle)
        }


    }

    companion object {
        fun newInstance(): CategoryItemFragment {
            val fragment = CategoryItemFragment()
            fragment.arguments = Bundle()
            return fragment
        }

        fun newInstance(args: Bundle): CategoryItemFragment {
            val fragment = CategoryItemFragment()
            // Arguments are a new Bundle built from `args`, not the caller's own instance.
            fragment.arguments = Bundle(args)
            return fragment
        }
    }
}
