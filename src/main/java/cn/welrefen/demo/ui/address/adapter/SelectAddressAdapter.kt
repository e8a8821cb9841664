/*
 * Binds address rows for a selection list, where each row shows a name line, a formatted address,
 * a default badge and an optional label. Taps on a row's edit icon and on its body both go to the
 * adapter's item-child click listener. A body tap records that row's position as the one checked
 * entry and rebinds every row. setDefaultCheck supplies an address id that rows mark as checked
 * until the user taps one, and delete removes a row in place.
 */
package cn.welrefen.demo.ui.address.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.enums.Global
import cn.welrefen.demo.utils.FormatUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SelectAddressAdapter(data: List<AddressBean.AddressesBean>) :
    BaseQuickAdapter<AddressBean.AddressesBean, SelectAddressAdapter.ViewHolder>(R.layout.item_address_select, data) {
    /**
     * Checked state keyed by adapter position, not by address id.
     */
    private val checkArray = SparseBooleanArray()
    /**
     * Stays null until setDefaultCheck is called. After that, convert marks any row whose
     * address_id equals it.
     */
    private var defaultId: Int? = null
    /**
     * Set to true by a body tap and back to false by setDefaultCheck. While it is true, convert
     * stops re-marking the defaultId row, so the preset choice cannot join a manual one.
     */
    private var isClick: Boolean = false

    override fun convert(holder: ViewHolder, item: AddressBean.AddressesBean) {
        // When a phone is present it is masked by hidePhoneNumber. Outside domestic mode a
        // non-blank calling code is put before it inside parentheses, so calling_code 44 gives
        // "<first> <last> (+44<masked>)".
        if (!item.telephone.isNullOrBlank()) {
            if (AppConfig.international == Global.DOMESTIC) {
                // In domestic mode the calling code is never printed. A non-blank code only drops
                // the parentheses around the masked phone, while a blank one keeps them.
                holder.tvTitle.text = when (item.calling_code.isNotBlank()) {
                    true -> "${item.firstname} ${FormatUtil.hidePhoneNumber(item.telephone)}"
                    false -> "${item.firstname} (${FormatUtil.hidePhoneNumber(item.telephone)})"
                }
            } else {
                holder.tvTitle.text = when (item.calling_code.isNotBlank()) {
                    true -> "${item.firstname} ${item.lastname} (+${item.calling_code}${FormatUtil.hidePhoneNumber(item.telephone)})"
                    false -> "${item.firstname} ${item.lastname} (${FormatUtil.hidePhoneNumber(item.telephone)})"
                }
            }
        } else {
            // With a null or blank telephone the title is just the name, so hidePhoneNumber is not
            // called.
            if (AppConfig.international == Global.DOMESTIC) {
                holder.tvTitle.text = item.firstname
            } else {
                holder.tvTitle.text = "${item.firstname} ${item.lastname}"
            }
        }
        holder.tvContent.text = FormatUtil.displayAddress(item)
        // The badge follows the item's own isIs_default flag, not checkArray.
        holder.tvDefault.isVisible = item.isIs_default
        //编辑事件
        holder.imgEdit.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
        }
        //选择事件
        holder.selectAddressView.setOnClickListener {
            // Clearing first leaves a single checked position. The rebind after the callback
            // redraws all rows against that state.
            checkArray.clear()
            checkArray.put(holder.adapterPosition, true)
            isClick = true
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
            notifyDataSetChanged()
        }
        //默认选中地址
        if (defaultId != null && item.address_id == defaultId && !isClick) {
            checkArray.put(holder.adapterPosition, true)
        }
        if (item.label.isNotEmpty()) {
            holder.tvLabel.isVisible = true
            holder.tvLabel.text = item.label
        } else {
            holder.tvLabel.isVisible = false
        }
    }

    /**
     * Resetting isClick lets convert mark the matching row again during the full rebind. Entries
     * already in checkArray are not cleared here.
     */
    fun setDefaultCheck(addressId: Int) {
        defaultId = addressId
        isClick = false
        notifyDataSetChanged()
    }

    /**
     * position must be a valid index into data, or removeAt throws. The range change rebinds rows
     * from position onward, whose indices have each shifted down by one.
     */
    fun delete(position: Int) {
        data.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, data.size)
    }

    /**
     * Resolves the row's child views once per holder, so convert only sets their content and
     * listeners.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById<TextView>(R.id.item_address_title)!!
        val tvContent: TextView = itemView.findViewById<TextView>(R.id.item_address_content)!!
        val imgEdit: ImageView = itemView.findViewById<ImageView>(R.id.item_address_edit)!!
        val selectAddressView: LinearLayoutCompat = itemView.findViewById<LinearLayoutCompat>(R.id.select_address_view)!!
        val tvDefault = itemView.findViewById<TextView>(cn.welrefen.zwgyp.R.id.tv_address_default)
        val tvLabel = itemView.findViewById<TextView>(cn.welrefen.zwgyp.R.id.tv_address_mark)
    }
}
