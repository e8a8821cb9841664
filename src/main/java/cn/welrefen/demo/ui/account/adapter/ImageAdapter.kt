/*
 * Shows each uploaded business-license image in a list row, loading it from its url, and removes a
 * row from the list when its delete icon is tapped.
 */
package cn.welrefen.demo.ui.account.adapter

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.wechat.UploadBusinessLicenseBean
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseQuickAdapter

class ImageAdapter(data: ArrayList<UploadBusinessLicenseBean>) :
    BaseQuickAdapter<UploadBusinessLicenseBean, ImageHolder>(R.layout.item_feedback_image, data) {

    override fun convert(helper: ImageHolder, item: UploadBusinessLicenseBean) {
        loadImage(helper.ivImage, item.url)
        helper.ivDelete.setOnClickListener {
            // The position is read when the tap happens, not when the row is bound, so the item
            // removed is the one the row holds now.
            remove(helper.adapterPosition)
        }

    }
}
