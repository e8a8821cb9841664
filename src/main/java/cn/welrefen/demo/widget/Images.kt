/*
 * Plain-function forms of the ImageView extensions, taking the view as the first argument.
 */
package cn.welrefen.demo.widget

import android.widget.ImageView

// loadImage(view, url) and loadPhoto(view, url) spellings of the ImageView extensions in Image.kt.

fun loadImage(view: ImageView, url: Any?) = view.loadImage(url)

fun loadPhoto(view: ImageView, url: String?) = view.loadPhoto(url)
