/*
 * Glide extensions that load an image into an ImageView with the disk cache disabled, showing a
 * fallback drawable while loading and on failure.
 */
package cn.welrefen.demo.widget

import android.widget.ImageView

import cn.welrefen.demo.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

fun ImageView.loadPhoto(url: String?) {
    Glide.with(this)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .placeholder(R.mipmap.ic_launcher)
        .error(R.mipmap.ic_launcher)
        .into(this)
}

/**
 * Takes Any? so any model Glide's load accepts, not only URL strings, can be passed.
 */
fun ImageView.loadImage(url: Any?) {
    Glide.with(this)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.NONE) // DiskCacheStrategy.None，表示禁用磁盘缓存，
        // DiskCacheStrategy.ALL使用DATA和RESOURCE缓存远程数据，仅使用RESOURCE来缓存本地数据
        .placeholder(R.drawable.ic_image_default)
        .error(R.drawable.ic_image_default)
        .into(this)
}
