/*
 * Drives the quotation and purchase-statistics screens under Robolectric against the store `st`,
 * signed in as user 1 by the @Before hook. Each test seeds data through cart puts or the quote
 * helper, which writes Store.Quotation records straight into st.quotations. It then builds a
 * screen, clicks through it and follows each started activity with startNext. Screen text and
 * adapter sizes that fill in later are checked inside waitUntil before further asserts. Assertions
 * read back both the views and the store, such as st.quotations, st.cart and the checkout lines.
 */
package cn.welrefen.demo

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import cn.welrefen.demo.bean.cloud.CharBrandBean
import cn.welrefen.demo.ui.cart.CartActivity
import cn.welrefen.demo.ui.cart.CheckOutNewActivity
import cn.welrefen.demo.ui.chart.ChartBrandDetailedActivity
import cn.welrefen.demo.ui.chart.ChartHomeActivity
import cn.welrefen.demo.ui.chart.ChartProductDetailedActivity
import cn.welrefen.demo.ui.product.ShareProductActivity
import cn.welrefen.demo.ui.quotation.QuotationCreateActivity
import cn.welrefen.demo.ui.quotation.QuotationDetailedActivity
import cn.welrefen.demo.ui.quotation.QuotationListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import shopserver.Store
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Quotations from the cart and the purchase statistics, as the seed user. */
class QuotationJobsTest : ShopTest() {

    /** Signs in user 1 as a stored login would (the seed's carts are empty). */
    @Before
    fun signIn() {
        // User 1 is the customer id the quote helper defaults to, and the one whose lists and
        // statistics the tests expect to see.
        signInAs(1)
    }


    /** A stored quotation of [customer] over (product, quantity) pairs. */
    private fun quote(name: String, vararg items: Pair<Int, Int>, customer: Int = 1) = Store.Quotation().apply {
        // Ids come from st.id() and the number is built from that id, so a quotation with id 42
        // gets number Q42; tests compare tv_number against this value. Creation and modification
        // times start equal.
        customer_quotation_id = st.id(); customer_id = customer; this.name = name; number = "Q$customer_quotation_id"
        date_added = Store.now(); date_modified = date_added
        items.forEach { (id, qty) ->
            val p = st.products[id]!!
            lines.add(Store.OrderLine().apply {
                order_product_id = st.id(); product_id = id; this.name = p.name; sku = p.sku; model = p.model
                image = p.images[0]; price = p.price; quantity = qty
            })
        }
        // The record goes into the store directly, not through the app; apply returns this same
        // Quotation, so callers keep a handle they can later look for in st.quotations.
        st.quotations.add(this)
    }

    /**
     * Fails if any activity was started since the last one taken, showing that a refused action
     * opened no screen.
     */
    private fun noneStarted() = assertNull(nextStarted())

    private fun openCartEditing(): CartActivity {
        // The click on tv_edit is made only once the cart list has rows; callers tap
        // tv_create_quotation after this helper has switched the cart into edit mode.
        val cart = Robolectric.buildActivity(CartActivity::class.java).setup().get()
        waitUntil { cart.findViewById<RecyclerView>(R.id.f_cart_rv).adapter?.itemCount ?: 0 > 0 }
        cart.findViewById<View>(R.id.tv_edit).performClick()
        return cart
    }

    @Test
    fun quotationFromTheCartIsSharedAndOrdered() {
        put(103, 2)
        put(105, 3)
        // Product 109 is in the cart but unselected, so it stays out of the quotation: the total
        // reads 5 (2 + 3) and only 103 and 105 become lines.
        put(109, 1, selected = false)
        openCartEditing().findViewById<View>(R.id.tv_create_quotation).performClick()
        val create = startNext() as QuotationCreateActivity
        assertEquals("共 5 件，总价：", text(create, R.id.v_total_num))
        create.findViewById<EditText>(R.id.et_quotation_name).setText("办公用品")
        create.findViewById<View>(R.id.btn_create).performClick()
        // Creation is confirmed by a dialog whose text contains the name just typed; only after it
        // appears is the store expected to hold exactly one quotation.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_content)?.text?.contains("办公用品") == true }
        val q = st.quotations.single()
        assertEquals(listOf(103 to 2, 105 to 3), q.lines.map { it.product_id to it.quantity })

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        val detail = startNext() as QuotationDetailedActivity
        waitUntil { text(detail, R.id.tv_number) == q.number }
        // The detail screen writes the count without the spaces the create screen uses.
        assertEquals("共5件，总价：", text(detail, R.id.tv_commodity_total))

        detail.findViewById<View>(R.id.iv_menu_share).performClick()
        val share = startNext() as ShareProductActivity
        // The share screen lists one row per quotation line, two here.
        assertEquals(2, share.findViewById<RecyclerView>(R.id.rv_content).adapter!!.itemCount)

        // Product 105 is taken out of the cart before ordering, so the checks below show that
        // ordering puts it back with the quotation's quantity 3, while 109, never in the
        // quotation, stays in the cart unselected.
        st.cart.removeIf { it.owner == "u1" && it.product_id == 105 }
        detail.findViewById<View>(R.id.btn_confirm_order).performClick()
        assertEquals(CheckOutNewActivity::class.java, startNext().javaClass)
        // Compared as a set because the order of checkout lines is not asserted.
        assertEquals(setOf(103 to 2, 105 to 3, 109 to 1), lines().map { it.product_id to it.quantity }.toSet())
        assertEquals(listOf(103, 105), lines().filter { it.selected }.map { it.product_id }.sorted())
    }

    @Test
    fun quotationListIsSearchedOpenedDeletedAndOrdered() {
        val a = quote("文具采购", 101 to 10, 103 to 2)
        quote("打印耗材", 104 to 5)
        quote("别人的单", 105 to 1, customer = 2)
        val list = Robolectric.buildActivity(QuotationListActivity::class.java).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rv_content)
        // Three quotations are stored but one belongs to customer 2, so user 1's list shows two.
        waitUntil { rv.adapter!!.itemCount == 2 }

        list.findViewById<EditText>(R.id.et_search).setText("文具")
        // The search is triggered through the editor's IME search action after the text is set.
        list.findViewById<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { rv.adapter!!.itemCount == 1 }
        row(rv, 0).performClick()
        val detail = startNext() as QuotationDetailedActivity
        waitUntil { text(detail, R.id.tv_number) == a.number }

        // An empty search brings back the full list of two.
        list.findViewById<EditText>(R.id.et_search).setText("")
        list.findViewById<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { rv.adapter!!.itemCount == 2 }
        // Position 1 is expected to hold quotation a, as the assert after the delete confirms; the
        // delete takes effect only after the confirm dialog's button.
        row(rv, 1).findViewById<View>(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        waitUntil { rv.adapter!!.itemCount == 1 }
        assertFalse(st.quotations.contains(a))

        // The remaining row is the 104 quotation; ordering it leaves the checkout with just its
        // line, as the seed cart is empty.
        row(rv, 0).findViewById<View>(R.id.tv_Place_Order).performClick()
        assertEquals(CheckOutNewActivity::class.java, startNext().javaClass)
        assertEquals(listOf(104 to 5), lines().map { it.product_id to it.quantity })
    }

    /**
     * Both chart pages are fragments whose lists share the rv_content id, so the lookup goes
     * through the fragment's own view.
     */
    private fun <T : Fragment> rvOf(f: T) = f.requireView().findViewById<RecyclerView>(R.id.rv_content)
    /**
     * Casts to BaseQuickAdapter<Any, *> so tests can read data, headerLayoutCount and emptyView;
     * the cast is unchecked because the element type is erased.
     */
    @Suppress("UNCHECKED_CAST")
    private fun quick(rv: RecyclerView) = rv.adapter as BaseQuickAdapter<Any, *>

    @Test
    fun statisticsByBrandAndProductOpenTheirDetails() {
        val home = Robolectric.buildActivity(ChartHomeActivity::class.java).setup().get()
        // Seed user 1 is expected to have 5 orders spanning 4 manufacturers.
        waitUntil { text(home, R.id.tv_order_count) == "5" }
        assertEquals("4", text(home, R.id.tv_manufacturer_count))
        waitUntil { home.brandFragment.view != null && quick(rvOf(home.brandFragment)).data.size == 4 }
        val brands = quick(rvOf(home.brandFragment))
        // The first brand row is expected to be manufacturer 3 from the seed data.
        assertEquals(3, (brands.data[0] as CharBrandBean.DataBean).manufacturer_id)

        // Adapter positions count header views first, so the first brand sits at headerLayoutCount
        // rather than 0.
        row(rvOf(home.brandFragment), brands.headerLayoutCount).performClick()
        val brand = startNext() as ChartBrandDetailedActivity
        waitUntil { text(brand, R.id.tv_order_product_count) == "2" }
        waitUntil { quick(brand.findViewById(R.id.rv_content)).data.size == 2 }

        // Switching the pager to page 1 shows the product fragment, whose list holds 6 products
        // with product 106 first.
        home.findViewById<ViewPager>(R.id.vp_content).currentItem = 1
        val products = quick(rvOf(home.productFragment))
        waitUntil { products.data.size == 6 }
        row(rvOf(home.productFragment), 0).performClick()
        val product = startNext() as ChartProductDetailedActivity
        assertEquals(st.products[106]!!.name, text(product, R.id.tv_name))
    }

    /** Picks [from]..[to] (yyyy-MM-dd) in the date range picker by typing them, as its text mode lets a user do. */
    private fun pickRange(home: ChartHomeActivity, from: String, to: String) {
        home.findViewById<View>(R.id.btn_date_change).performClick()
        // The picker is a dialog fragment, found among the activity's fragments once it has been
        // added.
        waitUntil { home.supportFragmentManager.fragments.any { it is MaterialDatePicker<*> } }
        val picker = home.supportFragmentManager.fragments.first { it is MaterialDatePicker<*> } as MaterialDatePicker<*>
        val root = picker.requireView()
        // The header toggle switches the picker from the calendar to text input, and the test
        // waits for the range start field to exist before typing.
        root.findViewById<View>(R.id.mtrl_picker_header_toggle).performClick()
        waitUntil { root.findViewById<View>(R.id.mtrl_picker_text_input_range_start) != null }
        // Both formats use UTC so the typed day matches the picked one: parsing a yyyy-MM-dd day
        // gives UTC midnight, and formatting that in UTC gives the same day back, whereas in a
        // zone five hours behind UTC local formatting would show the previous day. The typed text
        // uses the default locale's short date format.
        val utc = TimeZone.getTimeZone("UTC")
        val typed = (DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()) as SimpleDateFormat).apply { timeZone = utc }
        val day = SimpleDateFormat("yyyy-MM-dd").apply { timeZone = utc }
        root.findViewById<TextInputLayout>(R.id.mtrl_picker_text_input_range_start).editText!!.setText(typed.format(day.parse(from)!!))
        root.findViewById<TextInputLayout>(R.id.mtrl_picker_text_input_range_end).editText!!.setText(typed.format(day.parse(to)!!))
        // The test waits for confirm to be enabled before clicking it.
        waitUntil { root.findViewById<View>(R.id.confirm_button).isEnabled }
        root.findViewById<View>(R.id.confirm_button).performClick()
    }

    /**
     * Formats now minus n whole days in the default zone; n = 5 subtracts 432,000,000 ms.
     */
    private fun daysAgo(n: Int) = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() - n * 86400_000L)

    @Test
    fun dateRangeNarrowsTheBrandsAndAnEmptyRangeShowsTheEmptyView() {
        val home = Robolectric.buildActivity(ChartHomeActivity::class.java).setup().get()
        waitUntil { home.brandFragment.view != null && quick(rvOf(home.brandFragment)).data.size == 4 }
        val brands = quick(rvOf(home.brandFragment))

        pickRange(home, daysAgo(5), daysAgo(0))
        // The button shows the range as "from - to"; the last five days leave a single brand,
        // which then holds 100.0% of the share.
        waitUntil { text(home, R.id.btn_date_change) == "${daysAgo(5)} - ${daysAgo(0)}" && brands.data.size == 1 }
        assertEquals("100.0%", (brands.data[0] as CharBrandBean.DataBean).ratio_format)

        pickRange(home, "2020-01-01", "2020-01-31")
        waitUntil { text(home, R.id.btn_date_change) == "2020-01-01 - 2020-01-31" }
        // With no brands in that range the list is empty, and BaseQuickAdapter's empty view sits
        // at position 0.
        assertEquals(0, brands.data.size)
        assertSame(brands.emptyView, row(rvOf(home.brandFragment), 0))

        // In a zone behind UTC the picked days stay the days picked.
        val zone = TimeZone.getDefault()
        // The default zone is swapped only for this step and restored in finally, so a failure
        // does not leave later tests in the other zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            pickRange(home, "2020-02-01", "2020-02-29")
            waitUntil { text(home, R.id.btn_date_change) == "2020-02-01 - 2020-02-29" }
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun quotationAndStatisticsRules() {
        // Statistics count only the user's placed orders: a cancelled one drops out.
        st.orders.first { it.order_id == 5 }.status = "cancelled"
        val home = Robolectric.buildActivity(ChartHomeActivity::class.java).setup().get()
        waitUntil { text(home, R.id.tv_order_count) == "4" }

        // A name under 3 characters is refused on the screen; nothing reaches the server.
        put(103, 1)
        openCartEditing().findViewById<View>(R.id.tv_create_quotation).performClick()
        val create = startNext() as QuotationCreateActivity
        // Two characters, one short of the three the rule asks for.
        create.findViewById<EditText>(R.id.et_quotation_name).setText("办公")
        create.findViewById<View>(R.id.btn_create).performClick()
        assertEquals("报价单名称必须是3-10个字", toast())
        assertEquals(0, st.quotations.size)

        // With nothing selected there is nothing to quote.
        st.cart.forEach { it.selected = false }
        openCartEditing().findViewById<View>(R.id.tv_create_quotation).performClick()
        assertEquals("没有选择任何商品", toast())
        noneStarted()

        // A quotation of a sold-out product cannot become an order; the cart is left as it was.
        val q = quote("缺货的单", 104 to 5)
        // Stock of product 104 is set to zero after the quotation is built, so the quotation still
        // holds 5 of it.
        st.products[104]!!.quantity = 0
        // Any activity serves as the context; the quotation id is passed as a string.
        QuotationDetailedActivity.start(create, q.customer_quotation_id.toString())
        val detail = startNext() as QuotationDetailedActivity
        waitUntil { text(detail, R.id.tv_number) == q.number }
        detail.findViewById<View>(R.id.btn_confirm_order).performClick()
        // The refusal toast is awaited rather than read at once.
        waitUntil { toast() == "商品已售罄" }
        noneStarted()
        // The cart still holds only 103 from the earlier put, so the refused order added nothing.
        assertEquals(listOf(103), lines().map { it.product_id })

        // Another user's quotation is not found.
        val other = quote("别人的单", 105 to 1, customer = 2)
        QuotationDetailedActivity.start(detail, other.customer_quotation_id.toString())
        // The started detail screen is taken but not inspected; the toast reports the quotation
        // missing.
        startNext()
        waitUntil { toast() == "报价单不存在" }
    }
}
