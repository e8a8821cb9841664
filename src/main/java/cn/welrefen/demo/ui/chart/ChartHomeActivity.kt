/*
 * Hosts a two-page chart screen: a ViewPager with a brand report fragment and a product list
 * fragment under a TabLayout, one shared date-range button, and a header of order totals. The date
 * button opens a Material range picker and hands the chosen days to the fragment on the current
 * page. Switching pages copies that fragment's stored range back into the button label. Scrolling
 * the AppBarLayout fades in the toolbar background, darkens the close icon and title, and pushes
 * the tab row down. initUIData asks the view model for totals and fills the header from its
 * responses.
 */
package cn.welrefen.demo.ui.chart

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.chart.vm.ChartViewMode
import cn.welrefen.demo.ui.order.adapter.OrderPagerAdapter
import com.blankj.utilcode.util.ConvertUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.tabs.TabLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.abs

class ChartHomeActivity : ArchActivity<ChartViewMode>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_char_home
    }

    override fun initView() {
        immersiveStatus()
        findViewById<FrameLayout>(R.id.toolbar).setPadding(
            ConvertUtils.dp2px(10f), getStatusBarHeight(),
            ConvertUtils.dp2px(10f), ConvertUtils.dp2px(10f)
        )

        val titleList = mutableListOf("品牌报表", "商品列表")
        // The order must match titleList: index 0 is the brand page and index 1 the product page,
        // and the listeners below test page index 0 on that basis.
        val fragmentList = mutableListOf<ArchFragment<*>>(brandFragment, productFragment)
        findViewById<ViewPager>(R.id.vp_content).adapter = OrderPagerAdapter(supportFragmentManager, titleList, fragmentList)
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.vp_content))
    }

    override fun initListener() {
        //关闭
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { onBackPressed() }
        //日期
        findViewById<TextView>(R.id.btn_date_change).setOnClickListener {
            // The button serves both pages, so the active page picks which fragment's current
            // range seeds the picker and which fragment gets the result.
            if (findViewById<ViewPager>(R.id.vp_content).currentItem == 0) {
                selectedDate(brandFragment.startData(), brandFragment.endData()) { startData, endData ->
                    brandFragment.dateChange(startData, endData)
                }
            } else {
                selectedDate(productFragment.startData(), productFragment.endData()) { startData, endData ->
                    productFragment.dateChange(startData, endData)
                }
            }
        }

        findViewById<ViewPager>(R.id.vp_content).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    // The label changes only when the selected fragment has both ends of a range;
                    // otherwise it keeps the text from the other page or the layout.
                    if (brandFragment.startData() != null && brandFragment.endData() != null) {
                        findViewById<TextView>(R.id.btn_date_change).text = brandFragment.startData() + " - " + brandFragment.endData()
                    }
                } else {
                    if (productFragment.startData() != null && productFragment.endData() != null) {
                        findViewById<TextView>(R.id.btn_date_change).text = productFragment.startData() + " - " + productFragment.endData()
                    }
                }
            }
        })

        findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val alphaFromScroll: Int
                val textColor: Int
                val padding: Int
                if (verticalOffset == 0) {
                    alphaFromScroll = 0
                    textColor = Color.argb(255, 255, 255, 255)
                    padding = 0
                } else {
                    // The fade runs twice as fast as the collapse and is capped at 255. With
                    // totalScrollRange 400, offset -100 gives 200 / 400 * 255 = 127.5, truncated
                    // to 127; offset -200 or beyond gives 255.
                    val alpha = abs(verticalOffset * 2) / appBarLayout.totalScrollRange.toFloat() * 255
                    alphaFromScroll = if (alpha > 255) {
                        255
                    } else {
                        alpha.toInt()
                    }
                    // Icon and title stay opaque and darken from white as the bar fills. At offset 0
                    // they are plain opaque white.
                    val reverseAlpha = 255 - alphaFromScroll
                    textColor = Color.argb(255, reverseAlpha, reverseAlpha, reverseAlpha)

                    // Fraction of the bar collapsed, from 0 to 1. With range 400, offset -200 and
                    // a toolbar 120 px tall, the tab row gets 0.5 * 120 = 60 px of top padding.
                    val collapsed = abs(verticalOffset) / appBarLayout.totalScrollRange.toFloat()
                    padding = (collapsed * findViewById<FrameLayout>(R.id.toolbar).height).toInt()
                }
                // Alpha and each RGB channel take the same value, so the background goes from
                // fully transparent to opaque white as alphaFromScroll goes from 0 to 255.
                findViewById<FrameLayout>(R.id.toolbar).setBackgroundColor(Color.argb(alphaFromScroll, alphaFromScroll, alphaFromScroll, alphaFromScroll))
                findViewById<ImageView>(R.id.iv_close).setColorFilter(textColor)
                findViewById<TextView>(R.id.tv_title).setTextColor(textColor)

                if (abs(verticalOffset) >= abs(verticalOffset) - findViewById<FrameLayout>(R.id.toolbar).height) {
                    findViewById<LinearLayoutCompat>(R.id.ll_tab).setPadding(0, padding, 0, resources.getDimension(R.dimen.dp_10).toInt())
                }
            }
        })
    }

    fun selectedDate(selectedStartData: String?, selectedEndData: String?, result: (startDate: String, endDate: String) -> Unit) {
        // The picker's days are UTC midnights, so they are formatted in UTC, whatever the device's zone.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd").apply { timeZone = TimeZone.getTimeZone("UTC") }

        val datePicker = MaterialDatePicker.Builder.dateRangePicker().build()

        // The callback is invoked only when the picker has both a start and an end day; any other
        // selection is dropped.
        datePicker.addOnPositiveButtonClickListener {
            if (datePicker.selection?.first != null && datePicker.selection?.second != null) {
                val startDate = dateFormat.format(datePicker.selection?.first?.let { Date(it) })
                val endDate = dateFormat.format(datePicker.selection?.second?.let { Date(it) })
                result.invoke(startDate, endDate)
            }
        }
        datePicker.show(supportFragmentManager, "")
    }

    override fun initUIData() {
        getViewModel().getCharTotal()

        // Only responses whose errorCode matches HttpCode.SUCCESS update the header. Any other
        // response leaves the previous values on screen.
        getViewModel().totalData.observe(this, Observer { bean ->
            if (bean.errorCode == HttpCode.SUCCESS.code) {
                findViewById<TextView>(R.id.tv_order_total_format).text = bean.order_total_format
                findViewById<TextView>(R.id.tv_order_count).text = bean.order_count.toString()
                findViewById<TextView>(R.id.tv_manufacturer_count).text = bean.manufacturer_count.toString()
                findViewById<TextView>(R.id.tv_return_total_format).text = bean.return_total_format
            }
        })
    }

    /**
     * Property initializers run when the activity object is constructed, so both fragments exist
     * before any lifecycle callback uses them. The same instances serve the pager adapter and the
     * date and page listeners.
     */
    val brandFragment = ChartBrandFragment.getInstance()

    val productFragment = ChartProductFragment.getInstance()

}
