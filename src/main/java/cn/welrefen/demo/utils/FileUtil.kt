/*
 * Gathers file helpers for the app. They save an OkHttp response body to external storage while
 * reporting progress to a DownloadListener, write bitmaps as JPEG, and map file: image URIs to
 * MediaStore content: URIs. They also sum folder sizes recursively, copy a content: URI into the
 * app's external cache so it can be handled as a plain File, and build file names for camera
 * photos. The methods do not call one another except for the saveImage overloads, and the only
 * shared value is rootPath under external storage. Several methods catch failures and turn them
 * into null, false, zero or a log entry instead of throwing.
 */
package cn.welrefen.demo.utils

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap
import com.blankj.utilcode.util.FileUtils
import okhttp3.ResponseBody
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Random

/**
 * 用途: 文件工具
 *
*/
object FileUtil {
    //存放应用的所有数据的目录（包括图片，以及拍照）
    val rootPath: String = Environment.getExternalStorageDirectory().absolutePath +
            File.separator +
            "OpenCart"


    /**
     * 写入文件，成功时返回true
     */
    fun writeResponseBodyToDisk(
        body: ResponseBody,
        fileName: String,
        downloadListener: DownloadListener
    ): Boolean {
        // The outer catch covers failures before streaming starts, such as createNewFile throwing;
        // those report onError and return false.
        try {
            val file =
                File(Environment.getExternalStorageDirectory(), fileName)
            Log.e("保存文件", "writeResponseBodyToDisk() file=" + file.path)
            if (file.exists()) {
                // An existing file whose length equals the server's contentLength counts as
                // already downloaded: onFinish gets its path and the body is never read.
                if (FileUtils.getLength(file) == body.contentLength()) {
                    //文件已经存在并且是完整的
                    downloadListener.onFinish(file.absolutePath)
                    return true
                } else {
                    //删除未下载完成的文件，重新下载
                    file.delete()
                }
            } else {
                file.createNewFile()
            }
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                val fileReader = ByteArray(4096)
                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0
                inputStream = body.byteStream()
                outputStream = FileOutputStream(file)
                while (true) {
                    val read = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded += read.toLong()
                    //进度回调到UI (only when the server gives the length; -1 means unknown)
                    if (fileSize > 0) downloadListener.onProgress((100 * fileSizeDownloaded / fileSize).toInt())
                    Log.d(
                        "打印",
                        "保存文件 download: $fileSizeDownloaded of $fileSize"
                    )
                }
                downloadListener.onFinish(file.path)
                outputStream.flush()
                return true
            } catch (e: IOException) {
                // A mid-stream IOException reports onError and falls through to return false, and
                // the finally block still closes both streams.
                downloadListener.onError("" + e.message)
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            downloadListener.onError("" + e.message)
        }
        return false
    }


    /**
     * 将bitMap保存在指定的存放应用所有数据的目录中
     * @param fileName  同时要传入保存的格式，如.png，.jpg等
     */
    fun saveImage(bitmap: Bitmap, fileName: String) {
        // Saves into rootPath.
        saveImage(bitmap, rootPath, fileName)
    }


    /**
     * @param path     保存的目录
     * @param fileName 同时要传入保存的格式，如.png，.jpg等
     */
    fun saveImage(bitmap: Bitmap, path: String, fileName: String) {
        val dir = File(rootPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val myCaptureFile = File(path, fileName)
        try {
            val bos = BufferedOutputStream(FileOutputStream(myCaptureFile))
            // Always encodes JPEG at quality 80, whatever extension fileName carries; failures are
            // only logged.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)
            bos.flush()
            bos.close()
        } catch (e: Exception) {
            LogUtil.d("fileError", e.message)
        }
    }

    /**
     * 将file类型的图片Uri转换为content类型的Uri
     */
    fun getUri(context: Context, intent: Intent): Uri? {
        // Returned as is unless it is a file: URI with an image/ MIME type.
        var uri = intent.data
        val type = intent.type
        if (uri != null && type != null) {
            val scheme = uri.scheme
            if (scheme == "file" && type.contains("image/")) {
                val path = uri.encodedPath
                if (path != null) {
                    var tmp = Uri.decode(path)
                    val cr = context.contentResolver
                    // Builds the selection "(_data=?)"; the decoded path goes in as a bound
                    // argument, not spliced into the SQL.
                    val buff = StringBuilder()
                    buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")")
                    val cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(MediaStore.Images.ImageColumns._ID),
                        buff.toString(),
                        arrayOf(tmp),
                        null
                    )
                    // After the loop this holds the _ID of the last matching row; 0 means no row
                    // matched, and the original uri is kept.
                    var index = 0
                    cur?.moveToFirst()
                    while (cur?.isAfterLast == false) {
                        index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID))
                        // set _id value
                        cur.moveToNext()
                    }
                    cur?.close()
                    if (index != 0) {
                        tmp = "content://media/external/images/media/$index"
                        val uri_temp = Uri.parse(tmp)
                        if (uri_temp != null) {
                            uri = uri_temp
                        }
                    }
                }
            }
        }
        return uri
    }


    /**
     * 递归计算文件夹的大小
     * @param file 文件夹
     * @return 文件大小
     */
    fun getFolderSize(file: File): Long {
        var size = 0L
        try {
            // listFiles returns null for a plain or missing file; iterating it throws, the catch
            // swallows it, and the result is 0.
            val fileList = file.listFiles()
            for (fl in fileList) {
                // Example: a folder with a 100-byte file and a subfolder holding 50 bytes sums to
                // 150.
                size += if (fl.isDirectory) {
                    getFolderSize(fl)
                } else {
                    fl.length()
                }
            }
        } catch (e: Exception) {
        }
        return size
    }

    /**
     * 通过一个uri返回一个真实的file,从而进行普通的文件处理
     *
     * @param context
     * @param uri     多媒体或文件的uri
     * @return 真实的文件
     */
    fun uriToFileQ(context: Context, uri: Uri): File? {
        var file: File? = null
        // A file: URI maps straight to its path with no copy; schemes other than file and content
        // return null.
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            file = File(requireNotNull(uri.path))
        } else if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            // 1.the timestamp
            val timeStamp = System.currentTimeMillis().toString()
            // 2.the random
            val number = Random().nextInt(9999)
            // 3.mimeType
            val mimeType = MimeTypeMap.getSingleton()
            val contentResolver = context.contentResolver
            val cursor = contentResolver.query(uri, null, null, null, null)
            // 4.display name
            var name: String? = null
            if (cursor != null && cursor.moveToFirst()) {
                // Only the last path segment of the display name is kept, and empty, "." and ".."
                // names are rejected, so the copy cannot land outside the cache directory.
                name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    ?.let { File(it).name }
                    ?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
            }
            cursor?.close()
            // 5.the final name
            var resultName = name ?: timeStamp + number + "." + mimeType.getExtensionFromMimeType(contentResolver.getType(uri))
            // If the resolver gives no stream, file is still null and null is returned.
            val `is` = contentResolver.openInputStream(uri) ?: return file
            // externalCacheDir!! throws if external storage is unavailable; a cached file with the
            // same name is overwritten.
            val cache = File(context.externalCacheDir!!.absolutePath, resultName)
            file = cache
            // android.os.FileUtils.copy needs API 29 or later.
            // 7.both streams close, also when the copy fails
            `is`.use { FileOutputStream(cache).use { fos -> android.os.FileUtils.copy(`is`, fos) } }
        }
        return file
    }

    /**
     * 创建jpg图片文件
     */
    fun createImageFile(context: Context): File? {
        // 创建图片文件
        val timeStamp = "camera_" + System.currentTimeMillis()
        //获取正确的文件路径
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        var image: File? = null
        try {
            // createTempFile inserts random characters between the prefix and ".jpg", so names do
            // not collide; a null storageDir means the default temp directory, and an IOException
            // yields null.
            image = File.createTempFile(timeStamp, ".jpg", storageDir)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return image
    }

    /**
     * 获取SD卡中以当前时间命名的jpeg文件
     */
    fun getSaveSDFile(context: Context): File {
        // Only builds the path under a package-named folder; no directory or file is created here.
        return File(
            Environment.getExternalStorageDirectory()
                .toString(), "/" + context.packageName.toString() + "/" + System.currentTimeMillis() + ".jpeg"
        )
    }
}
