package com.meltelor.hanniusupplier.utils

import android.content.Context
import android.content.SharedPreferences
import com.meltelor.hanniusupplier.App

/**
 * Key/value settings in one SharedPreferences file. App.context must be set (App.onCreate) before
 * any call.
 */
object PreferenceUtils {
    private const val FILE_NAME = "hanniu_supplier"
    private const val KEY_AUTHENTICATION = "authentication_status"

    internal fun prefs(): SharedPreferences =
        App.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** Whether the store's certification was recorded as passed; false when never set. */
    fun getAuthenticationStatus(): Boolean = prefs().getBoolean(KEY_AUTHENTICATION, false)

    /** The stored text, or null when the key was never set. */
    fun getString(key: String): String? = prefs().getString(key, null)

    fun putString(key: String, value: String?) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value in memory.
        prefs().edit().putString(key, value).apply()
    }

    /** The stored number, or 0 when the key was never set. */
    fun getInt(key: String): Int = prefs().getInt(key, 0)

    fun putInt(key: String, value: Int) {
        prefs().edit().putInt(key, value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs().getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        prefs().edit().putBoolean(key, value).apply()
    }
}
