/*
 * Bottom sheet for editing the order comment, prefilled from checkoutBean.comment with the soft
 * keyboard opened automatically and its content stretched to fill the container from the bottom.
 * The IME send action and the send text both just close the sheet. If the view model's
 * checkoutData emits, the observer hides the activity's loading dialog and either returns the
 * response as JSON in an Intent through selectedResult or toasts the error message. Dismissing
 * disposes the view model's subscriptions.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.cart.vm.CommentViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.dialog.base.AbstractBottomDialog

import com.google.gson.Gson

/**
 * 评论
 */
open class CommentDialog(
    val activity: AbstractActivity,
    val checkoutBean: CheckoutBean,
    val groupBuying: String?,
    val bargainId: Int?,
    val selectedResult: (Intent) -> Unit
) : AbstractBottomDialog(activity) {
    private val vm = CommentViewModel()
    override fun setContentLayout(): Int = R.layout.dialog_comment
    override fun onCreate() {
        //自动弹出软键盘
        popupInfo.autoOpenSoftInput = true
        super.onCreate()
    }

    override fun initData() {
        // Padding is cleared and the layout params are replaced with MATCH_PARENT on both axes and
        // bottom gravity, so the content fills its container.
        rootView?.setPadding(0, 0, 0, 0)
        val layoutParams = FrameLayout.LayoutParams(-1, -1)
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        rootView.layoutParams = layoutParams
        findViewById<EditText>(R.id.et_comment).setText(checkoutBean.comment)
    }

    override fun initListener() {
        findViewById<EditText>(R.id.et_comment).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    dismiss()
                }
                // Returning true consumes every editor action, not only send.
                return true
            }

        })

        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            dismiss()
        }
    }

    override fun initLiveData() {
        vm.checkoutData.observe(activity,
            {
                activity.dismissLoadingDialog()
                // A null emission is treated as fatal and crashes with NullPointerException.
                if (it == null) throw NullPointerException() else {
                    if (it.errorCode == HttpCode.SUCCESS.code) {
                        val intent = Intent()
                        val b = Bundle()
                        b.putString("update", Gson().toJson(it))
                        intent.putExtras(b)
                        selectedResult.invoke(intent)
                    } else {
                        toastShort(activity, it.message)
                    }
                }
            })
    }

    override fun dismiss() {
        vm.disposable.dispose()
        super.dismiss()
    }
}
