/*
 * Tests the main screen and the screens reached from it against the test API. Most tests start
 * from home(phone), which yields a MainActivity for a logged-in merchant. They then tap views,
 * switch bottom-navigation tabs and read results from started intents, shown dialogs, toasts and
 * api.accounts. Started intents are compared as the short strings built by says(), so one map per
 * screen lists every row's expected target and extras. Timed UI is driven by installing a
 * TestScheduler as RxJava's computation scheduler, and resetRx undoes that after every test.
 * Failure paths are forced by answer(), which replaces chosen OkGo responses through an OkHttp
 * interceptor.
 */
package com.meltelor.hanniusupplier

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.okgo.OkGo
import com.meltelor.hanniusupplier.ui.activity.*
import com.meltelor.hanniusupplier.ui.fragment.HomeFragment
import com.meltelor.hanniusupplier.utils.AccountUtils
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import kotlinx.android.synthetic.main.activity_about_us.*
import kotlinx.android.synthetic.main.activity_feedback.*
import kotlinx.android.synthetic.main.activity_setting.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import okhttp3.Protocol
import okhttp3.ResponseBody
import java.io.File
import java.util.concurrent.TimeUnit

class MainTest : AppTest() {

    /**
     * Runs after every test, so a TestScheduler installed by one test is never the computation
     * scheduler for the next.
     */
    @After
    fun resetRx() = RxJavaPlugins.reset()

    /** A fresh merchant, logged in as the login screen leaves it; the launcher then opens Main. */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Returns the click's result and idles so the click's work finishes before checks.
     */
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick().also { idle() }
    /**
     * Setting selectedItemId runs the navigation's selection handling the same way a user tap
     * does.
     */
    private fun Activity.tab(id: Int) { findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = id; idle() }
    /**
     * Robolectric's nextStartedActivity removes the intent from the queue, so each call sees the
     * next start; peekNextStartedActivity leaves it in place.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity
    /**
     * Short class name, then the extras sorted by key as " key=value". For example,
     * MyOrderActivity with type=1 and refund=1 gives "MyOrderActivity refund=1 type=1". With no
     * extras it is the name alone.
     */
    private fun Intent.says() = component!!.shortClassName.substringAfterLast('.') +
        extras?.keySet().orEmpty().sorted().joinToString("") { " $it=${extras!!.get(it)}" }
    /**
     * The most recently shown dialog that contains the view; throws if no shown dialog has it.
     */
    private fun dialog(id: Int): Dialog = ShadowDialog.getShownDialogs().last { it.findViewById<View>(id) != null }
    private fun View.webView(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }
    /**
     * The WebView somewhere under ll_1, found by depth-first search.
     */
    private fun Activity.page() = findViewById<LinearLayout>(R.id.ll_1).webView()

    @Test
    fun tabsSwitchAndBackTwiceExits() {
        val main = home("13807000001")
        val home = main.findViewById<View>(R.id.rl_dls)
        main.tab(R.id.navigation_me)
        assertTrue(main.findViewById<View>(R.id.tv_setting).isShown)
        assertFalse(home.isShown)
        main.tab(R.id.navigation_home)
        assertTrue(home.isShown)
        assertFalse(main.findViewById<View>(R.id.tv_setting).isShown)
        // The first back press only shows the exit toast; the second finishes.
        main.onBackPressed()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun promptsToTurnOnNotifications() {
        // Notifications are turned off before home(), so the check on opening Main finds them
        // disabled.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        home("13807000002")
        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("通知权限没有被开启，点击去开启", shadowOf(prompt).message)
        prompt.getButton(Dialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", started().action)
    }

    @Test
    fun homeShowsTheCounters() {
        val main = home("13807000003")
        // The counters come from the server, so the test waits for the order count before reading
        // the rest.
        until { main.text(R.id.tv_dd) == "订单：5 张" }
        assertEquals("售后单：1 张", main.text(R.id.tv_shd))
        // Five badges each expect 1, and the sourcing badge expects the size of the seed's
        // sourcing array; each must also be visible.
        for ((id, count) in listOf(R.id.tv_tv_sh_msg, R.id.tv_new_order_msg, R.id.tv_dls_msg, R.id.tv_psz_msg, R.id.tv_ckgl_msg).map { it to 1 } +
                (R.id.tv_khzh_msg to api.seed.getAsJsonArray("sourcing").size())) {
            assertEquals("$count", main.text(id))
            assertTrue(main.findViewById<View>(id).isShown)
        }
        assertEquals("平台发货规范更新", main.text(R.id.tv_inform))
    }

    @Test
    fun anUnreadNoticePopsUpUntilRead() {
        val clock = TestScheduler()
        // With the computation scheduler replaced, the read button's delay moves only when clock
        // is advanced.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val main = home("13807000004")
        until { ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.bt_read) != null } }
        val notice = dialog(R.id.bt_read)
        assertEquals("自下月起，订单须在付款后48小时内发货。", notice.findViewById<TextView>(R.id.tv_msg).text.toString())
        val read = notice.findViewById<TextView>(R.id.bt_read)
        // The read button stays unclickable until five seconds of scheduler time pass.
        assertFalse(read.isClickable)
        clock.advanceTimeBy(5, TimeUnit.SECONDS)
        idle()
        assertTrue(read.isClickable)
        read.performClick()
        idle()
        assertFalse(notice.isShowing)
        // The server records read notice ids per account; the test waits for id 1.
        until { (api.accounts["13807000004"]!!["read"] as Set<*>).contains(1) }
        val shown = ShadowDialog.getShownDialogs().size
        val from = api.calls.size
        main.tab(R.id.navigation_me)
        main.tab(R.id.navigation_home)
        // Waits for two index requests after the tab switches and for OkGo to have no running
        // calls, so every reply that could reopen the notice has been handled. The dialog count
        // must not grow.
        until { api.calls.drop(from).count { it == "/supplier/index/index" } == 2 && OkGo.getInstance().okHttpClient.dispatcher().runningCallsCount() == 0 }
        idle()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun hubRowsOpenTheirScreens() {
        val main = home("13807000005")
        // Waiting for the counters means the hub has its server data before rows are tapped.
        until { main.text(R.id.tv_dd) == "订单：5 张" }
        mapOf(
            R.id.rl_new_order to "MyOrderActivity refund=1 type=0", R.id.rl_dls to "MyOrderActivity refund=1 type=1",
            R.id.rl_psz to "MyOrderActivity refund=1 type=2", R.id.rl_ywc to "MyOrderActivity refund=1 type=3",
            R.id.rl_sh to "TabActivity type=0", R.id.rl_kp to "TabActivity type=1", R.id.rl_ms to "TabActivity type=2",
            R.id.rl_pt to "TabActivity type=3", R.id.tv_inform to "TabActivity type=5",
            R.id.rl_csz to "TabActivity index=0 type=4", R.id.rl_ckz to "TabActivity index=1 type=4",
            R.id.rl_shz to "TabActivity index=2 type=4", R.id.rl_wtg to "TabActivity index=3 type=4",
            R.id.rl_wgcx to "Illegal_Activity", R.id.rl_khzh to "FindGoodsActivity", R.id.rl_rxtj to "PopularActivity",
            R.id.rl_yhq to "DiscountActivity", R.id.rl_dphd to "StoreActivity", R.id.rl_lhd to "PickupActivity",
            R.id.rl_jysj to "BusinessDataActivity", R.id.rl_cg to "DraftActivity", R.id.rl_ckgl to "SearchGoodsActivity",
            R.id.rl_spfb to "AddGoodsActivity goods_id= type=1"
        ).forEach { (id, screen) ->
            main.tap(id)
            // started() consumes each intent, so a row that starts nothing fails here instead of
            // matching an earlier row's intent.
            assertEquals(screen, started().says())
        }
    }

    @Test
    fun callsTheStaffNumber() {
        val main = home("13807000006")
        until { main.text(R.id.tv_dd) == "订单：5 张" }
        main.tap(R.id.rl_lxcg)
        // The call dialog shows the staff number in tv_store.
        val call = dialog(R.id.bt_call)
        assertEquals("13900001111", call.findViewById<TextView>(R.id.tv_store).text.toString())
        call.findViewById<View>(R.id.bt_call).performClick()
        idle()
        assertEquals("tel:13900001111", started().dataString)
        assertFalse(call.isShowing)
    }

    @Test
    fun connectsALabelPrinter() {
        // Permissions are granted up front so the printer flow is not stopped by permission
        // prompts.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_ADMIN", "android.permission.BLUETOOTH",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.BLUETOOTH_CONNECT")
        val bluetooth = BluetoothAdapter.getDefaultAdapter()
        // One bonded device gives the picker list a row at position 0.
        shadowOf(bluetooth).setBondedDevices(setOf(bluetooth.getRemoteDevice("00:11:22:33:44:55")))
        val main = home("13807000007")
        main.tap(R.id.rl_dyj)
        // The picker is started for result; the test builds it separately from the same intent.
        val pick = shadowOf(main).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(BTActivity::class.java, pick).setup().get()
        picker.findViewById<android.widget.ListView>(R.id.lv_devices).performItemClick(null, 0, 0)
        assertTrue(picker.isFinishing)
        // The picker's result intent is handed back to Main as though the picker returned.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        until { ShadowToast.getTextOfLatestToast() == "链接成功" }
    }

    @Test
    fun meShowsTheStoreAndOpensItsRows() {
        val main = home("13807000008")
        // The withdrawals and payment password are added before the Me tab loads, so its request
        // sees them.
        api.accounts["13807000008"]!!.putAll(mapOf("withdrawals" to mutableListOf(mapOf("money" to "4.50")), "pay_pass" to "246810"))
        main.tab(R.id.navigation_me)
        until { main.text(R.id.tv_ye) == "40.50" }
        assertEquals("星河商户13807000008", main.text(R.id.tv_username))
        // After the account is given a pay_pass, the app stores 1 under pay_pass.
        assertEquals(1, PreferenceUtils.getInt("pay_pass"))
        mapOf(
            R.id.ll_zanghu to "AccountActivity", R.id.tv_cash to "MyCashActivity", R.id.tv_setting to "SettingActivity",
            R.id.tv_feedback to "FeedbackActivity", R.id.tv_business to "EnterpriseActivity",
            R.id.tv_hz to "WebActivity title=合作协议", R.id.tv_zcxy to "WebActivity title=注册协议",
            R.id.tv_yszc to "WebActivity title=隐私政策", R.id.tv_lttyrzfw to "WebActivity title=联通统一认证服务条款"
        ).forEach { (id, screen) ->
            main.tap(id)
            assertEquals(screen, started().says())
        }
    }

    @Test
    fun agreementPagesShowTheirArticle() {
        val main = home("13807000009")
        main.tab(R.id.navigation_me)
        main.tap(R.id.tv_hz)
        val web = next<WebActivity>()
        assertEquals("合作协议", web.text(R.id.tv_title))
        until { web.page()?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        // The article HTML is loaded through loadDataWithBaseURL and is checked by a phrase in its
        // text.
        assertTrue(shadowOf(web.page()).lastLoadDataWithBaseURL.data.contains("结算方式与服务标准"))
    }

    @Test
    fun signingPageOpensTheStoresContract() {
        home("13807000010")
        // With the url extra "1", Web2Activity loads the contract address built from the
        // merchant's supplier_id. Any other url, as in the second build, is loaded as given.
        val sign = Robolectric.buildActivity(Web2Activity::class.java, Intent(app, Web2Activity::class.java)
            .putExtra("url", "1").putExtra("title", "签约")).setup().get()
        assertEquals("签约", sign.text(R.id.tv_title))
        val id = api.accounts["13807000010"]!!["supplier_id"]
        until { sign.page()?.url == "http://www.esign.example/contract?supplier_id=$id" }
        val given = Robolectric.buildActivity(Web2Activity::class.java, Intent(app, Web2Activity::class.java)
            .putExtra("url", "http://www.vendor-portal.example/index")).setup().get()
        assertEquals("http://www.vendor-portal.example/index", given.page()!!.url)
    }

    @Test
    fun settingsShowTheVersionClearTheCacheAndOpenTheirRows() {
        val main = home("13807000011")
        // A 5 × 1024-byte file in the cache, which the settings screen shows as "5.00K".
        File(app.cacheDir, "img.tmp").writeBytes(ByteArray(5 * 1024))
        main.tab(R.id.navigation_me)
        main.tap(R.id.tv_setting)
        val setting = next<SettingActivity>()
        assertEquals("版本：1.0.0", setting.tv_versionName.text.toString())
        assertEquals("5.00K", setting.tv_cache.text.toString())
        setting.tap(R.id.ll_cache)
        // The confirmation dialog's tv_yes clears the cache, which then shows "0M" and leaves the
        // cache directory empty.
        dialog(R.id.tv_yes).findViewById<View>(R.id.tv_yes).performClick()
        idle()
        assertEquals("0M", setting.tv_cache.text.toString())
        assertEquals(0, app.cacheDir.listFiles()!!.size)
        setting.tap(R.id.ll_updata)
        // The app reports version 1.0.0 and the server offers nothing newer, so only the
        // up-to-date toast appears.
        assertEquals("当前版本1.0.0已为最新版本！", ShadowToast.getTextOfLatestToast())
        mapOf(
            R.id.tv_txmm to "EditPwdActivity type=1", R.id.tv_dlmm to "ModPassWordActivity",
            R.id.tv_yinhangk to "BindBankCardActivity"
        ).forEach { (id, screen) ->
            setting.tap(id)
            assertEquals(screen, started().says())
        }
        setting.tap(R.id.ll_service)
        assertEquals("tel:4000000000", started().dataString)
    }

    @Test
    fun logOutAsksThenOpensLoginOnAClearedTask() {
        home("13807000012")
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        setting.tap(R.id.tv_outloging)
        // Declining keeps the session and starts nothing.
        dialog(R.id.tv_no).findViewById<View>(R.id.tv_no).performClick()
        idle()
        assertTrue(AccountUtils.isLogin())
        assertNull(shadowOf(app).peekNextStartedActivity())
        setting.tap(R.id.tv_outloging)
        dialog(R.id.tv_yes).findViewById<View>(R.id.tv_yes).performClick()
        idle()
        assertFalse(AccountUtils.isLogin())
        assertEquals("", AccountUtils.getUserToken())
        val login = started()
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // assertEquals compares the whole flags value, so exactly these two flags must be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags)
    }

    @Test
    fun aboutUsShowsItsTextAndChecksTheVersion() {
        home("13807000013")
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // The about texts come from the server, so the test waits for the app name.
        until { about.tv_name.text.toString() == "Supplier" }
        assertEquals("4000000000", about.tv_tel.text.toString())
        assertEquals("http://www.hanniu.example", about.tv_url.text.toString())
        about.tap(R.id.lay_check)
        until { ShadowToast.getTextOfLatestToast() == "当前版本1.0.0已为最新版本！" }
        // The check row is clickable again once the version check is done.
        assertTrue(about.lay_check.isClickable)
    }

    @Test
    fun feedbackSendsTextWithPhotos() {
        val main = home("13807000014")
        main.tab(R.id.navigation_me)
        main.tap(R.id.tv_feedback)
        val feedback = next<FeedbackActivity>()
        // Surrounding spaces are typed on purpose; the server must receive the trimmed text.
        feedback.et_content.setText(" 希望增加批量发货 ")
        feedback.mGridView.performItemClick(null, 0, 0)
        val pick = shadowOf(feedback).nextStartedActivityForResult
        // Tapping the first cell of an empty grid starts the picture picker with request code 188.
        assertEquals(188, pick.requestCode)
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(photo())))
        // With one photo the grid has two cells; pick() treats the last cell as the add button.
        assertEquals(2, feedback.mGridView.adapter.count)
        feedback.tap(R.id.btn_login)
        until { feedback.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        @Suppress("UNCHECKED_CAST")
        val sent = (api.accounts["13807000014"]!!["feedback"] as List<Map<String, Any>>).single()
        assertEquals("希望增加批量发货", sent["content"])
        val url = (sent["img"] as List<*>).single() as String
        val served = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(System.getProperty("api.url") + url).build()).execute()
        // The uploaded file is served back with the four bytes photo() wrote.
        assertEquals(4, served.body()!!.bytes().size)
    }

    @Test
    fun emptyFeedbackIsRefusedBeforeSending() {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val sent = api.calls.size
        // Only spaces, which counts as empty.
        feedback.et_content.setText("   ")
        feedback.tap(R.id.btn_login)
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast())
        // The refusal happens before any request and the screen stays open.
        assertEquals(sent, api.calls.size)
        assertFalse(feedback.isFinishing)
    }

    /**
     * Only notice dialogs that are still showing.
     */
    private fun notices() = ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<View>(R.id.bt_read) != null }
    /**
     * Polls until OkGo's client has no running calls.
     */
    private fun quiet() = until { OkGo.getInstance().okHttpClient.dispatcher().runningCallsCount() == 0 }

    /** OkGo's requests to paths ending in [path] are answered by [answer] instead of the server. */
    private fun answer(path: String, answer: () -> String?) {
        // Replaces OkGo's client with a copy that has one more interceptor; calling again stacks
        // another. A request whose encoded path ends in path gets answer(): null lets it go to the
        // server, an empty string becomes a 503, and any other text becomes a 200 JSON body.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().okHttpClient.newBuilder().addInterceptor { chain ->
            val body = if (chain.request().url().encodedPath().endsWith(path)) answer() else null
            if (body == null) chain.proceed(chain.request())
            else okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).message("")
                .code(if (body.isEmpty()) 503 else 200).body(ResponseBody.create(okhttp3.MediaType.parse("application/json"), body)).build()
        }.build())
    }

    private fun FeedbackActivity.pick(media: LocalMedia) {
        forgetLastPick()
        // Taps the last grid cell, the one that adds media.
        mGridView.performItemClick(null, mGridView.adapter.count - 1, 0)
        val pick = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
    }

    /** The feedback screen of merchant [phone], with [text] typed. */
    private fun feedback(phone: String, text: String): FeedbackActivity {
        merchant(phone)
        return Robolectric.buildActivity(FeedbackActivity::class.java).setup().get().apply { et_content.setText(text) }
    }

    /**
     * Writes four bytes and marks the media compressed with compressPath set to the same file, so
     * the upload reads this file.
     */
    private fun photo() = File(app.cacheDir, "b.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())) }
        .let { LocalMedia().apply { path = it.path; compressPath = it.path; isCompressed = true } }

    @Test
    fun aNoticeShownAgainByAReloadIsReadOnce() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val main = home("13807000015")
        // The notice is shown once; switching tabs then reloads home, which shows it again.
        until { notices().size == 1 }
        main.tab(R.id.navigation_me)
        main.tab(R.id.navigation_home)
        quiet()
        idle()
        // Advancing after the reload settles makes every shown read button clickable.
        clock.advanceTimeBy(5, TimeUnit.SECONDS)
        idle()
        notices().last().findViewById<View>(R.id.bt_read).performClick()
        idle()
        // Reading one notice leaves no notice showing.
        assertEquals(listOf<Dialog>(), notices())
    }

    @Test
    fun homeDataArrivingAfterTheScreenIsGoneIsDropped() {
        val main = home("13807000016")
        until { main.text(R.id.tv_dd) == "订单：5 张" }
        val home = main.supportFragmentManager.fragments.single { it is HomeFragment } as HomeFragment
        // A home request is started, then the fragment is removed synchronously with commitNow
        // before its reply arrives.
        home.getDataFromServer()
        main.supportFragmentManager.beginTransaction().remove(home).commitNow()
        quiet()
        idle()
        // The late reply is handled without restoring the fragment's view.
        assertNull(home.view)
    }

    @Test
    fun aFailedUpdateDownloadClosesItsProgress() {
        val info = api.seed.getAsJsonObject("app_info")
        // A copy of the original app info, put back in finally after the version and link are
        // changed.
        val given = info.deepCopy()
        info.addProperty("version", "1.0.1")
        info.addProperty("link", "http://www.hanniu.example/uploads/missing.apk")
        try {
            val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
            about.tap(R.id.lay_check)
            until { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick()
            idle()
            quiet()
            idle()
            // The download progress dialog was shown and is closed again when the download fails.
            assertTrue(about.pro in ShadowDialog.getShownDialogs())
            assertFalse(about.pro!!.isShowing)
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast())
        } finally {
            api.seed.add("app_info", given)
        }
    }

    @Test
    fun feedbackIsSentAgainAfterItsSaveFails() {
        val feedback = feedback("13807000017", "发货慢")
        feedback.pick(photo())
        var down = true
        // While down is true the feedback save gets a 503; once it is false the request reaches
        // the server.
        answer("/store/feedback") { if (down) "" else null }
        feedback.tap(R.id.btn_login)
        until { ShadowToast.getTextOfLatestToast() == "服务器异常" }
        down = false
        feedback.tap(R.id.btn_login)
        until { feedback.isFinishing }
        @Suppress("UNCHECKED_CAST")
        val sent = (api.accounts["13807000017"]!!["feedback"] as List<Map<String, Any>>).single()
        // The failed save stored nothing, so one feedback with one image is recorded.
        assertEquals(1, (sent["img"] as List<*>).size)
    }

    @Test
    fun feedbackSendsAVideo() {
        val feedback = feedback("13807000018", "视频说明")
        val video = File(app.cacheDir, "v.mp4").apply { writeBytes(ByteArray(16) { 7 }) }
        // A content URI with a real file path and a video mime type; the stored address must keep
        // the .mp4 ending.
        feedback.pick(LocalMedia().apply { path = "content://media/external/video/media/1"; realPath = video.path; mimeType = "video/mp4" })
        feedback.tap(R.id.btn_login)
        until { feedback.isFinishing }
        @Suppress("UNCHECKED_CAST")
        val sent = (api.accounts["13807000018"]!!["feedback"] as List<Map<String, Any>>).single()
        assertTrue(((sent["img"] as List<*>).single() as String).endsWith(".mp4"))
    }

    @Test
    fun anUploadWithoutAnAddressClosesTheProgress() {
        val feedback = feedback("13807000019", "图片")
        feedback.pick(photo())
        // The upload answers success but gives no file address.
        answer("/upload/upload") { "{\"code\":\"SUCCESS\",\"msg\":\"上传成功\"}" }
        feedback.tap(R.id.btn_login)
        quiet()
        idle()
        // The progress dialog is closed, a failure toast shows and the screen stays open for
        // another try.
        assertFalse(feedback.progressDialog.isShowing)
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)
    }
}
