/*
 * Drives the app's first launch end to end under Robolectric against the stub shop server that the
 * base class provides. It builds the welcome activity with a launcher intent, accepts the protocol
 * dialog, clicks the guide's button and takes the next started activity as the main screen. After
 * a fixed number of polling rounds it draws that screen's decor view into a bitmap and writes it
 * out as a PNG. It prints the server address, the class of the screen reached and the file path.
 */
package cn.welrefen.demo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import cn.welrefen.demo.ui.welcome.WelcomeActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (scripts/start.sh), not a test: the shop server from stubs/, then the launcher activity under
 * Robolectric pointed at it, as a new user's first launch goes. Prints the screen reached and saves a PNG of it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart : ShopTest() {

    @Test
    fun start() {
        println("Shop server at ${server.baseUrl}")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // setup() runs the activity through create, start and resume, so the protocol dialog it
        // shows can be seen by the check below.
        Robolectric.buildActivity(WelcomeActivity::class.java, launcher).setup()
        // the protocol dialog: accept
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_ok).performClick()
        // the guide: start
        val guide = startNext()
        guide.findViewById<TextView>(R.id.guide_btn).performClick()
        val main = startNext()
        // let the first requests of the home tab answer
        var ticks = 0
        // The counter makes the condition true on its 151st evaluation, so this is a bounded pause
        // and not a wait for a particular view state.
        waitUntil { ++ticks > 150 }
        show(main)
    }

    private fun show(activity: Activity) {
        val view = activity.window.decorView
        // createBitmap throws on a zero width or height, so the decor view must already have been
        // laid out; the @Config qualifiers give the window its size.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is resolved against the working directory the run starts from, and PNG is
        // lossless, so the quality argument of 100 has no effect.
        val file = File("target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen reached: ${activity.javaClass.simpleName}")
        println("Screenshot: ${file.absolutePath}")
    }
}
