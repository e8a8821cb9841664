/*
 * Serves one form as either an arrival notice or a price reminder for the product in the extras.
 * The arrival flag, read once in initView, sets the title, whether the price field shows, and
 * which view model call submit makes. Phone and email are prefilled from AppPreferences, and at
 * least one of them must be filled. Both calls post to reminderData, whose observer dismisses the
 * loading dialog, closes the page on success and shows the message on failure.
 */
package cn.welrefen.demo.ui.reminder

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar

/**
 * 到货提醒 (extra "type" true) or 降价提醒 (false) for the product in extra "id".
 */
class ProductReminderActivity : ArchActivity<ProductReminderViewModel>() {

    private var productId = 0
    /**
     * False when the extra is missing, which makes the page a price reminder.
     */
    private var arrival = false

    override fun setContentLayout(): Int = R.layout.activity_product_reminder

    override fun initView() {
        immersiveStyle()
        showToolbar()
        productId = intent.getIntExtra("id", 0)
        arrival = intent.getBooleanExtra("type", false)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar)
            .setTitle(if (arrival) R.string.arrival_notice else R.string.price_reminder_t)
        // Only the price reminder asks for a target price.
        findViewById<View>(R.id.reminder_ll_price).visibility = if (arrival) View.GONE else View.VISIBLE
        findViewById<EditText>(R.id.reminder_et_telephone).setText(AppPreferences.getInstance().telephoneNumber)
        findViewById<EditText>(R.id.reminder_et_email).setText(AppPreferences.getInstance().email())
    }

    override fun initListener() {
        findViewById<Button>(R.id.reminder_btn_submit).setOnClickListener {
            val telephone = findViewById<EditText>(R.id.reminder_et_telephone).text.toString().trim()
            val email = findViewById<EditText>(R.id.reminder_et_email).text.toString().trim()
            // Either contact is enough, and only both empty is rejected.
            if (telephone.isEmpty() && email.isEmpty()) {
                toastShort(this, getString(R.string.reminder_contact_empty))
                return@setOnClickListener
            }
            // The loading dialog is shown before the price is parsed, so the parse-failure branch
            // must dismiss it itself.
            showLoadingDialog()
            if (arrival) {
                viewModel.arrivalNotice(productId, telephone, email)
            } else {
                // toIntOrNull takes whole numbers only and does not trim. "12" gives 12, while
                // "12.5", " 12" and "" give null and are rejected.
                val price = findViewById<EditText>(R.id.reminder_et_price).text.toString().toIntOrNull()
                if (price == null) {
                    dismissLoadingDialog()
                    toastShort(this, getString(R.string.reminder_price_empty))
                    return@setOnClickListener
                }
                viewModel.createReminder(productId, price, telephone, email)
            }
        }
    }

    override fun initUIData() {
        viewModel.reminderData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                toastShort(this, getString(R.string.reminder_success))
                // The page closes only on success; on failure the form stays filled so it can be
                // sent again.
                finish()
            } else {
                toastShort(this, it.message)
            }
        })
    }
}
