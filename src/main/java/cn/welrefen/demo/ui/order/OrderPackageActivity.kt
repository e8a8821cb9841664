/*
 * Shows one shipment package and lets the user confirm its receipt. start() opens the screen with
 * a package id and runs the caller's callback only when the screen finishes with RESULT_OK.
 * initView attaches two adapters to their lists, asks the view model for the package and shows a
 * loading dialog. The observers in initUIData close that dialog: a loaded package goes to handler,
 * which fills the views, and a successful completeOrder call sets RESULT_OK and closes the screen,
 * which fires the caller's callback.
 */
package cn.welrefen.demo.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.OrderPackageBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.order.adapter.OrderDetailAdapter
import cn.welrefen.demo.ui.order.adapter.OrderTrackAdapter
import cn.welrefen.demo.ui.order.vm.OrderDetailViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.utils.activityResult.ActivityResultFragment
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.dialog.ConfirmDialog

import com.chad.library.adapter.base.entity.MultiItemEntity

class OrderPackageActivity : ArchActivity<OrderDetailViewModel>() {

    /**
     * Backing list for adapterOrder; handler changes it in place and then notifies the adapter, so
     * the adapter keeps this same list instance.
     */
    private val dataProduct = ArrayList<MultiItemEntity>()
    private var adapterOrder = OrderDetailAdapter(dataProduct)

    /**
     * Backing list for adapterTrack, refilled in place the same way as dataProduct.
     */
    private val dataTrack = ArrayList<OrderPackageBean.PackageBean.TracksBean.TracesBean>()
    private val adapterTrack = OrderTrackAdapter(dataTrack)

    companion object {

        /**
         * 传递包裹编号
         */
        fun start(a: AbstractActivity, id: Int, result: () -> Unit) {
            val bundle = Bundle()
            // The "id" key must match the key that initView reads back with getInt.
            bundle.putInt("id", id)
            val intent = Intent(a, OrderPackageActivity::class.java)
            intent.putExtras(bundle)

            // The callback runs only when this screen finishes with RESULT_OK.
            ActivityResultTools(a).startForResult(
                intent,
                100,
                object : ActivityResultFragment.OnResult {
                    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        if (resultCode == Activity.RESULT_OK) {
                            result.invoke()
                        }
                    }
                })
        }
    }

    override fun setContentLayout(): Int = R.layout.activity_order_package

    override fun initView() {
        // 设置沉浸数据
        immersiveStyle()
        showToolbar()

        // 物流信息列表
        findViewById<RecyclerView>(R.id.rv_tracks).adapter = adapterTrack

        // 到货商品列表
        findViewById<RecyclerView>(R.id.rv_product).adapter = adapterOrder

        // 获取包裹编号
        // If no extras were passed, the id is null. If the key is missing from present extras,
        // getInt yields 0.
        val id = intent.extras?.getInt("id")
        // The id is passed on as a nullable Int, so a launch without extras still makes the
        // request.
        viewModel.getPackage(id)
        // Either observer in initUIData dismisses this dialog, on success or on error.
        showLoadingDialog()
    }

    override fun initListener() {
    }

    override fun initUIData() {
        viewModel.packageData.observe(this, Observer {
            // 结束loading
            dismissLoadingDialog()
            // On error only a toast is shown, and the views keep their layout defaults.
            if (it.errorCode == HttpCode.SUCCESS.code) {
                handler(it.packageX)
            } else
                toastShort(applicationContext, it.message)
        })

        viewModel.completeData.observe(this, Observer {
            // 结束loading
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // This result is what makes the onResult check in start() call the caller's
                // callback.
                setResult(Activity.RESULT_OK)
                this.finish()
            } else
                toastShort(applicationContext, it.message)
        })
    }

    private fun handler(bean: OrderPackageBean.PackageBean) {
        // Debug builds prefix the title with the raw status in brackets, such as "[shipped]"
        // followed by the receive text.
        if (AppConfig.debug)
            findViewById<TitleToolbar>(R.id.abstract_tool_bar)
                .setTitle("[${bean.status}]${bean.receive}")
        else
            findViewById<TitleToolbar>(R.id.abstract_tool_bar)
                .setTitle(bean.receive)

        // With no tracks, shows the placeholder. Otherwise shows the company name, a colon and the
        // tracking number; a null name leaves the colon first.
        val text = if (bean.tracks == null)
            "暂无物流信息"
        else "${bean.tracks?.company_name ?: ""}：${bean.tracking_number}"
        findViewById<TextView>(R.id.tv_tracking_number).text = text

        findViewById<TextView>(R.id.tv_contract_status_text).text = bean.contract_status_text
        findViewById<TextView>(R.id.tv_invoice_status_text).text = bean.invoice_status_text
        findViewById<TextView>(R.id.tv_credit_bill_status_text).text = bean.credit_bill_status_text
        findViewById<TextView>(R.id.tv_number_date).text =
        "发货单号：${bean.number}    ${bean.ship_date}"

        // 物流轨迹
        bean.tracks?.traces?.let {
            dataTrack.clear()
            dataTrack.addAll(it)
            adapterTrack.notifyDataSetChanged()
        }

        // 商品列表
        dataProduct.clear()
        // This assumes products is non-null, and each load fully replaces the list.
        dataProduct.addAll(bean.products)
        adapterOrder.notifyDataSetChanged()

        // Only the "shipped" status shows the button row. Any other status leaves ll_buttons as
        // the layout defines it.
        when (bean.status) {
            "shipped" -> {
                findViewById<LinearLayout>(R.id.ll_buttons).visibility = View.VISIBLE
                // 确认收货
                findViewById<TextView>(R.id.tv_confirm_receipt).apply {
                    // If handler runs again, setOnClickListener replaces the earlier listener, so
                    // the dialog uses the latest bean.
                    setOnClickListener {

                        ConfirmDialog(this@OrderPackageActivity,
                            "请在收到货物后再确认收货？",
                            confirmText = "确认收货",
                            confirmClick = {
                                // 请求完成订单
                                showLoadingDialog()
                                viewModel.completeOrder(bean.status, bean.order_id)
                            }
                        ).showDialog()
                    }
                }
            }
        }
    }

}
