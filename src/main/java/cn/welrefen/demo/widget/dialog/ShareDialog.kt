/*
 * Shows every ShareMethod in a four-column grid, and tapping one passes its type string to share,
 * which compares it against the QQFRIEND, QQZONE and LINK types. The two QQ types build a share
 * object from ShareFactory and forward its three callbacks to the optional OnShareListener. LINK
 * copies shareParams.url to the clipboard, shows a toast and dismisses. shareParams must be set
 * before any tap, and nothing happens unless the dialog's context is an AbstractActivity.
 */
package cn.welrefen.demo.widget.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.enums.ShareMethod
import cn.welrefen.demo.share.ShareFactory
import cn.welrefen.demo.share.base.IShareCallback
import cn.welrefen.demo.share.method.QQFriend
import cn.welrefen.demo.share.method.QQZone
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.dialog.base.AbstractBottomDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ShareDialog(context: Context) : AbstractBottomDialog(context) {

    /**
     * Renaming the generated setter on the JVM avoids a signature clash with setShareParams below,
     * and both write the same property.
     */
    @set:JvmName("assignShareParams")
    var shareParams: ShareParams? = null

    fun setShareParams(shareParams: ShareParams?) {
        this.shareParams = shareParams
    }
    /**
     * Assigned in onCreate, so any access before that throws.
     */
    private lateinit var adapter: ShareAdapter
    private val shareFactory = ShareFactory()
    private var onShareListener: OnShareListener? = null


    override fun setContentLayout(): Int {
        return R.layout.dialog_share
    }

    override fun onCreate() {
        super.onCreate()
        // Grid cells follow ShareMethod declaration order, one cell per constant.
        adapter = ShareAdapter(ShareMethod.values().asList())
        findViewById<RecyclerView>(R.id.dialog_share_rv).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.dialog_share_rv).adapter = adapter

        // The lambda's adapter parameter shadows the field, and its item at the tapped position is
        // cast to ShareMethod.
        adapter.setOnItemClickListener { adapter, _, position ->

            val item: ShareMethod = adapter.getItem(position) as ShareMethod

            share(item.type)
        }

        findViewById<TextView>(R.id.dialog_share_tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    private fun share(type: String) {
        // A null shareParams raises RuntimeException on any tap, so setShareParams must be called
        // before the dialog is used.
        if (this.shareParams == null) {
            throw RuntimeException("ShareParams Must Not Null")
        }
        val context = context

        // For any other context type, and for type strings matching none of the branches, the tap
        // does nothing and the dialog stays open.
        if (context is AbstractActivity) {

            if (type == ShareMethod.QQFRIEND.type) {
                val qqFriend = shareFactory.createShare(QQFriend::class.java)
                // The failure code from IShareCallback is dropped, because OnShareListener only
                // receives messages; these QQ branches also leave the dialog open.
                qqFriend.executeShare(context, this.shareParams!!, object : IShareCallback {
                    override fun onShareDone(msg: String) {
                        onShareListener?.onShareSuccess(msg)
                    }

                    override fun onShareFailed(msg: String, code: Int) {
                        onShareListener?.onShareFailed(msg)
                    }

                    override fun onShareCanceled(msg: String) {
                        onShareListener?.onShareCancel(msg)
                    }

                })
            } else if (type == ShareMethod.QQZONE.type) {
                val qqZone = shareFactory.createShare(QQZone::class.java)
                qqZone.executeShare(context, this.shareParams!!, object : IShareCallback {
                    override fun onShareDone(msg: String) {
                        onShareListener?.onShareSuccess(msg)
                    }

                    override fun onShareFailed(msg: String, code: Int) {
                        onShareListener?.onShareFailed(msg)
                    }

                    override fun onShareCanceled(msg: String) {
                        onShareListener?.onShareCancel(msg)
                    }

                })
            } else if (type == ShareMethod.LINK.type) {
                // The nullable cast means a missing clipboard service skips setPrimaryClip, yet
                // the toast and dismiss still run.
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip = ClipData.newPlainText("Label", shareParams?.url)
                clipboard?.setPrimaryClip(clip)
                toastShort(context, "已复制")

                dismiss()
            }
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and with none set, share results are
     * ignored.
     */
    fun setOnShareListener(onShareListener: OnShareListener) {
        this.onShareListener = onShareListener
    }

    inner class ShareAdapter(data: List<ShareMethod>) : BaseQuickAdapter<ShareMethod, ShareAdapter.ViewHolder>(R.layout.item_share, data) {

        inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
            /**
             * The !! assertions make holder creation throw if item_share lacks either id.
             */
            val img: ImageView = itemView.findViewById<ImageView>(R.id.item_share_img)!!
            val tvName: TextView = itemView.findViewById<TextView>(R.id.item_share_tv_name)!!
        }

        override fun convert(holder: ViewHolder?, item: ShareMethod?) {
            // icon is used as a drawable resource id and displayId as a string resource id.
            holder!!.img.setImageResource(item!!.icon)
            holder.tvName.setText(item.displayId)
        }
    }

    interface OnShareListener {
        fun onShareSuccess(msg: String)
        fun onShareFailed(msg: String)
        fun onShareCancel(msg: String)
    }
}
