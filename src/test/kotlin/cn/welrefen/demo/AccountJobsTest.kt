/*
 * Robolectric tests that drive the account screens by typing into fields and clicking. They then
 * wait for the test shop server's replies and check the stored login, the Room account row, RxBus
 * events, toasts and the next started activity. The helpers sign users in through the real
 * screens, so later steps run with the login those screens stored. Users are added to the server's
 * store under its lock, and codes are read from the SMS the server last recorded for a phone.
 * record must be called before the action, because it only collects events posted after it
 * subscribes.
 */
package cn.welrefen.demo

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.account.SignInActivity
import cn.welrefen.demo.ui.account.certification.CertificationAddActivity
import cn.welrefen.demo.ui.account.login.codeLogin.LoginCodeActivity
import cn.welrefen.demo.ui.account.login.codeLogin.LoginCodeCheckActivity
import cn.welrefen.demo.ui.account.login.codeLogin.SettingsLoginPwdActivity
import cn.welrefen.demo.ui.account.login.pwd.LoginPwdActivity
import cn.welrefen.demo.ui.account.login.pwd.LoginPwdBackActivity
import cn.welrefen.demo.ui.account.login.pwd.LoginPwdBackCheckCodeActivity
import cn.welrefen.demo.ui.account.login.pwd.LoginPwdChangeForOldPwdActivity
import cn.welrefen.demo.ui.account.login.pwd.LoginPwdChangeForPhoneActivity
import cn.welrefen.demo.ui.account.login.pwd.LoginPwdSettingsActivity
import cn.welrefen.demo.ui.account.settings.AccountSettingsActivity
import cn.welrefen.demo.ui.main.MainActivity
import cn.welrefen.demo.ui.personal.CouponActivity
import cn.welrefen.demo.ui.personal.fragment.MyFragment
import cn.welrefen.demo.utils.preferences.AppPreferences
import com.maning.pswedittextlibrary.MNPasswordEditText
import com.pedaily.yc.ycdialoglib.fragment.BottomDialogFragment
import com.tencent.connect.UserInfo
import com.tencent.tauth.Tencent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import shopserver.Store

/** Account jobs: sign in by SMS code or password, sign out, sign in again after 401, forgot, set and change the login password. */
class AccountJobsTest : ShopTest() {

    /**
     * Read afresh on each use, so the asserts see the value the screens have just written.
     */
    private val prefs get() = AppPreferences.getInstance()


    private fun text(a: Activity, id: Int, value: String) = a.findViewById<EditText>(id).setText(value)

    // the app's toasts carry their own view (utils/T.kt)

    /** A user the shop already has, with a login password or none. */
    private fun addUser(phone: String, password: String?) = synchronized(server) {
        // A null password leaves password_hash null, which is the account state the set-password
        // test needs.
        val u = Store.User()
        u.customer_id = server.store.id()
        u.telephone = phone
        u.password_hash = password?.let { Store.hash(it) }
        server.store.users[u.customer_id] = u
    }

    /** Types the phone on the SMS sign-in screen with the box ticked and sends; answers the check screen. */
    private fun sendCode(login: Activity, phone: String): LoginCodeCheckActivity {
        text(login, R.id.et_phone, phone)
        // Ticking the box first means no privacy dialog comes up, so the click sends the code at
        // once.
        login.findViewById<CheckBox>(R.id.cb_privacy).isChecked = true
        login.findViewById<Button>(R.id.btn_send_code).performClick()
        return startNext() as LoginCodeCheckActivity
    }

    /**
     * Setting the text alone submits the code, with no button clicked; the code is the one the
     * server last recorded for this phone.
     */
    private fun enterCode(a: Activity, phone: String) =
        a.findViewById<MNPasswordEditText>(R.id.input_code).setText(server.lastSms[phone])

    /** Signs in by SMS code through the screens. */
    private fun smsSignIn(phone: String) {
        val check = sendCode(open(LoginCodeActivity::class.java), phone)
        enterCode(check, phone)
        // The check screen closes once the server has accepted the code.
        waitUntil { check.isFinishing }
    }

    /** Signs in by password through the screen; true when it closed signed in. */
    private fun passwordSignIn(phone: String, password: String): Boolean {
        // Clears earlier toasts; otherwise the wait below could end on an old toast and report a
        // refusal.
        ShadowToast.reset()
        val login = open(LoginPwdActivity::class.java)
        text(login, R.id.et_phone, phone)
        text(login, R.id.et_pwd, password)
        login.findViewById<CheckBox>(R.id.cb_privacy).isChecked = true
        login.findViewById<Button>(R.id.btn_login).performClick()
        waitUntil { login.isFinishing || toast() != null }
        // A refusal shows a toast and leaves the screen open, so this returns false.
        return login.isFinishing
    }

    private fun record(): MutableList<Any> {
        val got = ArrayList<Any>()
        // Events are added in the order they are posted, and the subscriptions stay open for the
        // rest of the test.
        RxBus.receive(RxEvents.LoginSuccess::class.java).subscribe { got.add(it) }
        RxBus.receive(RxEvents.Logout::class.java).subscribe { got.add(it) }
        RxBus.receive(RxEvents.UpdateCart::class.java).subscribe { got.add(it) }
        return got
    }

    @Test
    fun signInBySmsCodeNewUserIsOfferedCertificationAndPassword() {
        val phone = "13900000011"
        val events = record()
        val login = open(LoginCodeActivity::class.java)
        text(login, R.id.et_phone, phone)
        login.findViewById<Button>(R.id.btn_send_code).performClick()
        // the box is not ticked: accepting the privacy dialog ticks it and sends the code
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_ok).performClick()
        assertTrue(login.findViewById<CheckBox>(R.id.cb_privacy).isChecked)
        val check = startNext() as LoginCodeCheckActivity
        assertTrue(login.isFinishing)
        val countdown = check.findViewById<TextView>(R.id.tv_countdown)
        // Once the request is answered, the countdown label switches to its sent text and stays
        // disabled while it counts.
        waitUntil { countdown.text.startsWith("已发送") }
        assertFalse(countdown.isEnabled)

        enterCode(check, phone)
        waitUntil { check.isFinishing }
        assertTrue(prefs.isLogin)
        // Read under the server's lock, the same lock addUser takes to write.
        val id = synchronized(server) { server.store.userByPhone(phone).customer_id }
        // The Room row of the signed-in user carries the server's customer id.
        assertEquals(id, DBHelper.getRoom().accountDao().loginUser.id)
        // A sign-in posts both a login event and a cart refresh.
        assertTrue(events.any { it is RxEvents.LoginSuccess } && events.any { it is RxEvents.UpdateCart })
        // the password screen is started last, so it shows first
        assertEquals(SettingsLoginPwdActivity::class.java, startNext().javaClass)
        assertEquals(CertificationAddActivity::class.java, startNext().javaClass)
    }

    @Test
    fun signInByPassword() {
        val code = open(LoginCodeActivity::class.java)
        // The password link swaps screens, so the SMS screen finishes.
        code.findViewById<TextView>(R.id.tv_pwd_login).performClick()
        val login = startNext() as LoginPwdActivity
        assertTrue(code.isFinishing)
        text(login, R.id.et_phone, "13800000003")
        text(login, R.id.et_pwd, "wrong1234")
        login.findViewById<CheckBox>(R.id.cb_privacy).isChecked = true
        login.findViewById<Button>(R.id.btn_login).performClick()
        // A wrong password is refused through a toast with the server's message, and nothing is
        // stored.
        waitUntil { toast() != null }
        assertEquals("账号或密码错误", toast())
        assertFalse(login.isFinishing || prefs.isLogin)

        text(login, R.id.et_pwd, "abc12345")
        login.findViewById<Button>(R.id.btn_login).performClick()
        waitUntil { login.isFinishing }
        // This seed account has a password, so the set-password flag is stored as well.
        assertTrue(prefs.isLogin && prefs.isSetLoginPwd)
        assertEquals("王五", prefs.username)
    }

    @Test
    fun qqSignInFromTheSmsScreen() {
        val code = open(LoginCodeActivity::class.java)
        val qq = code.findViewById<View>(R.id.iv_login_qq)
        // the QQ stand-in answers cancelled: the screen stays, signed out
        qq.performClick()
        // Runs the cancelled answer's callback on the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(code.isFinishing || prefs.isLogin)

        fun answer() {
            // Queues the login and profile answers that the next QQ tap reads, so it is called
            // before each tap; expires_in 7776000 seconds is 90 days.
            Tencent.setNextAnswer(JSONObject(mapOf("openid" to "QQ-OPEN-1", "access_token" to "qq-token", "expires_in" to 7776000)))
            UserInfo.setNextAnswer(JSONObject(mapOf("nickname" to "小张", "figureurl_qq" to "")))
        }
        // answered, but the shop knows no account for this QQ user: its message shows
        answer()
        qq.performClick()
        waitUntil { toast() == "该qq账号尚未绑定手机号，请先用手机号登录" }
        assertFalse(code.isFinishing || prefs.isLogin)

        // bound to the seed user: the shop signs that user in, the token is kept and the screen closes
        synchronized(server) { st.userByPhone("13800000001").social["qq"] = "QQ-OPEN-1" }
        answer()
        qq.performClick()
        waitUntil { code.isFinishing }
        // The screen returns RESULT_OK to whichever screen started it.
        assertEquals(Activity.RESULT_OK, shadowOf(code).resultCode)
        assertTrue(prefs.isLogin)
        assertEquals(1, st.sessions[prefs.token])
    }

    @Test
    fun signOutFromAccountSettings() {
        assertTrue(passwordSignIn("13800000003", "abc12345"))
        // Kept to show that signing out replaces the token.
        val token = prefs.token
        val events = record()

        // The controller is kept because signing out recreates this screen, and get() then returns
        // the new instance.
        val screen = Robolectric.buildActivity(AccountSettingsActivity::class.java).setup()
        val settings = screen.get()
        // With a password sign-in, the change-password row is shown.
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.item_change_login_pwd).visibility)
        settings.findViewById<TextView>(R.id.tv_out_login).performClick()
        var sheet: BottomDialogFragment? = null
        // The bottom sheet is a fragment added by tag, and its view exists only after the
        // transaction runs, so the wait polls for both.
        waitUntil { sheet = settings.supportFragmentManager.findFragmentByTag("BottomDialog") as BottomDialogFragment?; sheet?.view != null }
        sheet!!.requireView().findViewById<TextView>(R.id.out_btn).performClick()

        assertFalse(prefs.isLogin)
        // The token is replaced, not kept.
        assertNotEquals(token, prefs.token)
        assertNull(DBHelper.getRoom().accountDao().loginUser)
        assertTrue(events.any { it is RxEvents.Logout } && events.any { it is RxEvents.UpdateCart })
        // the screen, still in front, shows the guest's rows
        waitUntil { screen.get() !== settings }
        val after = screen.get()
        assertEquals(View.GONE, after.findViewById<TextView>(R.id.tv_out_login).visibility)
        assertEquals("点击注册登录", text(after, R.id.tv_phone))
        assertEquals(View.GONE, after.findViewById<View>(R.id.item_change_login_pwd).visibility)
        // the Me tab shows the guest view
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // Index 4 opens the Me tab.
        main.switchFragment(4)
        var me: MyFragment? = null
        waitUntil { me = main.supportFragmentManager.findFragmentByTag(MyFragment::class.java.name) as MyFragment?; me?.isVisible == true }
        val user = me!!.requireView().findViewById<View>(R.id.layout_user)
        assertEquals(View.GONE, user.findViewById<TextView>(R.id.tv_phone).visibility)
        // Ends the main screen's lifecycle so it does not outlive this test.
        controller.pause().stop().destroy()
    }

    @Test
    fun signInAgainAfter401RebuildsTheScreenThatAsked() {
        // A stored login whose token the server turns down, which is what the 401 path needs.
        prefs.isLogin = true
        prefs.token = "expired-token"
        val coupons = open(CouponActivity::class.java)
        // its coupons request is answered 401: the login is cleared and the sign-in asked for
        waitUntil { shadowOf(coupons).peekNextStartedActivityForResult() != null }
        val asked = shadowOf(coupons).peekNextStartedActivityForResult()
        // The sign-in is started for a result with request code 401, the status that caused it.
        assertEquals(401, asked.requestCode)
        assertEquals(LoginCodeActivity::class.java.name, asked.intent.component!!.className)
        // The stale login is cleared before the sign-in screen shows.
        assertFalse(prefs.isLogin)

        // screens left by other tests may ask too: only this one's request is followed
        while (nextStarted() != null) Unit
        // Built from the asked intent, so the sign-in carries that request's extras.
        val login = Robolectric.buildActivity(LoginCodeActivity::class.java, asked.intent).setup().get()
        val phone = "13900000041"
        val check = sendCode(login, phone)
        // the check screen answers in the sign-in screen's place
        assertTrue(check.intent.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0)
        enterCode(check, phone)
        waitUntil { check.isFinishing }
        // Because the result is forwarded, RESULT_OK from the check screen is what the coupon
        // screen receives.
        assertEquals(Activity.RESULT_OK, shadowOf(check).resultCode)

        // handed the reply, the screen that asked builds its views again
        coupons.window.statusBarColor = Color.BLACK
        shadowOf(coupons).receiveResult(asked.intent, Activity.RESULT_OK, null)
        assertEquals(Color.WHITE, coupons.window.statusBarColor)
    }

    @Test
    fun forgotPasswordSetsANewOne() {
        val phone = "13900000051"
        // The account has a password, so password recovery applies to it.
        addUser(phone, "abc12345")
        val login = open(LoginPwdActivity::class.java)
        login.findViewById<TextView>(R.id.tv_pwd_back).performClick()
        val back = startNext() as LoginPwdBackActivity
        back.findViewById<TextView>(R.id.tv_help).performClick()
        val help = ShadowDialog.getLatestDialog()
        assertTrue(help.isShowing)
        help.findViewById<TextView>(R.id.tv_cancel).performClick()
        // Cancel closes the help dialog and leaves the screen open.
        assertFalse(help.isShowing)

        text(back, R.id.et_phone, phone)
        back.findViewById<Button>(R.id.btn_send_code).performClick()
        val check = startNext() as LoginPwdBackCheckCodeActivity
        enterCode(check, phone)
        // A correct code goes straight on to the new-password screen, which is given the phone.
        val settings = startNext() as LoginPwdSettingsActivity
        assertEquals(phone, settings.intent.getStringExtra("phone"))
        text(settings, R.id.et_pwd, "newpass99")
        text(settings, R.id.et_pwd_confirm, "newpass99")
        settings.findViewById<Button>(R.id.btn_confirm).performClick()
        waitUntil { settings.isFinishing }

        // After the reset the old password fails and the new one works.
        assertFalse(passwordSignIn(phone, "abc12345"))
        assertTrue(passwordSignIn(phone, "newpass99"))
    }

    @Test
    fun setLoginPasswordKeepsTheFlag() {
        val phone = "13900000061"
        addUser(phone, null)
        smsSignIn(phone)
        // Signed in by SMS, an account without a password has this flag off, so the row offers to
        // set one.
        assertFalse(prefs.isSetLoginPwd)
        val settings = open(AccountSettingsActivity::class.java)
        val row = settings.findViewById<View>(R.id.item_change_login_pwd)
        assertEquals("设置登录密码", row.findViewById<TextView>(R.id.tv_title).text.toString())
        row.performClick()
        val set = startNext() as SettingsLoginPwdActivity
        text(set, R.id.et_pwd, "setpass12")
        text(set, R.id.et_pwd_confirm, "setpass12")
        set.findViewById<Button>(R.id.btn_confirm).performClick()
        waitUntil { set.isFinishing }
        // The flag is stored right after setting, with no new sign-in.
        assertTrue(prefs.isSetLoginPwd)
        assertTrue(passwordSignIn(phone, "setpass12"))
    }

    @Test
    fun changeLoginPasswordByOldPasswordSignsOut() {
        val phone = "13900000071"
        addUser(phone, "abc12345")
        assertTrue(passwordSignIn(phone, "abc12345"))
        val events = record()
        val settings = open(AccountSettingsActivity::class.java)
        settings.findViewById<View>(R.id.item_change_login_pwd).performClick()
        // The change row opens a choice dialog: tv_selected_image takes the old-password way and
        // tv_shoot the SMS-code way.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_selected_image).performClick()
        val change = startNext() as LoginPwdChangeForOldPwdActivity
        text(change, R.id.et_odl_pwd, "abc12345")
        text(change, R.id.et_new_pwd, "changed12")
        text(change, R.id.et_confirm_pwd, "changed12")
        change.findViewById<Button>(R.id.btn_confirm).performClick()
        waitUntil { change.isFinishing }
        // Changing the password signs the user out and posts Logout.
        assertFalse(prefs.isLogin)
        assertTrue(events.any { it is RxEvents.Logout })
        assertTrue(passwordSignIn(phone, "changed12"))
    }

    @Test
    fun changeLoginPasswordBySmsCodeSignsOut() {
        val phone = "13900000081"
        addUser(phone, "abc12345")
        assertTrue(passwordSignIn(phone, "abc12345"))
        val settings = open(AccountSettingsActivity::class.java)
        settings.findViewById<View>(R.id.item_change_login_pwd).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_shoot).performClick()
        val change = startNext() as LoginPwdChangeForPhoneActivity
        change.findViewById<TextView>(R.id.tv_get_code).performClick()
        // The code request runs in the background, so the test waits until the server has recorded
        // the SMS.
        waitUntil { server.lastSms[phone] != null }
        text(change, R.id.et_code, server.lastSms[phone]!!)
        text(change, R.id.et_pwd, "bysms1234")
        text(change, R.id.et_pwd_confirm, "bysms1234")
        change.findViewById<Button>(R.id.btn_confirm).performClick()
        waitUntil { change.isFinishing }
        assertFalse(prefs.isLogin)
        assertFalse(passwordSignIn(phone, "abc12345"))
        assertTrue(passwordSignIn(phone, "bysms1234"))
    }

    @Test
    fun signInRulesAndRefusals() {
        // the phone is checked before anything is sent
        val login = open(LoginCodeActivity::class.java)
        // The toast is read without waiting, because this check runs on the screen.
        login.findViewById<Button>(R.id.btn_send_code).performClick()
        assertEquals("请输入手机号~", toast())
        // Ten digits, one short of a mobile number.
        text(login, R.id.et_phone, "1390000009")
        login.findViewById<Button>(R.id.btn_send_code).performClick()
        assertEquals("手机号不正确~", toast())
        assertFalse(server.lastSms.containsKey("1390000009"))

        // a wrong code is refused with the server's message and the screen stays
        val phone = "13900000091"
        val check = sendCode(open(LoginCodeActivity::class.java), phone)
        ShadowToast.reset()
        // Picks a code that must differ from the one sent: 000000, or 111111 when 000000 was sent.
        val wrong = if (server.lastSms[phone] == "000000") "111111" else "000000"
        check.findViewById<MNPasswordEditText>(R.id.input_code).setText(wrong)
        waitUntil { toast() != null }
        assertEquals("验证码错误或已过期", toast())
        assertFalse(check.isFinishing || prefs.isLogin)

        // an unknown account cannot recover a password
        val back = open(LoginPwdBackActivity::class.java)
        text(back, R.id.et_phone, "13900000092")
        ShadowToast.reset()
        // Reset first, so the wait ends on this request's toast and not on the earlier refusal.
        back.findViewById<Button>(R.id.btn_send_code).performClick()
        waitUntil { toast() != null }
        assertEquals("账号不存在", toast())

        // the product screens' sign-in opens the SMS sign-in
        val signIn = open(SignInActivity::class.java)
        // This screen only forwards: it finishes at once and starts the SMS sign-in.
        assertTrue(signIn.isFinishing)
        assertEquals(LoginCodeActivity::class.java, startNext().javaClass)
    }

    @Test
    fun loginPasswordRules() {
        val set = open(SettingsLoginPwdActivity::class.java)
        val confirm = set.findViewById<Button>(R.id.btn_confirm)
        // Seven characters, which is too short.
        text(set, R.id.et_pwd, "abc1234")
        // These rules are checked on the screen, so each toast is there right after the click.
        confirm.performClick()
        assertEquals("密码最少8位哦~", toast())
        // Eight letters and no digit: long enough, but it fails the mix rule.
        text(set, R.id.et_pwd, "abcdefgh")
        confirm.performClick()
        assertEquals("密码必须是8-20位的字母、数字或特殊字符组合", toast())
        // A valid password with an empty confirmation.
        text(set, R.id.et_pwd, "abcd1234")
        confirm.performClick()
        assertEquals("请输入确认密码~", toast())
        // Differs from the password by one trailing digit.
        text(set, R.id.et_pwd_confirm, "abcd12345")
        confirm.performClick()
        assertEquals("两次密码不一致~", toast())
        assertFalse(set.isFinishing)
    }
}
