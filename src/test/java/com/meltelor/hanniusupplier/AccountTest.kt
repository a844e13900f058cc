/*
 * Drives the account, login and certification screens end to end under Robolectric. It checks both
 * what each screen shows and what the API the tests run against has stored, read through the
 * account map that merchant returns, api.accounts, api.tokens and Account.codes. Each test uses
 * its own phone number, so records left by one test do not meet another. Screens are built through
 * open, which records every controller so that close can pause, stop and destroy it afterwards.
 * Gallery picks go through pick, which answers the screen's gallery request with the photo file,
 * and checks that follow asynchronous work sit inside until blocks instead of running straight
 * after a click.
 */
package com.meltelor.hanniusupplier

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.Account
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.meltelor.hanniusupplier.adapter.IllegalAdapter
import com.meltelor.hanniusupplier.ui.activity.*
import com.meltelor.hanniusupplier.utils.AccountUtils
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Issue 8: account and certification screens against the stand-in (phones 13808xxxxxx). */
class AccountTest : AppTest() {

    /**
     * A getter, so each read returns the most recent toast instead of a value captured when the
     * test started.
     */
    private val toast get() = ShadowToast.getTextOfLatestToast()
    /**
     * Created on first use once per test instance; ISO-8859-1 writes each character as a single
     * byte, so the leading character stays one byte instead of the two it would take in UTF-8.
     */
    private val photo by lazy { File.createTempFile("photo", ".png").apply { writeBytes("\u0089PNG-photo".toByteArray(Charsets.ISO_8859_1)) } }

    /**
     * The cast is unchecked, so a store entry that is missing or is not a mutable map fails with
     * an exception at the point of use.
     */
    @Suppress("UNCHECKED_CAST")
    private fun MutableMap<String, Any>.store() = this["store"] as MutableMap<String, Any>

    /**
     * Every controller built by open is added here, so close can tear down each screen a test
     * opened, including a second screen over the same account.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * setup() takes the activity through create, start, resume and visible; init lets a test put
     * extras on the intent before the activity reads it.
     */
    private fun <T : Activity> open(type: Class<T>, init: Intent.() -> Unit = {}): T =
        Robolectric.buildActivity(type, Intent(app, type).apply(init)).also { opened += it }.setup().get()

    /** Closes the screens, which stops their countdowns and image loads before the next test. */
    @After
    fun close() = opened.forEach { runCatching { it.pause().stop().destroy() } }

    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
    /**
     * idle() runs after every click, before the caller checks the screen's state.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Picks [photo] in the gallery that a tap on [id] opens (the gallery ignores taps 800 ms apart). */
    private fun Activity.pick(id: Int) {
        // Must run before the tap; otherwise a second pick in the same test would start no
        // gallery, and nextStartedActivityForResult would be null.
        forgetLastPick()
        click(id)
        // The result has to be returned with this same intent so the screen can match it to the
        // request it made.
        val gallery = shadowOf(this).nextStartedActivityForResult
        // Also clears the app-level queue, so a later started() returns the screen the test
        // expects instead of the gallery.
        shadowOf(app).clearNextStartedActivities()
        // Only compressPath is set on the picked media; the screen is expected to upload from that
        // path.
        val chosen = LocalMedia().apply { compressPath = photo.path }
        shadowOf(this).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(chosen)))
    }

    /** Lets the screen's first request, the one with the loading dialog, finish. */
    private fun loaded() = ShadowDialog.getLatestDialog().let { loading -> until { !loading.isShowing } }

    /**
     * Pops the queue, so two calls in a row look at two different starts; returns null when
     * nothing was started.
     */
    private fun started(): String? = shadowOf(app).nextStartedActivity?.component?.className

    private fun main(): MainActivity {
        // isFirst is stored as false before launch, and next then expects MainActivity to be the
        // started screen.
        PreferenceUtils.putBoolean("isFirst", false)
        launch()
        return next<MainActivity>().also { idle() }
    }

    @Test
    fun meOpensTheCertificationMenuAndItsThreeSteps() {
        merchant("13808000001")
        val main = main()
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_me
        idle()
        main.click(R.id.tv_business)
        val menu = next<EnterpriseActivity>()
        // Clears any start left from opening the menu, so each row's check in the loop sees only
        // the start caused by its own click.
        shadowOf(app).clearNextStartedActivities()
        // Each pair links a menu row to the screen its click must start, compared by class name.
        listOf(R.id.tv_1 to UserInfoActivity::class, R.id.tv_2 to PhoneAuthentActivity::class, R.id.tv_3 to DataUpActivity::class)
            .forEach { (row, screen) -> menu.click(row); assertEquals(screen.java.name, started()) }
    }

    @Test
    fun companyDataIsSavedAndComesBackLocked() {
        val account = merchant("13808000002")
        val info = open(UserInfoActivity::class.java)
        loaded()
        // The province list must have loaded before the address dialog behind ll_qyrz can offer a
        // choice.
        until { info.options1Items.isNotEmpty() }
        info.pick(R.id.iv_logo)
        info.pick(R.id.iv_card_r)
        info.pick(R.id.iv_card_g)
        // The three uploads finish asynchronously, and each field fills only when its own upload
        // answers.
        until { info.headImg.isNotEmpty() && info.id_card_z.isNotEmpty() && info.id_card_f.isNotEmpty() }
        info.type(R.id.et_name, "星河贸易有限公司")
        info.type(R.id.et_con_name, "王敏")
        info.type(R.id.et_con_card_num, "330106199001011234")
        info.type(R.id.et_address, "文三路100号")
        info.click(R.id.ll_qyrz)
        // Accepts the address dialog at its initial selection; the next line fixes which three
        // levels that selection gives.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("浙江省>杭州市>西湖区", info.text(R.id.tv_zcdz))
        info.click(R.id.btn_login)
        until { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, started())
        assertEquals("提交成功，请等待审核", toast)
        val store = account.store()
        // Comparing pairs lets a single assert check the stored region code and the stored
        // portrait-side image path together.
        assertEquals("330106" to info.id_card_z, store["town_id"] to store["id_card_z"])
        assertEquals("文三路100号", store["address"])

        // A second screen over the same account must load the saved values back and leave the
        // address row unclickable, which is the lock this test checks.
        val again = open(UserInfoActivity::class.java)
        until { again.text(R.id.et_address).isNotEmpty() }
        assertEquals("星河贸易有限公司", again.text(R.id.et_name))
        assertEquals("浙江省>杭州市>西湖区", again.text(R.id.tv_zcdz))
        assertEquals(info.headImg to info.id_card_f, again.headImg to again.id_card_f)
        assertFalse(again.findViewById<View>(R.id.ll_qyrz).isClickable)
    }

    @Test
    fun companyDataWithoutAFieldGetsItsToast() {
        val account = merchant("13808000003")
        val info = open(UserInfoActivity::class.java)
        loaded()
        until { info.options1Items.isNotEmpty() }
        info.click(R.id.btn_login)
        // Submitting an empty form stops at the first missing field, the logo.
        until { toast == "请上传店铺logo" }
        info.pick(R.id.iv_logo)
        until { info.headImg.isNotEmpty() }
        info.type(R.id.et_name, "星河贸易有限公司")
        info.type(R.id.et_con_name, "王敏")
        info.type(R.id.et_con_card_num, "330106199001011234")
        info.click(R.id.btn_login)
        // With the logo and the text fields set, the next check to fail is the registered address,
        // which this test leaves unset.
        until { toast == "请选择注册地址" }
        // A missing info_status shows the incomplete form never saved anything on the account.
        assertNull(account.store()["info_status"])
    }

    @Test
    fun phoneCheckSendsACodeCountsDownAndConfirms() {
        val account = merchant("13808000004")
        val auth = open(PhoneAuthentActivity::class.java)
        auth.type(R.id.et_phone, "13808000004")
        auth.click(R.id.tv_code)
        // While counting down, the label reads a number of seconds such as 59s and the button
        // stays disabled.
        until { auth.text(R.id.tv_code).matches(Regex("\\d+s")) }
        assertFalse(auth.findViewById<View>(R.id.tv_code).isEnabled)
        assertEquals("验证码已发送", toast)
        auth.type(R.id.et_code, "wrong")
        auth.click(R.id.btn_login)
        until { toast == "验证码错误" }
        assertNull(account["mobile_auth"])
        // Account.codes holds the code issued for this phone, so the test types the code that was
        // actually sent.
        auth.type(R.id.et_code, Account.codes["13808000004"]!!)
        auth.click(R.id.btn_login)
        until { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, started())
        assertEquals("认证成功" to "13808000004", toast to account["mobile_auth"])
    }

    @Test
    fun licenceAndIdPhotosAreUploadedInOrderAndSaved() {
        val account = merchant("13808000005")
        val up = open(DataUpActivity::class.java)
        loaded()
        up.pick(R.id.iv_zz)
        until { up.yyzz.isNotEmpty() }
        // Each tap on tv_ok before all three photos are set toasts the next missing one, in
        // licence, portrait side, emblem side order.
        up.click(R.id.tv_ok)
        assertEquals("请上传身份证人像面", toast)
        up.pick(R.id.iv_card_r)
        until { up.id_card_z.isNotEmpty() }
        up.click(R.id.tv_ok)
        assertEquals("请上传身份证国徽面", toast)
        up.pick(R.id.iv_card_g)
        until { up.id_card_f.isNotEmpty() }
        up.click(R.id.tv_ok)
        until { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, started())
        assertEquals("提交成功", toast)
        // The three stored paths must match the screen's fields in the same order.
        assertEquals(listOf(up.yyzz, up.id_card_z, up.id_card_f), listOf("yyzz", "id_card_z", "id_card_f").map { account.store()[it] })
    }

    @Test
    fun theLicenceScreenReplacesTheLicence() {
        val account = merchant("13808000006")
        val licence = open(BusinessActivity::class.java)
        loaded()
        licence.pick(R.id.iv_1)
        until { licence.url.isNotEmpty() }
        licence.click(R.id.btn_login)
        // Saving closes the screen on its own.
        until { licence.isFinishing }
        assertEquals("保存成功" to licence.url, toast to account.store()["yyzz"])
        val up = open(DataUpActivity::class.java)
        until { up.yyzz.isNotEmpty() }
        assertEquals(licence.url, up.yyzz)
        // Saving again without a new pick must keep the earlier licence instead of clearing it.
        val again = open(BusinessActivity::class.java)
        loaded()
        again.click(R.id.btn_login)
        until { again.isFinishing }
        assertEquals(licence.url, account.store()["yyzz"])
    }

    @Test
    fun unfinishedCertificationOpensItsScreenWithTheMessage() {
        val account = merchant("13808000007")
        // Opening the violation screen while certification is incomplete must start the first
        // unfinished step and toast its message.
        fun refused(screen: Class<*>, msg: String) {
            open(Illegal_Activity::class.java)
            until { shadowOf(app).peekNextStartedActivity() != null && toast == msg }
            assertEquals(screen.name, started())
        }
        refused(UserInfoActivity::class.java, "请先填写企业信息")
        // Each flag set here completes one step, so the next open is refused at the following
        // step: company info, then phone, then pictures, then signing.
        account.store()["info_status"] = 1
        refused(PhoneAuthentActivity::class.java, "请先完成手机号实名认证")
        account["mobile_auth"] = "13808000007"
        refused(DataUpActivity::class.java, "请先上传营业执照和身份证照片")
        account.store()["pictures"] = true
        refused(Web2Activity::class.java, "请先完成签约")
    }

    @Test
    fun theWithdrawalPasswordIsEnteredTwice() {
        val account = merchant("13808000008")
        val settings = open(SettingActivity::class.java)
        settings.click(R.id.tv_txmm)
        val first = next<EditPwdActivity>()
        assertEquals("设置提现密码", first.text(R.id.tv_title))
        // Filling all six boxes moves on to the confirm screen without any button press.
        first.type(R.id.splitEdit1, "135790")
        val second = next<EditPwd2Activity>()
        second.type(R.id.splitEdit1, "135791")
        // A mismatch toasts and keeps the confirm screen open for a retry.
        until { toast == "两次输入的密码不一致" }
        assertFalse(second.isFinishing)
        second.type(R.id.splitEdit1, "135790")
        until { second.isFinishing }
        assertEquals("提现密码设置成功" to "135790", toast to account["pay_pass"])
        // Success closes the confirm screen and the first entry screen as well.
        assertTrue(first.isFinishing)
        assertEquals(1, PreferenceUtils.getInt("pay_pass"))
    }

    /**
     * Fills the whole form and submits it; callers set the phone and tick the checkbox themselves
     * beforehand.
     */
    private fun RegisterActivity.fill(code: String, pass: String, pass2: String) {
        type(R.id.et_verification, code)
        type(R.id.et_nick_name, "小星")
        type(R.id.et_password, pass)
        type(R.id.et_password2, pass2)
        type(R.id.et_invitation, "王敏")
        click(R.id.tv_register)
    }

    @Test
    fun registersWithTheSmsCodeAndThenLogsIn() {
        val reg = open(RegisterActivity::class.java)
        reg.type(R.id.et_phone, "13808000010")
        reg.click(R.id.tv_verification)
        until { toast == "验证码已发送" }
        // Right after a code is sent, the countdown label starts at its full 60 seconds.
        assertEquals("60s", reg.text(R.id.tv_verification))
        reg.click(R.id.checkbox)
        reg.fill(Account.codes["13808000010"]!!, "secret888", "secret888")
        until { reg.isFinishing }
        // The value typed into the invitation field is the one stored under the account's name
        // key.
        assertEquals("注册成功" to "王敏", toast to api.accounts["13808000010"]!!["name"])

        val login = open(LoginActivity::class.java)
        login.click(R.id.checkbox)
        login.type(R.id.et_phone, "13808000010")
        login.type(R.id.et_password, "secret888")
        login.click(R.id.btn_login)
        until { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, started())
        // The token saved locally at login must map to this phone in the API's token table.
        assertEquals("13808000010", api.tokens[AccountUtils.getUserToken()])
    }

    @Test
    fun registerRefusesATakenPhoneBadPasswordsAndAWrongCode() {
        account("13808000011", "secret88")
        val reg = open(RegisterActivity::class.java)
        reg.type(R.id.et_phone, "13808000011")
        reg.click(R.id.tv_verification)
        until { toast == "该手机号已注册" }
        // No code is issued for a phone that already has an account.
        assertNull(Account.codes["13808000011"])
        reg.type(R.id.et_phone, "13808000012")
        reg.click(R.id.checkbox)
        reg.fill("123456", "short", "short")
        // Length and match are checked on the screen before any request, so the toast is asserted
        // at once without until.
        assertEquals("密码长度不能少于8位", toast)
        reg.fill("123456", "secret888", "secret889")
        assertEquals("两次密码输入不一致", toast)
        reg.fill("123456", "secret888", "secret888")
        // Only a form that passes the local checks reaches the API, which rejects the code, so no
        // account is created.
        until { toast == "验证码错误" }
        assertNull(api.accounts["13808000012"])
    }

    @Test
    fun aForgottenPasswordIsResetWithTheSmsCode() {
        val forget = open(ForgetActivity::class.java)
        forget.type(R.id.et_phone, "13808000013")
        forget.click(R.id.tv_verification)
        // A phone without an account is refused before a code is sent; the same screen succeeds
        // once the account exists.
        until { toast == "手机号不正确" }
        account("13808000013", "secret88")
        forget.click(R.id.tv_verification)
        until { toast == "验证码已发送" }
        forget.type(R.id.et_verification, Account.codes["13808000013"]!!)
        forget.type(R.id.et_password, "newpass88")
        forget.type(R.id.et_password2, "newpass88")
        forget.click(R.id.tv_reset)
        until { forget.isFinishing }
        assertEquals("密码已重置" to "newpass88", toast to api.accounts["13808000013"]!!["pass"])
    }

    @Test
    fun thePasswordIsChangedWithTheOldOne() {
        val account = merchant("13808000014")
        val mod = open(ModPassWordActivity::class.java)
        mod.type(R.id.old_pass, "secret1")
        mod.type(R.id.new_pass, "newpass99")
        mod.type(R.id.again_pass, "newpass98")
        mod.click(R.id.btn_mod)
        // The mismatch is caught locally before the old password is sent anywhere.
        assertEquals("两次密码输入不一样", toast)
        mod.type(R.id.again_pass, "newpass99")
        mod.type(R.id.old_pass, "wrongpass")
        mod.click(R.id.btn_mod)
        until { toast == "原密码错误" }
        mod.type(R.id.old_pass, "secret1")
        mod.click(R.id.btn_mod)
        until { mod.isFinishing }
        assertEquals("密码修改成功" to "newpass99", toast to account["pass"])
    }

    @Test
    fun thePhoneIsChangedWithThePassword() {
        val account = merchant("13808000015")
        val mod = open(ModPhoneActivity::class.java) { putExtra("phone", "13808000015") }
        assertEquals("13808000015", mod.text(R.id.tel))
        mod.type(R.id.et_tel, "13808000016")
        mod.type(R.id.et_new_tel, "13808000016")
        mod.type(R.id.et_password, "secret1")
        mod.click(R.id.tv_apply)
        until { mod.isFinishing }
        assertEquals("手机号修改成功", toast)
        // The same account map moves to the new phone's key, and the old key is removed.
        assertEquals(account, api.accounts["13808000016"])
        assertNull(api.accounts["13808000015"])
        // The existing token keeps working and now resolves to the new phone.
        assertEquals("13808000016", api.tokens["t13808000015"])
    }

    @Test
    fun homeShowsTheViolationScoreAndItsDeductions() {
        val account = merchant("13808000017")
        account["mobile_auth"] = "13808000017"
        account["signed"] = true
        // Marks every certification step done, so the violation screen opens instead of
        // redirecting to an unfinished step.
        account["store"] = mutableMapOf<String, Any>("info_status" to 1, "pictures" to true)
        main().click(R.id.rl_wgcx)
        val illegal = next<Illegal_Activity>()
        val rows = illegal.findViewById<RecyclerView>(R.id.rv).adapter as IllegalAdapter
        until { rows.data.isNotEmpty() }
        // The expected values agree with a score of 12 minus the 3 deducted points, leaving 9.
        assertEquals(listOf("12", "9", "当前已扣3分"), listOf(R.id.tv_zf, R.id.tv_score, R.id.tv_reduce_score).map { illegal.text(it) })
        assertEquals("订单超时未发货", rows.data[0].reason)
    }

    @Test
    fun homeListsThePickupPointsAndCallsOne() {
        merchant("13808000018")
        main().click(R.id.rl_lhd)
        val pickup = next<PickupActivity>()
        val rv = pickup.findViewById<RecyclerView>(R.id.rv)
        until { rv.adapter!!.itemCount == 2 }
        // RecyclerView creates no child rows until it is measured and laid out; fixing the width
        // at 480 px makes getChildAt return real rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0)
        rv.layout(0, 0, 480, rv.measuredHeight)
        assertEquals("滨江揽货点", rv.getChildAt(1).findViewById<TextView>(R.id.tv_mc).text)
        rv.getChildAt(1).findViewById<View>(R.id.iv_dh).performClick()
        val dial = shadowOf(app).nextStartedActivity
        // The phone icon starts a dial intent, which opens the dialer with the number instead of
        // placing a call.
        assertEquals(Intent.ACTION_DIAL to "tel:13900003333", dial.action to dial.dataString)
    }
}
