/*
 * Shows one category of a user's coupons in a list. newInstance packs a coupon bean as JSON plus a
 * type code into the fragment arguments. initView parses them back, picks the active, used or
 * expired sublist by that code, and binds it to the RecyclerView. Only active coupons respond to
 * taps, opening the detail screen, and an empty list reveals the placeholder view instead.
 */
package cn.welrefen.demo.ui.personal

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.CouponsAllBean
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.personal.adapter.CouponNewAdapter
import cn.welrefen.demo.ui.personal.adapter.CouponType
import cn.welrefen.demo.ui.personal.vm.CouponViewModel
import cn.welrefen.demo.widget.EmptyView
import com.google.gson.Gson

/**
 * describe:优惠券Fragment
 */
class CouponFragment : ArchFragment<CouponViewModel>() {
    companion object {
        /**
         * The bean is stored as a Gson JSON string under "data", and initView reads it back from
         * that key with the same CouponsBean class, so the keys and class on both sides must stay
         * in step.
         */
        fun newInstance(
            data: CouponsAllBean.CouponsBean,
            type: String
        ): CouponFragment {
            val fragment = CouponFragment()
            val bundle = Bundle()
            bundle.putString("data", Gson().toJson(data))
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_coupon
    }

    override fun initView() {
        // Gson returns null when the "data" argument is absent, and the apply block below is then
        // skipped, leaving the layout as inflated.
        val data = Gson().fromJson(
            arguments?.getString("data"),
            CouponsAllBean.CouponsBean::class.java
        )
        data?.apply {
            val couponList = ArrayList<CouponsAllBean.CouponsBean.ActiveBean>()
            val couponType = arguments?.getString("type").toString()
            // A type code that matches none of the three branches adds nothing, so the list stays
            // empty and the placeholder is shown.
            if (couponType == CouponType.ACTIVE.code) {
                couponList.addAll(data.active)
            } else if (couponType == CouponType.USED.code) {
                couponList.addAll(data.used)
            } else if (couponType == CouponType.EXPIRED.code) {
                couponList.addAll(data.expired)
            }
            val adapter = CouponNewAdapter(couponList, couponType)
            // Taps on used or expired items are ignored. The lambda's own adapter parameter
            // shadows the outer one, and its item is cast to ActiveBean, the element type of every
            // sublist here.
            adapter.setOnItemClickListener { adapter, _, position ->
                if (couponType == CouponType.ACTIVE.code) {
                    CouponDetailedActivity.start(
                        activity as AbstractActivity,
                        adapter.data[position] as CouponsAllBean.CouponsBean.ActiveBean
                    )
                }
            }
            requireView().findViewById<RecyclerView>(R.id.coupon_rv).adapter = adapter
            if (couponList.isEmpty()) {
                requireView().findViewById<EmptyView>(R.id.data_null).visibility = View.VISIBLE
                requireView().findViewById<EmptyView>(R.id.data_null)
                    .setText("暂无优惠券")
                requireView().findViewById<EmptyView>(R.id.data_null)
                    .setIcon(R.drawable.image_coupon_null)
            } else {
                requireView().findViewById<EmptyView>(R.id.data_null).visibility = View.GONE
            }
        }
    }
}
