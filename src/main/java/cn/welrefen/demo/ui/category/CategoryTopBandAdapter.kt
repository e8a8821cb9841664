/*
 * Shows each manufacturer of the chosen category as an image cell. `convert` loads `item.image`
 * into the holder's image view through the `loadImage` extension. Taps are handled by the fragment
 * through the adapter's item click listener.
 */
package cn.welrefen.demo.ui.category

import android.view.View
import android.widget.ImageView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CategoryBean
import cn.welrefen.demo.widget.loadImage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CategoryTopBandAdapter(data: ArrayList<CategoryBean.ManufacturersBean>) : BaseQuickAdapter<CategoryBean.ManufacturersBean, CategoryTopBandAdapter.Holder>(R.layout.item_top_category, data) {
    /**
     * Only the image is bound; no text from the manufacturer is shown.
     */
    override fun convert(helper: Holder, item: CategoryBean.ManufacturersBean) {
        helper.ivImage.loadImage(item.image)
    }

    class Holder(view: View) : BaseViewHolder(view) {
        val ivImage = view.findViewById<ImageView>(cn.welrefen.zwgyp.R.id.iv_image)

    }


}
