/*
 * Draws each message as one row of a vertical timeline with its update time and title. The first
 * row hides the line above it and gets a 16dp dot, and later rows show the line and use an 8dp
 * dot.
 */
package cn.welrefen.demo.ui.rma

import android.view.View
import android.widget.LinearLayout
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.RmaContentBean
import cn.welrefen.demo.compat.DimensionCompat
import com.chad.library.adapter.base.BaseQuickAdapter

class RmaContentAdapter(data: ArrayList<RmaContentBean.MessagesBean>) :
    BaseQuickAdapter<RmaContentBean.MessagesBean, RmaHolder>
        (R.layout.item_rma_content, data) {

    override fun convert(helper: RmaHolder, item: RmaContentBean.MessagesBean) {

        helper.tv_date.text = item.updated_at
        helper.tv_title.text = item.title
        // Both branches set visibility and size, because a recycled holder would otherwise keep
        // the previous row's line and dot.
        if (helper.layoutPosition == 0) {
            helper.topLine.visibility = View.INVISIBLE
            helper.point.layoutParams =
                LinearLayout.LayoutParams(
                    DimensionCompat.dp2px(helper.point.context, 16f),
                    DimensionCompat.dp2px(helper.point.context, 16f)
                )
        } else {
            helper.topLine.visibility = View.VISIBLE
            helper.point.layoutParams =
                LinearLayout.LayoutParams(
                    DimensionCompat.dp2px(helper.point.context, 8f),
                    DimensionCompat.dp2px(helper.point.context, 8f)
                )
        }
    }
}
