/*
 * Base screen that fixes the creation order for every subclass and holds the helpers they share:
 * status bar styling, one reusable loading dialog, intent launching, Rx subscription ownership,
 * keyboard control and a single activity-result listener. Subclasses fill in the init hooks. The
 * Rx subscriptions and the loading dialog are both torn down in onDestroy, so work started through
 * subscribeEvent or showLoadingDialog needs no cleanup of its own.
 */
package cn.welrefen.demo.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import cn.welrefen.demo.R
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.dialog.LoadingDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base activity. initActivity() runs before the content view is set (it may request window
 * features or create the ViewModel); then the layout from setContentLayout() is set and
 * initView(), initListener() and initUIData() run in that order.
 */
abstract class AbstractActivity : AppCompatActivity() {
    /**
     * Null until the first showLoadingDialog call; after that one instance serves every later show
     * and dismiss.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Only one listener is held; setting another replaces the previous one.
     */
    private var onActivityResultListener: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)? = null

    /**
     * Subscriptions registered through subscribeEvent(), all disposed in onDestroy().
     */
    private val rxEvents = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so that window features and other pre-layout setup can still
        // take effect.
        initActivity()
        setContentView(setContentLayout())
        // Views exist from here on, so initView may look them up; listeners and data are set up
        // only after the views are ready.
        initView()
        initListener()
        initUIData()
    }

    protected abstract fun setContentLayout(): Int

    protected open fun initActivity() {}

    protected abstract fun initView()

    protected open fun initListener() {}

    protected open fun initUIData() {}

    /**
     * Shows the screen's TitleToolbar (id abstract_tool_bar); its back area closes the screen.
     */
    fun showToolbar() {
        // The safe call makes this do nothing on layouts without that toolbar id.
        findViewById<TitleToolbar>(R.id.abstract_tool_bar)?.visibility = View.VISIBLE
    }

    /**
     * White status bar with dark icons; content starts below it.
     */
    open fun immersiveStyle() {
        // Translucent status must be cleared and system bar drawing enabled, otherwise
        // statusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.WHITE
        // Dark status icons exist only from API 23; on older versions the icons stay light on the
        // white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Transparent status bar drawn over the content; callers keep their own views below it with
     * statusBarHeight.
     */
    fun immersiveStatus() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lets content extend under the status bar
        // while the insets stay constant.
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = flags
    }

    /**
     * Hides the status and navigation bars (splash).
     */
    fun fullScreenStyle() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    /**
     * Callers read both statusBarHeight and getStatusBarHeight(); the getter is renamed on the JVM
     * so the two do not clash.
     */
    val statusBarHeight: Int
        @JvmName("statusBarHeightPx") get() {
            // Looks up the platform dimen by name; getIdentifier returns 0 when it is not found,
            // and the height is then reported as 0.
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }

    /**
     * Delegates to the property, so both names always return the same pixel value.
     */
    fun getStatusBarHeight(): Int = statusBarHeight

    /**
     * Creates the dialog on first use and reuses it after that. Does nothing while it is already
     * showing.
     */
    fun showLoadingDialog() {
        if (loadingDialog == null) loadingDialog = LoadingDialog(this)
        if (loadingDialog!!.isShowing) return
        loadingDialog?.show()
    }

    fun dismissLoadingDialog() {
        // Does nothing before any dialog exists, since null?.isShowing is not true.
        if (loadingDialog?.isShowing == true) loadingDialog?.dismiss()
    }

    fun launchActivity(targetActivity: Class<*>) {
        startActivity(Intent(this, targetActivity))
    }

    fun launchActivity(targetActivity: Class<*>, bundle: Bundle) {
        val intent = Intent(this, targetActivity)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun launchActivityForResult(targetActivity: Class<*>, requestCode: Int) {
        startActivityForResult(Intent(this, targetActivity), requestCode)
    }

    fun launchActivityForResult(targetActivity: Class<*>, bundle: Bundle, requestCode: Int) {
        val intent = Intent(this, targetActivity)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }

    fun subscribeEvent(event: Disposable) {
        // Added disposables live until onDestroy; anything added after the composite is disposed
        // is disposed at once, as CompositeDisposable does.
        rxEvents.add(event)
    }

    fun isLogin(): Boolean = AppPreferences.getInstance().getIsLogin()

    /**
     * 隐藏软键盘
     */
    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null before the window has a decor view, and a null token is then
        // passed.
        imm.hideSoftInputFromWindow(window.peekDecorView()?.windowToken, 0)
    }

    /**
     * 弹出软键盘
     */
    fun showKeyboard(view: View) {
        // Focus is requested first because the input method attaches to the focused view.
        view.requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * The listener receives every result this activity gets, after its own handling.
     */
    fun setOnActivityResultListener(listener: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        onActivityResultListener = listener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every request code is forwarded, so the listener must filter for the codes it owns.
        onActivityResultListener?.invoke(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Disposed first, so no event reaches a destroyed screen.
        rxEvents.dispose()
        // A showing dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (loadingDialog?.isShowing == true) loadingDialog?.dismiss()
        super.onDestroy()
    }
}
