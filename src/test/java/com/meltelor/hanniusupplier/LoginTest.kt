/*
 * Tests the login screen. Every test reaches LoginActivity through a launch with the first-run
 * flag cleared, then works its fields and buttons through the synthetic view references. Results
 * are checked in AccountUtils, PreferenceUtils, the test API's recorded accounts, tokens and
 * calls, toasts and started activities. The successful login also listens on the OKGO logger to
 * show that neither the password nor the issued token is written to it. The validation test
 * compares api.calls sizes to show that refused input never reaches the server.
 */
package com.meltelor.hanniusupplier

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.meltelor.hanniusupplier.bean.LogingBean
import com.meltelor.hanniusupplier.ui.activity.LoginActivity
import com.meltelor.hanniusupplier.ui.activity.MainActivity
import com.meltelor.hanniusupplier.ui.activity.Web2Activity
import com.meltelor.hanniusupplier.ui.activity.WebActivity
import com.meltelor.hanniusupplier.utils.AccountUtils
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

class LoginTest : AppTest() {

    /** Splash → Login, as a later launch reaches it. */
    private fun loginScreen(): LoginActivity {
        // With isFirst cleared this counts as a later launch, so the splash hands over to Login.
        // next() is typed by the return type.
        PreferenceUtils.putBoolean("isFirst", false)
        launch()
        return next()
    }

    /**
     * Depth-first search for the first WebView at or below this view, or null if there is none.
     * The agreement page is found only by walking down from ll_1.
     */
    private fun View.webView(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).webView() } }

    /**
     * Idles after the click so the click's handling, including any synchronous toast, is done
     * before the caller checks.
     */
    private fun LoginActivity.submit(phone: String, pass: String) {
        et_phone.setText(phone)
        et_password.setText(pass)
        btn_login.performClick()
        idle()
    }

    @Test
    fun logsInSavesTheAccountAndOpensMain() {
        account("13800000001", "secret1")
        val login = loginScreen()
        // Ticks the agreement checkbox; without it the submit is refused before anything is sent,
        // as checksBeforeSending shows.
        login.checkbox.performClick()
        val logged = StringBuffer()
        // Collects every message logged to the OKGO java.util.logging logger while the login
        // request runs.
        val log = object : Handler() {
            override fun publish(record: LogRecord) { logged.append(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        Logger.getLogger("OKGO").addHandler(log)
        try {
            login.submit("13800000001", "secret1")
            until { shadowOf(app).peekNextStartedActivity() != null }
        } finally {
            // Loggers are global by name, so the handler is removed in finally; otherwise a failed
            // wait would leave it attached.
            Logger.getLogger("OKGO").removeHandler(log)
        }
        // The token is read after the login has stored it, so this checks the real issued value.
        assertFalse("secret1" in logged || AccountUtils.getUserToken() in logged)
        assertTrue(next<MainActivity>() is MainActivity)
        assertTrue(login.isFinishing)
        assertTrue(AccountUtils.isLogin())
        // api.tokens maps each issued token to its phone, which ties the stored token to this
        // account.
        assertEquals("13800000001", api.tokens[AccountUtils.getUserToken()])
        // The end time is in seconds, so it is compared with the current time in seconds.
        assertTrue(AccountUtils.getEndTime() > System.currentTimeMillis() / 1000)
        assertEquals("星河商户13800000001", PreferenceUtils.getString("name"))
        assertEquals(api.accounts["13800000001"]!!["supplier_id"], PreferenceUtils.getString("supplier_id"))
        // loginBean holds a JSON array of remembered accounts; single() also fails if the account
        // was stored twice.
        val remembered = Gson().fromJson(PreferenceUtils.getString("loginBean"), Array<LogingBean>::class.java)
        assertEquals("13800000001", remembered.single().phone)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessage() {
        account("13800000002", "secret2")
        val login = loginScreen()
        login.checkbox.performClick()
        login.submit("13800000002", "wrong22")
        // The server's message arrives asynchronously, so the toast is polled for.
        until { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        assertFalse(AccountUtils.isLogin())
        // A failed login leaves no password stored and starts no activity.
        assertNull(PreferenceUtils.getString("password"))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun checksBeforeSending() {
        val login = loginScreen()
        // The call count before any submit; it must be unchanged at the end.
        val sent = api.calls.size
        login.submit("13800000003", "secret3")
        // First submit is made with the agreement box still unticked.
        assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast())
        login.checkbox.performClick()
        // A ten-digit number starting with 2 is refused as an account.
        login.submit("2380000000", "secret3")
        assertEquals("请输入正确账号", ShadowToast.getTextOfLatestToast())
        // A valid phone with a five-character password is refused.
        login.submit("13800000003", "12345")
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertEquals(sent, api.calls.size)
    }

    @Test
    fun pickingARememberedAccountFillsTheFields() {
        // passwrod is the field name LogingBean uses.
        val saved = LogingBean().apply { phone = "13800000004"; passwrod = "secret4"; name = "店" }
        // Stored under the same key and JSON list shape that the successful login writes.
        PreferenceUtils.putString("loginBean", Gson().toJson(listOf(saved)))
        val login = loginScreen()
        login.iv_more.performClick()
        idle()
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        val list = popup.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView creates no item views until it is measured and laid out, so this is done
        // by hand at 480 px wide with an unspecified height; otherwise getChildAt(0) would be
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 480, list.measuredHeight)
        list.getChildAt(0).performClick()
        assertEquals("13800000004", login.et_phone.text.toString())
        assertEquals("secret4", login.et_password.text.toString())
        assertFalse(popup.isShowing)
    }

    @Test
    fun showsAndHidesThePassword() {
        val login = loginScreen()
        // Each click flips between plain and masked password display.
        login.cb_yanjin.performClick()
        assertTrue(login.et_password.transformationMethod is HideReturnsTransformationMethod)
        login.cb_yanjin.performClick()
        assertTrue(login.et_password.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun opensTheAgreementsAndThePortal() {
        val login = loginScreen()
        login.tv_1.performClick()
        idle()
        val terms = next<WebActivity>()
        val page = terms.findViewById<LinearLayout>(R.id.ll_1)
        // The terms page loads its HTML through loadDataWithBaseURL some time after start, so the
        // test polls for it.
        until { page.webView()?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        assertTrue(shadowOf(page.webView()).lastLoadDataWithBaseURL.data.contains("商户注册后"))
        login.tv_2.performClick()
        idle()
        // The privacy page is checked only by its title extra; nextStartedActivity takes the
        // intent off the queue.
        assertEquals("隐私政策", shadowOf(app).nextStartedActivity.getStringExtra("title"))
        login.iv_1.performClick()
        idle()
        // The portal icon opens Web2Activity with the portal address as its url extra.
        val portal = shadowOf(app).nextStartedActivity
        assertEquals(Web2Activity::class.java.name, portal.component!!.className)
        assertEquals("http://www.vendor-portal.example/index/index/back", portal.getStringExtra("url"))
    }
}
