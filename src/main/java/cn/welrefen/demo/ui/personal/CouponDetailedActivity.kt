/*
 * Shows one active coupon in detail and lets the user close it or use it. The coupon reaches the
 * activity through the companion object's couponData rather than through an Intent. start stores
 * the coupon before launching, and initView reads it, so screens opened any other way show no
 * coupon fields. Using the coupon posts RxEvents.ChangeHome on RxBus and then goes back.
 */
package cn.welrefen.demo.ui.personal

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CouponsAllBean
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.personal.vm.CouponViewModel

class CouponDetailedActivity : ArchActivity<CouponViewModel>() {

    override fun setContentLayout(): Int = R.layout.activity_coupon_detailed

    override fun initView() {
        immersiveStatus()
        // Top padding equal to the status bar height keeps the toolbar below the status bar once
        // immersiveStatus is applied.
        findViewById<FrameLayout>(R.id.fl_toolbar).setPadding(0, getStatusBarHeight(), 0, 0)
        val data = couponData
        if (data != null) {
            // Only coupons whose type_text is 折扣券 get the different top colour and background
            // shape. All other types keep the layout defaults.
            if (data.type_text == "折扣券") {
                findViewById<View>(R.id.v_top).setBackgroundColor(resources.getColor(R.color.text_money))
                findViewById<View>(R.id.v_round).setBackgroundResource(R.drawable.shape_bg_coupon_top_zhekou)
            }
            // An empty manufacturer list shows 全场通用. Otherwise the names are joined with six
            // spaces, so names A and B become "A      B".
            findViewById<TextView>(R.id.tv_manufacturers).text = if (data.manufacturers.isEmpty())
                "全场通用"
                else data.manufacturers.joinToString (separator = "      "){ it.name }
            findViewById<TextView>(R.id.tv_money).text = data.discount_text
            findViewById<TextView>(R.id.tv_name).text = data.condition
            findViewById<TextView>(R.id.tv_data).text = data.active_date
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.btn_use).setOnClickListener {
            RxBus.post(RxEvents.ChangeHome())
            onBackPressed()
        }

    }


    companion object {
        /**
         * Holds the coupon between start and initView. Nothing clears it, so it keeps the last
         * coupon passed to start.
         */
        private var couponData: CouponsAllBean.CouponsBean.ActiveBean? = null

        fun start(activity: AbstractActivity, couponData: CouponsAllBean.CouponsBean.ActiveBean) {
            CouponDetailedActivity.couponData = couponData
            activity.launchActivity(CouponDetailedActivity::class.java)
        }
    }
}
