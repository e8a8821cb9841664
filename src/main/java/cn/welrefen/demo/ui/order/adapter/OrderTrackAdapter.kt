/*
 * Binds each tracking trace to a timeline row showing its time and station. The first row is drawn
 * as the latest point: its top connector line is hidden and its dot is 16dp, while every later row
 * shows the line and an 8dp dot.
 */
package cn.welrefen.demo.ui.order.adapter

import android.view.View
import android.widget.LinearLayout
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.OrderPackageBean
import cn.welrefen.demo.compat.DimensionCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import java.util.ArrayList

class OrderTrackAdapter(data: ArrayList<OrderPackageBean.PackageBean.TracksBean.TracesBean>) :
    BaseQuickAdapter<OrderPackageBean.PackageBean.TracksBean.TracesBean, TrackHolder>(
        R.layout.item_order_track,
        data
    ) {
    override fun convert(helper: TrackHolder, item: OrderPackageBean.PackageBean.TracksBean.TracesBean) {
        helper.date.text = item.time
        helper.content.text = item.station
        // The cast requires the dot's parent to be a LinearLayout; the changed params are set back
        // at the end so the new size is applied.
        val params = helper.point.layoutParams as LinearLayout.LayoutParams
        if (helper.adapterPosition == 0){
            helper.topLine.visibility = View.INVISIBLE
            params.width = DimensionCompat.dp2px(helper.point.context,16f)
            params.height = DimensionCompat.dp2px(helper.point.context,16f)
        }else{
            helper.topLine.visibility = View.VISIBLE
            params.width = DimensionCompat.dp2px(helper.point.context,8f)
            params.height = DimensionCompat.dp2px(helper.point.context,8f)
        }
        helper.point.layoutParams = params
    }
}
