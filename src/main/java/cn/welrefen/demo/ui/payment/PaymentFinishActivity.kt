/*
 * Shows the payment result chosen by the integer code extra. Code 2 shows failure; any other
 * value, including a missing extra read as 0, shows success.
 */
package cn.welrefen.demo.ui.payment

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.widget.TitleToolbar

/**
 * 支付结果（code 2：支付失败）
 */
class PaymentFinishActivity : AbstractActivity() {

    override fun setContentLayout(): Int = R.layout.activity_payment_finish

    /**
     * Left empty; all setup here is done in initView from the intent.
     */
    override fun initActivity() {
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.payment_result)

        val code = intent.extras?.getInt("code") ?: 0
        if (code == 2) {
            findViewById<ImageView>(R.id.iv_payment_result).setImageResource(R.drawable.ic_payment_failed)
            findViewById<TextView>(R.id.tv_payment_result).setText(R.string.payment_failed)
        } else {
            findViewById<ImageView>(R.id.iv_payment_result).setImageResource(R.drawable.ic_payment_success)
            findViewById<TextView>(R.id.tv_payment_result).setText(R.string.payment_success)
        }
        // 返回支付页，可以再次支付
        findViewById<Button>(R.id.btn_payment_back).setOnClickListener { finish() }
    }
}
