/*
 * Centered confirmation shown after a quotation is created: it shows the quotation's name, product
 * count and total price, and sends its two buttons to caller callbacks.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.widget.dialog.base.AbstractCenterDialog

/**
 * 创建报价单成功后的确认弹框
 */
class QuotationCreateConfirmDialog(
    context: Context,
    private val name: String,
    private val productNum: String,
    private val productPrice: String,
    private val viewQuotationListener: () -> Unit,
    private val backHomeListener: () -> Unit,
    private val dismissListener: () -> Unit
): AbstractCenterDialog(context) {

    override fun initData() {
        findViewById<TextView>(R.id.tv_content).text = "报价单名称：$name\n    商品数量：$productNum\n    商品总价：$productPrice"
        // The buttons only invoke the callbacks; closing the dialog is left to the caller.
        findViewById<Button>(R.id.btn_cancel).setOnClickListener{ backHomeListener.invoke() }
        findViewById<Button>(R.id.btn_confirm).setOnClickListener { viewQuotationListener.invoke() }
    }

    override fun setContentLayout(): Int {
        return R.layout.dialog_quotation_create
    }

    /**
     * Every dismissal reaches the dismiss listener, which runs after the base class has closed the
     * dialog.
     */
    override fun dismiss() {
        super.dismiss()
        dismissListener.invoke()
    }
}
