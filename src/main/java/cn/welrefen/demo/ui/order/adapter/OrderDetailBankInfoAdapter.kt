/*
 * Lists an order's bank-detail lines, one string per row, each shown unchanged in the item
 * layout's tv_content view. The holder looks that view up once, and convert only sets its text.
 */
package cn.welrefen.demo.ui.order.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OrderDetailBankInfoAdapter(data : ArrayList<String>) :
    BaseQuickAdapter<String, OrderDetailBankInfoAdapter.Holder>
        (R.layout.item_order_detail_bank, data)
{

    override fun convert(helper: Holder, item: String) {
        helper.tvContent.text = item
    }

    class Holder(view: View): BaseViewHolder(view){
        val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
    }
}
