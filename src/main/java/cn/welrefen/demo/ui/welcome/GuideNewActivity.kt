/*
 * Shows a full-screen onboarding pager of four guide images with indicator dots, hiding the status
 * and navigation bars and letting content extend into display cutouts. GuideCustomViews reports
 * page changes through the CallBack methods; on the last page the start button appears and the
 * indicator hides. Either the guide button or the start button sets the first flag in
 * AppPreferences, opens MainActivity and finishes this screen, so Back from MainActivity does not
 * return here.
 */
package cn.welrefen.demo.ui.welcome

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.welrefen.demo.R
import cn.welrefen.demo.guide.CallBack
import cn.welrefen.demo.guide.GuideCustomViews
import cn.welrefen.demo.ui.main.MainActivity
import cn.welrefen.demo.utils.ScreenAdapterUtil
import cn.welrefen.demo.utils.preferences.AppPreferences

class GuideNewActivity : AppCompatActivity(), CallBack {

    /**
     * The array order is the page order; its lastIndex (3) is what callSlidingPosition compares
     * against.
     */
    private val guides = intArrayOf(R.drawable.img_guide_1, R.drawable.img_guide_2, R.drawable.img_guide_3, R.drawable.img_guide_4)

    private val mGuidePoint = intArrayOf(R.drawable.jz_ab_nor, R.drawable.jz_nor)

    override fun onCreate(savedInstanceState: Bundle?) {
        //全屏
        hideBottomUIMenu()
        super.onCreate(savedInstanceState)
        val window = window
        //这个属性设置完后会影响整个window，同时将影响到decorView,而decorView定义的fitsSystemWindow恰恰是控制布局是否延伸到导航栏和状态栏
        val lp: WindowManager.LayoutParams = window.getAttributes()
        //适配刘海屏和水滴屏，要在setContentview方法之前调用
        if (Build.VERSION.SDK_INT >= 28) {
            //默认的不处理        0，
            // 全屏允许绘制到耳朵区  1，
            //全屏不允许绘制到耳朵区     2，
            lp.layoutInDisplayCutoutMode = 1 // 这个属性也可以写在theme中
            // Only on notched screens is FLAG_LAYOUT_NO_LIMITS added, letting the window draw past
            // the normal screen bounds into the cutout; every branch sets FLAG_FULLSCREEN.
            if (ScreenAdapterUtil.hasNotchScreen(this)) {
                lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            } else {
                lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        } else {
            lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        // Edits to lp take effect only once the modified attributes are assigned back to the
        // window.
        window.attributes = lp
        setContentView(R.layout.activity_guide_new)
        initView()
    }

    override fun onClickLastListener() {

    }

    private fun hideBottomUIMenu() {
        // API 12 to 18 writes View.GONE into systemUiVisibility; from API 19 the bars are hidden
        // with immersive-sticky, so a swipe shows them only briefly before they hide again.
        if (Build.VERSION.SDK_INT in 12..18) { // lower api
            val v = window.decorView
            v.systemUiVisibility = View.GONE
        } else if (Build.VERSION.SDK_INT >= 19) {
            // for new api versions.
            val decorView = window.decorView
            val uiOptions = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            decorView.systemUiVisibility = uiOptions
        }
    }

    private fun initView() {
        findViewById<GuideCustomViews>(R.id.guide_CustomView).setData(guides, mGuidePoint, this, this)
        findViewById<TextView>(R.id.guide_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sets the first flag before MainActivity starts; finish() then removes the guide
                // from the back stack.
                AppPreferences.getInstance().first = true
                startActivity(Intent(this@GuideNewActivity, MainActivity::class.java))
                finish()
            }

        })
        findViewById<TextView>(R.id.start_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppPreferences.getInstance().first = true
                startActivity(Intent(this@GuideNewActivity, MainActivity::class.java))
                finish()
            }

        })
    }

    override fun callSlidingLast() {
        Log.e("callSlidingLast", "滑动到最后一个callSlidingLast")

    }

    override fun callSlidingPosition(position: Int) {
        // With four guides lastIndex is 3: position 3 shows the start button and hides the
        // indicator, while positions 0 to 2 hide the button and show the indicator again, so
        // swiping back from the end restores the dots.
        if (position == guides.lastIndex) {
            val startBtn = findViewById<TextView>(R.id.start_btn)
            startBtn.visibility = View.VISIBLE
            findViewById<GuideCustomViews>(R.id.guide_CustomView).visibleInditor(false)

        } else {
            val startBtn = findViewById<TextView>(R.id.start_btn)
            startBtn.visibility = View.GONE
            findViewById<GuideCustomViews>(R.id.guide_CustomView).visibleInditor(true)
        }
        Log.e("callSlidingPosition", "滑动位置 callSlidingPosition $position      ${guides.lastIndex}")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is still reachable after super.onDestroy, so clear() can release the custom
        // view's resources.
        findViewById<GuideCustomViews>(R.id.guide_CustomView).clear()
    }

    /**
     * Reapplies the flags each time focus returns, because the system can bring the bars back
     * while the window is unfocused; the LAYOUT_* flags keep the content sized as if the bars were
     * hidden, so it does not jump when they briefly show.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            val window: Window? = getWindow()
            val decorView: View? = window?.decorView
            decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }

    }

}
