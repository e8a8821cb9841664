/*
 * Shows a form for creating or editing one address, then hands the outcome back to the screen that
 * opened it. The companion launchers start the activity for a result with request code 100. Edit
 * mode is on when an "address" JSON extra parses to a bean. Region, contact and map pickers fill
 * the form fields and the zone, city and county ids. saveAddress checks the fields and calls
 * updateAddress or createAddress. The observers in initUIData turn server replies into RESULT_OK,
 * or into result code 10000 for a delete, and then finish the activity.
 */
package cn.welrefen.demo.ui.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat

import cn.welrefen.demo.R
import cn.welrefen.demo.StaticData
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.AddressBean.AddressesBean
import cn.welrefen.demo.bean.cloud.DeleteAddress
import cn.welrefen.demo.bean.cloud.RegionBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.address.vm.AddressViewModel
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.PhoneContactSelTools
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.widget.LabelEditView
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.dialog.ConfirmDialog
import cn.welrefen.demo.widget.dialog.RegionDialog

import com.google.gson.Gson

class AddressEditActivity : ArchActivity<AddressViewModel>() {
    /**
     * Assigned in initView; the region listener and the area click both use it.
     */
    private lateinit var regionDialog: RegionDialog
    /**
     * Region tree from the server, stored after the first successful fetch so later taps open the
     * dialog without another request.
     */
    private var regionBean: RegionBean? = null

    private var editMode: Boolean = false
    /**
     * Filled from the "addressType" extra; saveAddress sends "person" when it equals
     * "shipping_address" and "company" for any other value.
     */
    private var address_type = "shipping_address"
    /**
     * Keeps this starting value until an edited bean or a region selection replaces it; a map
     * selection leaves it unchanged.
     */
    private var countryId: Int? = 44
    private var zoneId: Int? = null
    private var cityId: Int? = null
    private var countyId: Int? = null
    private var addressId: Int? = null
    private var callingCode: String? = null //手机前缀
    private var labelText: String? = null
    companion object {
        /**
         * Sends the bean as JSON along with the delete flag. A RESULT_OK reply calls edit. Result
         * code 10000 means the address was deleted: the returned JSON is parsed, tagged with the
         * caller's list position and passed to delete.
         */
        fun edit(ac: AppCompatActivity, addressType: String, bean: AddressesBean, position: Int, isEnableDelete: Boolean,edit: () -> Unit,delete: (DeleteAddress) -> Unit) {

            val bundle = Bundle()
            bundle.putString("address", Gson().toJson(bean))
            bundle.putBoolean("isEnableDelete",isEnableDelete)
            val intent = Intent(ac, AddressEditActivity::class.java)
            intent.putExtra("addressType", addressType)
            intent.putExtras(bundle)

            ActivityResultTools(ac).startForResult(intent, 100) { requestCode, resultCode, data ->
                if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                    edit()
                } else if (requestCode == 100 && resultCode == 10000) {
                    // The deleteAddressData observer in this activity writes this JSON under the
                    // same key.
                    val json = data.getStringExtra("delete_address")
                    val entity = Gson().fromJson(json, DeleteAddress::class.java)
                    // The server reply has no list index, so the caller's position is stored here
                    // to let it drop the matching row.
                    entity.position = position
                    delete(entity)
                }
            }
        }

        /**
         * Sends no "address" extra, so initView parses a null string, Gson returns null, and the
         * form opens empty with editMode false.
         */
        fun add(ac: AppCompatActivity,addressType: String, result: () -> Unit) {
            val intent = Intent(ac, AddressEditActivity::class.java)
            intent.putExtra("addressType", addressType)
            ActivityResultTools(ac).startForResult(intent, 100) { requestCode, resultCode, _ ->
                if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                    result()
                }
            }
        }
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.edit)

        // Set as the default so that leaving with Back triggers neither callback in the companion
        // launchers.
        setResult(RESULT_CANCELED)

        // Reads the cached settings; the settingsBaseData observer runs this again when fresh
        // settings arrive.
        configCallingCode()

        // Both companion launchers put this extra, and initView depends on it.
        address_type = intent.getStringExtra("addressType")!!

        if (intent.extras != null) {
            val json = intent.extras!!.getString("address")
            val bean = Gson().fromJson(json, AddressesBean::class.java)
            if (bean != null) {
                // Defaults to true when the flag is missing, so the delete menu appears unless the
                // caller turns it off.
                if (intent.extras!!.getBoolean("isEnableDelete", true)) {
                    findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText("删除")
                    findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
                        ConfirmDialog(this, "确定要删除该地址吗？",
                            null, null, {
                                showLoadingDialog()
                                getViewModel().deleteAddress(bean.address_id, 0)
                            }).showDialog()
                    }

                }

                findViewById<AppCompatEditText>(R.id.address_edit_et_full_name).setText(bean.firstname)

                // Region names joined with spaces, for example "A B C"; a null part prints as
                // "null".
                val region = "${bean.zone_name} ${bean.city_name} ${bean.county_name}"
                findViewById<TextView>(R.id.address_edit_tv_region).text = region

                countryId = bean.country_id
                zoneId = bean.zone_id
                countyId = bean.county_id
                cityId = bean.city_id
                findViewById<AppCompatEditText>(R.id.address_edit_et_telephone).setText(bean.telephone)
                findViewById<AppCompatEditText>(R.id.address_edit_et_add1).setText(bean.address_1)
                val defaultSwitch = findViewById<Switch>(R.id.address_edit_switch)
                defaultSwitch.isChecked = bean.isIs_default
                // The "default off" row is shown only while the address is not the default one.
                if (bean.isIs_default) {
                    findViewById<LinearLayoutCompat>(R.id.ll_default_off).visibility = View.GONE
                } else {
                    findViewById<LinearLayoutCompat>(R.id.ll_default_off).visibility = View.VISIBLE
                }

                addressId = bean.address_id

                // Set only when a bean was parsed; saveAddress reads it to choose update over
                // create and to use addressId.
                editMode = true
                findViewById<LabelEditView>(R.id.et_label).setText(bean.label)
            }
        }

        regionDialog = RegionDialog(this)

        // The dialog passes the selected levels in order, zone first. The label is their names,
        // each followed by a space.
        regionDialog.setOnRegionListener { it ->
            val regionString = StringBuilder()
            it.forEach { item -> regionString.append("${item.regionName} ") }

            findViewById<TextView>(R.id.address_edit_tv_region).text = regionString.toString()

            // The selection may hold fewer than three levels; missing levels are cleared, so no
            // city or county of the old address stays with the new zone
            try {
                // The country comes from the first country in the loaded region data. If one of
                // these lines throws, the ids after it keep their earlier values.
                countryId = regionBean!!.countries[0].country_id
                zoneId = it[0].regionId
                cityId = it.getOrNull(1)?.regionId
                countyId = it.getOrNull(2)?.regionId
            } catch (e: Exception) {

            }
            LogUtil.d(
                "result", "${countryId.toString()}\n" +
                        "${zoneId.toString()}\n" +
                        "${cityId.toString()}\n" +
                        "${countyId.toString()}\n"
            )
        }
    }

    override fun initListener() {
        findViewById<LinearLayoutCompat>(R.id.address_edit_ll_area).setOnClickListener {
            // The first tap only sends the fetch; the regionData observer opens the dialog through
            // handleRegionData.
            if (regionBean == null) {
                getViewModel().getAllRegions()
                showLoadingDialog()
            } else {
                regionDialog.showDialog()
            }
        }

        findViewById<TextView>(R.id.address_edit_tv_save).setOnClickListener { saveAddress() }

        findViewById<ImageView>(R.id.iv_selected_contact).setOnClickListener {
            // The picked contact replaces both the name and the phone fields.
            PhoneContactSelTools(this) { name: String, phone: String ->
                findViewById<AppCompatEditText>(R.id.address_edit_et_full_name).setText(name)
                findViewById<AppCompatEditText>(R.id.address_edit_et_telephone).setText(phone)
            }.selected()
        }

        findViewById<ImageView>(R.id.iv_location_select).setOnClickListener {
            // The map picker overwrites the region ids, the region label and the street address in
            // one step.
            MapSelectedActivity.start(this) { zoneId, cityId, countyId, regionText, address ->
                this.zoneId = zoneId
                this.cityId = cityId
                this.countyId = countyId
                findViewById<TextView>(R.id.address_edit_tv_region).setText(regionText)
                findViewById<AppCompatEditText>(R.id.address_edit_et_add1).setText(address)
            }
        }
        // labelText changes only through this callback and is sent as is on save.
        findViewById<LabelEditView>(R.id.et_label).setInputResult {
            labelText = it
        }
    }

    override fun initUIData() {
        getViewModel().regionData.observe(this) {
            dismissLoadingDialog()
            // On success the data is stored and the picker opens; any other code only shows the
            // server message.
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                handleRegionData(it)
            } else {
                toastShort(this, it.message)
            }
        }

        getViewModel().createAddressData.observe(this) {
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                // The launcher that opened this screen receives RESULT_OK and runs its edit or
                // result callback.
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                toastShort(this, it.message)
            }
        }

        getViewModel().settingsBaseData.observe(this) {
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                // Stored globally, so later screens and configCallingCode read the new calling
                // codes.
                StaticData.settingsBaseBean = it
                configCallingCode()
            } else {
                toastShort(this, it.message)
            }
        }

        getViewModel().deleteAddressData.observe(this) {
            dismissLoadingDialog()
            // The server message is shown whether or not the delete succeeded; the screen closes
            // only on success.
            toastShort(applicationContext, it.message)
            if (it.errorCode == HttpCode.SUCCESS.code) {
                val intent = Intent().apply {
                    putExtra("delete_address", Gson().toJson(it))
                }
                // 10000 is the custom code that the companion edit launcher checks for before
                // parsing "delete_address".
                setResult(10000, intent)
                finish()
            }
        }

    }

    /**
     * Uses the first calling code in the cached settings; an empty or missing list leaves
     * callingCode as it was.
     */
    private fun configCallingCode() {
        if (!StaticData.settingsBaseBean.calling_codes.isNullOrEmpty()) {
            StaticData.settingsBaseBean.calling_codes[0].name
            callingCode = StaticData.settingsBaseBean.calling_codes[0].code
        }
    }

    /**
     * Stores the tree before opening the dialog, so the region listener can read its countries.
     */
    private fun handleRegionData(regionBean: RegionBean) {
        this.regionBean = regionBean
        regionDialog.setData(regionBean)
        regionDialog.showDialog()
    }

    /**
     * Checks run in order and stop at the first failure, which marks the field or shows a toast.
     * The phone must be exactly 11 characters, so "1380013800" with 10 characters is rejected.
     * Only zoneId is required among the ids; city and county may be null. lastName is always null.
     */
    private fun saveAddress() {
        val fullNameView = findViewById<AppCompatEditText>(R.id.address_edit_et_full_name)
        val fullName = fullNameView.text.toString()
        val lastName: String? = null
        val telView = findViewById<AppCompatEditText>(R.id.address_edit_et_telephone)
        val telephone = telView.text.toString()
        val addressView = findViewById<AppCompatEditText>(R.id.address_edit_et_add1)
        val adress = addressView.text.toString()
        val selectedSwitch = findViewById<Switch>(R.id.address_edit_switch)
        // The default switch becomes 1 when on and 0 when off.
        val defaultValue = if (selectedSwitch.isChecked) {
            1
        } else {
            0
        }
        if (fullName.isBlank()) {
            fullNameView.error = getString(R.string.input_your_name)
            fullNameView.requestFocus()
            return
        }
        if (telephone.isBlank()) {
            telView.error = getString(R.string.input_telephone)
            telView.requestFocus()
            return
        }
        if (telephone.length != 11) {
            telView.error = "请输入正确的手机号"
            telView.requestFocus()
            return
        }
        if (adress.isBlank()) {
            addressView.error = getString(R.string.input_address)
            addressView.requestFocus()
            return
        }
        if (zoneId == null) {
            toastShort(this, R.string.please_select_region)
            return
        }
        // This local hides the field of the same name, so the field is read below through
        // this.address_type.
        val address_type = "company"
        if (editMode) {
            getViewModel().updateAddress(
                if (this.address_type == "shipping_address") "person" else address_type,
                addressId!!, fullName, lastName, telephone,callingCode, adress, "", "",
                "", zoneId, countryId, cityId, countyId,
                null, defaultValue, labelText
            )
            showLoadingDialog()
        } else {
            getViewModel().createAddress(
                if (this.address_type == "shipping_address") "person" else address_type,
                fullName, lastName, telephone,callingCode, adress, "",
                "", "", zoneId, countryId, cityId,
                countyId, null, defaultValue,labelText
            )
            showLoadingDialog()
        }
    }

    /**
     * Layout used for this screen's form.
     */
    override fun setContentLayout(): Int {
        return R.layout.activtiy_address_edit
    }
}
