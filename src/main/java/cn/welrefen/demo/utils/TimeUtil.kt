/*
 * Turns a remaining time in milliseconds into countdown text. The Int overload widens its argument
 * and forwards it.
 */
package cn.welrefen.demo.utils

object TimeUtil {
    /**
     * Countdown text for a remaining time: "HH:mm:ss", with "x天 " in front from one day on.
     */
    fun getTimeFormMillis(millis: Long): String {
        // Negative input counts as zero. For example, 90061000 ms is 90061 s, which is 1 day, 1
        // hour, 1 minute and 1 second, giving "1天 01:01:01".
        val totalSeconds = if (millis > 0) millis / 1000 else 0
        val days = totalSeconds / 86400
        val hours = totalSeconds % 86400 / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        val time = String.format("%02d:%02d:%02d", hours, minutes, seconds)
        return if (days > 0) "${days}天 $time" else time
    }

    fun getTimeFormMillis(millis: Int): String = getTimeFormMillis(millis.toLong())
}
