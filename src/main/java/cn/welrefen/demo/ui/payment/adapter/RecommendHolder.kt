/*
 * Holds the image, title and price views of one recommended product row, resolving each view by id
 * once when the holder is built.
 */
package cn.welrefen.demo.ui.payment.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.zwgyp.R

import com.chad.library.adapter.base.BaseViewHolder

class RecommendHolder(view: View) : BaseViewHolder(view) {
    val ivImage: ImageView = view.findViewById(R.id.iv_image)
    val tvTitle: TextView = view.findViewById(R.id.tv_title)
    val tvMonmey: TextView = view.findViewById(R.id.tv_money)
}
