package com.meltelor.hanniusupplier.utils

import com.google.gson.Gson
import com.meltelor.hanniusupplier.bean.UserBean

/**
 * The logged-in account, kept in PreferenceUtils' file: token, login flag, token end time (seconds
 * since the epoch, 0 when unknown) and the last login answer as JSON.
 */
object AccountUtils {
    private const val KEY_TOKEN = "user_token"
    private const val KEY_LOGIN = "is_login"
    private const val KEY_END_TIME = "end_time"
    private const val KEY_USER = "user_cache"

    /** The bearer token, or "" when there is none. */
    fun getUserToken(): String = PreferenceUtils.getString(KEY_TOKEN) ?: ""

    fun setUserToken(token: String?) {
        // null is stored as "", the same value getUserToken returns when nothing is stored.
        PreferenceUtils.putString(KEY_TOKEN, token ?: "")
    }

    fun isLogin(): Boolean = PreferenceUtils.getBoolean(KEY_LOGIN, false)

    fun setLogin(login: Boolean) {
        PreferenceUtils.putBoolean(KEY_LOGIN, login)
    }

    /**
     * Read through prefs() directly because PreferenceUtils has no Long accessor.
     */
    fun getEndTime(): Long = PreferenceUtils.prefs().getLong(KEY_END_TIME, 0L)

    fun setEndTime(endTime: Long) {
        PreferenceUtils.prefs().edit().putLong(KEY_END_TIME, endTime).apply()
    }

    /** Keeps the whole login answer as JSON. */
    fun saveUserCache(user: UserBean) {
        // Overwrites the previous cache; only what Gson writes for UserBean's fields is kept.
        PreferenceUtils.putString(KEY_USER, Gson().toJson(user))
    }
}
