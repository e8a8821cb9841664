/*
 * Bottom dialog that lists order-cancel reasons from the shared settings, keeps the code of the
 * last tapped reason, and on confirm passes that code and the back-to-cart switch state to
 * checkReason. The adapter wraps the same list that initData fills at the end, so adding to that
 * list and notifying is enough to show the reasons.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.StaticData
import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.ui.order.adapter.OrderCancelAdapter
import cn.welrefen.demo.widget.dialog.base.AbstractBottomDialog

/**
 * 订单取消
 * checkReason 选择取消原因
 */
class OrderCancelDialog(context: Context, val checkReason: (String, Boolean) -> Unit) : AbstractBottomDialog(context) {

    // 当前选择的原因
    private var checkReasonText: String? = null
    // 原因数据
    private val reasonData = ArrayList<SettingsBaseBean.OrderCancelReason>()
    //选择列表列表适配器
    private val checkAdapter = OrderCancelAdapter(reasonData)

    override fun setContentLayout(): Int = R.layout.dialog_order_cancel

    override fun initData() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        findViewById<RecyclerView>(R.id.rv_reason_content).apply {
            adapter = checkAdapter
        }
        // 选择原因
        checkAdapter.setOnItemClickListener { _, _, position ->
            val orderCancelReason = checkAdapter.data[position]
            // Only the code is kept; tapping another row replaces it, and nothing here marks the
            // chosen row visually.
            checkReasonText = orderCancelReason.code
        }

        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // If no reason has been tapped yet, confirm does nothing and the dialog stays open.
            checkReasonText?.let {
                // The switch is read at click time, so its state when confirm is pressed is what
                // the caller receives.
                checkReason.invoke(it, findViewById<Switch>(R.id.sw_back_cart).isChecked)
                dismiss()
            }
        }

        // 填充取消原因数据
        StaticData.settingsBaseBean.cancel_order_reason?.let {
            // If the settings hold no reason list, the list stays empty, no row can be tapped and
            // confirm never fires.
            reasonData.addAll(it)
            checkAdapter.notifyDataSetChanged() // 刷新布局
        }
    }
}
