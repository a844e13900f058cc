package com.meltelor.hanniusupplier

import android.widget.TextView
import com.meltelor.hanniusupplier.ui.activity.LoginActivity
import com.meltelor.hanniusupplier.ui.activity.MainActivity
import com.meltelor.hanniusupplier.utils.AccountUtils
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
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
        assertEquals(false, PreferenceUtils.getBoolean("isFirst", true))
    }

    @Test
    fun decliningTheTermsClosesTheApp() {
        val splash = launch()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.cancel).performClick()
        idle()
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(true, PreferenceUtils.getBoolean("isFirst", true))
    }

    @Test
    fun laterLaunchSkipsTheTermsAndOpensMainWhenLoggedIn() {
        PreferenceUtils.putBoolean("isFirst", false)
        AccountUtils.setLogin(true)
        launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(next<MainActivity>() is MainActivity)
    }
}
