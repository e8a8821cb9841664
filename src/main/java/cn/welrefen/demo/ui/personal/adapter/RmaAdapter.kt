/*
 * Binds after-sales requests to item_ram rows through RamHolder. The title, date and product count
 * use fixed Chinese labels. A status badge takes its text and colour from matching item.type
 * against the RmaType codes, and a strip of product thumbnails is built in code.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.widget.ImageView

import androidx.appcompat.widget.LinearLayoutCompat

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.RmaListBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 售后单列表显示
 */
class RmaAdapter(data: ArrayList<RmaListBean.DataBean>) : BaseQuickAdapter<RmaListBean.DataBean, RamHolder>(R.layout.item_ram, data) {

    override fun convert(helper: RamHolder, item: RmaListBean.DataBean) {

        helper.tv_title.text = "维修单号：" + item.number
        helper.tv_date.text = "申请时间：" + item.created_at
        // For three products this reads "共3件商品".
        helper.tv_product_num.text = "共" + item.products.size + "件商品"

        val type = item.type
        // item.type is compared as a plain string: return gets yellow, replace blue, repair green.
        if (type == RmaType.TYPE_RETURN.code) {
            helper.tv_status.text = "退货"
            helper.tv_status.setBackgroundResource(R.drawable.shape_bg_inventory_yellow)
        } else if (type == RmaType.TYPE_REPLACE.code) {
            helper.tv_status.text = "理赔"
            helper.tv_status.setBackgroundResource(R.drawable.shape_bg_inventory_blue)
        } else if (type == RmaType.TYPE_REPAIR.code) {
            helper.tv_status.text = "维修"
            helper.tv_status.setBackgroundResource(R.drawable.shape_bg_inventory_green)
        }

        // Clears thumbnails left from the previous item bound to this recycled holder.
        helper.ll_product.removeAllViews()

        item.products?.forEach {

            val imageView = ImageView(helper.ll_product.context)
            // Each thumbnail is a fixed 68dp square with 4dp left and right margins, converted to
            // pixels for the current screen.
            val width = DimensionCompat.dp2px(helper.ll_product.context, 68f)
            val height = DimensionCompat.dp2px(helper.ll_product.context, 68f)
            val layoutParams = LinearLayoutCompat.LayoutParams(width, height)
            layoutParams.setMargins(DimensionCompat.dp2px(helper.ll_product.context, 4f), 0, DimensionCompat.dp2px(helper.ll_product.context, 4f), 0)
            imageView.layoutParams = layoutParams
            imageView.loadImage(it.image)

            helper.ll_product.addView(imageView)
        }

    }
}
