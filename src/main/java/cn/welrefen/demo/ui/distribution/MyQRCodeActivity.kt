/*
 * Shows the referrer link from the intent as a QR code, and copies the link to the clipboard when
 * the confirm button is pressed.
 */
package cn.welrefen.demo.ui.distribution

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.Button
import android.widget.ImageView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.ui.distribution.vm.DistributionViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/**
 * @description: 我的二维码. The "customerId" extra carries the referrer URL, which the code encodes.
 */
class MyQRCodeActivity : ArchActivity<DistributionViewModel>() {

    override fun setContentLayout(): Int = R.layout.activity_my_qr_code

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.my_qr_code)
        val url = intent.getStringExtra("customerId") ?: ""
        // 480 is the bitmap's width and height in pixels.
        findViewById<ImageView>(R.id.iv_image).setImageBitmap(qrCode(url, 480))
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // "url" is only the clip's label; the link itself is the clip text.
            clipboard.setPrimaryClip(ClipData.newPlainText("url", url))
            toastShort("已复制推广链接")
        }
    }

    // 生成二维码
    private fun qrCode(text: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        // RGB_565 carries no alpha, which is enough for black and white pixels and uses two bytes
        // per pixel: 480 × 480 comes to about 450 KB.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        // Each pixel is written one at a time, which means 230,400 setPixel calls for size 480; a
        // true matrix cell becomes black and a false one white.
        for (x in 0 until size) for (y in 0 until size)
            bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
        return bitmap
    }
}
