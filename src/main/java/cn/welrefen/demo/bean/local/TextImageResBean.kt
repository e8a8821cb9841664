package cn.welrefen.demo.bean.local

import androidx.annotation.DrawableRes

/**
 * A menu entry: label, icon and what a tap does (null: nothing).
 */
data class TextImageResBean(
    val name: String,
    @DrawableRes val imageRes: Int,
    val itemClick: ((TextImageResBean, Int) -> Unit)? = null
)
