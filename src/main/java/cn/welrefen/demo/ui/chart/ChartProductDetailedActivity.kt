/*
 * Shows one product's report figures, its image and its name, taken from a CharBrandBean.DataBean
 * passed as a serializable intent extra under "productInfo". The companion launch method builds
 * that intent. initView reads the extra back under the same key.
 */
package cn.welrefen.demo.ui.chart

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CharBrandBean
import cn.welrefen.demo.ui.chart.vm.ChartViewMode
import cn.welrefen.demo.widget.loadImage

class ChartProductDetailedActivity : ArchActivity<ChartViewMode>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_chart_product_detailed
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()

        val productInfo = intent.getSerializableExtra("productInfo")
        // If launch got a null productInfo, no extra was written, so every view keeps its layout
        // default.
        if (productInfo != null) {
            productInfo as CharBrandBean.DataBean
            findViewById<TextView>(R.id.tv_order_product_count).text = productInfo.order_product_count.toString()
            findViewById<TextView>(R.id.tv_order_total).text = productInfo.order_total.toString()
            findViewById<TextView>(R.id.tv_shipped_order_total).text = productInfo.shipped_order_total.toString()
            findViewById<TextView>(R.id.tv_return_total).text = productInfo.return_total.toString()

            findViewById<ImageView>(R.id.iv_image).loadImage(productInfo.image)
            findViewById<TextView>(R.id.tv_name).text = productInfo.name
        }
    }

    companion object {
        fun launch(context: Context?, productInfo: CharBrandBean.DataBean?) {
            // With no context there is nothing to start the activity from, so the call does
            // nothing.
            if (context == null) {
                return
            }
            val intent = Intent(context, ChartProductDetailedActivity::class.java)
            if (productInfo != null) {
                // This key must match the one initView reads with getSerializableExtra.
                intent.putExtra("productInfo", productInfo)
            }
            context.startActivity(intent)
        }
    }
}
