/*
 * Shows each brand in an item_category_brand row. convert loads the brand image through loadImage
 * and sets the brand name beside it.
 */
package cn.welrefen.demo.ui.manufacturer

import android.widget.ImageView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.ManufacturerBean
import cn.welrefen.demo.widget.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ManufacturerListAdapter(data: ArrayList<ManufacturerBean.DataBean>) :
    BaseQuickAdapter<ManufacturerBean.DataBean, BaseViewHolder>(R.layout.item_category_brand, data) {

    /**
     * Runs for every bound row, so a row recycled from another brand has both fields overwritten.
     */
    override fun convert(helper: BaseViewHolder, item: ManufacturerBean.DataBean) {
        helper.getView<ImageView>(R.id.iv_brand_image).loadImage(item.image)
        helper.setText(R.id.tv_brand_name, item.name)
    }
}
