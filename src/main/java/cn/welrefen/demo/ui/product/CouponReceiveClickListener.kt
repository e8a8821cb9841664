/*
 * Opens the coupon dialog for the product on the given ProductDetailFragment. A received coupon
 * reloads the product with the same ids.
 */
package cn.welrefen.demo.ui.product

import android.view.View
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.widget.dialog.ProductCouponReceiveDialog

/**
 * 领券: opens the coupon dialog of the product shown; a taken coupon reloads the product.
 */
class CouponReceiveClickListener(private val fragment: ProductDetailFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The coupon row is shown to logged-in users only, and only once the product has loaded.
        val product = fragment.productBean ?: return
        // Logged-out users get no dialog; the tap is ignored.
        if (!fragment.isLogin()) return
        // The fragment must be attached to an AbstractActivity, or this cast throws.
        ProductCouponReceiveDialog(fragment.activity as AbstractActivity, product) {
            // The whole product is requested again with the same product and bargain ids.
            fragment.requestData(fragment.productId, fragment.bargainId)
        }.showDialog()
    }
}
