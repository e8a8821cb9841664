/*
 * Shows the current user's profile (avatar, nickname, gender, birthday) and lets each row be
 * edited through PersonalViewModel. initView labels the rows, initListener opens a dialog or
 * editor per row that calls the view model, and initUIData requests the user info and observes
 * userEntityData to fill every row. Each view model call is preceded by showLoadingDialog, and the
 * observer dismisses it whenever userEntityData emits.
 */
package cn.welrefen.demo.ui.personal

import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.personal.vm.PersonalViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.dialog.DateDialog
import cn.welrefen.demo.widget.dialog.SaxDialog
import cn.welrefen.demo.widget.dialog.SelectedImageDialog
import cn.welrefen.demo.widget.loadPhoto
import kotlinx.android.synthetic.main.activity_personal.*
import kotlinx.android.synthetic.main.activity_personal.view.*

class PersonalActivity : ArchActivity<PersonalViewModel>() {

    private var sax:String=""

    override fun initView() {
        immersiveStyle()
        showToolbar()
        abstract_tool_bar.setTitle("个人信息")
        item_username.tv_title.text="昵称"
        item_sax.tv_title.text="性别"
        item_birthday.tv_title.text="生日"
    }

    override fun initListener() {
        cl_photo.setOnClickListener {
            SelectedImageDialog(this, false) {
                showLoadingDialog()
                viewModel.uploadAvatar(it);
            }.showDialog()
        }
        item_username.setOnClickListener {
            // The editor gets the shown nickname, and its callback writes the result straight into
            // the row without going through the view model.
            UserNameEditActivity.start(this, item_username.tv_sub_title.text.toString()) {
                item_username.tv_sub_title.text = it
            }
        }
        item_sax.setOnClickListener {
            SaxDialog(
                this
            ) { sax, saxCode ->
                showLoadingDialog()
                // Only the gender code is passed, in the fourth position, with every other
                // argument null.
                viewModel.changeInfo(null,null,null,saxCode,null);
            }.showDialog()
        }
        item_birthday.setOnClickListener {
            // The tag is set only by a successful load in initUIData, so the birthday row does
            // nothing until user info has arrived.
            if (item_sax.tv_sub_title.tag != null){
                DateDialog(
                    this
                ) {
                    showLoadingDialog()
                    viewModel.changeInfo(null,null,null,null,it)
                }
            }
        }
    }

    override fun initUIData() {
        showLoadingDialog()
        viewModel.getServiceUserInfo()
        // The observer is registered after the request starts; LiveData still delivers a value set
        // before registration.
        viewModel.userEntityData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                f_personal_img_avatar.loadPhoto(it.avatar)
                item_username.tv_sub_title.text = it.firstname + it.lastname
                // Any gender value other than "male" is shown as female, and the raw value is kept
                // in the tag.
                item_sax.tv_sub_title.text = if (it.gender == "male") "男" else "女"
                item_sax.tv_sub_title.tag = it.gender
                item_birthday.tv_sub_title.text = it.birthday
            } else {
                toastShort(applicationContext, it.message)
            }
        })
    }

    override fun setContentLayout(): Int  = R.layout.activity_personal
}
