/*
 * Covers account settings flows by driving each screen under Robolectric and checking both the
 * views and the store st. Robolectric records the activities and services an activity starts
 * rather than running them, so helpers take the started intent, build the target themselves, drive
 * it and hand its result back with receiveResult. passPhoneCheck, enterPayPwd and pickImage follow
 * this pattern and must be called right after the click that started their screen. Verification
 * codes are read from server.lastSms and server.lastEmail. Tests chain these helpers in the order
 * the screens start each other, for instance phone check and then payment password.
 */
package cn.welrefen.demo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.bean.local.IRegionEntity
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.account.certification.CertificationAddActivity
import cn.welrefen.demo.ui.account.login.codeLogin.LoginCodeActivity
import cn.welrefen.demo.ui.account.login.pwd.LoginPwdActivity
import cn.welrefen.demo.ui.account.settings.AccountSettingsActivity
import cn.welrefen.demo.ui.account.settings.BindEmailActivity
import cn.welrefen.demo.ui.account.settings.CheckPhoneActivity
import cn.welrefen.demo.ui.account.settings.FeedbackActivity
import cn.welrefen.demo.ui.account.settings.PayPwdSettingsActivity
import cn.welrefen.demo.ui.account.settings.VersionActivity
import cn.welrefen.demo.ui.cart.CartActivity
import cn.welrefen.demo.ui.cart.CheckOutNewActivity
import cn.welrefen.demo.ui.payment.PaymentCreditActivity
import cn.welrefen.demo.utils.ImageCameraTools
import cn.welrefen.demo.utils.preferences.AppPreferences
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import shopserver.Store
import java.io.File
import java.net.URL

/** Account settings: payment password, e-mail, certification, feedback, version, cache, web pages. */
class SettingsJobsTest : ShopTest() {

    /**
     * The application under test, used as context and for its permission and started-service
     * shadows.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Three-argument overload that types into a field; the two-argument text used elsewhere is a
     * different overload that reads a view's text.
     */
    private fun text(a: Activity, id: Int, value: String) = a.findViewById<EditText>(id).setText(value)
    /**
     * Settings rows are included layouts; this reads the sub-title inside the row with the given
     * id.
     */
    private fun sub(a: Activity, row: Int) = a.findViewById<View>(row).findViewById<TextView>(R.id.tv_sub_title).text.toString()

    /** Signs in by password through the sign-in screen. */
    private fun signIn(phone: String) {
        // Every caller signs in with the same password, so the seed must accept it for each phone
        // used; the privacy box is ticked before the login click, and a finishing login screen
        // marks success.
        val login = open(LoginPwdActivity::class.java)
        text(login, R.id.et_phone, phone)
        text(login, R.id.et_pwd, "abc12345")
        login.findViewById<CheckBox>(R.id.cb_privacy).isChecked = true
        login.findViewById<Button>(R.id.btn_login).performClick()
        waitUntil { login.isFinishing }
    }

    /** Passes the phone check [from] asked for with the code the server sent by SMS. */
    private fun passPhoneCheck(from: Activity, phone: String) {
        // Reading the started-for-result intent removes it from the shadow's queue, so each call
        // needs its own preceding click.
        val asked = shadowOf(from).nextStartedActivityForResult
        val check = Robolectric.buildActivity(CheckPhoneActivity::class.java, asked.intent).setup().get()
        check.findViewById<TextView>(R.id.tv_get_code).performClick()
        // The code can only be read once the get-code click has reached the server.
        waitUntil { server.lastSms[phone] != null }
        text(check, R.id.et_code, server.lastSms[phone]!!)
        check.findViewById<Button>(R.id.btn_next).performClick()
        waitUntil { check.isFinishing }
        // receiveResult calls onActivityResult of from with the check's result code and no data
        // intent.
        shadowOf(from).receiveResult(asked.intent, shadowOf(check).resultCode, null)
    }

    /** Enters the payment password twice on the screen [from] opened and hands its answer back. */
    private fun enterPayPwd(from: Activity, pwd: String) {
        val asked = shadowOf(from).nextStartedActivityForResult
        // new_pwd and confirm_pwd are two copies of one layout, so each et_pwd is looked up inside
        // its own container.
        val pay = Robolectric.buildActivity(PayPwdSettingsActivity::class.java, asked.intent).setup().get()
        pay.findViewById<View>(R.id.new_pwd).findViewById<EditText>(R.id.et_pwd).setText(pwd)
        pay.findViewById<View>(R.id.confirm_pwd).findViewById<EditText>(R.id.et_pwd).setText(pwd)
        pay.findViewById<Button>(R.id.btn_confirm).performClick()
        waitUntil { pay.isFinishing }
        // Unlike the phone check, the result intent is forwarded as well.
        shadowOf(from).receiveResult(asked.intent, shadowOf(pay).resultCode, shadowOf(pay).resultIntent)
    }

    /**
     * Granting these up front keeps the image screens from asking for permissions mid-test.
     */
    private fun grantImages() = shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** Chooses "album" in the open image dialog; the gallery answers with a new image file. */
    private fun pickImage(a: Activity) {
        // Three screens take part: the dialog's album entry starts ImageCameraTools for a result,
        // which in turn starts the gallery; the test answers the gallery with a file and then
        // forwards the picker's result to a.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_selected_image).performClick()
        val asked = shadowOf(a).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ImageCameraTools::class.java, asked.intent).setup().get()
        val gallery = shadowOf(picker).nextStartedActivityForResult
        // A 2048-byte file whose bytes run 0 to 255 and wrap; the nanoTime suffix keeps files
        // apart when a test picks several images.
        val file = File(app.cacheDir, "pick${System.nanoTime()}.png").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        shadowOf(a).receiveResult(asked.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    @Test
    fun setPaymentPasswordAfterThePhoneCheck() {
        signIn("13800000003")
        val settings = open(AccountSettingsActivity::class.java)
        // User 3 starts without a payment password, so the set row reads unset and the change row
        // is hidden.
        assertEquals("未设置", sub(settings, R.id.item_pay_pwd))
        assertEquals(View.GONE, settings.findViewById<View>(R.id.item_change_pay_pwd).visibility)
        settings.findViewById<View>(R.id.item_pay_pwd).performClick()
        passPhoneCheck(settings, "13800000003")
        enterPayPwd(settings, "135790")
        // The store keeps only Store.hash of the password, so the check compares hashes.
        assertEquals(Store.hash("135790"), st.users[3]!!.pay_password_hash)
        assertTrue(AppPreferences.getInstance().settingsPayPwd)
    }

    @Test
    fun changePaymentPasswordFromSettings() {
        signIn("13800000001")
        val settings = open(AccountSettingsActivity::class.java)
        // User 1 already has a payment password, so the rows swap: setting is hidden and changing
        // is offered.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.item_pay_pwd).visibility)
        settings.findViewById<View>(R.id.item_change_pay_pwd).performClick()
        passPhoneCheck(settings, "13800000001")
        enterPayPwd(settings, "246801")
        assertEquals(Store.hash("246801"), st.users[1]!!.pay_password_hash)
    }

    @Test
    fun recoverPaymentPasswordWhenCheckoutRefusesIt() {
        signIn("13800000001")
        put(103, 1)
        val cart = open(CartActivity::class.java)
        waitUntil { cart.findViewById<RecyclerView>(R.id.f_cart_rv).adapter?.itemCount ?: 0 > 0 }
        cart.findViewById<View>(R.id.f_cart_tv_pay).performClick()
        val checkout = startNext() as CheckOutNewActivity
        waitUntil { checkout.findViewById<TextView>(R.id.tv_total).text.isNotEmpty() }
        checkout.findViewById<View>(R.id.ll_checkout_pay).performClick()
        val methods = ShadowDialog.getLatestDialog()
        val rv = methods.findViewById<RecyclerView>(R.id.rv_pay_content)
        // The credit method is located by its code, so the test does not depend on where it sits
        // in the list.
        val pos = (rv.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as CheckoutBean.PaymentMethodsBean).code == "credit" }
        row(rv, pos).findViewById<View>(R.id.item_select_payment_btn).performClick()
        methods.findViewById<View>(R.id.btn_confirm).performClick()
        // The wait covers both the server's checkout record for u1 and the on-screen pay label.
        waitUntil { st.checkout["u1"]?.payment == "credit" && checkout.findViewById<TextView>(R.id.tv_pay).text == "账期支付" }

        checkout.findViewById<View>(R.id.tv_checkout).performClick()
        // A wrong six-digit password is typed; the wait below then expects the dialog's cancel
        // button to read as forgot-password.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_pwd).setText("000000")
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_cancel)?.text == "忘记密码" }
        // Tapping it starts the phone check and then the payment password screen, driven by the
        // two helpers in that order.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        passPhoneCheck(checkout, "13800000001")
        enterPayPwd(checkout, "112233")
        // the order goes through with the new password
        waitUntil { checkout.isFinishing }
        assertEquals(PaymentCreditActivity::class.java, startNext().javaClass)
        assertEquals(Store.hash("112233"), st.users[1]!!.pay_password_hash)
    }

    /** Types [email], asks for its code and binds it. */
    private fun bindEmail(a: Activity, email: String) {
        text(a, R.id.et_email, email)
        val get = a.findViewById<TextView>(R.id.tv_get_code)
        get.performClick()
        // While the get-code button counts down its text ends in the retry suffix and it stays
        // disabled.
        waitUntil { get.text.endsWith("s)重新获取") }
        assertFalse(get.isEnabled)
        // The code comes from the last mail the server sent to that address.
        text(a, R.id.et_code, server.lastEmail[email]!!)
        a.findViewById<Button>(R.id.btn_confirm).performClick()
        waitUntil { a.isFinishing }
    }

    @Test
    fun bindEmailThenChangeItAfterThePhoneCheck() {
        signIn("13800000003")
        val settings = open(AccountSettingsActivity::class.java)
        assertEquals("未绑定", sub(settings, R.id.item_mail_bind))
        settings.findViewById<View>(R.id.item_mail_bind).performClick()
        bindEmail(startNext(), "li@example.com")
        // Binding updates both the user record and the app's stored flag.
        assertTrue(st.users[3]!!.bind_email && AppPreferences.getInstance().bindEmail)

        // Tapping the bound row again goes through the phone check first and only then opens the
        // bind screen.
        settings.findViewById<View>(R.id.item_mail_bind).performClick()
        passPhoneCheck(settings, "13800000003")
        val change = startNext() as BindEmailActivity
        // The address currently bound is shown as the field's hint.
        assertEquals("li@example.com", change.findViewById<EditText>(R.id.et_email).hint.toString())
        bindEmail(change, "wu@example.com")
        assertEquals("wu@example.com", st.users[3]!!.email)
    }

    @Test
    fun certificationWithRegionAndLicenceIsSubmitted() {
        signIn("13800000003")
        grantImages()
        val settings = open(AccountSettingsActivity::class.java)
        CertificationAddActivity.start(false, settings)
        val cert = startNext() as CertificationAddActivity
        // The form appears once the screen has loaded the entity state.
        waitUntil { cert.findViewById<View>(R.id.content).visibility == View.VISIBLE }
        // Each input row wraps an et_content field; the map pairs row ids with the values to type.
        val form = mapOf(R.id.input_name to "李氏贸易有限公司", R.id.input_credit_num to "91310000000000003X",
            R.id.input_register_address_edit to "世纪大道8号", R.id.input_register_contact to "李四",
            R.id.input_register_phone to "021-20000000", R.id.input_open_account_bank to "示例银行",
            R.id.input_account_bank to "6222000000000003")
        form.forEach { (id, v) -> cert.findViewById<View>(id).findViewById<EditText>(R.id.et_content).setText(v) }

        cert.findViewById<View>(R.id.tv_register_address_selected).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.dialog_region_rv)?.adapter != null }
        // The region dialog walks three levels in the same dialog; each tap picks the row whose
        // regionName matches, and the first name is picked at two levels.
        for (name in listOf("上海市", "上海市", "浦东新区")) {
            val rv = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialog_region_rv)
            row(rv, (rv.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as IRegionEntity).regionName == name }).performClick()
        }
        // The chosen names are joined without separators.
        assertEquals("上海市上海市浦东新区", cert.findViewById<TextView>(R.id.tv_register_address_selected).text.toString())

        cert.findViewById<View>(R.id.fl_add_business_license).performClick()
        pickImage(cert)
        // The licence counts as chosen once the view model holds it.
        waitUntil { cert.viewModel.businessLicenseData.value != null }
        cert.findViewById<Button>(R.id.btn_confirm).performClick()
        // Submitting hides the form content; the close button then finishes the screen.
        waitUntil { cert.findViewById<View>(R.id.ll_content).visibility == View.GONE }
        cert.findViewById<Button>(R.id.btn_close).performClick()
        assertTrue(cert.isFinishing)
        val e = st.users[3]!!.entity
        // The submitted entity is pending, with its region stored as zone 2, city 201 and county
        // 2001.
        assertEquals(listOf("pending", "李氏贸易有限公司", "2/201/2001"), listOf(e.status, e.name, "${e.zone_id}/${e.city_id}/${e.county_id}"))
        // The licence was uploaded, and the entity's certificate key names that upload.
        assertTrue(st.uploads.containsKey(e.certificate))

        // opened again, it shows the entity under review
        CertificationAddActivity.start(false, settings)
        val again = startNext()
        waitUntil { again.findViewById<View>(R.id.content).visibility == View.VISIBLE }
        // A pending entity shows its review status and hides the submit button.
        assertEquals("待审核...", again.findViewById<TextView>(R.id.tv_status).text.toString())
        assertEquals(View.GONE, again.findViewById<View>(R.id.btn_confirm).visibility)

        // rejected, it says so over the form
        e.status = "unapproved"
        CertificationAddActivity.start(false, settings)
        val rejected = startNext()
        waitUntil { rejected.findViewById<View>(R.id.content).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, rejected.findViewById<View>(R.id.ll_status).visibility)
        assertEquals("认证失败", text(rejected, R.id.tv_status))
    }

    @Test
    fun pickerRecreatedWhileTheGalleryIsOpenAsksOnce() {
        grantImages()
        // With TYPE_IMAGE the picker starts the gallery during setup, and that request is captured
        // before recreating.
        val controller = Robolectric.buildActivity(ImageCameraTools::class.java,
            Intent(app, ImageCameraTools::class.java).putExtra("type", ImageCameraTools.TYPE_IMAGE)).setup()
        val gallery = shadowOf(controller.get()).nextStartedActivityForResult
        // memory runs short while the gallery is open: the picker screen is made again, and asks no second time
        controller.recreate()
        val picker = controller.get()
        // The recreated picker makes no request of its own.
        assertNull(shadowOf(picker).nextStartedActivityForResult)
        val file = File(app.cacheDir, "pick.png").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The picker's answer carries the picked file's path under IMAGE_KEY.
        assertEquals(file.path, shadowOf(picker).resultIntent.getStringExtra(ImageCameraTools.IMAGE_KEY))
    }

    @Test
    fun feedbackWithThreeImages() {
        signIn("13800000003")
        grantImages()
        val settings = open(AccountSettingsActivity::class.java)
        settings.findViewById<View>(R.id.item_feedback).performClick()
        val feedback = startNext() as FeedbackActivity
        val images = feedback.findViewById<RecyclerView>(R.id.rv_image_content)
        // Each round taps the add button, picks one file and waits for the list to grow to n + 1.
        repeat(3) { n ->
            feedback.findViewById<View>(R.id.iv_selected_image).performClick()
            pickImage(feedback)
            waitUntil { images.adapter!!.itemCount == n + 1 }
        }
        // A fourth tap is refused with a toast, three images being the limit.
        feedback.findViewById<View>(R.id.iv_selected_image).performClick()
        assertEquals("最多3张~", toast())
        text(feedback, R.id.et_text_content, "结算页能否显示发票抬头")
        // The counter counts characters, and this text has 11.
        assertEquals("11/500", feedback.findViewById<TextView>(R.id.tv_input_count).text.toString())
        text(feedback, R.id.et_phone, "13800000003")
        feedback.findViewById<Button>(R.id.btn_confirm).performClick()
        // Sending ends in a dialog whose confirm button finishes the screen.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_confirm) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(feedback.isFinishing)
        // Feedback is stored as JSON holding the content and an images array.
        val sent = st.feedbacks.single()
        assertEquals("结算页能否显示发票抬头", sent.get("content").asString)
        assertEquals(3, sent.getAsJsonArray("images").size())
    }

    @Test
    fun newerVersionIsOfferedAndDownloaded() {
        // Raising latest_version in the seed settings makes the server report a version newer than
        // the app.
        st.seed.settings.getAsJsonObject("app_android").addProperty("latest_version", "1.3.0")
        grantImages()
        val settings = open(AccountSettingsActivity::class.java)
        settings.findViewById<View>(R.id.item_version).performClick()
        val version = startNext()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_update) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("发现新版本  （1.3.0）", dialog.findViewById<TextView>(R.id.tv_version_name).text.toString())
        val progress = ArrayList<RxEvents.UpdateApkDownload>()
        // Subscribed before the update click so no progress event is missed; the list is locked on
        // both sides because the test thread reads it while the subscriber adds to it.
        RxBus.receive(RxEvents.UpdateApkDownload::class.java).subscribe { synchronized(progress) { progress.add(it) } }
        dialog.findViewById<View>(R.id.btn_update).performClick()
        val service = shadowOf(app).nextStartedService
        // The started service is built from its intent and run by hand, with flags 0 and start id
        // 1.
        Robolectric.buildService(ServiceVersion::class.java, service).create().startCommand(0, 1)
        waitUntil { synchronized(progress) { progress.any { !it.loading } } }
        // The first event is still loading and the last reports 100.
        assertTrue(progress.first().loading && progress.last().process == 100)
        assertFalse(ServiceVersion.isLoading())
        // The download is saved under the external storage root, named after the version.
        assertTrue(File(Environment.getExternalStorageDirectory(), "update_1.3.0.apk").length() > 0)
        // The version screen and the settings row end up showing the same version text.
        waitUntil { version.findViewById<TextView>(R.id.tv_version).text.toString() == sub(settings, R.id.item_version) }
    }

    @Test
    fun clearCacheEmptiesTheImageCache() {
        // Glide is one per process: drop an earlier test's, whose cache folder is that test's (it stays usable)
        Glide::class.java.getDeclaredField("glide").apply { isAccessible = true }.set(null, null)
        // Glide's disk cache lives in this folder; a file of 300 * 1024 = 307,200 bytes gives the
        // row's 300.00 KB.
        val dir = File(app.cacheDir, "image_manager_disk_cache").apply { mkdirs() }
        File(dir, "cached.0").writeBytes(ByteArray(300 * 1024))
        val settings = open(AccountSettingsActivity::class.java)
        assertEquals("300.00 KB", sub(settings, R.id.item_clear_cache))
        settings.findViewById<View>(R.id.item_clear_cache).performClick()
        // After clearing, the row reads 0 KB, a toast confirms it, and the cached file is gone.
        waitUntil { sub(settings, R.id.item_clear_cache) == "0 KB" }
        assertEquals("已清理", toast())
        assertFalse(File(dir, "cached.0").exists())
    }

    private fun webView(a: Activity) = web(a.findViewById(R.id.web_content))

    /** Opens the web page a click on [v] leads to; answers the page's title as the server serves it. */
    private fun pageTitle(v: View): String {
        v.performClick()
        // The URL is the one the WebView last loaded; the page is fetched from the server to read
        // its title, and !! fails if the page has no title tag.
        val url = shadowOf(webView(startNext())).lastLoadedUrl
        return Regex("<title>(.*)</title>").find(URL(url).readText())!!.groupValues[1]
    }

    @Test
    fun webPagesOpenAndTheirLinksReachTheAppsScreens() {
        signIn("13800000001")
        val settings = open(AccountSettingsActivity::class.java)
        assertEquals("关于我们", pageTitle(settings.findViewById(R.id.item_about)))
        assertEquals("平台介绍", pageTitle(settings.findViewById(R.id.item_introduction)))
        assertEquals("隐私政策", pageTitle(settings.findViewById(R.id.item_protocol)))
        // The service terms link lives on the code login screen, not in settings.
        assertEquals("服务协议", pageTitle(open(LoginCodeActivity::class.java).findViewById(R.id.tv_service)))

        // links in a page go through WebExecute: to a screen, or to another page with the token
        settings.findViewById<View>(R.id.item_about).performClick()
        val web = webView(startNext())
        fun follow(link: String) = tap(web, link)
        // The result of tapping an app link is asserted true; the entity link opens the
        // certification screen.
        assertTrue(follow("zw://zw/entity"))
        assertEquals(CertificationAddActivity::class.java, startNext().javaClass)
        follow("zw://zw/company")
        val url = shadowOf(webView(startNext())).lastLoadedUrl
        // The page link gets the stored token appended as access-token, and the page served there
        // is the about page.
        assertTrue(url.endsWith("access-token=" + AppPreferences.getInstance().token))
        assertTrue(URL(url).readText().contains("<title>关于我们</title>"))
    }

    @Test
    fun formsRefuseMissingOrWrongEntries() {
        signIn("13800000003")
        // phone check: a wrong code is refused by the server and the check stays
        val check = open(CheckPhoneActivity::class.java)
        // A code the server never sent; the server's refusal keeps the screen open.
        text(check, R.id.et_code, "000000")
        check.findViewById<Button>(R.id.btn_next).performClick()
        waitUntil { toast() == "验证码错误或已过期" }
        assertFalse(check.isFinishing)

        // payment password: two different entries are refused
        val pay = open(PayPwdSettingsActivity::class.java)
        // Mismatched entries are refused on the screen, which stays open.
        pay.findViewById<View>(R.id.new_pwd).findViewById<EditText>(R.id.et_pwd).setText("111111")
        pay.findViewById<View>(R.id.confirm_pwd).findViewById<EditText>(R.id.et_pwd).setText("222222")
        pay.findViewById<Button>(R.id.btn_confirm).performClick()
        assertEquals("两次密码不一致~", toast())
        assertFalse(pay.isFinishing)

        // feedback: too short, then a bad phone
        val feedback = open(FeedbackActivity::class.java)
        // Three characters are refused; content must be longer than three.
        text(feedback, R.id.et_text_content, "abc")
        feedback.findViewById<Button>(R.id.btn_confirm).performClick()
        assertEquals("反馈内容必须大于3个字~", toast())
        text(feedback, R.id.et_text_content, "abcd")
        // Seven digits fail the phone check while the content, now four characters, passes.
        text(feedback, R.id.et_phone, "1380000")
        feedback.findViewById<Button>(R.id.btn_confirm).performClick()
        assertEquals("请输入正确的手机号~", toast())

        // certification: an empty required field stops the form
        val cert = open(CertificationAddActivity::class.java)
        // Submitting an empty form marks the first required field, the company name, with an
        // error.
        cert.findViewById<Button>(R.id.btn_confirm).performClick()
        assertEquals("请输入企业名称", cert.findViewById<View>(R.id.input_name).findViewById<EditText>(R.id.et_content).error)
        // None of the refused forms left feedback, an entity or a payment password in the store.
        assertTrue(st.feedbacks.isEmpty() && st.users[3]!!.entity == null && st.users[3]!!.pay_password_hash == null)
    }

    @Test
    fun versionCheckLatestAndForcedUpdate() {
        // already the latest: only a tap says so
        val version = open(VersionActivity::class.java)
        // Once loading ends no dialog has shown; the up-to-date message needs a tap.
        waitUntil { version.findViewById<View>(R.id.pb_loading).visibility == View.GONE }
        assertNull(ShadowDialog.getLatestDialog())
        version.findViewById<View>(R.id.fl_item_version).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_msg) != null }
        assertEquals("陛下，当前的版本已是最新的，无需更新～",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_msg).text.toString())

        // below the minimum the server answers 426 and the screen offers the update
        st.seed.settings.getAsJsonObject("app_android").addProperty("min_version", "2.0.0")
        // The same tap now ends in a dialog with an OK button instead of the up-to-date message.
        version.findViewById<View>(R.id.fl_item_version).performClick()
        val ok = version.getString(R.string.ok)
        val found = ArrayList<View>()
        waitUntil {
            // Views are collected by their OK text in the latest dialog's window; found is cleared
            // on each poll so repeated tries do not add duplicates.
            found.clear()
            ShadowDialog.getLatestDialog()?.window?.decorView?.findViewsWithText(found, ok, View.FIND_VIEWS_WITH_TEXT)
            found.isNotEmpty()
        }
        found[0].performClick()
        // Pressing OK starts VersionActivity again.
        assertEquals(VersionActivity::class.java, startNext().javaClass)
    }
}
