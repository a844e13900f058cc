/*
 * Robolectric tests of how the splash screen branches at start-up, based on the "isFirst"
 * preference and the login flag. Each test sets those values, launches SplashActivity, drives the
 * terms dialog or the permission result by hand, and lets queued work run. It then checks which
 * activity was started and whether the splash is finishing.
 */
package com.meltelor.hanniusupplier

import android.Manifest
import android.content.pm.PackageManager
import android.widget.TextView
import com.meltelor.hanniusupplier.ui.activity.LoginActivity
import com.meltelor.hanniusupplier.ui.activity.MainActivity
import com.meltelor.hanniusupplier.ui.activity.SplashActivity
import com.meltelor.hanniusupplier.utils.AccountUtils
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SplashTest : AppTest() {

    @Test
    fun firstLaunchShowsTheTermsAndAgreeingOpensLogin() {
        val splash = launch()
        val terms = ShadowDialog.getLatestDialog()
        assertTrue(terms.isShowing)
        terms.findViewById<TextView>(R.id.sure).performClick()
        idle()
        assertTrue(next<LoginActivity>() is LoginActivity)
        assertTrue(splash.isFinishing)
        // The read uses a default of true, so getting false shows that agreeing stored the flag
        // rather than leaving it unset.
        assertEquals(false, PreferenceUtils.getBoolean("isFirst", true))
    }

    @Test
    fun decliningTheTermsClosesTheApp() {
        val splash = launch()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.cancel).performClick()
        idle()
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        // Getting the default true back means declining stored nothing that would let the next
        // launch skip the terms.
        assertEquals(true, PreferenceUtils.getBoolean("isFirst", true))
    }

    @Test
    fun laterLaunchSkipsTheTermsAndOpensMainWhenLoggedIn() {
        PreferenceUtils.putBoolean("isFirst", false)
        AccountUtils.setLogin(true)
        launch()
        // A null latest dialog means no dialog was shown at all during this launch, not merely
        // that one was dismissed.
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(next<MainActivity>() is MainActivity)
    }

    @Test
    fun denyingStorageOnceStillOpensLogin() {
        PreferenceUtils.putBoolean("isFirst", false)
        // Reporting that a rationale should be shown marks the storage denial as a first refusal
        // rather than a permanent "don't ask again".
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        idle(3100)
        // The request the activity made itself supplies the request code and permission array, so
        // the result fed in below matches what the activity is waiting for.
        val asked = shadowOf(splash).lastRequestedPermission
        // Clearing earlier starts ensures that the LoginActivity checked below was started in
        // answer to the denial and not before it.
        shadowOf(app).clearNextStartedActivities()
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertTrue(next<LoginActivity>() is LoginActivity)
        assertTrue(splash.isFinishing)
    }
}
