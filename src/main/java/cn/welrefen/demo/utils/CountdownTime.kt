/*
 * Turns an end time in epoch seconds into a countdown string by filling a caller's pattern. Every
 * d, h, m and s character in it becomes the days, hours, minutes and seconds left. Once the end
 * has passed, all four become 0.
 */
package cn.welrefen.demo.utils

/**
 * 倒计时工具类
 *
 */
object CountdownTime {
    /**
     * 根据时间戳更新日期
     * @param second 结束时间秒数
     * @param format 格式
     * @return 如果大于0，返回倒计时时间字符串，否则返回各项均为0的字符串
     */
    fun second2Format(second: Long, format: String): String {
        // Example: 90061 s left is 90061000 ms, which gives day 1, then 3661000 ms gives hour 1,
        // then 61000 ms gives minute 1 and sec 1, so "d天h时m分s秒" becomes "1天1时1分1秒".
        val timeDiff = second * 1000 - System.currentTimeMillis()
        if (timeDiff >= 0) {
            // 一天时间
            val A_DAY = 1000 * 60 * 60 * 24
            // 一小时时间
            val A_HOUR = 1000 * 60 * 60
            // 一分钟时间
            val A_MINUTE = 1000 * 60
            val day = timeDiff / A_DAY
            //得到天
            val hourDiff = timeDiff - day * A_DAY
            //去掉日剩下的毫秒值
            val hour = hourDiff / A_HOUR
            //算出小时
            val minuteDiff = hourDiff - hour * A_HOUR
            //得到分钟
            val minute = minuteDiff / A_MINUTE
            val secDiff = minuteDiff - minute * A_MINUTE
            //秒
            val sec = secDiff / 1000//秒
            return format.replace("d", day.toString())
                .replace("h", hour.toString())
                .replace("m", minute.toString())
                .replace("s", sec.toString())
        }
        return format.replace("d", "0")
            .replace("h", "0")
            .replace("m", "0")
            .replace("s", "0")
    }
}
