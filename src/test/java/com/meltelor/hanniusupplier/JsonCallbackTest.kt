/*
 * Tests JsonCallback's account handling the way the app meets it, through real launches and one
 * live fetch. The first two tests store a logged-in session with PreferenceUtils and AccountUtils,
 * then launch and step into MainActivity, so the requests Main sends carry the stored token. Each
 * result is read back from AccountUtils, Robolectric's toast shadow and the next started activity.
 * The third test skips OkGo and calls convertResponse directly on an OkHttp response fetched from
 * the api.url system property.
 */
package com.meltelor.hanniusupplier

import com.meltelor.hanniusupplier.bean.AboutUpBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.ui.activity.LoginActivity
import com.meltelor.hanniusupplier.ui.activity.MainActivity
import com.meltelor.hanniusupplier.utils.AccountUtils
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import okhttp3.OkHttpClient
import okhttp3.Request

/** The account rules of JsonCallback, reached as the app reaches them: a logged-in launch opens Main. */
class JsonCallbackTest : AppTest() {

    /**
     * The isFirst flag and the session are both written before launch(), so the launch reaches
     * MainActivity with this token already stored. endTime is in seconds; callers build it as
     * currentTimeMillis / 1000 plus or minus an offset.
     */
    private fun launchLoggedIn(token: String, endTime: Long) {
        PreferenceUtils.putBoolean("isFirst", false)
        AccountUtils.setLogin(true)
        AccountUtils.setUserToken(token)
        AccountUtils.setEndTime(endTime)
        launch()
        next<MainActivity>()
        idle()
    }

    @Test
    fun anExpiredTokenLogsOutAndOpensLogin() {
        // The end time is sixty seconds in the past. The checks follow straight after the idle in
        // launchLoggedIn with no polling, so the logout, the toast and the Login start must
        // already be in place by then.
        launchLoggedIn("old", System.currentTimeMillis() / 1000 - 60)
        assertFalse(AccountUtils.isLogin())
        assertTrue(ShadowToast.showedToast("token过期，请重新登录"))
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aTokenTheServerRefusesLogsOutAndOpensLogin() {
        // The end time is an hour ahead, so the time check alone would pass. The logout has to
        // come from the server's answer, which is why the test waits for a started activity before
        // asserting.
        launchLoggedIn("unknown", System.currentTimeMillis() / 1000 + 3600)
        until { shadowOf(app).peekNextStartedActivity() != null }
        assertFalse(AccountUtils.isLogin())
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The toast is polled for rather than asserted at once, so it may appear after the Login
        // start.
        until { ShadowToast.getTextOfLatestToast() == "登录已失效，请重新登录" }
    }

    /** OkGo hands convertResponse OkHttp's own response, its body still unread. */
    @Test
    fun readsTheBodyOfTheResponseItIsHanded() {
        val url = System.getProperty("api.url") + "/ntocc-basic-api/partyGroup/aboutUs/YOUR_BRANCH_CODE"
        // A plain OkHttp call whose body is still unread, which is what convertResponse is handed
        // here.
        val live = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
        // The anonymous subclass only supplies the required onSuccess. That method is never
        // reached, because convertResponse is called directly.
        val about = object : JsonCallback<BaseResponse<AboutUpBean>>(app) {
            override fun onSuccess(response: BaseResponse<AboutUpBean>?) {}
        }
        assertEquals("Supplier", about.convertResponse(live)!!.data.driverAppName)
    }
}
