/*
 * Binds a two-type category list: rows of type 1 show the title of a CategoryChild1, and rows of
 * type 2 show the name and a Glide-loaded image of a CategoryChild2.
 */
package cn.welrefen.demo.ui.category

import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.CategoryChild1
import cn.welrefen.demo.bean.local.CategoryChild2

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

class CategoryChildAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    init {
        // Each entity's itemType picks its layout, so type-1 items must be CategoryChild1 and
        // type-2 items CategoryChild2, or the casts in convert throw.
        addItemType(1, R.layout.item_category_child_1)
        addItemType(2, R.layout.item_category_child_2)
    }

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        when(helper!!.itemViewType) {
            1-> {
                val data = item as CategoryChild1
                val tv = helper.getView<TextView>(R.id.item_category_tv_title)
                tv.text = data.name
            }
            2-> {
                val data = item as CategoryChild2
                val tv = helper.getView<TextView>(R.id.item_category_tv_name)
                val imageView = helper.getView<ImageView>(R.id.item_category_img)
                tv.text = data.name
                // The same placeholder shows while the image loads and when loading fails.
                Glide.with(mContext)
                        .load(data.image).placeholder(R.drawable.img_place_holder)
                        .error(R.drawable.img_place_holder).into(imageView)
            }
        }
    }

}
