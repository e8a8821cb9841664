/*
 * Builds and caches one OkHttpClient that is shared by every caller of the client getter. create()
 * assembles a User-Agent string once and adds an application interceptor that stamps every
 * outgoing request with headers read from AppPreferences at send time. Only when AppConfig.debug
 * is true does it also add a network interceptor that logs full bodies through HttpLogger. The
 * client is kept after creation, so a later change to AppConfig.debug does not reach it, but
 * token, branch, language and currency changes do.
 */
package cn.welrefen.demo.network.client

import android.os.Build
import android.util.Log
import cn.welrefen.demo.App
import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.network.intercepter.HttpLogger
import cn.welrefen.demo.utils.preferences.AppPreferences
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class CustomOkHttpClient {
    companion object {

        private var clientInstance: OkHttpClient? = null

        val client: OkHttpClient
            get() {
                // Builds the client on the first read; every later read returns the cached
                // instance.
                if (clientInstance == null)
                    create()
                return clientInstance!!
            }

        private fun create() {
            val interceptor = HttpLoggingInterceptor(HttpLogger())
            interceptor.level = HttpLoggingInterceptor.Level.BODY


            // Computed once at creation, so the brand, model and app version in it stay fixed for
            // the life of the cached client.
            val userAgent =
                "OpenCart/" + App.instance.versionName + "(" + Build.BRAND + "-" + Build.MODEL + ";" + "Android" + Build.VERSION.RELEASE + ")"

            // Only report whether a token is present, never its value
            Log.i("打印", "用户token: " + if (AppPreferences.instance.token.isNullOrEmpty()) "" else "***")

            val retryAndHeadInterceptor = Interceptor { chain ->
                val token = AppPreferences.instance.token
                val builder = chain.request().newBuilder()
                builder.addHeader("accept", "application/json")
                builder.addHeader("platform", "app")
                builder.addHeader("client", "android")
                builder.addHeader("version", "1.2.1")
                builder.addHeader("branch-id", AppPreferences.instance.branchId.toString())
                builder.addHeader("language", AppPreferences.instance.language)
                builder.addHeader("currency", AppPreferences.instance.currency)
                builder.addHeader("access-token", token)
                builder.removeHeader("User-Agent")//移除旧的
                builder.addHeader("User-Agent", userAgent)//添加真正的头部

                chain.proceed(builder.build())
            }

            val builder = OkHttpClient.Builder()

            builder.addInterceptor(retryAndHeadInterceptor)

            if (AppConfig.debug)
                builder.addNetworkInterceptor(interceptor)

            builder.retryOnConnectionFailure(true)
            builder.readTimeout(15, TimeUnit.SECONDS)
            builder.connectTimeout(15, TimeUnit.SECONDS)

            clientInstance = builder.build()
        }
    }
}
