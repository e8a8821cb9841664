/*
 * Shows a grid of local media paths with a trailing add tile, up to six paths. getItemCount and
 * getItemViewType together decide whether the slot after the last path is the add tile.
 * onCreateViewHolder inflates one of two layouts, and onBindViewHolder loads each path through
 * Glide and wires taps to the host's callbacks. The adapter never edits images itself, and both
 * listeners must be registered before any tap.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import java.io.File

class ImageAdapter(private val context: Context, private val images: MutableList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var addDataListener: (() -> Unit)? = null
    private var removeDataListener: ((Int) -> Unit)? = null
    /**
     * Holds the last inflated row. Both holder classes read their children from this field rather
     * than from itemView, so each holder must be built right after the inflate that sets it.
     */
    private var view: View? = null
    private val maxSize = 6

    fun setRemoveListenner(removeListener: (Int) -> Unit) {
        removeDataListener = removeListener
    }

    fun setAddListener(addListener: () -> Unit) {
        addDataListener = addListener
    }

    //添加的布局类型，其他数据类型使用各自的布局
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Only VIEW gets the image row. Every other type value, ADD_VIEW included, gets the add
        // tile.
        return when (i) {
            VIEW -> {
                view = LayoutInflater.from(context).inflate(R.layout.edite_gv_item, viewGroup, false)
                ViewHolder(view!!)
            }
            else -> {
                view = LayoutInflater.from(context).inflate(R.layout.uplode_gv_item, viewGroup, false)
                AddViewHolder(view!!)
            }
        }
    }

    //最多6张图片
    override fun getItemCount(): Int {
        // With 3 paths this returns 4, and the fourth slot is the add tile. With 6 paths it
        // returns 6, so there is no add tile.
        return if (images.size < maxSize) {
            images.size + 1
        } else {
            images.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAdd(position)) {
            ADD_VIEW
        } else {
            VIEW
        }
    }

    // The slot right after the last image holds the add button
    private fun isShowAdd(position: Int): Boolean {
        val size = if (images.size == 0) 0 else images.size
        // Only the extra slot has a position equal to images.size, and that slot exists only while
        // fewer than six paths are held.
        return position == size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        if (holder is ViewHolder) {
            // Takes the text after the last dot, or the whole path if it has no dot. The check is
            // case-sensitive, so only a lowercase mp4 gets the fixed video icon. Any other path is
            // decoded from its file with disk caching off.
            var extension = images[position].substring(images[position].lastIndexOf(".")+1)
            if (extension=="mp4") {
                Glide.with(context).setDefaultRequestOptions(RequestOptions().centerCrop().error(R.drawable.img_place_holder).placeholder(R.drawable.img_place_holder)).load(R.drawable.video_img).into(holder.ivImage)
            } else {
                holder.ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(context).load(File(images[position])).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().placeholder(R.drawable.img_place_holder).error(R.drawable.img_place_holder).into(holder.ivImage)
            }
            // The lambda captures the position at bind time and passes it to the remove listener.
            holder.deleteBtn.setOnClickListener { removeDataListener!!.invoke(position) }
        } else if (holder is AddViewHolder) {

            // Throws if setAddListener was not called before the tap.
            holder.uploadIvImage.setOnClickListener { view -> addDataListener!!.invoke() }
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImage: ImageView = view!!.findViewById(cn.welrefen.zwgyp.R.id.iv_image)
        val deleteBtn: ImageView = view!!.findViewById(R.id.delete_btn)

    }

    inner class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val uploadIvImage: ImageView = view!!.findViewById(R.id.upload_iv_image)

    }

    companion object {
        private var VIEW = 1
        private var ADD_VIEW = 2
    }

}
