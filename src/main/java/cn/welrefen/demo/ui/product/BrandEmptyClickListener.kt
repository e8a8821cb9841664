/*
 * Provides a single shared click listener for the brand row of a product with no brand, and a tap
 * on that row does nothing.
 */
package cn.welrefen.demo.ui.product

import android.view.View

/**
 * Brand row of a product without a brand: there is no brand list to open, so a tap does nothing.
 */
object BrandEmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
