/*
 * Hosts the cart screen: it sets an immersive status bar, then places a new CartMultiFragment into
 * the cart_content container, and that fragment supplies the cart UI.
 */
package cn.welrefen.demo.ui.cart

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.ui.cart.fragment.CartMultiFragment
import cn.welrefen.demo.ui.cart.vm.CartViewModel

class CartActivity : ArchActivity<CartViewModel>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_cart
    }

    override fun initView() {

        immersiveStatus()

        supportFragmentManager.beginTransaction().replace(
            R.id.cart_content,
            CartMultiFragment.newInstance()
        ).commit()
    }
}
