package com.meltelor.hanniusupplier.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /** Today as "yyyy-MM-dd" (part of each request's access_token). */
    fun getCurrentDate(): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    /**
     * Formats a time with the given pattern. Values below 10^12 are taken as seconds (the server's
     * unit), larger ones as milliseconds.
     */
    fun formatTimeInMillis(time: Long, pattern: String): String {
        // Zero and negative values stay as milliseconds. For example, 1,600,000,000 becomes
        // 1,600,000,000,000 ms.
        val millis = if (time in 1 until 1_000_000_000_000L) time * 1000 else time
        return SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))
    }
}
