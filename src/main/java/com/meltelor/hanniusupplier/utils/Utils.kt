package com.meltelor.hanniusupplier.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object Utils {
    /**
     * A 1, then a digit from 3 to 9, then nine more digits: 11 digits in all, and nothing else.
     */
    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    /** An 11-digit mainland mobile number starting with 1. */
    fun isMobile(phone: String?): Boolean = phone != null && MOBILE.matches(phone)

    /** Opens the dialer with the number filled in. */
    fun call(context: Context, phone: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        // Needed when context is not an Activity; otherwise startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** The app's versionName, or "" when it cannot be read. */
    fun getVersion(context: Context): String =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }

    /**
     * Compares dotted versions part by part as numbers: 1 when version1 is newer, -1 when older,
     * 0 when equal ("1.10" > "1.9"; missing parts count as 0).
     */
    fun compareVersion(version1: String?, version2: String?): Int {
        val a = (version1 ?: "").split(".")
        val b = (version2 ?: "").split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            // Non-numeric parts count as 0. For example, "1.2b" against "1.2" compares 0 with 2
            // and gives -1.
            val x = a.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            // The first differing part decides, so "1.2.0" and "1.2" are equal.
            if (x != y) return if (x > y) 1 else -1
        }
        return 0
    }
}
