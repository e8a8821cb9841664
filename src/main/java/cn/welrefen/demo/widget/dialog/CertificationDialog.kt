/*
 * Shows a customer's certification details read-only in a bottom sheet: initData copies name,
 * registry code, address, phone and bank fields from the given CheckoutBean entity into the
 * layout's text views, and both the close icon and the confirm button simply dismiss it, returning
 * nothing to the caller.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.widget.dialog.base.AbstractBottomDialog

class CertificationDialog(
    context: Context,
    val certification: CheckoutBean.CustomerEntityBean
) : AbstractBottomDialog(context) {
    override fun setContentLayout(): Int = R.layout.dialog_certification
    override fun initData() {
        findViewById<TextView>(R.id.tv_name).text = certification.name
        findViewById<TextView>(R.id.tv_registry_code).text = certification.registry_code
        // The address parts are joined with no separator, in the order zone, city, country, then
        // street address.
        findViewById<TextView>(R.id.tv_registry_address).text =
            certification.zone_name + certification.city_name +
                    certification.country_name + certification.address
        findViewById<TextView>(R.id.tv_registry_phone).text = certification.phone
        findViewById<TextView>(R.id.tv_bank_name).text = certification.bank_name
        findViewById<TextView>(R.id.tv_bank_account).text = certification.bank_account
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            dismiss()
        }
    }
}
