/*
 * Binds each brand row of the ranking: the progress bar and its caption come from the ratio
 * fields, the value text from order_total, and the image is loaded from item.image.
 */
package cn.welrefen.demo.ui.chart.adapter

import android.widget.ImageView
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CharBrandBean
import cn.welrefen.demo.widget.GradientProgressView
import cn.welrefen.demo.widget.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ChartBrandAdapter : BaseQuickAdapter<CharBrandBean.DataBean, BaseViewHolder>(R.layout.item_char_brand) {
    override fun convert(helper: BaseViewHolder, item: CharBrandBean.DataBean) {
        // The bar is driven by ratio_label converted to a Float, while the caption shows the
        // separately formatted ratio_format.
        helper.getView<GradientProgressView>(R.id.pv_progress).setProgress(item.ratio_label.toFloat())
        helper.getView<TextView>(R.id.tv_progress_text).text = item.ratio_format
        helper.getView<TextView>(R.id.tv_value).text = item.order_total.toString()
        helper.getView<ImageView>(cn.welrefen.zwgyp.R.id.iv_image).loadImage(item.image)

    }
}
