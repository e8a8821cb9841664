/*
 * Holds one Retrofit instance and hands out ServerApi proxies from it. The instance is built
 * lazily under a lock on the class, using the shared OkHttpClient, RxJava2 call adapters and Gson
 * conversion. Its base URL is ServerUrl.serverIP as read at build time, so reset() must run after
 * serverIP changes for the next access to use the new address.
 */
package cn.welrefen.demo.network.client

import cn.welrefen.demo.network.config.ServerApi
import cn.welrefen.demo.network.config.ServerUrl
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    private var retrofitInstance: Retrofit? = null

    val serverApi: ServerApi
        get() = retrofit!!.create(ServerApi::class.java)
    @JvmName("getServerApiFun") fun getServerApi(): ServerApi = serverApi

    private val retrofit: Retrofit?
        get() {
            if (retrofitInstance == null) {
                synchronized(RetrofitClient::class.java) {
                    if (retrofitInstance == null) retrofitInstance = Retrofit.Builder()
                        .baseUrl(ServerUrl.serverIP)
                        .client(CustomOkHttpClient.client)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                }
            }
            return retrofitInstance
        }

    fun reset() {
        retrofitInstance = null
    }
}
