/*
 * Android screen that collects a company's certification details (name, credit code, region,
 * street address, contact, phone, bank and account) plus a business-license image, checks them and
 * submits them through CertificationViewModel. initView labels the reusable input rows and either
 * offers a skip button for a fresh entry or requests the existing record. initUIData observes the
 * view model's LiveData results. showEntity fills and locks the form according to the record's
 * status, and confirm validates the fields before submitting. The region ids and
 * uploadBusinessLicenseUrl are shared state: the region dialog, the license upload or a loaded
 * record write them, and confirm reads them.
 */
package cn.welrefen.demo.ui.account.certification

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.bean.cloud.RegionBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.account.vm.CertificationViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.dialog.RegionDialog
import cn.welrefen.demo.widget.dialog.SelectedImageDialog
import cn.welrefen.demo.widget.loadImage

/**
 * Each request starts by showing the loading dialog, and the matching LiveData observer in
 * initUIData is what dismisses it.
 */
class CertificationAddActivity : ArchActivity<CertificationViewModel>() {

    /**
     * Assigned in initView, and initListener then registers a listener on it, so initView has to
     * run first or the lateinit access throws.
     */
    private lateinit var regionDialog: RegionDialog
    /**
     * Cached region tree, null until the first successful region response; showRegion reuses it so
     * the tree is fetched once per screen instance.
     */
    private var regionData: RegionBean? = null
    /**
     * The value -1 means no region has been chosen yet. The region listener or showEntity
     * overwrites these ids, and confirm sends them unchanged, since it only checks that the
     * address label is non-empty.
     */
    private var entity_zone_id: Int = -1
    private var entity_city_id: Int = -1

    private var entity_county_id: Int = -1

    companion object {
        /**
         * The jump flag is read in initView with a default of true, so an intent built without it
         * behaves like a new entry with a skip option.
         */
        fun start(jump: Boolean, context: Context) {
            val intent = Intent(context, CertificationAddActivity::class.java)
            intent.putExtra("jump", jump)
            context.startActivity(intent)
        }
    }


    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("企业信息")
        // A true flag means a first-time entry: the back navigation is hidden and the skip menu
        // just closes the screen. A false flag means an existing record must be loaded before the
        // form is shown.
        if (intent.getBooleanExtra("jump", true)) {
            findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText("跳过")
            findViewById<TitleToolbar>(R.id.abstract_tool_bar).findViewById<LinearLayoutCompat>(R.id.v_toolbar_ll_nav).visibility =
                View.GONE
            findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
                finish()
            }
        } else {
            // The content stays hidden until the entityLiveData observer reveals either the form
            // or the error view.
            viewModel.getEntityInfo()
            findViewById<NestedScrollView>(R.id.content).visibility = View.GONE
            showLoadingDialog()
        }
        regionDialog = RegionDialog(this)
        // The error view doubles as a retry button; its click handler in initListener repeats this
        // same request.
        findViewById<View>(R.id.err).findViewById<TextView>(R.id.v_empty_tv).text = "数据获取失败，点击重试~"
        // The status banner stays hidden unless showEntity receives a "pending" or "unapproved"
        // status.
        findViewById<LinearLayout>(R.id.ll_status).visibility = View.GONE


        findViewById<View>(R.id.input_name).findViewById<TextView>(R.id.tv_title).text = "企业名称"
        findViewById<View>(R.id.input_name).findViewById<EditText>(R.id.et_content).hint = "请输入企业名称"


        findViewById<View>(R.id.input_credit_num).findViewById<TextView>(R.id.tv_title).text =
            "统一社会信用代码"
        findViewById<View>(R.id.input_credit_num).findViewById<EditText>(R.id.et_content).hint =
            "请输入统一社会信用代码"


        findViewById<View>(R.id.input_register_address_edit).findViewById<TextView>(R.id.tv_title).text =
            "详细地址"
        findViewById<View>(R.id.input_register_address_edit).findViewById<EditText>(R.id.et_content).hint =
            "请输入详细地址"

        // Single-line mode is turned off so that long street addresses wrap instead of scrolling
        // horizontally.
        findViewById<View>(R.id.input_register_address_edit).findViewById<EditText>(R.id.et_content).setSingleLine(
            false
        )


        findViewById<View>(R.id.input_register_contact).findViewById<TextView>(R.id.tv_title).text =
            "联系人"
        findViewById<View>(R.id.input_register_contact).findViewById<EditText>(R.id.et_content).hint =
            "请输入姓名"

        findViewById<View>(R.id.input_register_phone).findViewById<TextView>(R.id.tv_title).text =
            "注册电话"
        findViewById<View>(R.id.input_register_phone).findViewById<EditText>(R.id.et_content).hint =
            "请输入注册电话"
        // Switches the soft keyboard to a phone dialpad; it does not validate the number format.
        findViewById<View>(R.id.input_register_phone).findViewById<EditText>(R.id.et_content).inputType =
            InputType.TYPE_CLASS_PHONE


        findViewById<View>(R.id.input_open_account_bank).findViewById<TextView>(R.id.tv_title).text =
            "开户行"
        findViewById<View>(R.id.input_open_account_bank).findViewById<EditText>(R.id.et_content).hint =
            "请输入开户行"


        findViewById<View>(R.id.input_account_bank).findViewById<TextView>(R.id.tv_title).text =
            "银行账户"
        findViewById<View>(R.id.input_account_bank).findViewById<EditText>(R.id.et_content).hint =
            "请输入银行账户"


    }

    override fun initListener() {
        // The chosen image is uploaded straight away, before the form is submitted. The stored
        // license value only changes once businessLicenseData reports success.
        findViewById<FrameLayout>(R.id.fl_add_business_license).setOnClickListener {
            SelectedImageDialog(this, false) { file ->
                viewModel.uploadBusinessLicense(file)
                showLoadingDialog()
            }.showDialog()
        }

        findViewById<TextView>(R.id.tv_register_address_selected).setOnClickListener {
            showRegion()
        }

        // Indexes 0 to 2 are read directly, so the dialog is expected to deliver at least three
        // levels. The label joins the region names with no separator, so the names "A", "B" and
        // "C" display as "ABC".
        regionDialog.setOnRegionListener {
            val builder = StringBuilder()
            it.forEach { t ->
                builder.append(t.regionName)
            }

            entity_zone_id = it[0].regionId
            entity_city_id = it[1].regionId
            entity_county_id = it[2].regionId

            findViewById<TextView>(R.id.tv_register_address_selected).text = builder.toString()
        }


        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            confirm()
        }

        // Hides both the form and the error view while the retry is in flight, mirroring the
        // initial load in initView.
        findViewById<View>(R.id.err).setOnClickListener {
            viewModel.getEntityInfo()
            findViewById<NestedScrollView>(R.id.content).visibility = View.GONE
            findViewById<View>(R.id.err).visibility = View.GONE
            showLoadingDialog()
        }
    }

    override fun initUIData() {
        viewModel.entityLiveData.observe(this@CertificationAddActivity) {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // A successful response with a null entity still reveals the form, just left
                // empty.
                it.entity?.let { showEntity(it) }
                findViewById<NestedScrollView>(R.id.content).visibility = View.VISIBLE
                findViewById<View>(R.id.err).visibility = View.GONE
            } else {
                findViewById<NestedScrollView>(R.id.content).visibility = View.GONE
                findViewById<View>(R.id.err).visibility = View.VISIBLE
                toastShort(applicationContext, it.message)
            }
        }

        viewModel.businessLicenseData.observe(this@CertificationAddActivity) {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // The response's code, not its url, is the value later sent by confirm; the url is
                // used only for the preview image.
                uploadBusinessLicenseUrl = it.code


                findViewById<ImageView>(R.id.iv_business_license).loadImage(it.url)
            } else {
                toastShort(this@CertificationAddActivity, "上传失败~")
            }
        }

        viewModel.regionData.observe(this@CertificationAddActivity) {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                regionData = it
                // Clears any earlier selection so the dialog always opens at the top level of the
                // freshly loaded data.
                regionDialog.clearSelected()
                regionDialog.setData(it)
                regionDialog.showDialog()
            }
        }

        viewModel.uploadData.observe(this@CertificationAddActivity) {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // On success the form is hidden and the success layout is inflated into the
                // toolbar view; btn_close can only be looked up after this inflation.
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
                LayoutInflater.from(this)
                    .inflate(R.layout.layout_cretification_confirm_success, findViewById<TitleToolbar>(R.id.abstract_tool_bar))
                findViewById<Button>(R.id.btn_close).setOnClickListener {
                    finish()
                }

            } else {
                toastShort(applicationContext, it.message)
            }
        }

    }

    override fun setContentLayout(): Int {
        return R.layout.activity_add_certification
    }

    /**
     * Besides filling the text fields, this restores the region ids and the license value, so an
     * "unapproved" record can be resubmitted without reselecting the region or re-uploading the
     * image.
     */
    private fun showEntity(info: LoginBean.EntityBean) {
        entity_zone_id = info.zone_id
        entity_city_id = info.city_id
        entity_county_id = info.county_id
        uploadBusinessLicenseUrl = info.certificate
        findViewById<View>(R.id.input_name).findViewById<EditText>(R.id.et_content).setText(info.name)
        findViewById<View>(R.id.input_credit_num).findViewById<EditText>(R.id.et_content).setText(info.registry_code)
        findViewById<View>(R.id.input_register_contact).findViewById<EditText>(R.id.et_content).setText(info.contact)
        findViewById<TextView>(R.id.tv_register_address_selected).text =
            "${info.zone_name}${info.city_name}${info.county_name}"
        findViewById<View>(R.id.input_register_address_edit).findViewById<EditText>(R.id.et_content).setText(info.address)
        findViewById<View>(R.id.input_register_phone).findViewById<EditText>(R.id.et_content).setText(info.phone)
        findViewById<View>(R.id.input_open_account_bank).findViewById<EditText>(R.id.et_content).setText(info.bank_name)
        findViewById<View>(R.id.input_account_bank).findViewById<EditText>(R.id.et_content).setText(info.bank_account)

        findViewById<ImageView>(R.id.iv_business_license).loadImage(info.certificate_url)

        // Clears the placeholder background so the loaded license image shows without it.
        findViewById<FrameLayout>(R.id.fl_add_business_license).setBackgroundColor(Color.TRANSPARENT)

        // Statuses other than these three change no visibility, leaving the form editable and the
        // banner hidden. "approved" and "pending" show the cover and hide the confirm button.
        // "unapproved" removes the cover and relies on the confirm button still being visible from
        // the layout.
        when (info.status) {
            "approved" -> {
                findViewById<LinearLayout>(R.id.ll_msg).visibility = View.VISIBLE
                findViewById<View>(R.id.v_cover).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_status).visibility = View.GONE
                findViewById<Button>(R.id.btn_confirm).visibility = View.GONE
                visibleRequired(View.GONE)
            }
            "pending" -> {
                findViewById<View>(R.id.v_cover).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_confirm).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_status).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_status).text = "待审核..."
                findViewById<TextView>(R.id.tv_status_msg).text = "您的企业信息将在2个工作日内审核，并且有短信告知结果"
                visibleRequired(View.GONE)
            }

            "unapproved" -> {
                findViewById<View>(R.id.v_cover).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_status).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_status).text = "认证失败"
                findViewById<TextView>(R.id.tv_status_msg).text = "您的企业信息认证失败，请重新提交认证~"
                visibleRequired(View.VISIBLE)
            }
        }



        // Consumes clicks so the covered form cannot be edited
        findViewById<View>(R.id.v_cover).setOnClickListener {
        }
    }

    /**
     * Applies one visibility value to every required-field marker; the value is expected to be a
     * View visibility constant such as GONE or VISIBLE.
     */
    private fun visibleRequired(vg: Int) {
        findViewById<View>(R.id.input_name).findViewById<TextView>(R.id.tv_required).visibility = vg
        findViewById<View>(R.id.input_credit_num).findViewById<TextView>(R.id.tv_required).visibility = vg
        findViewById<TextView>(R.id.tv_address_required).visibility = vg
        findViewById<View>(R.id.input_register_address_edit).findViewById<TextView>(R.id.tv_required).visibility = vg
        findViewById<View>(R.id.input_register_phone).findViewById<TextView>(R.id.tv_required).visibility = vg
        findViewById<View>(R.id.input_open_account_bank).findViewById<TextView>(R.id.tv_required).visibility = vg
        findViewById<View>(R.id.input_account_bank).findViewById<TextView>(R.id.tv_required).visibility = vg
        findViewById<TextView>(R.id.tv_required_business_license).visibility = vg
        findViewById<View>(R.id.input_register_contact).findViewById<TextView>(R.id.tv_required).visibility = vg
    }

    /**
     * On the first call the dialog is opened by the regionData observer after the fetch returns.
     * If that fetch fails, the observer only dismisses the loading dialog, regionData stays null,
     * and the next tap fetches again.
     */
    private fun showRegion() {
        if (regionData == null) {
            showLoadingDialog()
            viewModel.getRegion()
        } else {
            regionDialog.clearSelected()
            regionDialog.setData(regionData!!)
            regionDialog.showDialog()
        }
    }

    /**
     * Fields are checked in their order on screen, and the first empty one gets an error or toast
     * and stops submission. The text checks use isEmpty, so a field holding only spaces passes.
     * The license check uses isBlank on the value set by an upload or by a loaded record.
     */
    private fun confirm() {
        val nameEdit = findViewById<View>(R.id.input_name).findViewById<EditText>(R.id.et_content)

        if (nameEdit.text.isEmpty()) {
            nameEdit.error = "请输入企业名称"
            nameEdit.requestFocus()
            return
        }

        val codeEdit = findViewById<View>(R.id.input_credit_num).findViewById<EditText>(R.id.et_content)

        if (codeEdit.text.isEmpty()) {
            codeEdit.error = "请输入统一社会信用代码"
            codeEdit.requestFocus()
            return
        }

        // The address is judged by the label text, not by the ids. A missing address opens the
        // region picker directly.
        val addressSelected = findViewById<TextView>(R.id.tv_register_address_selected)
        if (addressSelected.text.isEmpty()) {
            toastShort(applicationContext, "请选择注册地址")
            showRegion()
            return
        }

        val addressEdit = findViewById<View>(R.id.input_register_address_edit).findViewById<EditText>(R.id.et_content)
        if (addressEdit.text.isEmpty()) {
            addressEdit.error = "请输入输入详细地址"
            addressEdit.requestFocus()
            return
        }

        val contact = findViewById<View>(R.id.input_register_contact).findViewById<EditText>(R.id.et_content)
        if (contact.text.isEmpty()) {
            contact.error = "请输入联系人姓名"
            contact.requestFocus()
            return
        }

        val tvPhone = findViewById<View>(R.id.input_register_phone).findViewById<EditText>(R.id.et_content)
        if (tvPhone.text.isEmpty()) {
            tvPhone.error = "请输入注册电话"
            tvPhone.requestFocus()
            return
        }

        val tvBank = findViewById<View>(R.id.input_open_account_bank).findViewById<EditText>(R.id.et_content)
        if (tvBank.text.isEmpty()) {
            tvBank.error = "请输入开户行"
            tvBank.requestFocus()
            return
        }

        val tvAccount = findViewById<View>(R.id.input_account_bank).findViewById<EditText>(R.id.et_content)
        if (tvAccount.text.isEmpty()) {
            tvAccount.error = "请输入银行账户"
            tvAccount.requestFocus()
            return
        }

        if (uploadBusinessLicenseUrl.isBlank()) {
            toastShort(applicationContext, "请添加营业执照")
            return
        }

        // The argument order differs from the screen order: contact comes before the street
        // address here.
        viewModel.uploadInfo(
            nameEdit.text.toString(),
            codeEdit.text.toString(),
            contact.text.toString(),
            addressEdit.text.toString(),
            tvPhone.text.toString(),
            tvBank.text.toString(),
            tvAccount.text.toString(),
            entity_zone_id,
            entity_city_id,
            entity_county_id,
            uploadBusinessLicenseUrl
        )
        // Dismissed by the uploadData observer, which also handles both the success view and the
        // failure toast.
        showLoadingDialog()
    }

    /**
     * Empty until an upload succeeds or showEntity copies the record's certificate; confirm
     * refuses to submit while it is blank.
     */
    private var uploadBusinessLicenseUrl: String = ""
}
