/*
 * Implements the album/camera library's ImageEngine by building a fresh Glide request for each
 * call from the given context and target view. Plain images crossfade in. GIFs load animated, at
 * the requested size and with high priority. Thumbnails decode as a still bitmap, centre-cropped
 * into a square of the given side, with the placeholder shown until it is ready. The constructor
 * is private, so the one shared instance comes lazily from getInstance.
 */
package cn.welrefen.demo.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.zhongjh.albumcamerarecorder.album.engine.ImageEngine

class CameraGlideEngine private constructor():ImageEngine {
    /**
     * Context and view are required: a null for either throws NullPointerException through !!, as
     * in every load method here.
     */
    override fun loadDrawableImage(context: Context?, imageView: ImageView?, resourceId: Int?) {
        Glide.with(context!!).load(resourceId).transition(DrawableTransitionOptions.withCrossFade()).into(
            imageView!!
        )
    }
    override fun loadUrlImage(context: Context?, imageView: ImageView?, url: String?) {
        Glide.with(context!!).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(imageView!!)
    }
    override fun loadUriImage(context: Context?, imageView: ImageView?, uri: Uri?) {
        Glide.with(context!!).load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView!!)
    }
    override fun loadImage(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView?, uri: Uri?) {
        // override makes Glide decode at resizeX by resizeY instead of the view's measured size.
        Glide.with(context!!).load(uri).override(resizeX, resizeY)
            .transition(DrawableTransitionOptions.withCrossFade()).into(imageView!!)
    }

    override fun loadGifImage(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView?, uri: Uri?) {
        Glide.with(context!!)
            .asGif()
            .load(uri)
            .override(resizeX, resizeY)
            .priority(Priority.HIGH)
            .into(imageView!!)
    }

    override fun loadGifThumbnail(
        context: Context?,
        resize: Int,
        placeholder: Drawable?,
        imageView: ImageView?,
        uri: Uri?
    ) {
        // asBitmap yields only the first frame, so a GIF shows as a still thumbnail.
        Glide.with(context!!)
            .asBitmap()
            .load(uri)
            .placeholder(placeholder)
            .override(resize, resize)
            .centerCrop()
            .into(imageView!!)
    }

    override fun loadThumbnail(context: Context?, resize: Int, placeholder: Drawable?, imageView: ImageView?, uri: Uri?) {
        Glide.with(context!!)
            .asBitmap()
            .load(uri)
            .placeholder(placeholder)
            .override(resize, resize)
            .centerCrop()
            .into(imageView!!)
    }

    override fun supportAnimatedGif(): Boolean {
        return true
    }

    companion object{
        private var instance: CameraGlideEngine? = null
        /**
         * Double-checked locking: the outer check skips the lock once the instance exists, and the
         * inner check stops two threads that both saw null from each building one.
         */
        fun getInstance(): CameraGlideEngine {
            if (instance == null) {
                synchronized(CameraGlideEngine::class.java) {
                    if (instance == null) {
                        instance = CameraGlideEngine()
                    }
                }
            }
            return instance!!
        }
    }
}
