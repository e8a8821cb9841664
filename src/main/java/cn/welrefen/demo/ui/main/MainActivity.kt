/*
 * Hosts the main screen's five bottom tabs, each tied by position to a fragment in fragmentList.
 * initView builds the tab entries and fragments, shows the first tab, and keeps the cart tab's
 * badge matched to the stored cart count through UpdateCart events. initUIData lets RxBus events
 * from other screens switch tabs. switchFragment adds a fragment the first time it is chosen and
 * afterwards only hides and shows, with currentFragment tracking the visible one. Back must be
 * pressed twice within three seconds to exit, and no instance state is saved.
 */
package cn.welrefen.demo.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent

import androidx.fragment.app.Fragment

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.cart.fragment.CartMultiFragment
import cn.welrefen.demo.ui.category.CategoryNewBrandFragment
import cn.welrefen.demo.ui.discovery.DiscoveryFragment
import cn.welrefen.demo.ui.personal.fragment.MyFragment
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort

import com.blankj.utilcode.util.ActivityUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : ArchActivity<MainViewModel>() {

    // Null until the first switch; the already-added branch of switchFragment relies on it being
    // set, which holds because a fragment only becomes added through that same method.
    private var currentFragment: Fragment? = null
    private val fragmentList = ArrayList<Fragment>()
    // Starting at 0 makes the first back press always show the toast, since the current time minus
    // 0 far exceeds 3000.
    private var exitTime: Long = 0L
    // Kept in a field so the ChangeManufacturer handler can call changePosition on the same
    // instance that sits at index 1 of fragmentList.
    private val categoryNewBrandFragment = CategoryNewBrandFragment.newInstance()

    override fun initView() {
        val tabList = ArrayList<CustomTabEntity>()
        tabList.add(
            TabEntity(
                getString(R.string.home),
                R.drawable.ic_home_sel,
                R.drawable.ic_home_ns
            )
        )
        tabList.add(
            TabEntity(
                getString(R.string.category),
                R.drawable.ic_category_sel,
                R.drawable.ic_category_ns
            )
        )
        tabList.add(
            TabEntity(
                getString(R.string.discovery),
                R.drawable.ic_discovery_sel,
                R.drawable.ic_discovery_ns
            )
        )
        tabList.add(
            TabEntity(
                getString(R.string.cart),
                R.drawable.ic_cart_sel,
                R.drawable.ic_cart_ns
            )
        )
        tabList.add(
            TabEntity(
                getString(R.string.me),
                R.drawable.ic_my_sel,
                R.drawable.ic_my_ns
            )
        )
        main_tab_layout.setTabData(tabList)
        main_tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Taps on positions that have no fragment are ignored instead of indexing past the
                // end of the list.
                if (position >= fragmentList.size) {
                    return
                }
                switchFragment(fragmentList[position])
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // Insertion order must match the tab order (0 home, 1 category, 2 discovery, 3 cart, 4 me),
        // because switchFragment(Int) and the events index this list.
        fragmentList.add(MainFragment.newInstance())
        fragmentList.add(categoryNewBrandFragment)
        fragmentList.add(DiscoveryFragment.newInstance())
        fragmentList.add(CartMultiFragment.newInstance())
        fragmentList.add(MyFragment.newInstance())
        // currentFragment is still null here, so this takes the add branch and hides nothing.
        switchFragment(fragmentList[0])
        subscribeEvent(RxBus.receive(RxEvents.UpdateCart::class.java).subscribe {
            showCartNumber()
        })
        // Sets the badge once at start, because UpdateCart only fires on later changes.
        showCartNumber()
        requestPermission()
    }

    @SuppressLint("CheckResult")
    private fun requestPermission() {
        val rxPermission = RxPermissions(this)
        // The permission results are ignored; the subscription is only handed to subscribeEvent.
        subscribeEvent(
            rxPermission
                .request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .subscribe { _ ->

                }
        )
    }

    override fun initUIData() {
        // Besides showing the home tab, this finishes every other activity, leaving this screen as
        // the only one.
        subscribeEvent(RxBus.receive(RxEvents.ChangeHome::class.java).subscribe {
            switchFragment(0)
            ActivityUtils.finishOtherActivities(this::class.java)
        })
        subscribeEvent(RxBus.receive(RxEvents.ChangeManufacturer::class.java).subscribe {
            // The category fragment is told to changePosition(1) before its tab is brought
            // forward.
            categoryNewBrandFragment.changePosition(1)
            switchFragment(1)
        })
        subscribeEvent(RxBus.receive(RxEvents.ChangeCategory::class.java).subscribe {
            switchFragment(1)
            ActivityUtils.finishOtherActivities(this::class.java)
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                //重写双击返回键退出程序
                if ((System.currentTimeMillis() - exitTime) > 3 * 1000) {
                    toastShort(
                        this,
                        getString(R.string.press_back_again_exit) + getString(R.string.app_name)
                    )
                    exitTime = System.currentTimeMillis()
                } else {
                    finish()
                }
                // Returning true consumes the back press, so the default handling that would
                // finish the activity does not run.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    // Finds the cart tab by fragment type rather than a fixed index and reads cartNum from the
    // preferences in either login state. A count of 0 hides the badge, and any other count shows
    // it with a fixed margin. If reading or converting cartNum throws, the badge is hidden.
    fun showCartNumber() {
        fragmentList.forEachIndexed { index, fragment ->
            if (fragment is CartMultiFragment) {
                try {
                    if (isLogin()) {
                        var num = AppPreferences.getInstance().cartNum.toInt()
                        if (num == 0) {
                            main_tab_layout.hideMsg(index)
                        } else {
                            main_tab_layout.showMsg(index, num)
                            main_tab_layout.setMsgMargin(index, -20.0f, 5f)
                        }
                    } else {
                        var num = AppPreferences.getInstance().cartNum.toInt()
                        if (num == 0) {
                            main_tab_layout.hideMsg(index)
                        } else {
                            main_tab_layout.showMsg(index, num)
                            main_tab_layout.setMsgMargin(index, -20.0f, 5f)
                        }
                    }
                } catch (e: Exception) {
                    main_tab_layout.hideMsg(index)
                }
            }
        }
    }

    // Each switch first calls immersiveStatus, then hides the previous fragment and adds or shows
    // the target in one transaction.
    private fun switchFragment(targetFragment: Fragment) {
        immersiveStatus()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (!targetFragment.isAdded) {
            currentFragment?.let {
                fragmentTransaction.hide(it)
            }
            // The fragment is tagged with its class name so the fragment manager can find it by
            // that tag.
            fragmentTransaction.add(R.id.main_content, targetFragment, targetFragment.javaClass.name)
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved.
            fragmentTransaction.commitAllowingStateLoss()
        } else {
            fragmentTransaction
                .hide(currentFragment!!)
                .show(targetFragment).commitAllowingStateLoss()
        }
        currentFragment = targetFragment
    }

    // Used by the event handlers, which bypass tab taps, so it also moves the tab bar's selection
    // to match the shown fragment.
    fun switchFragment(index: Int) {
        switchFragment(fragmentList[index])
        main_tab_layout.currentTab = index
    }

    // Adapts a title and the selected and unselected drawable ids to the CustomTabEntity interface
    // that setTabData reads.
    inner class TabEntity(
        val title: String,
        private val selectedIcon: Int,
        private val unSelectedIcon: Int
    ) :
        CustomTabEntity {
        override fun getTabSelectedIcon(): Int {
            return selectedIcon
        }

        override fun getTabUnselectedIcon(): Int {
            return unSelectedIcon
        }

        override fun getTabTitle(): String {
            return title
        }
    }

    // Skipping super keeps the fragment manager's state out of the bundle, so after recreation
    // only the fragments that initView creates are added.
    override fun onSaveInstanceState(outState: Bundle) {
        //不调用父类方法，不保存状态
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_main
    }

}
