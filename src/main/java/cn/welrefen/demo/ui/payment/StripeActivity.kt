/*
 * Lists the saved Stripe cards and pays the order named by the "orderId" extra with the card the
 * user picks. initView requests the card list from the view model, using the "test" environment
 * when AppConfig.debug is set and "live" otherwise. It also registers two observers: one refills
 * the list and the other reports the payment outcome. Tapping a card opens a confirmation dialog,
 * and confirming calls stripPay with that card's id. The payment observer sets the activity result
 * and closes the screen.
 */
package cn.welrefen.demo.ui.payment

import android.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.StripeBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.payment.vm.StripeViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar

class StripeActivity : ArchActivity<StripeViewModel>() {
    /**
     * The adapter shares this list, so it is changed in place and followed by a notify call.
     */
    val dataList = ArrayList<StripeBean.CardsBean>()
    private lateinit var stripeAdapter: StripeAdapter

    override fun setContentLayout() = R.layout.activity_stripe

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.stripe_pay)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText(R.string.add)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
        }
        // RESULT_CANCELED stays unless payment reports back: RESULT_OK on success, 500 on
        // failure.
        setResult(RESULT_CANCELED)

        // Without extras, setup stops here: the list is never loaded and the result stays
        // RESULT_CANCELED.
        if (intent.extras == null) {
            return
        }
        val orderId = intent.extras!!.getString("orderId");
        // The same environment string goes to both the card-list request and the payment request.
        val env = if (AppConfig.debug) "test" else "live"


        // The adapter must exist before the list observer runs, because that observer calls
        // notifyDataSetChanged on it.
        stripeAdapter = StripeAdapter(dataList)
        findViewById<RecyclerView>(R.id.stripe_rc).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.stripe_rc).adapter = stripeAdapter

        viewModel.stripListData(env)

        viewModel.stripPayData.observe(this, {
            // The loading dialog is dismissed whether the payment succeeded or failed.
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                setResult(RESULT_OK)
                finish()
            } else {
                toastShort(this, it?.message)
                setResult(500)
                finish()
            }
        })
        viewModel.stripPayList.observe(this, {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // Each successful response replaces the whole list, and an empty card list leaves
                // the screen with no rows.
                dataList.clear()
                if (it.cards.isNotEmpty()) {
                    dataList.addAll(it.cards)
                }
                stripeAdapter.notifyDataSetChanged()
            } else {
                toastShort(this, it?.message)
            }
        })

        stripeAdapter.setOnItemClickListener { _, _, position ->
            val data = dataList[position]
            // The button labelled ok is the negative one and starts the payment, while the
            // positive one labelled cancel only closes the dialog; the message fills the card's
            // last_four into the payment detail text.
            val dialog = AlertDialog.Builder(this)
                .setTitle(R.string.text_payment_title)
                .setMessage(
                    String.format(
                        getString(R.string.text_payment_detail),
                        data.last_four
                    )
                )
                .setNegativeButton(
                    R.string.ok
                ) { _, _ ->
                    viewModel.stripPay(orderId!!, data.stripe_card_id, null, env)
                }
                .setPositiveButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }.create()

            // The dialog cannot be cancelled, so only its two buttons close it.
            dialog.setCancelable(false)
            dialog.show()
        }
    }


}
