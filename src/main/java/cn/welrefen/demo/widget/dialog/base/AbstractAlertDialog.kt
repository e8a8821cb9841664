/*
 * Template for platform dialogs anchored to the bottom. Subclasses give a layout id and find their
 * views in initView. Nothing here runs until onCreate, which runs on the first show() or create().
 */
package cn.welrefen.demo.widget.dialog.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import cn.welrefen.demo.R

/**
 * Dialog at the bottom of the screen, full width. The layout comes from setContent(); then
 * initView() and initListener() run.
 */
abstract class AbstractAlertDialog(context: Context) : Dialog(context, R.style.AlertDialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setContent())
        // Width spans the window and height follows the content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        // initView runs after setContentView, so findViewById finds the layout's views.
        initView()
        initListener()
    }

    protected abstract fun setContent(): Int

    protected abstract fun initView()

    protected open fun initListener() {}
}
