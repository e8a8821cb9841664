/*
 * Lets the user redeem reward points at checkout. It shows the points total and the usable maximum
 * passed in by the caller. The typed score is sent as a "reward" checkout update through
 * RewardViewModel, the same view model type the balance screen uses. When the reply's errorCode
 * matches HttpCode.SUCCESS, the serialized response is returned under "update" and the screen
 * finishes; otherwise the server message is toasted.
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

class RewardActivity : ArchActivity<RewardViewModel>() {
    override fun setContentLayout()= R.layout.activity_reward

    override fun initView() {
        immersiveStyle()

        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.rewards)

        if (intent.extras == null) return

        // Both counts are read as Int, so missing keys show as 0. The entered score is sent as
        // text and is not compared with max here.
        val max = intent.extras!!.getInt("max")
        val total = intent.extras!!.getInt("valid")
        val groupBuying =
            intent.extras!!.getString("groupBuying")
        val bargainId =
            intent.extras!!.getInt("bargainId")

        // For example, total 500 and max 200 render as the total label, "500", a comma, the
        // valid-score label and "200".
        findViewById<TextView>(R.id.reward_tv_total).text =
            getString(R.string.total_reward) + total + ", " + getString(R.string.valid_score) + max

        findViewById<Button>(R.id.reward_btn_ok).setOnClickListener {
            val score = findViewById<EditText>(R.id.reward_et_score).text.toString()
            if (score.isNotBlank()) {
                viewModel.updateCheckout("reward", score, groupBuying, bargainId)

            } else {
                findViewById<EditText>(R.id.reward_et_score).error =
                    getString(R.string.input_points)
                findViewById<EditText>(R.id.reward_et_score).requestFocus()
            }
        }

        viewModel.checkoutData.observe(this, Observer {
            // The dialog is dismissed on every reply, before the result is inspected.
            dismissLoadingDialog()

            if (it == null) {
                throw NullPointerException()
            }

            if (it.errorCode == HttpCode.SUCCESS.code) {
                // This local intent is the result sent back to the caller; it shadows the
                // activity's launch intent only inside this branch.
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
