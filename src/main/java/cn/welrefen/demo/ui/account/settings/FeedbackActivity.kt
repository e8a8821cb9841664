/*
 * Collects a feedback text, a phone number and up to three uploaded images, and submits them
 * through the view model. Picking an image opens SelectedImageDialog and calls
 * viewModel.uploadImage. The result comes back on imageUploadData, and each successful upload is
 * added to imageAdapter, whose item codes go out with the feedback. A submit is checked locally
 * first, and feedbackData then shows either a confirm dialog that closes the screen or an error
 * toast. Every request shows the loading dialog, and its observer dismisses it.
 */
package cn.welrefen.demo.ui.account.settings

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.account.adapter.ImageAdapter
import cn.welrefen.demo.ui.account.vm.FeedbackViewMode
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.dialog.FeedbackConfirmDialog
import cn.welrefen.demo.widget.dialog.SelectedImageDialog

class FeedbackActivity : ArchActivity<FeedbackViewMode>() {

    /**
     * Holds the uploaded images. Its size limits picking to three, and its codes are sent with the
     * feedback.
     */
    private val imageAdapter = ImageAdapter(ArrayList())

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("功能反馈")
        findViewById<RecyclerView>(R.id.rv_image_content).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_image_content).adapter = imageAdapter
    }

    override fun initListener() {

        findViewById<ImageView>(R.id.iv_selected_image).setOnClickListener {
            // The picker opens only while fewer than three uploads are held; otherwise a limit
            // toast shows.
            if( imageAdapter.data.size < 3) {
                SelectedImageDialog(this, false) {
                    showLoadingDialog()
                    viewModel.uploadImage(it)
                }.showDialog()
            }else{
                toastShort(applicationContext,"最多3张~")
            }
        }

        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_text_content).text.toString()
            val phone = findViewById<EditText>(R.id.et_phone).text.toString()

            // Content must be 4 to 500 characters by String.length, so "abc" is rejected. The
            // phone is only checked for exactly 11 characters.
            if(content.length < 4){
                toastShort(applicationContext,"反馈内容必须大于3个字~")
                return@setOnClickListener
            }
            if(content.length > 500){
                toastShort(applicationContext,"反馈内容最多500个字~")
                return@setOnClickListener
            }
            if(phone.length != 11){
                toastShort(applicationContext,"请输入正确的手机号~")
                return@setOnClickListener
            }

            showLoadingDialog()
            // Image codes follow imageAdapter order, and the list is empty when no image was
            // added.
            viewModel.feedback(content, imageAdapter.data.map { it.code }, phone)
        }

        findViewById<EditText>(R.id.et_text_content).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Shows the live length against the 500 limit, for example 120/500.
                findViewById<TextView>(R.id.tv_input_count).text = "${s?.length}/500"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

    }

    override fun initUIData() {
        // Whatever the outcome, the loading dialog shown before the upload is dismissed here.
        viewModel.imageUploadData.observe(this, {
            dismissLoadingDialog()
            if(it.errorCode == HttpCode.SUCCESS.code) {
                imageAdapter.addData(it)
            }else{
                toastShort(applicationContext,"图片添加失败")
            }
        })

        viewModel.feedbackData.observe(this, {
            dismissLoadingDialog()
            if(it.errorCode == HttpCode.SUCCESS.code) {
                // The activity finishes from the dialog's callback, not right after success.
                FeedbackConfirmDialog(this){
                    finish()
                }.showDialog()
            }else{
                toastShort(applicationContext,it.message)
            }
        })

    }

    override fun setContentLayout(): Int = R.layout.activity_feedback
}
