/*
 * Edits the order comment at checkout. The companion's editComment starts this activity for a
 * result, passing the existing comment, the group-buying value and an optional bargain id as
 * extras. The activity prefills a multi-line field and sends the text to the view model as a
 * "comment" checkout update. On success it returns the response bean as JSON under "update", and
 * the launch callback hands that intent to the caller's selectedResult lambda.
 */
package cn.welrefen.demo.ui.cart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Button
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.cart.vm.CommentViewModel
import cn.welrefen.demo.utils.activityResult.ActivityResultFragment
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.google.gson.Gson

class CommentActivity : ArchActivity<CommentViewModel>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_comment
    }

    override fun initView() {
        immersiveStyle()

        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.order_comment)

        // Turning off single-line mode and horizontal scrolling lets long comments wrap onto
        // several lines.
        findViewById<EditText>(R.id.comment_et).setSingleLine(false)
        findViewById<EditText>(R.id.comment_et).setHorizontallyScrolling(false)

        if (intent.extras == null) return

        // The default also covers an explicit null: editComment stores checkoutBean.comment even
        // when it is null, and this getter then yields an empty string, so the field is left
        // empty.
        val comment = intent.extras!!.getString("comment", "")
        val groupBuying =
            intent.extras!!.getString("groupBuying")
        val bargainId=
            intent.extras!!.getInt("bargainId")

        if (comment.isNotBlank()) {
            findViewById<EditText>(R.id.comment_et).setText(comment)
        }

        findViewById<Button>(R.id.comment_btn_ok).setOnClickListener {
            val request = findViewById<EditText>(R.id.comment_et).text.toString()

            if (request.isNotBlank()) {
                viewModel.updateCheckout("comment", request, groupBuying, bargainId)
                // The checkoutData observer dismisses this dialog whether the update succeeds or
                // fails.
                showLoadingDialog()

            } else {
                findViewById<EditText>(R.id.comment_et).error =
                    getString(R.string.input_comment)
                findViewById<EditText>(R.id.comment_et).requestFocus()
            }
        }
        // Error codes other than HttpCode.SUCCESS keep the screen open and toast the server's
        // message, so the user can edit and resend.
        viewModel.checkoutData.observe(this, Observer {
            dismissLoadingDialog()

            if (it == null) {
                throw NullPointerException()
            }

            if (it.errorCode == HttpCode.SUCCESS.code) {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putString("update", Gson().toJson(it))
                intent.putExtras(bundle)

                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                toastShort(this, it.message)
            }
        })
    }

    companion object {
        /**
         * Does nothing when checkoutBean is null. A null bargainId leaves the key out, so
         * CommentActivity reads it as 0.
         */
        fun editComment(
            activity: AbstractActivity,
            checkoutBean: CheckoutBean?,
            groupBuying: String?,
            bargainId:Int?,
            selectedResult: (Intent) -> Unit
        ) {
            if (checkoutBean != null) {
                val bundle = Bundle()
                    .apply {
                        putString("comment", checkoutBean.comment)
                        putString("groupBuying", groupBuying)
                        if(bargainId!=null){
                            putInt("bargainId", bargainId)
                        }
                    }

                val intent = Intent(activity, CommentActivity::class.java)
                intent.putExtras(bundle)

                // Only a RESULT_OK reply that carries extras reaches selectedResult; a cancelled
                // screen invokes nothing, and requestCode is not checked here.
                val callback =
                    ActivityResultFragment.OnResult { requestCode, resultCode, data ->
                        if (resultCode == Activity.RESULT_OK && data != null && data.extras != null) {
                            selectedResult.invoke(data)
                        }
                    }

                // 100 is the request code.
                ActivityResultTools(activity).startForResult(
                    intent,
                    100,
                    callback
                )
            }
        }
    }
}
