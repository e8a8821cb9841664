/*
 * Shows a pull-to-refresh list of saved addresses filtered by type, and lets the user add or edit
 * entries through AddressEditActivity. initView attaches the adapter and starts a refresh, and the
 * refresh listener asks the view model for the address list. The addressListData observer passes
 * successful responses to handleData, which refills addressList, updates the adapter and toggles
 * the add button and empty view. Failed responses end the refresh as failed, keep the current rows
 * and show the server message.
 */
package cn.welrefen.demo.ui.address

import android.util.Log
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.address.adapter.SelectAddressAdapter
import cn.welrefen.demo.ui.address.vm.AddressViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.EmptyView
import cn.welrefen.demo.widget.decoration.Decoration

import com.google.gson.Gson
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class AddressPaymentListFragment : ArchFragment<AddressViewModel>() {

    private var isRefresh = true

    private lateinit var adapter: SelectAddressAdapter

    /**
     * Chooses the filter in handleData: "payment_address" keeps entries whose type is "company",
     * and any other value keeps "person" entries. It is also passed to the edit screen.
     */
    private var addressType = "payment_address"//payment_address  shipping_address

    /**
     * The list given to the adapter; only handleData clears and refills it.
     */
    private val addressList : ArrayList<AddressBean.AddressesBean> = ArrayList()

    override fun setContentLayout(): Int = R.layout.activity_address

    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refresh).setRefreshHeader(MaterialHeader(requireContext()))
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refresh).setEnableRefresh(true)
        requireView().findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.common_rv).addItemDecoration(Decoration(ContextCompat.getColor(requireContext(), R.color.transparent), DimensionCompat.dp2px(requireContext(), 5F)))
        adapter = SelectAddressAdapter(addressList)
        requireView().findViewById<RecyclerView>(R.id.common_rv).adapter = adapter

        // Only triggers the refresh layout; the actual request is made by the refresh listener set
        // in initListener.
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnRefreshListener {
            // Hidden while loading; handleData decides its visibility again on success, and after
            // a failure it stays hidden.
            requireView().findViewById<Button>(R.id.btn_add).visibility = View.GONE
            refreshData()
        }
        requireView().findViewById<Button>(R.id.btn_add).setOnClickListener {
            // After an address is added, the list is reloaded with a refresh rather than by
            // inserting the new row.
            AddressEditActivity.add(requireActivity() as AppCompatActivity,addressType){
                requireView().findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
            }
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val addressBean = adapter.getItem(position) as AddressBean.AddressesBean
            when (view.id) {
                R.id.item_address_edit -> {
                    // The boolean is true only for "shipping_address". The first callback reloads
                    // the whole list, and the second removes just the row at it.position without a
                    // reload.
                    AddressEditActivity.edit(requireActivity() as AppCompatActivity,addressType,addressBean,position,addressType == "shipping_address",{
                        requireView().findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
                    },{
                        this@AddressPaymentListFragment.adapter.delete(it.position)
                    })
                }
            }
        }
    }

    override fun initLiveData() {
        viewModel.addressListData.observe(this) {
            Log.i("打印", "地址列表 initUIData: ${Gson().toJson(it)}")
            when {
                it.errorCode == HttpCode.SUCCESS.code -> {
                    handleData(it.addresses)
                }

                else -> {
                    // A failed refresh leaves addressList unchanged, so the empty view with the
                    // error text appears only when nothing has loaded yet.
                    requireView().findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh(false)
                    if (addressList.isEmpty()) {
                        requireView().findViewById<EmptyView>(R.id.common_v_empty).visibility =
                            View.VISIBLE
                        requireView().findViewById<EmptyView>(R.id.common_v_empty).text = "链接出错了~"
                    } else {
                        requireView().findViewById<EmptyView>(R.id.common_v_empty).visibility =
                            View.GONE
                    }
                    toastShort(requireContext(), it.message)
                }
            }
        }

        viewModel.checkoutData.observe(this) {
            dismissLoadingDialog()
            toastShort(requireContext(),it.message)
        }
    }

    private fun refreshData() {
        isRefresh = true
        viewModel.getAddressList()
    }

    private fun handleData(addresses: List<AddressBean.AddressesBean>) {
        // Clearing first stops entries from piling up across refreshes. For example, with two
        // "company" entries and one "person" entry, the payment type shows two rows and hides the
        // add button.
        addressList.clear()
        if (addressType ==  "payment_address"){
            addresses.forEach{
                if (it.type == "company") addressList.add(it)
            }
            if (addressList.isEmpty()){
                requireView().findViewById<Button>(R.id.btn_add).visibility = View.VISIBLE
            }else{
                requireView().findViewById<Button>(R.id.btn_add).visibility = View.GONE
            }
        }else{
            addresses.forEach{
                if (it.type == "person") addressList.add(it)
            }
            // For the person type the add button is always shown, even when the list has entries.
            requireView().findViewById<Button>(R.id.btn_add).visibility = View.VISIBLE
        }

        adapter.notifyDataSetChanged()

        requireView().findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh()

        // Emptiness is judged on the filtered list, so a non-empty response with no matching type
        // still shows the empty view.
        if (addressList.isEmpty()) {
            requireView().findViewById<EmptyView>(R.id.common_v_empty).show()
        } else {
            requireView().findViewById<EmptyView>(R.id.common_v_empty).hide()
        }
    }

}
