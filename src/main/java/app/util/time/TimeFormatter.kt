/*
 * Turns millisecond timestamps and durations into short display strings. Three shared
 * SimpleDateFormat instances serve formatHourMinute and formatTime, which picks one by comparing
 * the timestamp's year and day of year with the current calendar. formatDate builds a new
 * English-locale format on each call, and formatDuration uses plain arithmetic.
 */
package app.util.time

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Time formatting util
 */
object TimeFormatter {
    private val hourMinuteFormat = SimpleDateFormat("HH:mm")
    private val monthDayFormat = SimpleDateFormat("M-d HH:mm")
    private val yearMonthDayFormat = SimpleDateFormat("yy-M-d HH:mm")

    fun formatHourMinute(timeInMils: Long?): String {
        return try {
            // A null timeInMils makes format throw IllegalArgumentException, which the catch turns
            // into an empty string.
            hourMinuteFormat.format(timeInMils);
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * A time of today shows as "HH:mm", one of this year as "M-d HH:mm", an older one as "yy-M-d HH:mm".
     */
    fun formatTime(timeInMils: Long): String {
        val now = java.util.Calendar.getInstance()
        val then = java.util.Calendar.getInstance().apply { timeInMillis = timeInMils }
        val format = when {
            now.get(java.util.Calendar.YEAR) != then.get(java.util.Calendar.YEAR) -> yearMonthDayFormat
            // Day of year is compared only after the years match, so the same date last year still
            // takes the yy-M-d branch.
            now.get(java.util.Calendar.DAY_OF_YEAR) != then.get(java.util.Calendar.DAY_OF_YEAR) -> monthDayFormat
            else -> hourMinuteFormat
        }
        return format.format(timeInMils)
    }

    fun formatDate(timeInMils: Long): String {
        return SimpleDateFormat("M/d/yy", Locale.ENGLISH).format(timeInMils)
    }

    fun formatDuration(timeInMils: Long?): String {
        return if (timeInMils == null) {
            ""
        } else {
            // Integer division truncates, so 59,999 ms counts as 59 seconds.
            var seconds = timeInMils / 1000

            // change milliseconds to hours, minutes and seconds
            val timeBuff = StringBuilder()
            if (seconds <= 0) {
                timeBuff.append("00:00")
            } else if (seconds < 60) {
                timeBuff.append(String.format(Locale.getDefault(), "00:%02d", seconds % 60))
            } else if (seconds < 60 * 60) {
                timeBuff.append(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60))
            } else {
                timeBuff.append(
                    String.format(Locale.getDefault(),
                        "%02d:%02d:%02d", seconds / 3600 , (seconds % 3600) / 60, seconds % 60))
            }

            val res = timeBuff.toString()
            // One leading zero is trimmed: 3,725,000 ms is 3725 s, formatted as 01:02:05 and
            // returned as 1:02:05. 45,000 ms gives 00:45 and then 0:45, and zero or negative input
            // gives 0:00.
            if (res.startsWith("0")) {
                res.substring(1)
            } else {
                res
            }
        }
    }
}
