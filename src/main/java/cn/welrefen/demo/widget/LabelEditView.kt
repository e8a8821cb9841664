/*
 * Combines a horizontal list of preset labels with a free-text field and one button, and reports
 * the chosen label through one callback. The field's enabled state is the mode flag: the button
 * either commits the typed text and locks the field, or reopens the field. Picking a preset
 * reopens the field empty, and setText restores a saved label either as a checked preset or as
 * locked custom text.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.ui.address.adapter.LabelAdapter
import cn.welrefen.demo.ui.address.adapter.LabelBean
import cn.welrefen.demo.utils.toastShort

/**
 * 标签编辑
 */
class LabelEditView : FrameLayout {

    /**
     * Presets start unchecked; setText and the commit path rewrite their isCheck flags in place.
     */
    private var labelAdapter: LabelAdapter =
        LabelAdapter(arrayListOf(LabelBean("公司", false), LabelBean("家", false), LabelBean("仓库", false)))

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Attaches the inflated layout to this view, so the findViewById calls below search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_layout_label_edit, this, true)

        findViewById<RecyclerView>(R.id.rv_label).adapter = labelAdapter
        findViewById<RecyclerView>(R.id.rv_label).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        labelAdapter.setOnItemClickListener { _, _, position ->
            findViewById<EditText>(R.id.et_input).isEnabled = true
            findViewById<EditText>(R.id.et_input).setText("")
            findViewById<Button>(R.id.btn_confirm).text = "确定"
            inputResult?.invoke(labelAdapter.data[position].text)
        }
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // An enabled field means edit mode, so this press tries to commit the typed text.
            if (findViewById<EditText>(R.id.et_input).isEnabled) {
                val label = findViewById<EditText>(R.id.et_input).text.toString()
                if (label.isNotEmpty()) {
                    findViewById<EditText>(R.id.et_input).isEnabled = false
                    findViewById<Button>(R.id.btn_confirm).text = "编辑"
                    inputResult?.invoke(label)
                    // A typed label replaces any preset choice, so every preset is unchecked and
                    // the list is redrawn.
                    labelAdapter.data.forEach { check ->
                        check.isCheck = false
                    }
                    labelAdapter.notifyDataSetChanged()
                } else {
                    context.toastShort("请输入标签内容")
                }
            } else {
                // In locked mode the press only reopens the field and reports nothing.
                findViewById<EditText>(R.id.et_input).isEnabled = true
                findViewById<Button>(R.id.btn_confirm).text = "确定"
            }
        }
    }

    /**
     * 输入结果监听
     */
    fun setInputResult(inputResult: (String) -> Unit) {
        this.inputResult = inputResult
    }

    /**
     * Null until setInputResult is called; each invoke in this class is skipped while it is null.
     */
    private var inputResult: ((String) -> Unit)? = null

    /**
     * 设置参数
     */
    fun setText(text: String) {
        if (text.isNotEmpty()) {
            // map visits every label and sets isCheck true only on an exact text match, e.g. "家"
            // checks that preset and unchecks the rest, while an unknown text matches none and
            // goes into the field instead.
            if (labelAdapter.data.map { label ->
                    label.isCheck = label.text == text
                    label.text == text
                }.contains(true)) {
                labelAdapter.notifyDataSetChanged()
            } else {
                findViewById<EditText>(R.id.et_input).setText(text)
                findViewById<EditText>(R.id.et_input).isEnabled = false
                findViewById<Button>(R.id.btn_confirm).text = "编辑"
            }
        }
    }
}
