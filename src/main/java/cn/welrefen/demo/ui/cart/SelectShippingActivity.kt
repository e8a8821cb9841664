/*
 * Holder class with no activity behavior. Its companion opens the shipping-method dialog for a
 * checkout and passes the chosen result Intent to selectedResult.
 */
package cn.welrefen.demo.ui.cart

import android.content.Intent
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.widget.dialog.ShippingSelectedDialog

/**
 * 选择配送方式（以弹窗选择）
 */
class SelectShippingActivity {

    companion object {

        /**配送方式选择弹窗*/
        fun selected(activity: AbstractActivity, checkoutBean: CheckoutBean?, groupBuying: String?, bargainId: Int?, selectedResult: (Intent) -> Unit) {
            // Without checkout data no dialog appears and selectedResult is never called.
            checkoutBean ?: return
            ShippingSelectedDialog(activity, checkoutBean, groupBuying, bargainId, selectedResult).showDialog()
        }
    }
}
