/*
 * Lists the user's addresses of one kind, shipping or payment, and when opened with checkout data
 * lets a tap set that address on the checkout and return the updated checkout in an "update"
 * extra. The companion's selectedAddress is the entry point: with a checkout it packs ids, type,
 * group and bargain ids plus the checkout as JSON and waits for a result; without one it sets the
 * shared perview flag and opens the list for viewing only. A refresh calls getAddressList, and the
 * observers in initUIData either filter the list into addressList or close the screen with the new
 * checkout. Deleting a selected address from the edit screen rewrites the result and the kept
 * checkout.
 */
package cn.welrefen.demo.ui.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.address.adapter.SelectAddressAdapter
import cn.welrefen.demo.ui.address.vm.AddressViewModel
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.EmptyView
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration
import com.google.gson.Gson
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 收货地址、收票地址。选择地址
 * */
class SelectAddressActivity : ArchActivity<AddressViewModel>() {
    /**
     * Assigned in initView over addressList; initListener registers item clicks on it, so initView
     * has to run first.
     */
    lateinit var adapter : SelectAddressAdapter
    var groupBuying : String? = null
    private var isRefresh = true
    /**
     * Kept as shipping when the screen opens without extras.
     */
    var addressType : String = TYPE_SHIPPING_ADDRESS
    private var payment_address_id = -1 // 发票地址id
    private var shipping_address_id = -1 // 收货地址id
    /**
     * Sent with updateCheckout; it reads as 0 when no bargain id was put, because Bundle.getInt
     * defaults to 0.
     */
    var bargainId = -1

    /**
     * The adapter holds this same list, so handleData refills it in place and then calls
     * notifyDataSetChanged.
     */
    private val addressList = arrayListOf<AddressBean.AddressesBean>()

    companion object {
        // Each value is both the "address_type" extra and the type sent to updateCheckout, and it
        // picks the filter in handleData.
        const val TYPE_PAYMENT_ADDRESS = "payment_address"
        const val TYPE_SHIPPING_ADDRESS = "shipping_address"

        // 仅查看地址，点击不选择
        var perview = false
        /**
         * 选择地址
         * checkoutBean 检出页数据，为空时仅查看地址
         * groupBuying 拼团活动id
         * */
        fun selectedAddress( a: AbstractActivity, address_type : String, checkoutBean: CheckoutBean?, groupBuying : String? = null, bargainId : Int? = null, selectedResult : (data: Intent?) -> Unit ) {
            if(checkoutBean != null){
                // perview is in the companion and shared by all instances, so it must be set
                // before launch; the item click handler reads it.
                perview = false
                val it = Intent(a, SelectAddressActivity::class.java)
                // 绑定自定义参数
                val bundle = Bundle()
                bundle.putInt("payment_address_id", checkoutBean.payment_address_id)
                bundle.putInt("shipping_address_id", checkoutBean.shipping_address_id)
                bundle.putString("groupBuying", groupBuying)
                bundle.putString("address_type", address_type)
                // The whole checkout goes along as JSON so the delete callback can compare its ids
                // and clear them.
                bundle.putString("checkoutData", Gson().toJson(checkoutBean))
                bargainId?.let { bundle.putInt("bargainId", it) }
                it.putExtras(bundle)
                // Only RESULT_OK reaches the callback. After an edit the screen sets RESULT_OK
                // with no intent, so going back then calls selectedResult(null).
                ActivityResultTools(a).startForResult(it, 100) {reqCode, ok, data ->
                    if(ok == Activity.RESULT_OK){
                        if(data != null && data.extras != null){
                            selectedResult(data)
                        }else{
                            selectedResult(null)
                        }
                    }
                }
            }else{ // 仅查看地址
                // View-only mode passes just the type and waits for no result.
                perview = true
                val bundle = Bundle()
                bundle.putString("address_type", address_type)
                a.launchActivity(SelectAddressActivity::class.java, bundle)
            }
        }
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        if (intent.extras == null ) return
        if (intent.extras != null ) {
            // A missing id reads as 0 here, not the field default of -1.
            payment_address_id = intent.extras!!.getInt("payment_address_id", 0)
            shipping_address_id = intent.extras!!.getInt("shipping_address_id", 0)
            groupBuying = intent.extras!!.getString("groupBuying")
            bargainId = intent.extras!!.getInt("bargainId")
            addressType = intent.extras!!.getString("address_type").toString()

            // Any type other than shipping gets the payment title.
            findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(if (addressType== TYPE_SHIPPING_ADDRESS) "收货地址" else "收票地址")
        }

        findViewById<SmartRefreshLayout>(R.id.common_refresh).setRefreshHeader(MaterialHeader(this))
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setEnableRefresh(true)
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).addItemDecoration(Decoration(ContextCompat.getColor(this, R.color.transparent), DimensionCompat.dp2px(this, 5F)))
        adapter = SelectAddressAdapter(addressList)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter
        // autoRefresh shows the header and fires onRefresh, which loads the list.
        findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnRefreshListener(object  : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The add button stays hidden while loading; handleData sets it again.
                findViewById<Button>(R.id.btn_add).visibility = View.GONE
                refreshData()
            }
        })

        // 新增收货地址
        findViewById<Button>(R.id.btn_add).setOnClickListener(object  : View.OnClickListener{
            override fun onClick(view: View?) {
                // Coming back from the add screen reloads the list.
                AddressEditActivity.add(this@SelectAddressActivity, addressType) {
                    // 从地址编辑页返回后刷新地址列表
                    findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
                }
            }
        })
        adapter.setOnItemChildClickListener { a, view, pos ->
            val address = (a.getItem(pos) as AddressBean.AddressesBean)
            when(view.id){
                R.id.select_address_view->{ // 选择地址
                    // In view-only mode taps on an item select nothing.
                    if(perview){return@setOnItemChildClickListener}
                    if (addressType.isNotBlank()){
                        // The reply comes through the checkoutData observer, which closes the
                        // loading dialog and, on success, the screen.
                        viewModel.updateCheckout(addressType, address.address_id.toString(), groupBuying, bargainId)
                        showLoadingDialog()
                    }
                }
                R.id.item_address_edit->{ // 地址编辑
                    // The boolean tells the edit screen whether this is a shipping address; the
                    // first lambda runs after a save.
                    AddressEditActivity.edit(this@SelectAddressActivity, addressType, address, pos, addressType == TYPE_SHIPPING_ADDRESS, {
                        findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
                        // Sets RESULT_OK without data, so the caller learns of the change but gets
                        // no checkout.
                        this.setResult(Activity.RESULT_OK)
                    }){
                        // 删除地址成功回调
                        adapter.delete(it.position)
                        // 删除的是检出页当前选中的地址时，清空后回传
                        val checkoutBean = Gson().fromJson<CheckoutBean>(intent.extras!!.getString("checkoutData"), CheckoutBean::class.java)
                            ?: return@edit
                        // One address can be both the shipping and the payment address, so both
                        // checks run and each matching side is cleared. The screen stays open;
                        // the result and the kept checkout are updated, so a later delete starts
                        // from this one.
                        if(it.address_id == checkoutBean.shipping_address_id || it.address_id == checkoutBean.payment_address_id){
                            // Example: deleting address 7 when shipping and payment are both 7
                            // sets both ids to 0 and both addresses to null.
                            if(it.address_id == checkoutBean.shipping_address_id){
                                checkoutBean.shipping_address_id = 0
                                checkoutBean.shipping_address = null
                            }
                            if(it.address_id == checkoutBean.payment_address_id){
                                checkoutBean.payment_address_id = 0
                                checkoutBean.payment_address = null
                            }
                            // Same "update" extra as a successful selection, so the caller handles
                            // both alike.
                            val data = Intent()
                            // 绑定自定义参数
                            val bundle = Bundle()
                            bundle.putString("update", Gson().toJson(checkoutBean))
                            data.putExtras(bundle)
                            this.setResult(Activity.RESULT_OK, data)
                            // Storing the cleared checkout back into the intent makes the next
                            // delete compare against the cleared ids.
                            intent.putExtra("checkoutData", bundle.getString("update"))
                        }
                    }
                }
            }
        }
    }

    override fun initUIData() {
        viewModel.addressListData.observe(this, Observer {
            Log.i("打印", "地址列表 initUIData: ${Gson().toJson(it)}")
            // On success the list is filtered and shown; otherwise the refresh ends as failed and
            // the server message is shown.
            if(it.errorCode == HttpCode.SUCCESS.code){ // 首次进入、刷新 订阅设置地址列表
                handleData(it.addresses)
            }else{
                findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh(false)
                toastShort(this, it.message)
            }
        })

        viewModel.checkoutData.observe(this, Observer {
            // The dialog opened by a selection closes whatever the outcome.
            dismissLoadingDialog()
            if(it.errorCode == HttpCode.SUCCESS.code){ // 更新检出信息成功，回传结果
                val data = Intent()
                // 绑定自定义参数
                val bundle = Bundle()
                bundle.putString("update", Gson().toJson(it))
                data.putExtras(bundle)
                // Only success returns the checkout and finishes; on failure the screen stays open
                // for another choice.
                this.setResult(Activity.RESULT_OK, data)
                finish()
            }else{
                toastShort(this, it.message)
            }
        })
    }

    /**
     * 下拉刷新
     */
    private fun refreshData(){
        isRefresh = true
        // The list comes back through the addressListData observer in initUIData.
        viewModel.getAddressList()
    }



    /**
     * 按地址类型筛选：收票地址只取 company 类型，收货地址只取 person 类型
     * */
    private fun handleData(datas: List<AddressBean.AddressesBean>) {
        // Clearing first makes each refresh replace the list rather than add to it.
        addressList.clear()

        // Example: for [person, company] the payment list shows one item and hides the add button;
        // the shipping list shows the person item and the add button.
        if (addressType == TYPE_PAYMENT_ADDRESS) { // 收票地址
            datas.forEach {
                if (it.type == "company")
                    addressList.add(it)
            }
            if (addressList.isEmpty()) {
                findViewById<Button>(R.id.btn_add).visibility = View.VISIBLE
            } else {
                findViewById<Button>(R.id.btn_add).visibility = View.GONE
            }

        } else { // 收货地址
            datas.forEach {
                if (it.type == "person")
                    addressList.add(it)
            }
            // For shipping, the add button is shown even when addresses exist.
            findViewById<Button>(R.id.btn_add).visibility = View.VISIBLE
        }

        adapter.notifyDataSetChanged()

        findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh()
        // The empty view follows the filtered list, so an account with only company addresses
        // shows it on the shipping list.
        if (addressList.isEmpty()) {
            findViewById<EmptyView>(R.id.common_v_empty).show()
        } else {
            findViewById<EmptyView>(R.id.common_v_empty).hide()
        }
    }

    /**
     * This layout has to supply the refresh layout, list, add button and empty view found by id
     * above.
     */
    override fun setContentLayout(): Int {return R.layout.activity_address}
}
