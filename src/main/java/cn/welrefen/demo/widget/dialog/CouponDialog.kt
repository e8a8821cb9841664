/*
 * Shows a bottom dialog where the user picks one coupon for a checkout and applies it. initData
 * fills the list with the valid coupons, pre-selects the checkout's current coupon and adds one
 * tab each for valid and invalid coupons. Item clicks change selectItem and the summary line.
 * Confirm sends the chosen id through vm.updateCheckout. The observer in initLiveData then passes
 * the updated checkout back as JSON in an Intent and closes the dialog. The companion's
 * selectedCoupon opens the dialog only when at least one valid coupon exists.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.StaticData
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.bean.cloud.CouponsAllBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.cart.adapter.SelectCouponNewAdapter
import cn.welrefen.demo.ui.personal.vm.CouponViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.dialog.base.AbstractBottomDialog
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

/**
 * 优惠券选择
 * */
class CouponDialog constructor(val a: AbstractActivity,
                               val checkoutBean: CheckoutBean?,
                               val groupBuying : String?,
                               val bargainId: Int?,
                               val selectedResult: (Intent) -> Unit) :
        AbstractBottomDialog(a) {

    /**
     * Runs the checkout update. Its checkoutData is observed in initLiveData, and its disposable
     * is disposed in dismiss.
     */
    private val vm = CouponViewModel()
    /**
     * Starts empty and is refilled whenever a tab is chosen. Its checkArray is read on item clicks
     * to tell whether anything is still checked.
     */
    private val adapter: SelectCouponNewAdapter = SelectCouponNewAdapter(arrayListOf())
    /**
     * The coupon that confirm will submit. Null means no coupon, which sends an empty id.
     */
    private var selectItem: CouponsAllBean.CouponsBean.ActiveBean? = null

    override fun setContentLayout(): Int = R.layout.dialog_coupon

    override fun initData() {
        findViewById<RecyclerView>(R.id.rv_coupon_content).adapter = adapter
        // The valid list is shown first and the checkout's current coupon is pre-checked and
        // chosen, so the list, the summary line and confirm match before any tab is touched.
        checkoutBean?.coupons?.let { coupon ->
            adapter.addData(coupon.valid)
            adapter.setDefaultCheck(checkoutBean.coupon)
            // Yields null when the checkout's coupon id matches no valid coupon, for example when
            // none is applied yet. selectItem then stays null.
            selectItem = coupon.valid?.find { it.coupon_consumer_id == checkoutBean.coupon }
            calculate(checkoutBean)

            // A tab is added only for a non-empty list. With 3 valid and 0 invalid coupons, there
            // is a single tab whose label ends in "(3)".
            if (!coupon.valid.isNullOrEmpty()) {
                findViewById<TabLayout>(R.id.coupon_tab).addTab(
                        findViewById<TabLayout>(R.id.coupon_tab).newTab().setText("可用优惠券(${coupon.valid.size})").setTag("valid"))
            }
            if (!coupon.unvalid.isNullOrEmpty()) {
                findViewById<TabLayout>(R.id.coupon_tab).addTab(
                        findViewById<TabLayout>(R.id.coupon_tab).newTab().setText("不可用优惠券(${coupon.unvalid.size})").setTag("unvalid"))
            }
        }
        findViewById<TabLayout>(R.id.coupon_tab).addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabReselected(p0: TabLayout.Tab?) {}

            override fun onTabUnselected(p0: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                Log.i("打印", "选择种类优惠券: ${tab.text}")
                checkoutBean?.coupons?.run {
                    // The list is cleared (and the adapter told) before refilling, so switching
                    // tabs never mixes valid and invalid coupons.
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                    // Only the "unvalid" tag takes this branch; every other tab shows the valid
                    // list. The invalid list is read-only: clicks are disabled and confirm is
                    // hidden, so selectItem keeps whatever the valid tab left.
                    if (tab.tag == "unvalid") {
                        adapter.isClickEnable = false
                        adapter.addData(this.unvalid)
                        findViewById<Button>(R.id.btn_confirm).visibility = View.GONE
                    } else {
                        adapter.isClickEnable = true
                        adapter.addData(this.valid)
                        findViewById<Button>(R.id.btn_confirm).visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // An empty checkArray clears the summary and sets the selection to null. Otherwise the
        // item at the clicked position becomes the selection.
        adapter.setOnItemChildClickListener  { adapter, view, position ->
            selectItem = this.adapter.run {
                if (checkArray.size() == 0) {
                    findViewById<TextView>(R.id.tv_select_msg).text = "未选择优惠券"
                    findViewById<TextView>(R.id.tv_select_money).text = ""
                    null
                } else {
                    adapter.getItem(position) as CouponsAllBean.CouponsBean.ActiveBean
                }
            }
            // Runs only for a non-null selection. It reports one coupon and its formatted
            // discount.
            selectItem?.run {
                findViewById<TextView>(R.id.tv_select_msg).text = "您已选中优惠券1张，共可抵扣："
                findViewById<TextView>(R.id.tv_select_money).text = this.cart_discount_format
            }
        }
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // The loading dialog is dismissed in the checkoutData observer, on both success and
            // failure.
            a.showLoadingDialog()
            // When no coupon is chosen (or the applied one was unchecked), an empty id is sent
            // under the "coupon" field, which removes the coupon.
            vm.updateCheckout("coupon", if (selectItem != null) selectItem?.coupon_consumer_id!! else "",groupBuying,bargainId)
        }
        // Numbers each notice item and follows it with a blank line, then adds the indented info.
        // Items "A" and "B" give "1、A\n\n2、B\n\n" followed by the info text.
        findViewById<TextView>(R.id.tv_coupon_help).setOnClickListener {
            val buffer = StringBuffer()
            var index = 1
            StaticData.settingsBaseBean.coupon_notice.items.forEach {
                buffer.append("${index++}、")
                buffer.append("$it\n\n")
            }
            buffer.append("        " + StaticData.settingsBaseBean.coupon_notice.info)
            DescriptionDialog(a, "优惠券使用说明", buffer.toString()).showDialog()
        }
    }

    override fun initLiveData() {
        // Tied to the activity's lifecycle. On success the whole response goes to selectedResult
        // as JSON under "update", and the dialog closes. On failure a toast shows the message and
        // the dialog stays open, so the user can retry.
        vm.checkoutData.observe(a, Observer {
            a.dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                calculate(it)
                val intent = Intent().apply {
                    putExtras(Bundle().also { bundle ->
                        bundle.putString("update", Gson().toJson(it))
                    })
                }
                selectedResult(intent)
                dismiss()
            } else {
                a.toastShort(it.message)
            }
        })
    }

    /**
     * 初次选中优惠券的计算
     * */
    private fun calculate(bean: CheckoutBean) {
        // Reads the constructor's checkoutBean and matches its coupon id against the valid list.
        // With no match, the summary text is left unchanged.
        checkoutBean?.coupons?.run {
           this.valid?.find { checkoutBean.coupon == it.coupon_consumer_id }?.let {
               findViewById<TextView>(R.id.tv_select_msg).text = "您已选中优惠券1张，共可抵扣："
               findViewById<TextView>(R.id.tv_select_money).text = it.cart_discount_format
           }
        }
    }

    override fun dismiss() {
        // Calls dispose on the view model's disposable before the dialog closes.
        vm.disposable.dispose()
        super.dismiss()
    }

    companion object {

        /**
         * The entry point. A null checkout does nothing. Missing coupons or an empty valid list
         * show a toast instead, so the dialog always opens with at least one valid coupon.
         */
        fun selectedCoupon(a: AbstractActivity, checkoutBean: CheckoutBean?, groupBuying : String?,
                           bargainId: Int?,selectedResult: (Intent) -> Unit ) {
            if (checkoutBean == null) return
            if (checkoutBean.coupons == null || checkoutBean.coupons!!.valid.isNullOrEmpty()) {
                a.toastShort("无可用优惠券！")
            } else {
                val couponDialog = CouponDialog(a, checkoutBean,groupBuying,bargainId, selectedResult)
                couponDialog.showDialog()
            }
        }

    }


}
