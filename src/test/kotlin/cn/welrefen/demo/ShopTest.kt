package cn.welrefen.demo

import android.os.Looper
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.network.config.ServerUrl
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shopserver.ShopServer

/** Runs the app under Robolectric against the shop server from stubs/, started in-process on a free port. */
@RunWith(RobolectricTestRunner::class)
abstract class ShopTest {
    companion object {
        val server: ShopServer by lazy { ShopServer.start(0) }

        /** Points the app at a server through its own setting, as DebugActivity does. */
        fun pointAt(server: ShopServer) {
            ServerUrl.serverIP = server.baseUrl
            ServerUrl.webUrl = server.webUrl
            ServerUrl.reset()
            RetrofitClient.reset()
        }

        /** Runs the main looper until [done] holds; requests run on other threads. */
        fun waitUntil(seconds: Int = 10, done: () -> Boolean) {
            val end = System.currentTimeMillis() + seconds * 1000L
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(20)
            }
        }
    }

    @Before
    fun pointAtServer() = pointAt(server)
}
