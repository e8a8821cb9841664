/*
 * Bottom dialog for choosing a gender. Two text views in the layout are relabelled with the
 * Chinese words for male and female, and each carries an English tag. A tap passes the shown label
 * and the tag to the result callback, then closes the dialog.
 */
package cn.welrefen.demo.widget.dialog

import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.welrefen.demo.R
import cn.welrefen.demo.widget.dialog.base.AbstractBottomDialog

//选择性别弹窗
class SaxDialog(
private val activity: AppCompatActivity,
private val result: (String,String) -> Unit): AbstractBottomDialog(activity){

    override fun initData() {

        findViewById<TextView>(R.id.tv_shoot).text = "男"
        findViewById<TextView>(R.id.tv_shoot).tag = "male"
        findViewById<TextView>(R.id.tv_shoot).setOnClickListener{
            // Label and tag are read back from the view, so the callback gets them as set above,
            // for example ("男", "male").
            result(findViewById<TextView>(R.id.tv_shoot).text.toString(),findViewById<TextView>(R.id.tv_shoot).tag.toString())
            dismiss()
        }

        findViewById<TextView>(R.id.tv_selected_image).text = "女"
        findViewById<TextView>(R.id.tv_selected_image).tag = "female"
        findViewById<TextView>(R.id.tv_selected_image).setOnClickListener {
            result(findViewById<TextView>(R.id.tv_selected_image).text.toString(),findViewById<TextView>(R.id.tv_selected_image).tag.toString())
            dismiss()
        }

        // Cancel closes the dialog without calling result.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    override fun setContentLayout(): Int {
        return R.layout.dialog_selected_image
    }

}
