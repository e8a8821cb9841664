/*
 * Prepares the process-wide Application object. onCreate publishes this instance before calling
 * super and passes it to T.init. It then registers a receiver for the cn.welrefen.action.upgrade
 * broadcast, which reposts it on RxBus as RxEvents.AppUpdate carrying the url extra. The companion
 * holds the single instance for both Kotlin and Java callers.
 */
package cn.welrefen.demo

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.utils.T

class App : Application() {

    /**
     * Version shown in the User-Agent of every request.
     */
    val versionName: String
        get() = BuildConfig.VERSION_NAME

    override fun onCreate() {
        // Set first: preferences, the HTTP client and the database all reach the app through it.
        instance = this
        super.onCreate()
        T.init(this)
        // BaseViewModel broadcasts a 426 answer; the screens show the update prompt on AppUpdate
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A missing extra becomes an empty string, so subscribers always receive a
                // non-null url and must read empty as no link.
                RxBus.post(RxEvents.AppUpdate(intent.getStringExtra("url") ?: ""))
            }
        }, IntentFilter("cn.welrefen.action.upgrade"))
    }

    companion object {
        /**
         * Callers use both App.instance and App.getInstance(); the getter is renamed on the JVM so
         * the two do not clash.
         */
        @get:JvmName("instanceOf")
        lateinit var instance: App
            private set

        @JvmStatic
        fun getInstance(): App = instance
    }
}
