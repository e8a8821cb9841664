/*
 * Notch detection from the window insets of the activity's decor view.
 */
package cn.welrefen.demo.utils

import android.app.Activity
import android.os.Build

object ScreenAdapterUtil {
    /**
     * Whether the screen has a notch (display cutout). Before API 28 there is no platform answer,
     * so false.
     */
    fun hasNotchScreen(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
        // The insets are null until the decor view is attached to a window, so an early call such
        // as one from onCreate gets false.
        val insets = activity.window.decorView.rootWindowInsets ?: return false
        return insets.displayCutout != null
    }
}
