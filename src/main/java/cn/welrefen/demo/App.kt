package cn.welrefen.demo

import android.app.Application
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
