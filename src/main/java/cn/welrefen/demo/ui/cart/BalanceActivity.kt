/*
 * Lets the user spend store credit at checkout. It shows the available balance passed in by the
 * caller and sends the typed amount to the view model as a "credit" checkout update, together with
 * the group-buying value and bargain id from the launch extras. The view model's checkoutData
 * LiveData carries the reply back to the observer. On success the updated checkout is returned to
 * the caller as JSON and the screen closes.
 */
package cn.welrefen.demo.ui.cart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.cart.vm.RewardViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.google.gson.Gson

class BalanceActivity : ArchActivity<RewardViewModel>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_balance
    }

    override fun initView() {
        immersiveStyle()

        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.balance)

        // Without extras there is no balance or checkout context, so neither the click handler nor
        // the observer is registered.
        if (intent.extras == null) return

        // The Bundle getters give 0.0 and 0 for missing keys, so a caller that omits bargainId
        // sends 0.
        val total = intent.extras!!.getDouble("valid")
        val groupBuying =
            intent.extras!!.getString("groupBuying")
        val bargainId =
            intent.extras!!.getInt("bargainId")

        // The balance is appended with Kotlin's default Double formatting, e.g. 12.5 shows as the
        // label followed by "12.5".
        findViewById<TextView>(R.id.balance_tv_total).text =
            getString(R.string.total_balance) + total


        findViewById<Button>(R.id.balance_btn_ok).setOnClickListener {
            val num = findViewById<EditText>(R.id.balance_et_num).text.toString()

            if (num.isNotBlank()) {
                viewModel.updateCheckout("credit", num, groupBuying, bargainId)

            } else {
                findViewById<EditText>(R.id.balance_et_num).error =
                    getString(R.string.input_points)
                findViewById<EditText>(R.id.balance_et_num).requestFocus()
            }
        }

        // On success the whole response bean is serialized under "update" for the calling screen
        // to parse.
        viewModel.checkoutData.observe(this, Observer {
            dismissLoadingDialog()

            if (it == null) {
                throw NullPointerException()
            }

            if (it.errorCode == HttpCode.SUCCESS.code) {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putString("update", Gson().toJson(it))
                intent.putExtras(bundle)

                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                toastShort(this, it.message)
            }
        })
    }
}
