/*
 * Holds the image and delete-icon views of one row, found once when the holder is built, for
 * ImageAdapter to bind.
 */
package cn.welrefen.demo.ui.account.adapter

import android.view.View
import android.widget.ImageView

import cn.welrefen.demo.R

import com.chad.library.adapter.base.BaseViewHolder

class ImageHolder(view: View) : BaseViewHolder(view) {

    val ivImage = view.findViewById<ImageView>(cn.welrefen.zwgyp.R.id.iv_image)

    val ivDelete = view.findViewById<ImageView>(R.id.iv_delete)

}
