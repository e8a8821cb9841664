/*
 * Bottom dialog on a product page that lists the product's coupons and lets the user claim them
 * through TakeCouponViewModel. A claim click stores the row index, shows the loading dialog and
 * starts the request. The observed result hides the loading dialog and shows the message. On
 * success it marks that row claimed, writes the adapter list back to the product data and calls
 * updateProduct. The observer is bound to the activity, not the dialog, so onDismiss removes it
 * and disposes the view model's work.
 */
package cn.welrefen.demo.widget.dialog

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.StaticData
import cn.welrefen.demo.bean.cloud.CouponsAllBean
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.personal.vm.TakeCouponViewModel
import cn.welrefen.demo.ui.product.adapter.CouponReceiveAdapter
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.dialog.base.AbstractBottomDialog

/**
 * 商品详情-->领取优惠券详情
 */
class ProductCouponReceiveDialog(
    val activity: AbstractActivity,
    val couponData: ProductDetailBean?,
    val updateProduct: () -> Unit
) : AbstractBottomDialog(activity) {

    // 页面内部适配器
    private var adapter: CouponReceiveAdapter? = null
    private val vm = TakeCouponViewModel()
    // 当前领取的位置
    private var receivePosition = -1

    override fun setContentLayout(): Int = R.layout.dialog_product_coupon

    override fun initData() {
        // With no product data or no coupon list, the adapter stays null, and the later adapter?.
        // calls do nothing.
        couponData?.let {
            it.coupons?.let { coupons ->
                adapter = CouponReceiveAdapter(coupons)
                findViewById<RecyclerView>(R.id.rv_content).apply {
                    adapter = this@ProductCouponReceiveDialog.adapter
                }
            }
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        findViewById<TextView>(R.id.btn_confirm).setOnClickListener { dismiss() }

        findViewById<TextView>(R.id.tv_coupon_help).setOnClickListener {
            // Builds numbered notes; items "a" and "b" give "1、a\n\n2、b\n\n", then the info line,
            // indented.
            val buffer = StringBuffer()
            StaticData.settingsBaseBean.coupon_notice.items.forEachIndexed { index, item ->
                buffer.append("${index + 1}、")
                buffer.append("$item\n\n")
            }
            buffer.append("        ${StaticData.settingsBaseBean.coupon_notice.info}")
            DescriptionDialog(context, "优惠券使用说明", buffer.toString()).showDialog()
        }

        adapter?.setOnItemChildClickListener { adapter, view, i ->
            val bean = adapter.data[i] as CouponsAllBean.CouponsBean.ActiveBean
            // Stored so the result observer knows which row to update; a second claim before the
            // first result arrives overwrites it.
            receivePosition = i
            when (view.id) {
                // 领取优惠券
                R.id.btn_receive -> {
                    activity.showLoadingDialog()
                    vm.takeCoupon(bean.coupon_id)
                }
                // 立即使用
                R.id.btn_use -> {
                    dismiss()
                }
            }
        }
    }

    override fun initLiveData() {
        vm.resultData.observe(activity, Observer {
            activity.dismissLoadingDialog()
            toastShort(activity, it.message)
            // On failure the toast is the only feedback; the list and product data stay unchanged.
            if (it.errorCode == HttpCode.SUCCESS.code) {
                updateProduct.invoke()
                couponData?.let { data ->
                    adapter?.couponReceive(receivePosition)
                    // After the row update, the adapter's list is put back into the product data,
                    // so reopening with the same product shows the claimed state.
                    data.coupons = adapter?.data
                }
            }
        })
    }

    override fun onDismiss() {
        // Disposes the view model's pending requests and drops the result observer when the dialog
        // closes; each opening builds a new dialog.
        vm.disposable.dispose()
        vm.resultData.removeObservers(activity)
        super.onDismiss()
    }
}
