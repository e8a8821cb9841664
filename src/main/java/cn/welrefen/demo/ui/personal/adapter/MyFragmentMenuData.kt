/*
 * Builds the entries of the personal page's menu. Each TextImageResBean pairs a label and an icon
 * with a click handler that launches an activity from fragment f. Every entry except the language
 * setting wraps its launch in checkLogin(f), so only the language page opens without a login.
 * Labels are resolved once, when the list is built, not on each click.
 */
package cn.welrefen.demo.ui.personal.adapter

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.TextImageResBean
import cn.welrefen.demo.ui.AbstractFragment
import cn.welrefen.demo.ui.chart.ChartHomeActivity
import cn.welrefen.demo.ui.distribution.DistributionCenterActivity
import cn.welrefen.demo.ui.personal.ChangePasswordActivity
import cn.welrefen.demo.ui.personal.InvoiceActivity
import cn.welrefen.demo.ui.personal.LanguageActivity
import cn.welrefen.demo.ui.personal.ReviewActivity
import cn.welrefen.demo.ui.personal.WishListActivity
import cn.welrefen.demo.ui.quotation.QuotationListActivity
import cn.welrefen.demo.utils.checkLogin

/**
 * 「我的」功能菜单; the entries for the user's own data ask for a login first.
 */
fun getMyFragmentMenuData(f: AbstractFragment): ArrayList<TextImageResBean> {
    // requireContext throws IllegalStateException when f is not attached, so this may only be
    // called while the fragment has a context.
    val context = f.requireContext()
    // The entries are in the order they are listed here. Each click handler ignores both of its
    // arguments. A new entry for the user's own data should be wrapped in checkLogin like the
    // others.
    return arrayListOf(
        TextImageResBean(context.getString(R.string.my_wish_list), R.drawable.ic_menu_wish_list) { _, _ ->
            checkLogin(f) { f.launchActivity(WishListActivity::class.java) }
        },
        TextImageResBean(context.getString(R.string.my_reviews), R.drawable.ic_menu_review) { _, _ ->
            checkLogin(f) { f.launchActivity(ReviewActivity::class.java) }
        },
        TextImageResBean(context.getString(R.string.my_quotations), R.drawable.ic_menu_quotation) { _, _ ->
            checkLogin(f) { f.launchActivity(QuotationListActivity::class.java) }
        },
        TextImageResBean(context.getString(R.string.purchase_statistics), R.drawable.ic_menu_chart) { _, _ ->
            checkLogin(f) { f.launchActivity(ChartHomeActivity::class.java) }
        },
        TextImageResBean(context.getString(R.string.invoice_info), R.drawable.ic_menu_invoice) { _, _ ->
            checkLogin(f) { f.launchActivity(InvoiceActivity::class.java) }
        },
        TextImageResBean(context.getString(R.string.distribution_center), R.drawable.ic_menu_distribution) { _, _ ->
            checkLogin(f) { f.launchActivity(DistributionCenterActivity::class.java) }
        },
        TextImageResBean(context.getString(R.string.edit_password), R.drawable.ic_menu_password) { _, _ ->
            checkLogin(f) { f.launchActivity(ChangePasswordActivity::class.java) }
        },
        TextImageResBean(context.getString(R.string.language_setting), R.drawable.ic_menu_language) { _, _ ->
            f.launchActivity(LanguageActivity::class.java)
        }
    )
}
