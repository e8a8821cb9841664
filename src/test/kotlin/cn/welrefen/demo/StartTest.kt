/*
 * Tests the app's start and main shell against the shop server that ShopTest starts. They cover a
 * first launch with the protocol dialog accepted or declined, and a later launch with a product
 * deep link, both valid and bad. They also cover the main screen's tabs, the cart badge and the
 * RxBus tab events, back pressed twice to leave, and the server switch reached through search.
 * Each test drives activities with Robolectric, then checks AppPreferences, ServerUrl and the
 * activities the app started. Robolectric returns the latest start first, so a test expecting
 * several starts reads them newest first.
 */
package cn.welrefen.demo

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import cn.welrefen.demo.network.config.ServerUrl
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.category.CategoryNewBrandFragment
import cn.welrefen.demo.ui.cart.fragment.CartMultiFragment
import cn.welrefen.demo.ui.main.DebugActivity
import cn.welrefen.demo.ui.main.MainActivity
import cn.welrefen.demo.ui.main.MainFragment
import cn.welrefen.demo.ui.main.SearchActivity
import cn.welrefen.demo.ui.personal.fragment.MyFragment
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.ui.product.ProductListActivity
import cn.welrefen.demo.ui.welcome.GuideNewActivity
import cn.welrefen.demo.ui.welcome.WelcomeActivity
import cn.welrefen.demo.utils.preferences.AppPreferences
import com.flyco.tablayout.CommonTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import shopserver.ShopServer

/** The start and the shell: first and later launch, the main screen's tabs, the server switch. */
class StartTest : ShopTest() {

    /**
     * The default intent is a plain ACTION_MAIN, as a launcher sends, with no deep link data.
     */
    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)) =
        Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()

    /**
     * waitUntil returns Unit; let drops it and reads the latest dialog, which is showing by then.
     */
    private fun protocolDialog() = waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        .let { ShadowDialog.getLatestDialog() }

    @Test
    fun firstLaunchAcceptShowsGuideThenMain() {
        launch()
        // Accepting the protocol leads to the guide, which in turn leads to the main screen.
        protocolDialog().findViewById<TextView>(R.id.tv_ok).performClick()
        val guide = startNext()
        assertTrue(guide is GuideNewActivity)
        guide.findViewById<TextView>(R.id.guide_btn).performClick()
        // The guide finishes itself when it starts the main screen.
        assertTrue(guide.isFinishing)
        assertTrue(startNext() is MainActivity)
        // first becomes true on accepting; the later-launch test sets it by hand to skip the
        // dialog.
        assertTrue(AppPreferences.getInstance().first)
    }

    @Test
    fun firstLaunchDeclineCloses() {
        val welcome = launch()
        protocolDialog().findViewById<TextView>(R.id.tv_cancel).performClick()
        assertTrue(welcome.isFinishing)
        // Declining closes the app and leaves first false.
        assertFalse(AppPreferences.getInstance().first)
    }

    @Test
    fun laterLaunchOpensMainAndDeepLinkOpensProduct() {
        // With first already true, the welcome screen shows no protocol dialog.
        AppPreferences.getInstance().first = true
        // The link asks for product 3; the detail screen below must get it as the productId extra
        // with isShow false.
        val welcome = launch(Intent(Intent.ACTION_VIEW, Uri.parse("zwgyp://product?product_id=3")))
        // splash, then base settings, then the routes
        waitUntil(15) { welcome.isFinishing }
        // Robolectric hands out the latest start first: the product over the main screen
        val detail = startNext()
        assertEquals(ProductDetailActivity::class.java, detail.javaClass)
        assertEquals(3, detail.intent.getIntExtra("productId", 0))
        assertFalse(detail.intent.getBooleanExtra("isShow", true))
        assertEquals(MainActivity::class.java, startNext().javaClass)

        // a link whose id is not a number stays on the main screen
        val bad = launch(Intent(Intent.ACTION_VIEW, Uri.parse("zwgyp://product?product_id=abc")))
        waitUntil(15) { bad.isFinishing }
        // After the main screen nothing else is queued, which shows no product screen was started
        // for the bad link.
        assertEquals(MainActivity::class.java.name, awaitStarted().component!!.className)
        assertNull(nextStarted())
    }

    @Test
    fun mainScreenTabsBadgeEventsAndBack() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<CommonTabLayout>(R.id.main_tab_layout)
        val fm = main.supportFragmentManager
        assertTrue(fm.findFragmentByTag(MainFragment::class.java.name)!!.isVisible)
        // Tab 4 holds MyFragment and tab 3 CartMultiFragment, as the tags waited on below show.
        tabs.currentTab = 4
        main.switchFragment(4)
        waitUntil { fm.findFragmentByTag(MyFragment::class.java.name)?.isVisible == true }
        main.switchFragment(3)
        waitUntil { fm.findFragmentByTag(CartMultiFragment::class.java.name)?.isVisible == true }

        // cartNum is read when UpdateCart arrives; the badge is checked at once with no wait, so
        // it must be set during post.
        AppPreferences.getInstance().cartNum = 4
        RxBus.post(RxEvents.UpdateCart())
        assertEquals("4", tabs.getMsgView(3).text.toString())

        // ChangeCategory moves the bar to tab 1 and shows the category fragment; ChangeHome moves
        // it back to tab 0.
        RxBus.post(RxEvents.ChangeCategory())
        waitUntil { fm.findFragmentByTag(CategoryNewBrandFragment::class.java.name)?.isVisible == true }
        assertEquals(1, tabs.currentTab)
        RxBus.post(RxEvents.ChangeHome())
        waitUntil { fm.findFragmentByTag(MainFragment::class.java.name)?.isVisible == true }
        assertEquals(0, tabs.currentTab)

        // The first back press only shows a toast; the second, with no looper time in between,
        // closes the main screen.
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertFalse(main.isFinishing)
        assertNotNull(ShadowToast.getLatestToast())
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(main.isFinishing)
    }

    @Test
    fun serverSwitchSignsOutAndRestarts() {
        // A second server on its own free port is the target of the switch; the finally block
        // stops it, since @After stops only the shared one.
        val other = ShopServer.start(0)
        try {
            // A signed-in state with a known token, so the switch's sign-out can be seen.
            AppPreferences.getInstance().isLogin = true
            AppPreferences.getInstance().token = "old-token"
            val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
            val field = search.findViewById<EditText>(R.id.v_search_toolbar_et_search)
            field.setText("ocmoblie@2020")
            // a release build: the keyword is a plain search
            val info = RuntimeEnvironment.getApplication().applicationInfo
            // Clearing FLAG_DEBUGGABLE makes this a release build for the app's check when the
            // search runs.
            info.flags = info.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            assertEquals(ProductListActivity::class.java.name, awaitStarted().component!!.className)
            // a developer (debuggable) build opens the server switch
            info.flags = info.flags or ApplicationInfo.FLAG_DEBUGGABLE
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            val debug = startNext()
            assertTrue(debug is DebugActivity)
            debug.findViewById<EditText>(R.id.et_web).setText(other.webUrl)
            debug.findViewById<EditText>(R.id.et_api).setText(other.baseUrl)
            debug.findViewById<TextView>(R.id.btn_save).performClick()
            // Saving signs out: isLogin drops and the old token is gone.
            assertFalse(AppPreferences.getInstance().isLogin)
            assertTrue(AppPreferences.getInstance().token != "old-token")
            assertEquals(other.baseUrl, ServerUrl.serverIP)
            // The privacy address is rebuilt on the new web address.
            assertTrue(ServerUrl.privacy.startsWith(other.webUrl))
            // generateSequence reads started intents until nextStarted gives null, so any start of
            // the welcome screen is found.
            val started = generateSequence { nextStarted() }
            assertTrue(started.any { it.component!!.className == WelcomeActivity::class.java.name })
        } finally {
            other.stop()
        }
    }
}
