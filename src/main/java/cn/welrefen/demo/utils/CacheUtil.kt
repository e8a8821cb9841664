/*
 * Reports and clears Glide's on-disk image cache. The size comes from walking the
 * image_manager_disk_cache folder under the app cache dir with FileUtil.getFolderSize and
 * formatting the byte count with FormatUtil. Clearing runs Glide's disk clear on a new thread and
 * emits on the Android main thread.
 */
package cn.welrefen.demo.utils

import android.content.Context
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * 用途: 缓存工具类
 */
object CacheUtil {

    /**
     * 计算Glide缓存的大小
     */
    fun getGlideCacheSize(context: Context): String {
        // Any exception leaves this default, so callers always get a displayable string.
        var cacheSize = "0 KB"
        try {
            val cacheDir = File(context.cacheDir.toString() + "/image_manager_disk_cache")
            val cacheSizes = FileUtil.getFolderSize(cacheDir)
            cacheSize = FormatUtil.getFormatSize(cacheSizes)
        } catch (e: Exception) {
        }

        return cacheSize
    }

    /**
     * 清除Glide硬盘缓存
     * 在新线程中清除，结果回到主线程
     */
    fun clearImageDiskCache(context: Context): Observable<Unit> {
        return Observable.just(context)
            .map {
                // Glide's disk clear must run off the main thread, hence subscribeOn below.
                Glide.get(context).clearDiskCache()
            }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
