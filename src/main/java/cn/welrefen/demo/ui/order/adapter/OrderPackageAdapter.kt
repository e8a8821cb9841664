/*
 * Fills each shipment package row with a label numbered by the row's adapter position, the
 * shipment number, the ship date and the receive text.
 */
package cn.welrefen.demo.ui.order.adapter

import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.OrderDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter

class OrderPackageAdapter(data: ArrayList<OrderDetailBean.Packages>) :
    BaseQuickAdapter<OrderDetailBean.Packages, PackageHolder>(
        R.layout.item_order_packge,
        data
    ) {
    override fun convert(helper: PackageHolder, item: OrderDetailBean.Packages) {
        helper.tvName.text = "包裹${helper.adapterPosition}"
        helper.tv_number.text = "发货单号：${item.number}"
        helper.tv_ship_date.text = "发货时间：${item.ship_date}"
        helper.tv_status.text = item.receive
    }
}
