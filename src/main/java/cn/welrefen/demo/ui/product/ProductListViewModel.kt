/*
 * Loads product pages and cart additions through the shared server API and hands every result,
 * success or failure, to LiveData fields that the UI observes. Each request goes through
 * rxHttpSubscribe with two Consumers. The success one posts the response, and the error one posts
 * a bean built by getErrorBean, so observers always receive a value of the expected type. The
 * paged getProductList overload keeps its own page counter, so callers pass isFirstPage=true to
 * restart and false to advance. createFilter turns the filters carried by a loaded ProductListBean
 * into three header-plus-items lists for brand, inventory and category.
 */
package cn.welrefen.demo.ui.product

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.CartBean
import cn.welrefen.demo.bean.cloud.ProductListBean
import cn.welrefen.demo.bean.local.FilterEntity
import cn.welrefen.demo.enums.FilterType
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.rx.rxHttpSubscribe
import cn.welrefen.demo.utils.preferences.AppPreferences

import io.reactivex.functions.Consumer

class ProductListViewModel : BaseViewModel() {

    /**
     * All three list-loading methods post into this one field, so an observer cannot tell which
     * call produced the value it receives.
     */
    val productListData: MutableLiveData<ProductListBean> = MutableLiveData()

    val brandFilterData: MutableLiveData<List<FilterEntity>> = MutableLiveData<List<FilterEntity>>()
    val inventoriesFilterData: MutableLiveData<List<FilterEntity>> = MutableLiveData()
    val subcategoriesFilterData: MutableLiveData<List<FilterEntity>> = MutableLiveData()

    /**
     * Filled only by postFilterResult; this class never reads it.
     */
    val filterResult: MutableLiveData<HashMap<String, String>> = MutableLiveData()

    val addCartData: MutableLiveData<CartBean> = MutableLiveData()

    /**
     * Page counter for the isFirstPage overload of getProductList. It starts at 1, is reset by
     * isFirstPage and is rolled back after a failed load.
     */
    private var pageIndex: Int = 1

    /**
     * 获取商品列表
     * 商品搜索
     *
     * @param categoryId 分类ID
     * @param sellerId 商家ID
     * @param minPrice 起始价格
     * @param maxPrice 终止价格
     * @param inventory 库存
     * @param manufacturers 品牌
     * @param attribute 属性
     * @param option 选项
     * @param variant 变种
     * @param sort 排序
     * @param order 排序
     * @param page 页码
     * @param marketing_discount_id 营销活动ID
     * @param width 图片宽
     * @param height 图片高
     */
    fun getProductList(
        categoryId: Int?,
        sellerId: String?,
        minPrice: Double?,
        maxPrice: Double?,
        inventory: String?,
        manufacturers: String?,
        attribute: String?,
        option: String?,
        variant: String?,
        sort: String?,
        order: String?,
        is_referrer: Boolean?,
        keyword: String?,
        page: Int,
        marketing_discount_id: Int?,
        width : Int,
        height : Int
    ) {
        // The single-manufacturer argument is an empty string and the page size is fixed at 20.
        // The page comes from the caller, so pageIndex is neither read nor changed here.
        rxHttpSubscribe(this,RetrofitClient.serverApi.getProductList(categoryId?.toString(),sellerId,minPrice,maxPrice,inventory,"",manufacturers,
            attribute,option,variant,sort,order,page,marketing_discount_id,20,width,is_referrer,keyword,height),Consumer{
            productListData.postValue(it)
        },Consumer{
            productListData.postValue(getErrorBean(it,ProductListBean::class.java))
        })
    }

    /**
     * 获取商品列表
     * 商品搜索
     *
     * @param isFirstPage 是否加载第一页
     * @param categoryId 分类ID
     * @param sellerId 商家ID
     * @param minPrice 起始价格
     * @param maxPrice 终止价格
     * @param inventory 库存
     * @param manufacturers 品牌
     * @param attribute 属性
     * @param option 选项
     * @param variant 变种
     * @param sort 排序
     * @param order 排序
     * @param marketing_discount_id 营销活动ID
     * @param width 图片宽
     * @param height 图片高
     */
    fun getProductList(
        isFirstPage : Boolean,
        categoryId: String?,
        sellerId: String?,
        minPrice: Double?,
        maxPrice: Double?,
        inventory: String?,
        manufacturer: String?,
        manufacturers: String?,
        attribute: String?,
        option: String?,
        variant: String?,
        sort: String?,
        order: String?,
        is_referrer: Boolean?,
        keyword: String?,
        marketing_discount_id: Int?,
        width : Int,
        height : Int
    ) {
        // For example, a call with isFirstPage=true requests page 1, and two later calls with
        // false request pages 2 and 3.
        if(isFirstPage)  pageIndex =  1
        else pageIndex++

        Log.i(
            "打印",
            "商品列表value：categoryId=" + categoryId + " sellerId=" + sellerId + " minPrice=" +
                    minPrice + " maxPrice=" + maxPrice + " inventory=" + inventory + " manufacturer=" + manufacturer + " manufacturers=" +
                    manufacturers + " attribute=" + attribute + " sort=" + sort + " keyword=" + keyword
        )

        rxHttpSubscribe(this,RetrofitClient.serverApi.getProductList(categoryId,sellerId,minPrice,maxPrice,inventory,manufacturer, manufacturers,
            attribute,option ,variant,sort,order,pageIndex,marketing_discount_id,20,width,is_referrer,keyword,height),Consumer{
            productListData.postValue(it)
        },Consumer{
            // Undo the increment so the next call asks for the same page again. A failure on page
            // 3 sets pageIndex back to 2, and the next call requests 3. Page 1 is never
            // decremented.
            if(pageIndex>1) pageIndex--
            productListData.postValue(getErrorBean(it,ProductListBean::class.java))
        })
    }

    /**
     * 商品搜索
     *
     * @param keyword 关键词
     * @param sort 排序
     * @param order 排序
     * @param page 页码
     */
    fun getProductListKeyword(
        keyword : String,
        sort: String?,
        order: String?,
        page: Int
    ) {
        // Page number is followed by the fixed values 20, 300 and 300. Results land in the same
        // productListData as the other loaders.
        rxHttpSubscribe(this,RetrofitClient.serverApi.getProductListKeyword(keyword,sort,order,page,20,300,300),Consumer{
            productListData.postValue(it)
        },Consumer{
            productListData.postValue(getErrorBean(it,ProductListBean::class.java))
        })
    }

    /**
     * 添加购物车
     * @param productId 商品ID
     * @param quantity 商品数量
     * @param group_buying 拼团ID
     * @param options 选项
     */
    fun addCart(productId: Int,quantity : String,group_buying: String?,options: String?) {
        // The trailing 0 is a fixed argument for every add-to-cart request.
        rxHttpSubscribe(this,RetrofitClient.serverApi.addCart(productId,quantity,group_buying,options,0),Consumer{
            addCartData.postValue(it)
            // Store the cart total from the response before posting UpdateCart, so RxBus
            // subscribers that read cartNum on that event see the new count.
            AppPreferences.instance.cartNum = it.total_quantity
            RxBus.post(RxEvents.UpdateCart())
        },Consumer{
            addCartData.postValue(getErrorBean(it,CartBean::class.java))
        })
    }

    /**
     * All three lists are posted even when empty, so observers drop filters left over from an
     * earlier response that a new one lacks. Each non-empty list starts with a header entry (id 0,
     * empty value, last argument 1), followed by item entries whose last argument is 2.
     */
    fun createFilter(filterBean: ProductListBean?) {

        val brandFilterList: ArrayList<FilterEntity> = ArrayList()
        if (filterBean?.filters != null &&
            filterBean.filters!!.manufacturers != null && !filterBean.filters!!.manufacturers.isNullOrEmpty() &&
            filterBean.filters!!.manufacturers.size > 0
        ) { //品牌

            brandFilterList.add(FilterEntity("品牌", FilterType.MANUFACTURER, 0, "", 1))
            // Brand entries carry manufacturer_id both as the numeric id and as its string value,
            // and copy the selection state sent by the server.
            for (bean in filterBean.filters!!.manufacturers) {
                val subFilterEntity = FilterEntity(
                    bean.name,
                    FilterType.MANUFACTURER, bean.manufacturer_id, bean.manufacturer_id.toString(), 2
                )
                subFilterEntity.isSelected = bean.isSelected
                brandFilterList.add(subFilterEntity)
            }
        }
        brandFilterData.postValue(brandFilterList)

        val inventoriesFilterList = ArrayList<FilterEntity>()
        if (filterBean?.filters != null &&
            filterBean.filters!!.inventories != null && !filterBean.filters!!.inventories.isNullOrEmpty() &&
            filterBean.filters!!.inventories.size > 0
        ) {
            inventoriesFilterList.add(FilterEntity("库存", FilterType.INVENTORY, 0, "", 1))
            for (bean in filterBean.filters!!.inventories) {
                // Inventory entries use id 0 and take their value from the server's value field.
                // Their selection state is not copied, unlike brands and categories.
                inventoriesFilterList.add(FilterEntity(bean.name, FilterType.INVENTORY, 0, bean.value, 2))
            }
        }
        inventoriesFilterData.postValue(inventoriesFilterList)

        // 有子分类时用子分类，否则用分类
        val subcategoriesFilterList =
            ArrayList<FilterEntity>()
        // Subcategories take precedence over categories. If both are absent or empty, an empty
        // list is posted. Entries from both branches use FilterType.SUBCATEGORIES.
        if (filterBean?.filters?.subcategories?.isNotEmpty() == true) {
            subcategoriesFilterList.add(FilterEntity("分类", FilterType.SUBCATEGORIES, 0, "", 1))
            for (bean in filterBean.filters!!.subcategories!!) { //遍历服务器下发的
                val subFilterEntity = FilterEntity(
                    bean.name,
                    FilterType.SUBCATEGORIES,
                    bean.category_id,
                    bean.category_id.toString(),
                    2
                )
                subFilterEntity.isSelected = bean.isSelected
                subcategoriesFilterList.add(subFilterEntity)
            }
        } else if (filterBean?.filters?.categories?.isNotEmpty() == true) {
            subcategoriesFilterList.add(FilterEntity("分类", FilterType.SUBCATEGORIES, 0, "", 1))
            for (bean in filterBean.filters!!.categories) { //遍历服务器下发的
                val subFilterEntity = FilterEntity(
                    bean.name,
                    FilterType.SUBCATEGORIES,
                    bean.category_id,
                    bean.category_id.toString(),
                    2
                )
                subFilterEntity.isSelected = bean.isSelected
                subcategoriesFilterList.add(subFilterEntity)
            }
        }
        subcategoriesFilterData.postValue(subcategoriesFilterList)
    }

    /**
     * postValue may be called from any thread, and observers receive the map on the main thread.
     * When several posts arrive before delivery, only the last one reaches them.
     */
    fun postFilterResult(map: HashMap<String, String>) {
        filterResult.postValue(map)
    }
}
