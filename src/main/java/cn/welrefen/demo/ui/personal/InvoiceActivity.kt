/*
 * Hosts two tabbed pages, invoice details and the invoice delivery address list, in a ViewPager.
 * The pager's tabs are linked to a TabLayout after the pager adapter is set.
 */
package cn.welrefen.demo.ui.personal

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.ui.address.AddressPaymentListFragment
import cn.welrefen.demo.ui.order.adapter.OrderPagerAdapter
import cn.welrefen.demo.ui.personal.fragment.InvoiceFragment
import cn.welrefen.demo.ui.personal.vm.PersonalViewModel
import cn.welrefen.demo.widget.TitleToolbar
import com.google.android.material.tabs.TabLayout

/**
 * describe:发票信息 && 收票地址
 */
class InvoiceActivity : ArchActivity<PersonalViewModel>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_invoice;
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("发票信息")
        // Titles and fragments are matched by index, so adding or reordering a page means changing
        // both lists together.
        val titles =
            arrayListOf("发票信息", "收票地址")
        val fragments = ArrayList<Fragment>()
        fragments.add(InvoiceFragment())
        fragments.add(AddressPaymentListFragment())
        findViewById<ViewPager>(R.id.vp_content).adapter =
            OrderPagerAdapter(
                supportFragmentManager, titles, fragments
            )
        // Linking runs after the adapter is assigned, so the TabLayout can build one tab per page.
        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.vp_content))
    }
}
