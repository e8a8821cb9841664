/*
 * A bottom sheet lists every shipping method from the checkout data, tracks which one the user
 * picks, and on confirm asks the view model to update the checkout. initData fills the list and
 * preselects a method, and the listeners record taps and send the update. initLiveData observes
 * the view model's result: on success it closes the dialog and passes an Intent holding the
 * response as JSON to selectedResult; otherwise it shows the message. Either way, the loading
 * dialog shown on confirm is closed there.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.bean.cloud.CheckoutBean.ShippingMethodsBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.cart.adapter.SelectShippingAdapter
import cn.welrefen.demo.ui.cart.vm.SelectShippingViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.dialog.base.AbstractBottomDialog

import com.google.gson.Gson

/***
 *
 * @Description : 底部选择配送方式弹框
 */
class ShippingSelectedDialog(
    val activity: AbstractActivity,
    val checkoutBean: CheckoutBean,
    val groupBuying: String?,
    val bargainId: Int?,
    val selectedResult: (Intent) -> Unit
) : AbstractBottomDialog(activity) {

    /**
     * The view model belongs to this dialog alone, and its disposable is released in dismiss.
     */
    private val vm = SelectShippingViewModel()
    private var adapter = SelectShippingAdapter(mutableListOf())
    /**
     * This is the method that confirm submits. It stays null until one is preselected or tapped,
     * and while it is null confirm does nothing.
     */
    private var selectedItem: ShippingMethodsBean.MethodsBean? = null

    override fun setContentLayout(): Int = R.layout.dialog_selected_shipping

    /**
     * Every shipping group's methods are listed one group after another. A method already flagged
     * isSelected becomes the default choice.
     */
    override fun initData() {
        findViewById<RecyclerView>(R.id.rv_shipping_content).adapter = adapter
        // A hide_logo of 1 turns the switch on and any other value leaves it off. The switch state
        // is sent only with method-code updates.
        findViewById<Switch>(R.id.switch_hid_logo).isChecked = checkoutBean.hide_logo==1
        // Clearing first keeps a repeated initData from duplicating rows.
        adapter.data.clear()
        checkoutBean.shipping_methods.forEach {
            val methods = mutableListOf<ShippingMethodsBean.MethodsBean>()
            methods.addAll(it.methods)
            // If several methods are flagged, the last one in list order wins, because each match
            // overwrites the one before.
            methods.forEach { bean -> if (bean.isSelected) selectedItem = bean }
            adapter.addData(methods)
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        // Only child-view clicks change the choice. The position maps straight to a method because
        // the list holds only MethodsBean items.
        adapter.setOnItemChildClickListener { adapter, _, position ->
            selectedItem = adapter.data[position] as ShippingMethodsBean.MethodsBean
            Log.i("打印","选择配送 initListener: "+selectedItem?.title+"  "+selectedItem?.code)
        }

        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            if (selectedItem != null) {
                // The loading dialog stays up until the checkoutData observer runs.
                activity.showLoadingDialog()
                // A method code means a shipping method; otherwise a seller shipping cost is submitted
                if (selectedItem!!.code != null) {
                    vm.updateCheckoutMulti(
                        selectedItem!!.code,
                        groupBuying,
                        bargainId,findViewById<Switch>(R.id.switch_hid_logo).isChecked)
                } else {
                    // The body is built with string templates, so seller_id 12 and
                    // shipping_cost_id 3 give {"seller_id":12,"shipping_cost_id":3}. A null id is
                    // written as the literal null.
                    val body = "{\"seller_id\":${selectedItem?.seller_id},\"shipping_cost_id\":${selectedItem?.shipping_cost_id}}"
                    vm.updateCheckout("seller_shipping", body, groupBuying, bargainId)
                }
            }
        }

        findViewById<TextView>(R.id.tv_help)
            .setOnClickListener { DescriptionDialog(activity,"说明","发货时商品包装以及单据不会体现任何供应商标识").showDialog() }
    }

    override fun initLiveData() {
        // The activity is the lifecycle owner, so results are delivered while the activity is
        // active, independent of the dialog.
        vm.checkoutData.observe(activity, Observer {
            activity.dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                val intent = Intent()
                val bundle = Bundle()
                // The whole response is serialized under the "update" key for the caller to parse.
                bundle.putString("update", Gson().toJson(it))
                intent.putExtras(bundle)
                // The dialog closes before the callback runs, so the caller gets the intent with
                // the sheet already gone.
                dismiss()
                selectedResult.invoke(intent)
            } else {
                activity.toastShort(it.message)
            }
        })
    }

    override fun dismiss() {
        // Disposing here cancels any pending checkout request. This runs for the close button as
        // well as after a successful update.
        vm.disposable.dispose()
        super.dismiss()
    }
}
