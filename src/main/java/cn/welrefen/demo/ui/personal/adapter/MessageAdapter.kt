/*
 * Lists user messages in swipe-menu rows. convert fills in the title, body and date, and registers
 * the delete button and the content area as child click targets for the adapter's item-child click
 * listener. removeItem drops one row by position.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.MyMessageListBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout

class MessageAdapter(data: List<MyMessageListBean.DataBean>) : BaseQuickAdapter<MyMessageListBean.DataBean, MessageAdapter.Holder>(R.layout.item_my_message, data) {
    class Holder(view: View) : BaseViewHolder(view) {
        val tv_title = view.findViewById<TextView>(cn.welrefen.zwgyp.R.id.tv_title)
        val tv_msg = view.findViewById<TextView>(cn.welrefen.zwgyp.R.id.tv_msg)
        val tv_date = view.findViewById<TextView>(cn.welrefen.zwgyp.R.id.tv_date)
        val menu = view.findViewById<EasySwipeMenuLayout>(R.id.menu)
    }

    override fun convert(helper: Holder, item: MyMessageListBean.DataBean) {
        helper.tv_title.text = item.title
        helper.tv_msg.text = item.content
        helper.tv_date.text = item.created_at
        helper.addOnClickListener(cn.welrefen.zwgyp.R.id.tv_delete).addOnClickListener(cn.welrefen.zwgyp.R.id.ll_content)
    }

    fun removeItem(position: Int) {
                val itemCount = itemCount
                // A position that is negative, or at or beyond the item count, is ignored.
                if (position < 0 || itemCount <=position ) {
                    return
                }
                data.removeAt(position)
                notifyItemRemoved(position)
                // Rebinding from the removed position onward keeps later rows' positions current.
                // For example, with five rows, removing index 2 leaves four rows and refreshes
                // from index 2.
                notifyItemRangeChanged(position, data.size)

    }


}
