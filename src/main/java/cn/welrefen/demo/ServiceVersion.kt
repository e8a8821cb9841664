/*
 * Runs a one-shot download of the APK described in StaticData and reports it on RxBus as
 * UpdateApkDownload events, each a still-running flag plus a percentage. When the file is saved,
 * it opens the installer on the main thread. The companion flag loading blocks a second concurrent
 * download across service starts. Finish and error both clear the flag before the service stops
 * itself, so a failed download can be started again.
 */
package cn.welrefen.demo

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import cn.welrefen.demo.network.client.RetrofitDownloadClient
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.utils.DownloadListener
import com.blankj.utilcode.util.AppUtils

/**
 * 下载新版本安装包，下载进度通过 RxEvents.UpdateApkDownload 发出，完成后安装
 */
class ServiceVersion : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Null when nothing has been stored through StaticData.setNewVersionApkInfo, or when null
        // was stored last.
        val apkInfo = StaticData.getNewVersionApkInfo()
        // 没有版本信息或者正在下载
        if (apkInfo?.download_url.isNullOrEmpty() || loading) {
            return START_NOT_STICKY
        }
        loading = true
        // The file is named after the version, so latest_version 2.3.1 gives update_2.3.1.apk. The
        // non-null assertion holds because the check above returns on a null or empty url.
        RetrofitDownloadClient.download(Uri.parse(apkInfo!!.download_url), "update_${apkInfo.latest_version}.apk", object : DownloadListener {
            override fun onStart() {
                RxBus.post(RxEvents.UpdateApkDownload(true, 0))
            }

            override fun onProgress(p: Int) {
                RxBus.post(RxEvents.UpdateApkDownload(true, p))
            }

            override fun onFinish(path: String?) {
                loading = false
                // Completion is reported as not running at 100.
                RxBus.post(RxEvents.UpdateApkDownload(false, 100))
                // 安装界面从主线程打开
                path?.let { Handler(Looper.getMainLooper()).post { AppUtils.installApp(it) } }
                stopSelf()
            }

            override fun onError(msg: String?) {
                loading = false
                // Failure is reported as not running at 0, which is how listeners tell it apart
                // from the 100 of success.
                RxBus.post(RxEvents.UpdateApkDownload(false, 0))
                stopSelf()
            }
        })
        // With START_NOT_STICKY the system does not recreate the service after the process is
        // killed, so an interrupted download is not resumed on its own.
        return START_NOT_STICKY
    }

    companion object {
        /**
         * Kept in the companion so it outlives one service instance, and isLoading() can be asked
         * without a reference to the service.
         */
        private var loading = false

        @JvmStatic
        fun isLoading(): Boolean = loading
    }
}
