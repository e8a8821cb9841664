/*
 * Lets the user choose a pickup point from a JSON list passed in the launching intent, then
 * returns the updated checkout to the caller. initView parses the extras into pickupsList, which
 * backs the adapter. Tapping an item's select view asks the view model to update the checkout and
 * shows a loading dialog. The checkoutData observer then dismisses the dialog and either finishes
 * with RESULT_OK or shows the error message.
 */
package cn.welrefen.demo.ui.address

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.address.adapter.SelectPickupAddressAdapter
import cn.welrefen.demo.ui.address.vm.AddressViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class PickupAddressActivity : ArchActivity<AddressViewModel>() {

    private lateinit var adapter: SelectPickupAddressAdapter

    private var isRefresh = true

    private val pickupsList = arrayListOf<CheckoutBean.PickupsBean>()

    override fun setContentLayout() = R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()

        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.select_pickup)

        // Without extras, the screen shows only the toolbar: no list, adapter or observer is set
        // up.
        if(intent.extras == null) return

        // getInt yields 0 when the key is absent, and the same applies to bargainId.
        val pickUpId = intent.extras!!.getInt("pickUpId")
        val pickUpPoint = intent.extras!!.getString("pickUpPoint")
        val groupBuying = intent.extras!!.getString("groupBuying")
        val bargainId = intent.extras!!.getInt("bargainId")
        // The TypeToken keeps the generic element type, so Gson builds PickupsBean objects rather
        // than generic maps.
        val type: Type = object : TypeToken<List<CheckoutBean.PickupsBean>>() {}.type
        val list = Gson().fromJson<List<CheckoutBean.PickupsBean>>(pickUpPoint, type)
        pickupsList.addAll(list)

        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).addItemDecoration(Decoration(ContextCompat
            .getColor(this, R.color.transparent), DimensionCompat
            .dp2px(this, 5f)))

        adapter = SelectPickupAddressAdapter(pickupsList)
        adapter.setDefaultCheck(pickUpId)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter

        adapter.setOnItemChildClickListener { adapter1, view, position ->
            val item = adapter1.getItem(position) as CheckoutBean.PickupsBean

            when (view.id) {
                R.id.select_address_view -> {
                    // The chosen pickup_id is sent as a string, while groupBuying and bargainId
                    // pass through unchanged from the launching extras.
                    getViewModel().updateCheckout("pickup", item.pickup_id.toString(), groupBuying, bargainId)
                    showLoadingDialog()
                }
            }
        }

        getViewModel().run {
            checkoutData.observe(this@PickupAddressActivity, Observer { data ->
                dismissLoadingDialog()
                // Only the success code closes the screen, so the user can pick again after a
                // failure.
                if(data.errorCode == HttpCode.SUCCESS.code){
                    val intent = Intent()
                    val bundle = Bundle()
                    // The whole response is serialized back to JSON under the "update" key for the
                    // caller to parse.
                    bundle.putString("update", Gson().toJson(data))
                    intent.putExtras(bundle)
                    setResult(RESULT_OK, intent)
                    finish()
                }else{
                    toastShort(data.message)
                }
            })
        }
    }
}
