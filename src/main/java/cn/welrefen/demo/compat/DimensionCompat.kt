/*
 * Adds 0.5 before truncating, so 10 dp at density 2.75 gives 28 pixels.
 */
package cn.welrefen.demo.compat

import android.content.Context

object DimensionCompat {
    /**
     * dp to whole pixels, rounded.
     */
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
