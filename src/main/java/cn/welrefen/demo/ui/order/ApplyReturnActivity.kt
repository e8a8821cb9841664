/*
 * Collects a return request for one ordered product and sends it through ApplyReturnViewModel. The
 * order product id and the bought quantity come from the intent extras. The reason is chosen on
 * ReturnReasonActivity and passed back as JSON. Submit checks the form locally, starts the request
 * and shows a loading dialog, which the result observer closes; success ends the screen.
 */
package cn.welrefen.demo.ui.order

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.ReturnReasonBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.order.vm.ApplyReturnViewModel
import cn.welrefen.demo.utils.activityResult.ActivityResultFragment
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.google.gson.Gson

/**
 * 申请退货
 */
class ApplyReturnActivity : ArchActivity<ApplyReturnViewModel>() {

    /**
     * Both default to 0 when the extras are missing; a maxQuantity of 0 makes every quantity fail
     * the range check.
     */
    private var orderProductId = 0
    private var maxQuantity = 0
    private var reason: ReturnReasonBean.ReasonsBean? = null

    override fun setContentLayout(): Int = R.layout.activity_apply_return

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.apply_return)

        orderProductId = intent.extras?.getInt("orderProductId") ?: 0
        maxQuantity = intent.extras?.getInt("quantity") ?: 0
        // The quantity field starts at the full bought amount.
        findViewById<EditText>(R.id.et_quantity).setText(maxQuantity.toString())

        //选择退货原因
        findViewById<TextView>(R.id.tv_reason).setOnClickListener {
            ActivityResultTools(this).startForResult(
                Intent(this, ReturnReasonActivity::class.java),
                100,
                ActivityResultFragment.OnResult { _, resultCode, data ->
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // The picker returns the chosen reason as a JSON string under result,
                        // which is parsed back into a ReasonsBean and kept for submission.
                        reason = Gson().fromJson(data.getStringExtra("result"), ReturnReasonBean.ReasonsBean::class.java)
                        findViewById<TextView>(R.id.tv_reason).text = reason?.name
                    }
                })
        }

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            val telephone = findViewById<EditText>(R.id.et_telephone).text.toString()
            // Text that is not a whole number counts as 0 and so fails the range check.
            val quantity = findViewById<EditText>(R.id.et_quantity).text.toString().toIntOrNull() ?: 0
            val comment = findViewById<EditText>(R.id.et_comment).text.toString()
            val opened = if (findViewById<CheckBox>(R.id.cb_opened).isChecked) 1 else 0
            when {
                telephone.isBlank() -> toastShort(this, R.string.input_telephone)
                // The quantity must lie in 1..maxQuantity: with 3 bought, 0 and 4 are refused
                // while 1 to 3 pass. The checks run in order, so only the first failure is shown.
                quantity < 1 || quantity > maxQuantity -> toastShort(this, R.string.return_quantity_error)
                reason == null -> toastShort(this, R.string.select_return_reason)
                else -> {
                    viewModel.createReturn(orderProductId, telephone, opened, quantity, reason!!.return_reason_id, comment)
                    showLoadingDialog()
                }
            }
        }

        viewModel.saveReturnData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                toastShort(this, R.string.apply_return_success)
                finish()
            } else {
                toastShort(this, it.message)
            }
        })
    }
}
