/*
 * Checks the base-layer rules against the stub server and Robolectric's shadows. It covers how
 * BaseViewModel turns a throwable into a BaseBean, how RxBus routes events by type, what
 * AppPreferences keeps across clear(), and how DBHelper merges repeated account saves. Each test
 * builds its data with login() and reads it back through the same singletons the app uses. Order
 * within a test matters: for example, the login must be stored before the 401 mapping can clear
 * it.
 */
package cn.welrefen.demo

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.utils.preferences.AppPreferences
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/** The rules the base classes carry: error mapping, the event bus, the stored login and the account table. */
class BaseRulesTest : ShopTest() {

    /**
     * A bare subclass whose only job is to let a test reach getErrorBean and ask for a plain
     * BaseBean result.
     */
    class ProbeViewModel : BaseViewModel() {
        fun errorOf(t: Throwable): BaseBean = getErrorBean(t, BaseBean::class.java)
    }

    /**
     * Only some fields are asserted later: the token, the phone, the email, and the first and last
     * names, which appear joined with no space as the username ("LiLei").
     */
    private fun login(): LoginBean = LoginBean().apply {
        customer_id = 7
        firstname = "Li"
        lastname = "Lei"
        telephone = "13800000007"
        setTelephone_number("13800000007")
        access_token = "token-7"
        email = "li@example.com"
        avatar = ""
    }

    @Test
    fun httpErrorsAreMapped() {
        val prefs = AppPreferences.getInstance()
        prefs.saveUserData(login())
        val logins = ArrayList<RxEvents.Login>()
        // Subscribed before the request so that the Login event posted on the 401 is caught. The
        // count is checked again at the end to show that the 426, 502 and IO cases post none.
        val d = RxBus.receive(RxEvents.Login::class.java).subscribe { logins.add(it) }

        // 401 from the server (a guest asks for account/me): login cleared, sign-in asked for
        var error: Throwable? = null
        // The answer arrives asynchronously, so only the error callback is kept and the test waits
        // for it before mapping.
        RetrofitClient.getServerApi().getUserInfo().subscribe({}, { error = it })
        waitUntil { error != null }
        // Mapping the 401 is what clears the stored login and posts exactly one Login event, as
        // the next three asserts show.
        val unauthorized = ProbeViewModel().errorOf(error!!)
        assertEquals(401, unauthorized.errorCode)
        assertFalse(prefs.isLogin)
        assertEquals(1, logins.size)

        // 426: the upgrade broadcast carries the body's message as the url
        val body = ResponseBody.create(MediaType.parse("application/json"), "{\"message\":\"http://127.0.0.1/app.apk\"}")
        val upgrade = ProbeViewModel().errorOf(HttpException(Response.error<Any>(426, body)))
        assertEquals(426, upgrade.errorCode)
        // Robolectric's shadow application records every broadcast sent, so the last one must be
        // the upgrade intent sent while mapping the 426.
        val sent: Intent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last()
        assertEquals("cn.welrefen.action.upgrade", sent.action)
        assertEquals("http://127.0.0.1/app.apk", sent.getStringExtra("url"))

        // a body that is not JSON (a proxy's error page): the status, no escaping parse error
        val page = ResponseBody.create(MediaType.parse("text/html"), "<html>Bad Gateway</html>")
        // An unparseable body must fall back to the HTTP status, here 502, rather than throw a
        // parse error out of the mapping.
        assertEquals(502, ProbeViewModel().errorOf(HttpException(Response.error<Any>(502, page))).errorCode)

        // not an HTTP answer: the fixed code
        val io = ProbeViewModel().errorOf(IOException("offline"))
        // Any non-HTTP throwable gets the same fixed code and keeps its own message.
        assertEquals(2333333, io.errorCode)
        assertEquals("offline", io.message)
        assertEquals(1, logins.size)
        d.dispose()
    }

    @Test
    fun busDeliversByTypeToPresentSubscribers() {
        // Posted while no one is subscribed; the count of 1 below shows that it is not replayed to
        // the later subscriber.
        RxBus.post(RxEvents.Logout())
        val got = ArrayList<Any>()
        val d = RxBus.receive(RxEvents.Logout::class.java).subscribe { got.add(it) }
        // A different event type, filtered out by receive's class argument.
        RxBus.post(RxEvents.UpdateCart())
        RxBus.post(RxEvents.Logout())
        assertEquals(1, got.size)
        d.dispose()
        // After dispose nothing more arrives, so the count stays at 1.
        RxBus.post(RxEvents.Logout())
        assertEquals(1, got.size)
    }

    @Test
    fun storedLoginAndClear() {
        val prefs = AppPreferences.getInstance()
        // Set before the login so that the check after clear() can show the cart count survives
        // it.
        prefs.cartNum = 3
        prefs.saveUserData(login())
        assertTrue(prefs.isLogin)
        assertEquals("token-7", prefs.token)
        assertEquals("LiLei", prefs.username)
        assertEquals("li@example.com", prefs.email())
        prefs.clear()
        assertFalse(prefs.isLogin)
        assertEquals("", prefs.email())
        // clear() resets the sign-in state, the email and the branch id, but not the token or cart
        // count checked below.
        assertEquals(-1, prefs.branchId)
        // the token and the cart count outlive a sign-out
        assertEquals("token-7", prefs.token)
        assertEquals(3L, prefs.cartNum)
    }

    @Test
    fun accountTableRoundTrip() {
        val dao = DBHelper.getRoom().accountDao()
        DBHelper.saveAccount(login(), "secret")
        // The phone stored in the row is the telephone from the login bean.
        assertEquals("13800000007", dao.loginUser.phone)
        // signing in again without a password keeps the stored one
        DBHelper.saveAccount(login().apply { lastname = "Mei" })
        // The row is updated rather than duplicated, so the second save's missing password leaves
        // "secret" in place.
        assertEquals("secret", dao.loginUser.password)
        // The username follows the new last name, so the rest of the row is overwritten by the
        // second save.
        assertEquals("LiMei", dao.loginUser.username)
        dao.logoutUser("token-7")
        // loginUser reads the signed-in account; once logoutUser is called with that account's
        // token, it reads null.
        assertNull(dao.loginUser)
    }
}
