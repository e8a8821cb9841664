/*
 * Shows a bottom dialog with cancel, shoot and pick rows, where shoot and pick first request
 * storage and camera permissions through RxPermissions and then hand type 1 or 2 to
 * ImageCameraTools. The image path comes back in the result intent under IMAGE_KEY and goes to
 * compress. Compress either returns the original File at once or runs Luban with a loading dialog
 * and delivers the compressed File to selectedResult on the UI thread.
 */
package cn.welrefen.demo.widget.dialog

import android.Manifest
import android.util.Log
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.welrefen.demo.R
import cn.welrefen.demo.utils.ImageCameraTools
import cn.welrefen.demo.widget.dialog.base.AbstractBottomDialog

import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.CompositeDisposable

import java.io.File

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener

/**
 * Select photo from camera and gallery
 */
class SelectedImageDialog(private val activity: AppCompatActivity, private val isCompress: Boolean = true, private val selectedResult: (file: File) -> Unit) : AbstractBottomDialog(activity) {
    /**
     * Holds the permission request subscription. It ends with the permission answer, not with the
     * dialog, which closes as soon as shoot or pick is tapped.
     */
    val subscribeEvent = CompositeDisposable()
    override fun setContentLayout(): Int {
        return R.layout.dialog_selected_image
    }


    /**
     * Shoot and pick start the permission request before calling dismiss, so the request, the
     * camera or gallery screen and compression all carry on after this dialog has closed.
     */
    override fun initData() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_shoot).setOnClickListener {
            image(1)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_selected_image).setOnClickListener {
            image(2)
            dismiss()
        }

    }

    //Request permissions, then shoot (1) or pick (2) an image
    private fun image(type: Int) {

        // The boolean is true only when all three permissions are granted; if any is denied, the
        // flow ends without calling selectedResult.
        RxPermissions(activity)
            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe{
            if (it){
                // The callback ignores its first two arguments and reads only the path extra, so a
                // null result intent ends the flow quietly.
                ImageCameraTools.start(activity,type) { _, _, data ->
                    data?.let {
                        compress(it.getStringExtra(ImageCameraTools.IMAGE_KEY))
                    }
                }
            }
        }.run { subscribeEvent.add(this)  }
    }

    private fun compress(path: String){
        Log.i("打印", "compress: $path")
        val file = File(path)

        // Without compression, the picked file is passed through unchanged, with no size cap
        // applied.
        if (!isCompress) {
            selectedResult(file)
            dismiss()
            return
        }
        val loading = LoadingDialog(activity)
        // THIRD_GEAR selects Luban's compression mode, and 1024 * 1024 = 1,048,576 is the size cap
        // given to it.
        Luban.compress(activity, file)
            .putGear(Luban.THIRD_GEAR)
            .setMaxSize(1024 * 1024)
            .launch(object : OnCompressListener {
                override fun onStart() {
                    // Listener callbacks are not assumed to arrive on the main thread, so every
                    // dialog and UI action is posted through runOnUiThread.
                    activity.runOnUiThread { loading.show() }
                    Log.i("打印", "开始压缩 onStart: ")
                }

                override fun onSuccess(file: File) {
                    Log.i("打印", "开始压缩 结束: $file")
                    activity.runOnUiThread {
                        loading.dismiss()
                        // The caller receives the compressed output file, not the file that was
                        // originally picked.
                        selectedResult(file)
                        dismiss()
                    }
                }

                override fun onError(e: Throwable) {
                    Log.i("打印", "开始压缩 err: $e")
                    activity.runOnUiThread {
                        // On error only the loading dialog is closed, and selectedResult is never
                        // called.
                        loading.dismiss()
                    }
                }
            })
    }
}
