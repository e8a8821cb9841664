/*
 * Builds its view at construction, so callers only show() and dismiss(). The back key still
 * cancels it, because only cancelling on outside taps is turned off.
 */
package cn.welrefen.demo.widget.dialog

import android.app.Dialog
import android.content.Context
import cn.welrefen.demo.R

/**
 * 加载中: a spinner over the screen while a request runs. Taps outside do not close it.
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.LoadingDialog) {
    init {
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
    }
}
