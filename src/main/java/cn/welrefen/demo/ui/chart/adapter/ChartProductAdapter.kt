/*
 * Binds product rows of the ranking, filling the progress bar and its caption from the ratio
 * fields, along with the name, the image and an HTML-styled order total.
 */
package cn.welrefen.demo.ui.chart.adapter

import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CharBrandBean
import cn.welrefen.demo.widget.GradientProgressView
import cn.welrefen.demo.widget.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ChartProductAdapter : BaseQuickAdapter<CharBrandBean.DataBean, BaseViewHolder>(R.layout.item_char_product) {
    override fun convert(helper: BaseViewHolder, item: CharBrandBean.DataBean) {
        helper.getView<GradientProgressView>(R.id.pv_progress).setProgress(item.ratio_label.toFloat())
        helper.getView<TextView>(R.id.tv_progress_text).text = item.ratio_format
        helper.getView<TextView>(cn.welrefen.zwgyp.R.id.tv_name).text = item.name
        // Only the total sits inside the font tag colored from text_666, so the label before it
        // keeps the TextView's own color.
        helper.getView<TextView>(R.id.tv_value).text = Html.fromHtml("采购总额："+ "<font color=" + mContext.resources.getColor(R.color.text_666) + ">" + item.order_total + "</font>")
        helper.getView<ImageView>(cn.welrefen.zwgyp.R.id.iv_image).loadImage(item.image)

    }
}
