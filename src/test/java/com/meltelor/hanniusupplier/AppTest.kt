package com.meltelor.hanniusupplier

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import apiserver.Account
import apiserver.ApiServer
import com.luck.picture.lib.tools.DoubleUtils
import com.meltelor.hanniusupplier.ui.activity.LoginActivity
import com.meltelor.hanniusupplier.ui.activity.MainActivity
import com.meltelor.hanniusupplier.ui.activity.SplashActivity
import com.meltelor.hanniusupplier.utils.AccountUtils
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.time.Duration

/** The host's part for the tests: the stand-in API server, the launcher, and the main looper. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /** Started once, before the first App is created, which reads api.url in onCreate. */
        val api: ApiServer by lazy {
            // Port 0 lets the OS pick a free port. The address goes into api.url before any App
            // reads it.
            ApiServer(0).also { System.setProperty("api.url", "http://127.0.0.1:${it.port()}") }
        }

        @JvmStatic
        @BeforeClass
        fun startApi() {
            // Touching api starts the server before the first test's application is created.
            api
        }
    }

    val app get() = RuntimeEnvironment.getApplication()

    /** Starts the app as the launcher does, with storage granted, and lets the splash timer run. */
    fun launch(): SplashActivity {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // 3100 ms of looper time runs the splash timer, so that the screen it starts is ready for
        // next().
        idle(3100)
        return splash
    }

    /** Registers a merchant with the stand-in server, as the register screen would: code, then account. */
    fun account(phone: String, pass: String) {
        val url = System.getProperty("api.url") + "/ntocc-"
        val code = FormBody.Builder().add("phone", phone).build()
        // The code request must come first. The server records the code in Account.codes, and the
        // !! fails when no code was recorded.
        OkHttpClient().newCall(Request.Builder().url(url + "tps-api/sms/sendVerificationCode").post(code).build()).execute().close()
        val form = FormBody.Builder().add("phone", phone).add("upass", pass).add("name", "星河商户$phone")
            .add("verifyCode", Account.codes[phone]!!).build()
        OkHttpClient().newCall(Request.Builder().url(url + "basic-api/party/register").post(form).build()).execute().close()
    }

    /** Builds the activity that the app started last, as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(): T {
        // nextStartedActivity removes the intent it returns, so each started screen can be built
        // only once.
        val intent = shadowOf(app).nextStartedActivity ?: error("no activity was started")
        // Built from the intent's component. A wrong T fails only where the result is used.
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Merchant [phone] (its stand-in account), registered once and logged in as the login screen leaves the app, without going through it. */
    fun merchant(phone: String): MutableMap<String, Any> {
        // Accounts outlive a test, so a phone is registered only once.
        if (phone !in api.accounts) account(phone, "secret1")
        api.tokens["t$phone"] = phone
        AccountUtils.setLogin(true)
        AccountUtils.setUserToken("t$phone")
        // An end time an hour ahead keeps the session from being treated as expired during a test.
        AccountUtils.setEndTime(System.currentTimeMillis() / 1000 + 3600)
        PreferenceUtils.putString("supplier_id", api.accounts[phone]!!["supplier_id"] as String)
        return api.accounts[phone]!!
    }

    /** [merchant], then the app launched to Main's home tab. */
    fun home(phone: String): MainActivity {
        merchant(phone)
        PreferenceUtils.putBoolean("isFirst", false)
        launch()
        return next()
    }

    /** Logs a fresh merchant in from the app's start, as a user does, and gives its Main screen. */
    fun login(phone: String): MainActivity {
        account(phone, "secret1")
        PreferenceUtils.putBoolean("isFirst", false)
        launch()
        val login = next<LoginActivity>()
        login.checkbox.performClick()
        login.et_phone.setText(phone)
        login.et_password.setText("secret1")
        login.btn_login.performClick()
        // The login answer comes back on OkHttp's threads, so the looper runs until it starts the
        // next screen.
        until { shadowOf(app).peekNextStartedActivity() != null }
        return next()
    }

    /**
     * Idling after the click runs whatever the click posted to the main looper.
     */
    fun View.click() = also { performClick(); idle() }

    /** The address Glide was last asked to load into this view. */
    fun ImageView.glided(): Any? = getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
        ?.let { request -> request.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(request) }

    /** Binds the load-more row, as scrolling to the list's end does. */
    @Suppress("UNCHECKED_CAST")
    fun RecyclerView.loadMore() {
        // The last item is the load-more row; binding it starts the next page.
        val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val last = a.itemCount - 1
        a.bindViewHolder(a.createViewHolder(this, a.getItemViewType(last)), last)
        idle()
    }

    val RecyclerView.rows get() = (adapter as BaseQuickAdapter<*, *>).data

    /** A first page of 15 rows, a load-more that brings the rest up to [total], and one past the end that asks the server nothing. */
    fun RecyclerView.pagesThrough(total: Int) {
        until { rows.size == 15 }
        loadMore()
        until { rows.size == total }
        val asked = api.calls.size
        loadMore()
        // Once every row is in, a further load-more must leave the server's call count unchanged.
        assertEquals(asked, api.calls.size)
    }

    /** PictureSelector ignores a tap within 800 ms of its last one, by the wall clock: tests tap faster than people. */
    fun forgetLastPick() = DoubleUtils::class.java.getDeclaredField("lastClickTime").run { isAccessible = true; setLong(null, 0) }

    /** Runs the main looper until [done] holds: the network answers on OkHttp's threads. */
    fun until(done: () -> Boolean) {
        // The limit is 30 s of wall-clock time. The 10 ms sleep gives OkHttp's threads time to
        // post their answers, and idle() runs them.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            idle()
        }
    }
}
