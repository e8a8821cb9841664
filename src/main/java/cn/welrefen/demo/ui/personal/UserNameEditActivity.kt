/*
 * Lets the user edit a nickname and hands the new name back to the screen that opened this one.
 * The text watcher enables the confirm button once the input is long enough. Confirm shows a
 * loading dialog and sends the name through the view model. The observer on userEntityData closes
 * the dialog. On success it returns the server's firstname under the "userName" extra and
 * finishes; otherwise it shows a toast. The companion start launches the activity through
 * ActivityResultTools and passes the returned name to the caller's callback.
 */
package cn.welrefen.demo.ui.personal

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.personal.vm.PersonalViewModel
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import kotlinx.android.synthetic.main.activity_user_name_edit.*

class UserNameEditActivity : ArchActivity<PersonalViewModel>() {
    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("个人修改昵称")
    }

    override fun initListener() {
        et_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reads the field's current text rather than the callback's s argument. For
                // example, "abc" keeps the button disabled and "abcd" enables it.
                btn_confirm.isEnabled = et_name.text.length >= 4
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        btn_confirm.setOnClickListener {
            showLoadingDialog()
            // Only the name is sent; the four other fields of changeInfo are passed as null.
            viewModel.changeInfo(et_name.text.toString(), null, null, null, null)
        }
    }

    override fun initUIData() {
        viewModel.userEntityData.observe(this, Observer<LoginBean> {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                val intent = Intent().apply {
                    putExtra("userName", it.firstname)
                }
                // The success code itself is used as the activity result code, which is what the
                // callback in start checks for.
                setResult(HttpCode.SUCCESS.code, intent)
                finish()
            } else {
                toastShort(applicationContext, "修改失败，检查网络链接~")
            }
        })
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_user_name_edit
    }


    companion object {
        /**
         * 个人修改昵称
         */
        fun start(ac: AppCompatActivity, userName: String, editName: (name: String) -> Unit) {
            val activResult = ActivityResultTools(ac)
            val intent = Intent(ac, UserNameEditActivity::class.java).apply {
                putExtra("userName", userName)
            }
            // The request code passed to the callback is ignored. editName runs only when data is
            // present and the result code equals the success code, and the !! assumes the
            // "userName" extra was set.
            activResult.startForResult(intent, 10000, { _, resultCode, data ->
                if (null != data && resultCode == HttpCode.SUCCESS.code) {
                    editName(data.getStringExtra("userName")!!)
                }
            })
        }
    }
}
