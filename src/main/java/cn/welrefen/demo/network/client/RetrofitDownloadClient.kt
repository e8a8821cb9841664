/*
 * Downloads one file from any URI through a throwaway Retrofit instance whose base URL is the
 * URI's scheme and authority. It hands the response body to FileUtil to write under fileName and
 * reports failures to the listener.
 */
package cn.welrefen.demo.network.client

import android.net.Uri
import android.util.Log
import cn.welrefen.demo.network.config.ServerApi
import cn.welrefen.demo.utils.DownloadListener
import cn.welrefen.demo.utils.FileUtil
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object RetrofitDownloadClient {

    fun download(uri: Uri, fileName: String, downloadListener: DownloadListener) {

        val index1 = uri.toString().indexOf(uri.path.toString(), 0, false)
        val index2 = index1 + 1
        val lastSrt = uri.toString().substring(index2, uri.toString().length)


        Log.i("打印", "下载地址: " + uri)
        Log.i("打印", "下载路劲:host=" + uri.scheme + "://" + uri.host + "  path; " + lastSrt)

        val retrofit = Retrofit.Builder()
            .baseUrl(uri.scheme + "://" + uri.authority)//设置远程地址
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        val serverApi = retrofit.create(ServerApi::class.java)

        val result = serverApi.downloadFile(lastSrt)

        // With no observeOn, both the success and error callbacks run on the io thread, so the
        // listener must switch threads itself before touching views.
        result
            .subscribeOn(Schedulers.io())
            .subscribe({ responseBody ->
                val inputStream = responseBody.byteStream()

                Log.i("打印", "链接成功 onResponse: $inputStream")

                if (inputStream != null)
                    FileUtil.writeResponseBodyToDisk(responseBody, fileName, downloadListener)
                else {
                    downloadListener.onError("下载失败~")
                }

            }) { throwable -> downloadListener.onError(throwable.toString()) }

    }

}
