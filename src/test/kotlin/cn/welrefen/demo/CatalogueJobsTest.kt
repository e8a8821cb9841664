/*
 * Drives the catalogue screens under Robolectric against the shop server set up by ShopTest, and
 * checks the intents they start and the rows they show. Each test builds an activity and uses
 * waitUntil to poll until asynchronous loads settle. It then clicks views, or taps links in a web
 * view, and compares the started intent or the adapter data with ids the server's store holds.
 * Some tests change the store or AppPreferences before opening a screen, because the screens read
 * them when they load. The helpers open a ProductListActivity with extras, read its product ids
 * and fetch the hrefs a served page really contains.
 */
package cn.welrefen.demo

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.welrefen.demo.bean.cloud.ProductListBean
import cn.welrefen.demo.bean.local.FilterEntity
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.network.config.ServerUrl
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.cart.CartActivity
import cn.welrefen.demo.ui.category.CategoryNewBrandFragment
import cn.welrefen.demo.ui.discovery.DiscoveryFragment
import cn.welrefen.demo.ui.main.MainActivity
import cn.welrefen.demo.ui.main.SearchActivity
import cn.welrefen.demo.ui.manufacturer.ManufacturerListActivity
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.ui.product.ProductListActivity
import cn.welrefen.demo.ui.product.adapter.ProductListSingleAdapter
import cn.welrefen.demo.ui.web.WebActivity
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.widget.LabelFlowLayout
import com.flyco.tablayout.CommonTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import shopserver.Store
import java.net.URL

/** The catalogue: home page links, categories and brands, search, product lists, the manufacturer list. */
class CatalogueJobsTest : ShopTest() {

    /**
     * Logs in through the server API and saves the returned user data, so screens opened
     * afterwards see a signed-in user; blockingFirst makes the login finish before the test goes
     * on.
     */
    private fun signIn() = AppPreferences.getInstance().saveUserData(
        RetrofitClient.getServerApi().login("13800000001", "abc12345", null, null, null).blockingFirst())

    /**
     * Runs ProductListActivity through its full setup with "show" set to false plus the caller's
     * extras; the lambda runs on the Intent itself, so callers just write putExtra.
     */
    private fun openList(extras: Intent.() -> Unit) =
        Robolectric.buildActivity(ProductListActivity::class.java, Intent().apply { putExtra("show", false); extras() })
            .setup().get()

    /**
     * Gives the product ids the list adapter holds at this moment, in display order. Loads arrive
     * asynchronously, so tests poll this inside waitUntil rather than reading it once.
     */
    private fun ids(list: ProductListActivity): List<Int> =
        (list.findViewById<RecyclerView>(R.id.product_list_rv).adapter as ProductListSingleAdapter).data
            .map { (it as ProductListBean.DataBean).product_id }

    private fun clickRow(rv: RecyclerView, position: Int) {
        // A row's view holder exists only once layout has placed it, so the click waits for it
        // first.
        waitUntil { rv.findViewHolderForAdapterPosition(position) != null }
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Fetches the page over HTTP and returns every href value in document order, so taps use links
     * the server really serves. A page with no links gives an empty list, and the first calls on
     * it then throw.
     */
    private fun links(url: String) = Regex("href=\"([^\"]+)\"").findAll(URL(url).readText()).map { it.groupValues[1] }.toList()

    @Test
    fun homePageLinksOpenScreens() {
        // The home web view must have loaded a page under ServerUrl.homeUrl, and its first
        // category link and first product link must start screens with ids 1 and 101.
        val web = homeWeb()
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url.startsWith(ServerUrl.homeUrl))
        val links = links(url)
        // first picks the earliest matching link, so the expected ids depend on the order of links
        // in the served home page.
        tap(web, links.first { it.contains("category_id:") })
        assertEquals(1, nextStarted()!!.getIntExtra("categoryId", 0))
        tap(web, links.first { it.contains("product_id:") })
        val detail = nextStarted()!!
        assertEquals(ProductDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(101, detail.getIntExtra("productId", 0))
    }

    @Test
    fun discoveryTabLoadsItsPageWhoseArticleLinksToTheManufacturerList() {
        // The tab layout's first child holds the tab views; the child at index 2 is clicked to
        // reach the discovery page.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get() as MainActivity
        (main.findViewById<CommonTabLayout>(R.id.main_tab_layout).getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        val fm = main.supportFragmentManager
        // The fragment is added only after the tab click, so the test waits until it can be found
        // by its class-name tag and is visible.
        waitUntil { fm.findFragmentByTag(DiscoveryFragment::class.java.name)?.isVisible == true }
        val web = web(fm.findFragmentByTag(DiscoveryFragment::class.java.name)!!.requireView().findViewById(R.id.discovery_content))
        val url = shadowOf(web).lastLoadedUrl
        val prefs = AppPreferences.getInstance()
        // The discovery URL carries the language and currency from AppPreferences, so changing
        // either preference changes the page that is loaded.
        assertEquals(ServerUrl.getWebUrl() + "index.php?route=app/discovery&lang=${prefs.language}&currency=${prefs.currency}", url)
        // an article opens in the web screen, which routes the article's links
        tap(web, links(url).first())
        // startNext is used because the article screen must actually run before its web view can
        // be read.
        val article = startNext() as WebActivity
        val articleWeb = web(article.findViewById(R.id.web_content))
        tap(articleWeb, links(shadowOf(articleWeb).lastLoadedUrl).first { it == "zw://manufacturer_list" })
        assertEquals(ManufacturerListActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun linkFormsRouteToTheirScreens() {
        val web = homeWeb()
        tap(web, "zw://manufacturer_list")
        assertEquals(ManufacturerListActivity::class.java.name, nextStarted()!!.component!!.className)
        tap(web, "zw://manufacturer_id:3")
        assertEquals("3", nextStarted()!!.getStringExtra("manufacturer"))
        tap(web, "zw://checkout/cart")
        assertEquals(CartActivity::class.java.name, nextStarted()!!.component!!.className)
        // a category link without a number opens nothing
        tap(web, "zw://category_id:abc")
        assertNull(nextStarted())
    }

    @Test
    fun cartEntryFollowsLoginRegionAndStock() {
        // logged out: no cart entry
        val guest = openList { putExtra("categoryId", 22) }
        // Waiting for the two products of category 22 makes sure the list has loaded before the
        // cart row is checked, since GONE would also hold before loading.
        waitUntil { ids(guest).size == 2 }
        assertEquals(View.GONE, guest.findViewById<View>(R.id.ll_cart).visibility)

        signIn()
        // A count of 150 is more than the badge prints, so the badge reads 99+; keeping it shows
        // the badge and stored count stay put after a refused add.
        AppPreferences.getInstance().cartNum = 150
        // a region without a service provider: no "+", the provider note instead
        AppPreferences.getInstance().branchId = 3
        // The list reads branchId and cartNum when it launches, so both are set before each list
        // is opened.
        val far = openList { putExtra("keyword", "机械键盘") }
        val farRv = far.findViewById<RecyclerView>(R.id.product_list_rv)
        // The wait covers both the ids and the row's holder, so the row is bound before its add
        // button's visibility is read.
        waitUntil { ids(far) == listOf(108) && farRv.findViewHolderForAdapterPosition(0) != null }
        assertEquals(View.GONE, farRv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_add_cart).visibility)

        // a sold-out product: the server refuses, its message shows and the badge stays
        AppPreferences.getInstance().branchId = 1
        val list = openList { putExtra("keyword", "机械键盘") }
        val badge = list.findViewById<TextView>(R.id.tv_cart_num)
        // The badge is read before any add, and 150 must be shown as 99+.
        assertEquals("99+", badge.text.toString())
        val rv = list.findViewById<RecyclerView>(R.id.product_list_rv)
        waitUntil { ids(list) == listOf(108) && rv.findViewHolderForAdapterPosition(0) != null }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_add_cart).performClick()
        // The refusal is seen through the view model's addCartData message; cartNum staying at 150
        // shows that a refused add leaves the stored count alone.
        waitUntil { list.viewModel.addCartData.value?.message == "商品已售罄" }
        assertEquals(150L, AppPreferences.getInstance().cartNum)
        assertEquals("99+", badge.text.toString())
    }

    @Test
    fun searchHotWordsAndHistory() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val hot = search.findViewById<LabelFlowLayout>(R.id.search_v_keywords)
        val history = search.findViewById<LabelFlowLayout>(R.id.search_v_history)
        // The server supplies four hot words, and tapping the first opens the product list with it
        // as the keyword.
        waitUntil { hot.childCount == 4 }
        hot.getChildAt(0).performClick()
        assertEquals("中性笔", nextStarted()!!.getStringExtra("keyword"))

        // a blank keyword is not searched
        val field = search.findViewById<EditText>(R.id.v_search_toolbar_et_search)
        // Two spaces count as blank: the search action must start nothing.
        field.setText("  ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertNull(nextStarted())
        field.setText("鼠标")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(ProductListActivity::class.java.name, nextStarted()!!.component!!.className)
        // History lists the new keyword first and then the hot word tapped earlier, so tapped hot
        // words are recorded too, newest first.
        waitUntil { history.childCount == 2 }
        assertEquals(listOf("鼠标", "中性笔"), AppPreferences.getInstance().getSearchHistory())

        // delete one, then clear after confirming
        (history.getChildAt(1) as ViewGroup).getChildAt(1).performClick()
        // Each history chip is a group whose second child deletes its entry; deleting chip 1
        // removed the older hot word and left the typed keyword.
        assertEquals(listOf("鼠标"), AppPreferences.getInstance().getSearchHistory())
        search.findViewById<TextView>(R.id.tv_history_clear).performClick()
        // Clearing asks for confirmation in a dialog; only the confirm button empties the history,
        // and the history view then hides.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_confirm).performClick()
        waitUntil { history.visibility == View.GONE }
        assertTrue(AppPreferences.getInstance().getSearchHistory().isEmpty())
    }

    @Test
    fun productListSortsAndAddsToCart() {
        // Signed in, because the cart entry and the add buttons are hidden for a guest.
        signIn()
        val list = openList { putExtra("categoryId", 1) }
        // 办公用品 and its children, by sort order
        waitUntil { ids(list) == listOf(101, 102, 103, 104, 109, 105, 110) }
        // price: ascending, then descending
        list.findViewById<View>(R.id.tv_sort_price).performClick()
        // Price order is checked at the ends only: 105 cheapest first and 104 dearest last on the
        // first tap, then reversed on the second tap.
        waitUntil { ids(list).first() == 105 && ids(list).last() == 104 }
        list.findViewById<View>(R.id.tv_sort_price).performClick()
        waitUntil { ids(list).first() == 104 && ids(list).last() == 105 }

        val rv = list.findViewById<RecyclerView>(R.id.product_list_rv)
        // a product without a promotion flag ("+" on a flagged one opens its detail)
        val data = (rv.adapter as ProductListSingleAdapter).data.map { it as ProductListBean.DataBean }
        // The category must hold at least one product with a null flag; that row is scrolled into
        // view so its holder gets bound.
        val plain = data.indexOfFirst { it.flag == null }
        rv.scrollToPosition(plain)
        val holder = rv.run { waitUntil { findViewHolderForAdapterPosition(plain) != null }; findViewHolderForAdapterPosition(plain)!! }
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.iv_add_cart).visibility)
        // The expected badge is worked out from the server's cart lines before the click by
        // summing their quantities; for example, lines holding 3 items mean the badge must then
        // read "4".
        val before = lines().sumOf { it.quantity }
        holder.itemView.findViewById<View>(R.id.iv_add_cart).performClick()
        val badge = list.findViewById<TextView>(R.id.tv_cart_num)
        waitUntil { badge.visibility == View.VISIBLE && badge.text.toString() == "${before + 1}" }
        // The stored cartNum must equal the badge, so one add updates both the view and
        // AppPreferences.
        assertEquals(before + 1L, AppPreferences.getInstance().cartNum)
    }

    @Test
    fun emptyViewNewKeywordAndPriceFilter() {
        val list = openList { putExtra("keyword", "不存在的商品") }
        // A keyword that matches nothing shows the empty view and hides the list.
        waitUntil { list.findViewById<View>(R.id.product_list_v_empty).visibility == View.VISIBLE }
        assertEquals(View.GONE, list.findViewById<View>(R.id.product_list_rv).visibility)

        // a new keyword from the title box, then a price floor in the filter drawer
        val field = list.findViewById<EditText>(R.id.tv_title_search)
        field.setText("笔")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The title box replaces the launch keyword, and the list reloads with the three pens.
        waitUntil { ids(list) == listOf(101, 102, 103) }
        // the new query gets its own filter: the pens' brand
        val brands = list.findViewById<RecyclerView>(R.id.f_filter_rv)
        // The filter's brand list is rebuilt for the new query, so it must offer the pens' brand
        // before the drawer is used.
        waitUntil { (brands.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.any { (it as FilterEntity).name == "青松文具" } }
        list.findViewById<View>(R.id.fl_filter).performClick()
        // A price floor of 10 leaves only product 103 of the three pens.
        list.findViewById<EditText>(R.id.et_min_price).setText("10")
        list.findViewById<View>(R.id.f_filter_tv_ok).performClick()
        waitUntil { ids(list) == listOf(103) }
        // reset: the launch values come back
        list.findViewById<View>(R.id.f_filter_tv_reset).performClick()
        // Reset brings back the launch keyword, which matches nothing, so the empty view returns
        // instead of the pens.
        waitUntil { list.findViewById<View>(R.id.product_list_v_empty).visibility == View.VISIBLE }
    }

    /** Taps the filter drawer's chip [name] in the list [rvId]. */
    private fun chip(list: ProductListActivity, rvId: Int, name: String) {
        val rv = list.findViewById<RecyclerView>(rvId)
        // pos is a lambda so that every poll reads the adapter again, because it is rebuilt when
        // the filter reloads; it stays -1 until a chip named name arrives.
        val pos = { (rv.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.indexOfFirst { (it as FilterEntity).name == name } }
        // The chip must have a laid-out holder before its option text view can be clicked.
        waitUntil { pos() >= 0 && rv.findViewHolderForAdapterPosition(pos()) != null }
        rv.findViewHolderForAdapterPosition(pos())!!.itemView.findViewById<View>(R.id.item_filter_tv_option).performClick()
    }

    @Test
    fun filterChipsForSubcategoryBrandAndStockRequery() {
        signIn()
        val list = openList { putExtra("categoryId", 1) }
        // Category 1 shows seven products before any filter is applied.
        waitUntil { ids(list).size == 7 }
        list.findViewById<View>(R.id.fl_filter).performClick()
        // The subcategory and the brand are both chosen before OK, so the single requery applies
        // them together and three products remain.
        chip(list, R.id.rv_subcategories, "纸张本册")
        chip(list, R.id.f_filter_rv, "北辰纸业")
        list.findViewById<View>(R.id.f_filter_tv_ok).performClick()
        waitUntil { ids(list) == listOf(103, 104, 105) }
        // the rebuilt chips keep the brand; stock "在途" narrows further
        list.findViewById<View>(R.id.fl_filter).performClick()
        chip(list, R.id.rv_inventories, "在途")
        list.findViewById<View>(R.id.f_filter_tv_ok).performClick()
        // The stock chip narrows the earlier result to 104, which shows that the earlier choices
        // survive the chip rebuild.
        waitUntil { ids(list) == listOf(104) }
        // reset drops the stock choice too: the whole category again
        list.findViewById<View>(R.id.fl_filter).performClick()
        list.findViewById<View>(R.id.f_filter_tv_reset).performClick()
        // After reset, all seven products of the category return.
        waitUntil { ids(list).size == 7 }
    }

    @Test
    fun categoriesAndBrandsOpenProductLists() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get() as MainActivity
        // Posting ChangeCategory on RxBus switches the main screen to the category page; the
        // fragment appears later, so the test waits for it by tag.
        RxBus.post(RxEvents.ChangeCategory())
        val fm = main.supportFragmentManager
        waitUntil { fm.findFragmentByTag(CategoryNewBrandFragment::class.java.name)?.isVisible == true }
        val page = fm.findFragmentByTag(CategoryNewBrandFragment::class.java.name)!!.requireView()
        val content = page.findViewById<RecyclerView>(R.id.rv_content_brand)
        // the first category: its header and two children
        waitUntil { content.adapter!!.itemCount == 3 }
        clickRow(content, 1)
        assertEquals(11, nextStarted()!!.getIntExtra("categoryId", 0))

        // ChangeManufacturer moves the page's ViewPager to item 1, where the brand list lives.
        RxBus.post(RxEvents.ChangeManufacturer())
        waitUntil { page.findViewById<ViewPager>(R.id.category_new_vp).currentItem == 1 }
        val brands = page.findViewById<RecyclerView>(R.id.rv_brand)
        // At least eight rows means the section headers and brands have loaded.
        waitUntil { (brands.adapter?.itemCount ?: 0) >= 8 }
        val adapter = brands.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        // A BrandSection whose t is null is a section header, so the first non-null one is a
        // brand. Data positions leave out header views, so headerLayoutCount is added to get the
        // RecyclerView position.
        val first = adapter.data.indexOfFirst { (it as cn.welrefen.demo.bean.local.BrandSection).t != null }
        clickRow(brands, first + adapter.headerLayoutCount)
        // The brand id is passed as a String extra and must parse to a positive number.
        assertTrue(nextStarted()!!.getStringExtra("manufacturer")!!.toInt() > 0)

        // reloaded (here on a sign-out) with no brands left: no row is in view
        st.manufacturers.clear()
        // With the server's manufacturers cleared, the reload brings back no brands, so the
        // adapter count and the laid-out children both reach zero.
        RxBus.post(RxEvents.Logout())
        waitUntil { adapter.itemCount == 0 && brands.childCount == 0 }
    }

    @Test
    fun manufacturerListOpensBrandProducts() {
        val brands = Robolectric.buildActivity(ManufacturerListActivity::class.java).setup().get()
        val rv = brands.findViewById<RecyclerView>(R.id.manufacturer_rv)
        // The list shows four brands, and tapping the first starts its product list.
        waitUntil { rv.adapter!!.itemCount == 4 }
        clickRow(rv, 0)
        val list = startNext() as ProductListActivity
        waitUntil { ids(list).isNotEmpty() }
        val brand = list.intent.getStringExtra("manufacturer")!!.toInt()
        // Every listed product must belong to the brand named by the intent's manufacturer extra,
        // checked against the server's store.
        assertTrue(ids(list).all { it in server.store.products.filterValues { p -> p.manufacturer_id == brand }.keys })
    }

    @Test
    fun listsLoadTheNextPageOnScroll() {
        // this test's own catalogue grows past a page (20): 21 products under one keyword, 21 brands
        for (i in 1..21) server.store.products[900 + i] = Store.Product().apply {
            product_id = 900 + i; name = "翻页样品 $i"; manufacturer_id = 1; sku = "PG-$i"; model = "PG"; price = 1.0; sort_order = i; images.add("p101-1.png")
        }
        // Seventeen more brands, ids 5 to 21, bring the brand list to 21, one past a page.
        for (i in 5..21) server.store.manufacturers[i] = Store.Manufacturer().apply { manufacturer_id = i; name = "品牌$i"; initial = "Z" }
        val list = openList { putExtra("keyword", "翻页样品") }
        val products = list.findViewById<RecyclerView>(R.id.product_list_rv)
        waitUntil { ids(list).size == 20 && products.findViewHolderForAdapterPosition(0) != null }
        // a pull up at the list's end (the list sits in a frame, so its own scroll is not watched)
        val refresh = list.findViewById<View>(R.id.product_list_refresh)
        // The gesture starts at y 400, moves a little, then drags to the top and lifts, which the
        // refresh layout reads as a pull up at the end.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 400f, MotionEvent.ACTION_MOVE to 380f,
                MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f))
            // Every event has downTime and eventTime 0 and x 10; it is sent to the refresh layout
            // rather than the RecyclerView.
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
        waitUntil { ids(list).size == 21 }
        // The second page appends 921 after the first twenty and keeps their order.
        assertEquals((901..921).toList(), ids(list))

        val brands = Robolectric.buildActivity(ManufacturerListActivity::class.java).setup().get()
        val rv = brands.findViewById<RecyclerView>(R.id.manufacturer_rv)
        waitUntil { rv.adapter!!.itemCount == 20 && rv.findViewHolderForAdapterPosition(0) != null }
        // The brand list loads more on its own scroll: a scroll far past the end reaches the last
        // row and fetches the 21st brand.
        rv.scrollBy(0, 100_000)
        waitUntil { rv.adapter!!.itemCount == 21 }
    }
}
