/*
 * Runs the app under Robolectric against an in-process shop server and gives the tests helpers
 * that drive it. Before each test it registers utilcode, starts a fresh server on a port the
 * system picks (port 0), and points the app's server settings, Retrofit client and place search at
 * it. After each test it stops the server and restarts the RxJava 1 and 2 pools, so work left by
 * that test's screens ends with it. Tests seed and read the server's store directly through st,
 * put, signInAs and order. They act on screens through helpers that pump the main looper until a
 * condition holds (waitUntil) and collect the activities the app started.
 */
package cn.welrefen.demo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.network.config.ServerUrl
import cn.welrefen.demo.ui.main.MainActivity
import cn.welrefen.demo.ui.main.MainFragment
import cn.welrefen.demo.utils.preferences.AppPreferences
import com.amap.api.services.poisearch.PoiSearch
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import shopserver.ShopServer
import shopserver.Store

/** Runs the app under Robolectric against the shop server from stubs/, started in-process on a free port. */
@RunWith(RobolectricTestRunner::class)
abstract class ShopTest {
    companion object {
        /** A fresh server with the seed's data for each test, so no test sees another's orders or cart. */
        lateinit var server: ShopServer

        /** Points the app at a server through its own setting, as DebugActivity does. */
        fun pointAt(server: ShopServer) {
            // Both addresses are set before the two resets run, so the resets see the new values;
            // offline() keeps the same order.
            ServerUrl.serverIP = server.baseUrl
            ServerUrl.webUrl = server.webUrl
            ServerUrl.reset()
            RetrofitClient.reset()
            PoiSearch.serviceUrl = server.baseUrl + "places"
        }

        /** Runs the main looper, its clock going with real time, until [done] holds; requests run on other threads. */
        fun waitUntil(seconds: Int = 10, done: () -> Boolean) {
            // Each round advances the looper's clock 20 ms and then sleeps 20 ms. With the default
            // 10 seconds that is 500 rounds: 10 s of looper time alongside about 10 s of sleep, so
            // timers the app posts fire at about their real delay.
            repeat(seconds * 50) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                // done is checked after idling, so callbacks that finished background requests
                // posted to the main thread have already run.
                if (done()) return
                // idleFor does not wait for other threads; the sleep gives network and pool
                // threads time to finish and post.
                Thread.sleep(20)
            }
            // No round saw done hold, so the test fails here.
            throw IllegalStateException("timed out")
        }
    }

    /** The next activity the app has started, or null (Robolectric hands out the latest start first). */
    fun nextStarted() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Waits for the next activity the app starts. */
    fun awaitStarted(): Intent {
        // waitUntil returns only once a non-null intent was stored and throws otherwise, so the !!
        // below cannot fail.
        var intent: Intent? = null
        waitUntil { intent = nextStarted(); intent != null }
        return intent!!
    }

    /** Waits for the next activity the app starts and creates it, as the system would. */
    fun startNext(): Activity {
        val intent = awaitStarted()
        // Only explicit intents work here: with no component the !! throws, and a class that is
        // not an Activity fails asSubclass.
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    fun <T : Activity> open(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().get()

    /** Signs in seed user [user] as a stored login would: a session on the server, its token in the app. */
    fun signInAs(user: Int) {
        // The server's session key and the app's token are the same string, e.g. "session-2" for
        // user 2.
        server.store.sessions["session-$user"] = user
        AppPreferences.getInstance().token = "session-$user"
        AppPreferences.getInstance().isLogin = true
    }

    /** The shop server's data, which the tests set up and check. */
    val st get() = server.store

    /**
     * first throws NoSuchElementException when no order has that id, which fails the test.
     */
    fun order(id: Int) = st.orders.first { it.order_id == id }

    /** Seed user 1's cart lines on the server. */
    fun lines() = st.cart.filter { it.owner == "u1" }

    /** Puts [quantity] of product [productId] in [owner]'s cart on the server. */
    fun put(productId: Int, quantity: Int, owner: String = "u1", selected: Boolean = true) = st.cart.add(Store.CartLine().apply {
        // Each line takes its cart_id from st.id(); put returns the list's add result, not the
        // line.
        cart_id = st.id(); this.owner = owner; product_id = productId; this.quantity = quantity; this.selected = selected
    })

    /** The text of the latest toast (the app's T shows it in its own view). */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_msg)?.text?.toString()

    /** The text that view [id] of [a] shows. */
    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Points the app at a closed port, as when the network is down. */
    fun offline() {
        // Port 1 on loopback normally has nothing listening, so requests fail at once with a
        // refused connection rather than waiting out a timeout.
        ServerUrl.serverIP = "http://127.0.0.1:1/v1/"
        ServerUrl.reset()
        RetrofitClient.reset()
    }

    /** Scrolls [rv] to its end with the server out of reach until the failure's toast shows, then again with it back. */
    fun loadMoreAfterAFailure(rv: RecyclerView) {
        // Without a measure and layout the list has no rows on screen and scrollBy would not move
        // it.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 800)
        offline()
        // The count is taken before scrolling, so the wait below ends on a new toast, not an
        // earlier one.
        val toasts = ShadowToast.shownToastCount()
        // 100,000 px is past the end of any list here, so one call reaches the bottom.
        rv.scrollBy(0, 100_000)
        waitUntil { ShadowToast.shownToastCount() > toasts }
        pointAt(server)
        // The list is already at its end after the failure; stepping back 10 px lets the next
        // scroll reach the end anew with the server back in reach.
        rv.scrollBy(0, -10)
        rv.scrollBy(0, 100_000)
    }

    /** The row at [pos] of [rv], laid out on a tall screen. */
    fun row(rv: RecyclerView, pos: Int = 0): View {
        // The screen is 6000 px tall so that many rows get laid out. A row outside the layout has
        // no view holder, and the !! then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** The laid-out row of the first item that [match] accepts. */
    fun row(rv: RecyclerView, match: (Any?) -> Boolean): View {
        val adapter = rv.adapter as BaseQuickAdapter<*, *>
        // Adapter positions count the header rows before the data. With one header and a match at
        // data index 2, the row asked for is position 3. first throws when nothing matches.
        return row(rv, (0 until adapter.data.size).first { match(adapter.getItem(it)) } + adapter.headerLayoutCount)
    }

    /** The web view that AgentWeb put into its parent. */
    fun web(parent: ViewGroup) = (parent.getChildAt(0) as ViewGroup).getChildAt(0) as WebView

    /** The home tab's web view, loaded with the server's home page. */
    fun homeWeb(): WebView {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get() as MainActivity
        // The fragment is found by its class name as tag. requireView throws if that fragment has
        // no view yet.
        return web(main.supportFragmentManager.findFragmentByTag(MainFragment::class.java.name)!!.requireView().findViewById(R.id.main_web_content))
    }

    /** A tap on a link, as the web view hands it to its client; answers whether the client took it. */
    fun tap(web: WebView, link: String) = web.webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
        // The request reports a main-frame GET with a user gesture and no redirect, so the client
        // handles it as a tap on a link.
        override fun getUrl(): Uri = Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    })

    @Before
    fun pointAtServer() {
        // the system creates utilcode's provider, which registers utilcode with the app; Robolectric does not
        Utils.init(RuntimeEnvironment.getApplication())
        // Port 0 lets the system choose a free port, so a fresh server starts on each test's own
        // port.
        server = ShopServer.start(0)
        pointAt(server)
    }

    @After
    fun stopServer() {
        // The server stops first, so requests still running from the finished test fail rather
        // than reach the next test's server.
        server.stop()
        // Robolectric keeps a test's screens alive after it, and their countdowns and requests on RxJava's pools:
        // end them with the test, and run what they posted on its main looper, not in the next test's setup
        Schedulers.shutdown()
        // The pools are started again at once, so the next test and its app can schedule work.
        Schedulers.start()
        // The rx package is RxJava 1 and io.reactivex is RxJava 2, and each has its own pools.
        rx.schedulers.Schedulers.shutdown()
        rx.schedulers.Schedulers.start()
        // The pause lets pool threads that are ending post their last work before idle() runs it
        // here.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
