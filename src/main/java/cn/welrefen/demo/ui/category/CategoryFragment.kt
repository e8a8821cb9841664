/*
 * Shows a product category screen that loads categories through the view model's categoryData
 * LiveData and opens ProductListActivity with a "categoryId" extra when an entry is tapped.
 * initView pads the root for the status bar and then runs style2, which sets up a pull-to-refresh
 * 3-column grid, observes the response, and starts the first load with autoRefresh. handleNewData
 * flattens the response into header and item sections for that grid. style1 and handleData build a
 * second layout: a parent list beside a child grid, where tapping a parent swaps which prebuilt
 * child list is shown.
 */
package cn.welrefen.demo.ui.category

import android.os.Bundle
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.CategoryBean
import cn.welrefen.demo.bean.local.CategoryChild1
import cn.welrefen.demo.bean.local.CategoryChild2
import cn.welrefen.demo.bean.local.CategorySection
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.product.ProductListActivity
import cn.welrefen.demo.utils.toastShort
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 *@desc          商品分类index
 */
class CategoryFragment : ArchFragment<CategoryViewModel>() {

    /**
     * Parent categories for the left-hand list in style1, in server order.
     */
    private val parentList = arrayListOf<CategoryBean.CategoriesBean>()
    private lateinit var parentAdapter: CategoryParentAdapter

    /**
     * One flattened child list per parent, kept at the same index as parentList; childList holds
     * whichever one is currently displayed.
     */
    private val childIndexList = arrayListOf<ArrayList<MultiItemEntity>>()
    private val childList = arrayListOf<MultiItemEntity>()
    private lateinit var childAdapter: CategoryChildAdapter

    /**
     * Width and height in pixels requested for each grid image in style2.
     */
    private var imagewidth: Int = 0
    /**
     * Flat sequence of header and item sections backing the 3-column grid in style2.
     */
    private val newCategoryList = arrayListOf<CategorySection>()
    private lateinit var newAdapter: CategorySectionAdapter

    override fun initView() {
        if (activity is AbstractActivity) {
            // Top padding equals the status bar height so the content starts below it; this only
            // happens when the host is an AbstractActivity.
            requireView().findViewById<LinearLayoutCompat>(R.id.category_parent).setPadding(0,(activity as AbstractActivity).statusBarHeight,0,0)
        }
        style2()
    }

    private fun style1(){
        parentAdapter = CategoryParentAdapter(parentList).apply {
            setOnItemClickListener { _, _, position ->
                childList.clear()
                // Relies on handleData having added one childIndexList entry per parent, in the
                // same order as parentList.
                childList.addAll(childIndexList[position])
                childAdapter.notifyDataSetChanged()
            }
        }

        requireView().findViewById<RecyclerView>(R.id.category_parent_rv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = parentAdapter
        }

        childAdapter = CategoryChildAdapter(childList)
        requireView().findViewById<RecyclerView>(R.id.category_child_rv).apply {
            layoutManager =
                GridLayoutManager(context, 3).apply {
                    // Entries with itemType 1 span all 3 columns, forming a row of their own;
                    // every other entry takes one cell.
                    childAdapter.setSpanSizeLookup { _, position ->
                        if (childList[position].itemType == 1) 3 else 1
                    }
                }
            adapter = childAdapter
        }

        childAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position]
            // Only CategoryChild2 entries open the product list; other entries ignore the click.
            if (data is CategoryChild2) {
                val bundle = Bundle()
                bundle.putInt("categoryId", data.categoryId)
                launchActivity(ProductListActivity::class.java, bundle)
            }
        }
        // Asks for 85dp square images; the loading dialog is shown after the request is issued.
        viewModel.getAllCategory(DimensionCompat.dp2px(requireContext(), 85f), DimensionCompat.dp2px(requireContext(), 85f))
        showLoadingDialog()
        viewModel.categoryData.observe(this, Observer {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                handleData(it)
            } else {
            toastShort(requireContext(), it.message)
            }
        })
    }

    private fun style2(){
        // A third of the screen width left after 40dp. For example, on a 1080px wide screen at
        // density 3: (1080 - 120) / 3 = 320px.
        imagewidth = (requireActivity().windowManager.defaultDisplay.width - DimensionCompat.dp2px(requireContext(), 40f)) / 3
        requireView().findViewById<SmartRefreshLayout>(R.id.category_refresh).apply {
                setRefreshHeader(MaterialHeader(context))
                setOnRefreshListener {
                    // A pull-to-refresh requests the whole category tree again, sized to the grid
                    // cell.
                    viewModel.getAllCategory(imagewidth, imagewidth)
                }
        }
        newAdapter = CategorySectionAdapter(newCategoryList)
        requireView().findViewById<RecyclerView>(R.id.category_rv).apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = newAdapter
        }
        // Header taps use the section's own categoryId, and item taps use the wrapped bean's
        // category_id; both open the same screen with the "categoryId" key.
        newAdapter.setOnItemClickListener{ adapter, view, position ->
            val item = adapter.getItem(position) as CategorySection
            if (item.isHeader) {
                val bundle = Bundle()
                bundle.putInt("categoryId", item.categoryId)
                launchActivity(ProductListActivity::class.java, bundle)
            } else {
                val bean = item.t
                val bundle = Bundle()
                bundle.putInt("categoryId", bean.category_id)
                launchActivity(ProductListActivity::class.java, bundle)
            }
        }
        // Only this observer ends the loading dialog and the refresh on error; success is ended
        // through finishRefresh in handleNewData.
        viewModel.categoryData.observe(this, Observer {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                handleNewData(it)
            } else {
                dismissLoadingDialog()
                requireView().findViewById<SmartRefreshLayout>(R.id.category_refresh).finishRefresh(false)
                toastShort(requireContext(), it.message)
            }
        })
        // autoRefresh fires the refresh listener above, so the first load takes the same path as a
        // manual pull.
        requireView().findViewById<SmartRefreshLayout>(R.id.category_refresh).autoRefresh()
    }

    /**
     * When categories is null, the refresh is finished as failed and the grid is emptied.
     * Otherwise the list is rebuilt from scratch. For example, parent A with children a1 and a2,
     * followed by a childless parent B, gives [header A, a1, a2, header B, B].
     */
    private fun handleNewData(data: CategoryBean){

        if (data.categories == null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.category_refresh).finishRefresh(false)
            newCategoryList.clear()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.category_refresh).finishRefresh()
            newCategoryList.clear()
            data.categories.forEach { parents ->
                val title = parents.name
                val categoryId = parents.category_id

                // 添加标题
                newCategoryList.add(CategorySection(true, title, categoryId))

                // A childless parent still gets one cell under its header. That cell is the parent
                // bean itself, renamed in place to the check_all string, so it opens the parent's
                // own category.
                if (parents.children.isEmpty()) {
                    parents.name = getString(R.string.check_all)
                    newCategoryList.add(CategorySection(parents))
                } else {
                    parents.children.forEach { bean ->
                        // 按顺序添加数据
                        newCategoryList.add(CategorySection(bean))
                    }
                }
            }
        }
        newAdapter.notifyDataSetChanged()
    }


    /**
     * Flattens three levels into the multi-type child lists. Parent P with children c1 (no
     * children) and c2 (children g1, g2) gives [Child1 c1, Child2 c1, Child1 c2, Child2 g1, Child2
     * g2]; a childless P gives [Child1 P, Child2 P]. It adds to parentList and childIndexList
     * without clearing them first.
     */
    private fun handleData(data: CategoryBean) {
        parentList.addAll(data.categories)
        parentAdapter.notifyDataSetChanged()

        data.categories.forEach { parents ->
            val list = arrayListOf<MultiItemEntity>()
            if (parents.children.isEmpty()) {
                list.add(parents.run {
                    CategoryChild1(category_id, image, name, original_image)
                })
                list.add(parents.run {
                    CategoryChild2(
                        category_id,
                        image,
                        name,
                        original_image
                    )
                })
            } else {
                parents.children.forEach {
                    if (it.children.isEmpty()) {
                        list.add(it.run {
                            CategoryChild1(category_id, image, name, original_image)
                        })
                        list.add(it.run {
                            CategoryChild2(
                                category_id,
                                image,
                                name,
                                original_image
                            )
                        })
                    } else {
                        list.add(it.run {
                            CategoryChild1(category_id, image, name, original_image)
                        })
                        it.children.forEach { sonchildren ->
                            list.add(sonchildren.run {
                                CategoryChild2(
                                    category_id,
                                    image,
                                    name,
                                    original_image
                                )
                            })
                        }
                    }
                }
            }
            childIndexList.add(list)
        }

        // Starts by showing the first parent's entries, which matches the top row of the parent
        // list.
        childList.addAll(childIndexList[0])
        childAdapter.notifyDataSetChanged()
    }

    override fun initFragment() {
    }

    override fun setContentLayout(): Int = R.layout.fragment_category


    override fun setLazyData() {
    }


    override fun setOnPause() {
    }

    companion object {
        /**
         * Attaches an empty Bundle so arguments is non-null from the start.
         */
        fun newInstance(): CategoryFragment {
            val fragment = CategoryFragment()
            fragment.arguments = Bundle()
            return fragment
        }


        fun newInstance(args: Bundle): CategoryFragment {

            val fragment = CategoryFragment()
            // Copies the caller's Bundle, so later changes to args are not seen through the
            // fragment's arguments.
            fragment.arguments = Bundle(args)
            return fragment
        }
    }
}
