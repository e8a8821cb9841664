/*
 * Shows the splash screen in fullscreen, loads settings through WelcomeViewModel and then routes
 * the user onward. When first is true, the splash image request runs first. Its result triggers
 * the base settings request, after a 2000 ms display on success or at once on most errors, and
 * that request's result always calls gotoMain. When first is false, the splash request is skipped
 * and gotoMain shows the protocol dialog instead of routing. Otherwise gotoMain reads the
 * launching intent's data URI to open a product detail screen on top of MainActivity, or
 * MainActivity alone.
 */
package cn.welrefen.demo.ui.welcome

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.bean.cloud.SettingsBean
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.main.MainActivity
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.ScreenAdapterUtil
import cn.welrefen.demo.utils.TokenUtil
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.dialog.WelcomeProtocolDialog

/**
 * 欢迎界面
 */
class WelcomeActivity : ArchActivity<WelcomeViewModel>() {

    /**
     * Milliseconds the splash image stays on screen before the base settings request starts.
     */
    private val imageStandByDuration = 2000L


    override fun setContentLayout(): Int = R.layout.activity_welcome

    override fun initActivity() {
        super.initActivity()
        // requestWindowFeature only takes effect before content is added to the window, so it sits
        // at the start of window setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE)//无标题
        //设置页面全屏显示
        val window = window
        val lp = window.attributes
        // From API 28 the cutout mode lets the layout extend into the short-edge notch area;
        // FLAG_FULLSCREEN is set in every branch and only FLAG_LAYOUT_NO_LIMITS differs, being
        // added only on notched screens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            if (ScreenAdapterUtil.hasNotchScreen(this@WelcomeActivity)) {
                //设置页面全屏显示
                lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
                //当有刘海屏幕才这样设置
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            } else {
                //设置页面全屏显示
                lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
                //没有刘海屏时清掉这个标志位
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        } else {//低于API 28的Android版本
            //设置页面全屏显示
            lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        // Reassigning the attributes makes the window apply the cutout mode and flag changes made
        // on lp.
        window.attributes = lp
    }

    override fun initView() {
        fullScreenStyle()

        // A token is generated once, when none is stored, and then reused on later launches.
        if (AppPreferences.instance.token.isEmpty()) {
            AppPreferences.instance.token = TokenUtil.generateToken()
        }

        //如果是退出登录，则清除所有登录数据
        if (!isLogin()) {
            // When isLogin() reports false, stored login data is cleared before any later screen
            // opens.
            DBHelper.room.accountDao().clearLogin()
        }
    }

    override fun initUIData() {
        //1.请求广告图片
        if (!AppPreferences.instance.first) {
            // With first false, the splash image request is skipped and the flow goes straight to
            // base settings, which ends in the protocol dialog.
            getSettingsBaseData()
        } else {
            getViewModel().getSettings()
        }

        // Error responses also arrive here as a SettingsBean built by getErrorBean, so errorCode,
        // not null, tells success from failure; the !! relies on no null ever being posted.
        viewModel.settingsData.observe(this, Observer<SettingsBean> {

            it!!.run {
                if (this.errorCode == HttpCode.SUCCESS.code) {
                    Glide.with(this@WelcomeActivity)
                        .load(this.app_splash_image)
                        .into(findViewById<ImageView>(R.id.welcome_img_splash))

                    // The delay runs on the image view's handler, so the splash stays for
                    // imageStandByDuration, e.g. 2000 ms, before base settings are requested.
                    findViewById<ImageView>(R.id.welcome_img_splash).postDelayed({
                        getSettingsBaseData()
                    }, imageStandByDuration)
                } else {
                    toastShort(this@WelcomeActivity, this.message)
                    // An APP_UPDATE error stops the chain here: base settings are not requested
                    // and the screen stays on the splash after the toast.
                    if (this.errorCode != HttpCode.APP_UPDATE.code) {
                        getSettingsBaseData()
                    }
                }
            }

        })


        // Success and error outcomes both call gotoMain, so a failed base settings request does
        // not keep the user on the splash.
        viewModel.settingsBaseData.observe(this, Observer<SettingsBaseBean> {
            it!!.run {

                if (this.errorCode == HttpCode.SUCCESS.code) {
                    gotoMain()
                } else {
                    gotoMain()
                }
            }
        })
    }

    /**
     * Public entry to the base settings request; its result reaches the settingsBaseData observer
     * in initUIData.
     */
    fun getSettingsBaseData() {
        viewModel.getSettingsBase()
    }


    private fun gotoMain() {

        // The dialog callback's flag opens the guide screen when true; in both cases this activity
        // finishes.
        if (!AppPreferences.instance.first) {

            WelcomeProtocolDialog(this) {
                if (it) {
                    launchActivity(GuideNewActivity::class.java)
                    finish()
                } else {
                    finish()
                }
            }.show()

        } else {

            //商品详情落地页的跳转
            val intent = intent
            // Routes on the deep link query. The referrer, group buying and bargain links also
            // carry product_id=, so their checks must stay ahead of the plain product_id= branch.
            // "product_ids=" does not contain "product_id=", so it reaches only its own branch.
            // A link whose id is missing or not a number stays on the main screen, opened first.
            if (intent.data != null) {
                val uri = intent.data as Uri

               val query= uri.query
                LogUtil.i("query","商品详情地址数据："+query)

                if (query!= null) {
                    // MainActivity is started before any product screen, so the detail screen
                    // opens on top of it and going back returns to main.
                    launchActivity(MainActivity::class.java)
                    if (query.contains("referrer_id=")) {
                        //分销员
                        val referrerId = uri.getQueryParameter("referrer_id")?.toIntOrNull() ?: return finish()
                        val productId = uri.getQueryParameter("product_id")?.toIntOrNull() ?: return finish()
                        val bundle = Bundle()
                        bundle.putInt("productId", productId)
                        bundle.putInt("referrerId", referrerId)
                        bundle.putBoolean("isShow", false)
                        launchActivity(ProductDetailActivity::class.java, bundle)
                        finish()
                    } else if (query.contains("group_buying=")){
                        //拼团
                        val productId = uri.getQueryParameter("product_id")?.toIntOrNull() ?: return finish()
                        // group_buying is passed on as a raw string and is not parsed as a number,
                        // unlike the other ids.
                        val group_buying = uri.getQueryParameter("group_buying") ?: return finish()
                        val bundle = Bundle()
                        bundle.putInt("productId", productId)
                        bundle.putString("group_buying",group_buying)
                        bundle.putBoolean("isShow", false)
                        launchActivity(ProductDetailActivity::class.java, bundle)
                        finish()
                    } else if (query.contains("bargain_id=")){
                        //砍价
                        val productId = uri.getQueryParameter("product_id")?.toIntOrNull() ?: return finish()
                        val bargain_id = uri.getQueryParameter("bargain_id")?.toIntOrNull() ?: return finish()
                        val bundle = Bundle()
                        bundle.putInt("productId", productId)
                        bundle.putInt("bargain_id",bargain_id)
                        bundle.putBoolean("isShow", false)
                        launchActivity(ProductDetailActivity::class.java, bundle)
                        finish()
                    } else if (query.contains("product_id=")){
                        //单个商品ID
                        val productId = uri.getQueryParameter("product_id")?.toIntOrNull() ?: return finish()
                        val bundle = Bundle()
                        bundle.putInt("productId", productId)
                        bundle.putBoolean("isShow", false)
                        launchActivity(ProductDetailActivity::class.java, bundle)
                        finish()
                    }else if (query.contains("product_ids=")){
                        //配置商品
                        val productId = uri.getQueryParameter("product_ids")?.toIntOrNull() ?: return finish()
                        val bundle = Bundle()
                        bundle.putInt("productId", productId)
                        bundle.putBoolean("isShow", false)
                        launchActivity(ProductDetailActivity::class.java, bundle)
                        finish()
                    }else{
                        //其他
                        launchActivity(MainActivity::class.java)
                        finish()
                    }
                } else {
                    launchActivity(MainActivity::class.java)
                    finish()
                }
            } else {
                launchActivity(MainActivity::class.java)
                finish()
            }
        }
    }


    /**
     * Immersive flags are reapplied each time the window regains focus, since the system can clear
     * flags such as hide-navigation while focus is elsewhere, e.g. under the protocol dialog.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            //记得需要隐藏一下虚拟按键
            val decorView = window.decorView
            decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }
}
