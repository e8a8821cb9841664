/*
 * Lists pickup points in the shared address-selection row, hides its edit and mark views, and
 * marks the row whose pickup_id equals defaultId. A tap on a row's select view is forwarded as an
 * item-child click; the host then calls setDefaultCheck, which stores the id and redraws every
 * row.
 */
package cn.welrefen.demo.ui.address.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CheckoutBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 自提点选择（单选）
 */
class SelectPickupAddressAdapter(data: List<CheckoutBean.PickupsBean>) :
    BaseQuickAdapter<CheckoutBean.PickupsBean, BaseViewHolder>(R.layout.item_address_select, data) {
    /**
     * Starts at 0, so no row shows as selected unless a pickup carries id 0.
     */
    private var defaultId = 0

    override fun convert(helper: BaseViewHolder, item: CheckoutBean.PickupsBean) {
        helper.setText(R.id.item_address_title, "${item.name} (${item.telephone})")
        helper.setText(
            R.id.item_address_content,
            item.country_name + item.zone_name + item.city_name + item.county_name + item.address
        )
        helper.getView<View>(R.id.item_address_edit).visibility = View.GONE
        helper.getView<View>(R.id.tv_address_mark).visibility = View.GONE
        // 选中的自提点显示标记
        helper.getView<TextView>(R.id.tv_address_default).visibility =
            if (item.pickup_id == defaultId) View.VISIBLE else View.GONE
        val selectView = helper.getView<View>(R.id.select_address_view)
        selectView.isSelected = item.pickup_id == defaultId
        selectView.setOnClickListener {
            // adapterPosition is read at tap time, so it matches the row's current place in the
            // list.
            onItemChildClickListener?.onItemChildClick(this, it, helper.adapterPosition)
        }
    }

    fun setDefaultCheck(pickupId: Int) {
        defaultId = pickupId
        // A full redraw is needed because both the previously marked row and the newly marked row
        // change.
        notifyDataSetChanged()
    }
}
