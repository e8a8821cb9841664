/*
 * Applies a gift card code to the checkout. The typed code goes to the view model as a
 * "voucher_code" update, together with the group-buying value and bargain id from the launch
 * extras, and a loading dialog covers the request. A successful reply is returned to the caller as
 * JSON under "update" and the screen closes. Any failure shows one fixed message rather than the
 * server's text.
 */
package cn.welrefen.demo.ui.cart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.cart.vm.GiftCardViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.google.gson.Gson

class GiftCardActivity : ArchActivity<GiftCardViewModel>() {

    override fun setContentLayout(): Int = R.layout.activity_gift_card

    override fun initView() {
        immersiveStyle()

        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.gift_card)

        val groupBuying =
            intent.extras!!.getString("groupBuying")
        // A missing bargainId key reads as 0 from the Bundle.
        val bargainId =
            intent.extras!!.getInt("bargainId")

        findViewById<Button>(R.id.gift_card_btn_ok).setOnClickListener {
            val code = findViewById<EditText>(R.id.gift_card_et_code).text.toString()
            // Blank input, including spaces only, is rejected locally with an inline error and
            // focus on the field, so no request is sent.
            if (code.isNotBlank()) {
                viewModel.updateCheckout("voucher_code", code, groupBuying, bargainId)
                showLoadingDialog()

            } else {
                findViewById<EditText>(R.id.gift_card_et_code).error =
                    getString(R.string.input_gift_card)
                findViewById<EditText>(R.id.gift_card_et_code).requestFocus()
            }
        }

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
                // The server message is not shown; every non-success code produces this same
                // string resource.
                toastShort(this, R.string.gift_cart_unuseable)
            }
        })
    }
}
