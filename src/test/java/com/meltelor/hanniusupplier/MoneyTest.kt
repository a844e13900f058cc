/*
 * Exercises the merchant's money screens: the wallet and its monthly records, frozen orders,
 * withdrawal, the deposit and its exit, bank-card binding and the WeChat/Alipay receiving
 * accounts. Each test that logs in uses its own phone. Its setup writes into api.accounts for that
 * phone before the screens load, so each result can be checked both on screen and in the same map.
 * Screens are reached by tapping the ids passed to open. Each step whose answer comes later is
 * followed by an until condition on text, row count or toast. Dialog taps read
 * ShadowDialog.getLatestDialog(), so they must follow the tap that shows the dialog.
 */
package com.meltelor.hanniusupplier

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apiserver.Money
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.meltelor.hanniusupplier.adapter.AccountlAdapter
import com.meltelor.hanniusupplier.adapter.UnfreezeOrderDetailsAdapter
import com.meltelor.hanniusupplier.ui.activity.AccountActivity
import com.meltelor.hanniusupplier.ui.activity.AddBandCardActivity
import com.meltelor.hanniusupplier.ui.activity.BindBankCardActivity
import com.meltelor.hanniusupplier.ui.activity.BindWechatActivity
import com.meltelor.hanniusupplier.ui.activity.BindingAccountActivity
import com.meltelor.hanniusupplier.ui.activity.EditPwdActivity
import com.meltelor.hanniusupplier.ui.activity.MainActivity
import com.meltelor.hanniusupplier.ui.activity.MyCashActivity
import com.meltelor.hanniusupplier.ui.activity.PayCashActivity
import com.meltelor.hanniusupplier.ui.activity.PayMentActivity
import com.meltelor.hanniusupplier.ui.activity.SettingActivity
import com.meltelor.hanniusupplier.ui.activity.UnfreezeOrderDetailsActivity
import com.meltelor.hanniusupplier.ui.activity.WithdrawActivity
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import com.meltelor.hanniusupplier.widget.SplitEditTextView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MoneyTest : MerchantTest() {

    /** The app launched to Main's "me" tab. */
    private fun me(phone: String): MainActivity = home(phone).also {
        // Setting selectedItemId behaves like tapping that item, so Main switches to the "me" tab;
        // idle() follows so the tab's rows can be opened at once.
        it.v<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_me
        idle()
    }

    /** [n] more orders like [id] from the merchant's customers. */
    private fun copies(phone: String, id: Int, n: Int) = mine(phone, "orders").let { orders ->
        for (i in 1..n) orders.add(orders.row(id).deepCopy().apply { addProperty("id", id * 10 + i); addProperty("number", "HN$id-$i") })
        // The same collection is returned, so a test can still read the original row's fz_time or
        // pay_time after the copies are added.
        orders
    }

    private fun card(phone: String, no: String) {
        // An account with password secret1 is made only when the phone has none yet.
        if (phone !in api.accounts) account(phone, "secret1")
        // The cards list is replaced, not appended to, so the phone ends with exactly this one
        // card, which the withdrawal and deposit screens show as their single row.
        api.accounts[phone]!!["cards"] = mutableListOf(mutableMapOf<String, Any>("bankCardNo" to no, "bankName" to "中国工商银行"))
    }

    private fun text(a: Activity, id: Int) = a.v<TextView>(id).text.toString()

    /**
     * Flattens the view tree depth-first: the view itself, then each child's subtree in child
     * order. A view that is not a ViewGroup yields just itself.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    private fun dialogClick(id: Int) {
        // Calls in this class resolve to this private dialogClick ahead of the package-level one.
        // It throws if no dialog has been shown or the id is not in the latest one.
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        idle()
    }

    /** The gallery answers with one picked image. */
    private fun pickImage(a: Activity) {
        val photo = File.createTempFile("qrcode", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32)) }
        // nextStartedActivityForResult takes the gallery intent that the last tap started, and
        // receiveResult answers it with RESULT_OK and one LocalMedia pointing at the temp file.
        // With no pending start it is null and the call throws, so pickImage must follow that tap.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { compressPath = photo.path; mimeType = "image/jpeg" })))
    }

    /** Taps withdraw, types the password in its dialog and confirms. */
    private fun withdraw(w: WithdrawActivity, money: String, pass: String) {
        w.v<EditText>(R.id.et_1).setText(money)
        w.v<View>(R.id.btn_login).performClick()
        idle()
        // single() throws unless the password dialog holds exactly one SplitEditTextView.
        ShadowDialog.getLatestDialog().window!!.decorView.all().filterIsInstance<SplitEditTextView>().single().setText(pass)
        idle()
        dialogClick(R.id.tv_dialog_sure)
    }

    @Test
    fun walletShowsBalancesAndAMonthsRecordsPaged() {
        // Fifteen copies of 1005 make the month's records outnumber the wallet's first page: the
        // list shows 15 rows, and only reaches 16 after toEnd.
        val orders = copies("13816000001", 1005, 15)
        val wallet = me("13816000001").open<AccountActivity>(R.id.ll_zanghu)
        // The balances arrive later, so the withdrawable text is waited for. The asserted total in
        // tv_money is withdrawable plus frozen: 720.00 + 574.40 = 1294.40.
        until { text(wallet, R.id.tv_ktx) == "可提现金额¥720.00" }
        assertEquals("1294.40", text(wallet, R.id.tv_money))
        assertEquals("待解冻订单货款： ¥574.40", text(wallet, R.id.tv_djd))
        wallet.v<View>(R.id.tv_time).performClick()
        idle()
        // The copies keep 1005's fz_time, so picking that day selects the month holding the
        // original and all of its copies.
        pickDate(day(orders.row(1005)["fz_time"].asLong))
        val rv = wallet.v<RecyclerView>(R.id.rv)
        until { (rv.adapter as AccountlAdapter).data.size == 15 && text(wallet, R.id.tv_shou) == "收：¥720.00" }
        assertEquals("支：¥0.00", text(wallet, R.id.tv_zhi))
        rv.toEnd()
        until { (rv.adapter as AccountlAdapter).data.size == 16 }
    }

    @Test
    fun frozenOrdersFilterByNumberAndDateAndPage() {
        // Fifteen copies of 1001 fill the frozen list's first page of 15; scrolling to the end
        // brings the list to 19 in all.
        val orders = copies("13816000002", 1001, 15)
        val wallet = me("13816000002").open<AccountActivity>(R.id.ll_zanghu)
        val frozen = wallet.open<UnfreezeOrderDetailsActivity>(R.id.tv_mx)
        val rv = frozen.v<RecyclerView>(R.id.rv)
        val adapter = rv.adapter as UnfreezeOrderDetailsAdapter
        until { adapter.data.size == 15 }
        rv.toEnd()
        until { adapter.data.size == 19 }
        // Searching with an empty box, before any filter is set, only shows 请输入搜索内容.
        frozen.v<View>(R.id.tv_search).performClick()
        idle()
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        frozen.v<EditText>(R.id.et_search).setText("1002")
        frozen.v<View>(R.id.tv_search).performClick()
        until { adapter.data.size == 1 }
        assertEquals("HN202612021002", adapter.data[0].number)
        // Clearing the box after a filter and searching again brings back the unfiltered first
        // page of 15.
        frozen.v<EditText>(R.id.et_search).setText("")
        frozen.v<View>(R.id.tv_search).performClick()
        until { adapter.data.size == 15 }
        frozen.v<EditText>(R.id.et_search).setText("1002")
        frozen.v<View>(R.id.tv_search).performClick()
        until { adapter.data.size == 1 }
        frozen.v<View>(R.id.tv_time).performClick()
        idle()
        // With 1002 still in the box, picking the day of 1003's pay_time leaves no rows, because
        // the number and the date filter apply together.
        pickDate(day(orders.row(1003)["pay_time"].asLong))
        until { adapter.data.isEmpty() }
    }

    @Test
    fun withdrawsWithThePasswordAndTheBalanceDrops() {
        card("13816000003", "6222020200112233445")
        api.accounts["13816000003"]!!["pay_pass"] = "123456"
        // The local pay_pass flag of 1 marks a withdrawal password as set. Without it, btn_login
        // sends the merchant to EditPwdActivity, as the next test shows.
        PreferenceUtils.putInt("pay_pass", 1)
        val wallet = me("13816000003").open<AccountActivity>(R.id.ll_zanghu)
        until { text(wallet, R.id.tv_ktx) == "可提现金额¥45.00" }
        val w = wallet.open<WithdrawActivity>(R.id.tv_tx)
        val rv = w.v<RecyclerView>(R.id.rv)
        until { rv.adapter!!.itemCount == 1 }
        // tv_qb copies the whole withdrawable amount, 45.00, into et_1.
        w.v<View>(R.id.tv_qb).performClick()
        idle()
        assertEquals("45.00", text(w, R.id.et_1))
        rv.row(0).performClick()
        // 50 is over the 45.00 balance and is refused with 可提现金额不足. The next try uses a wrong
        // password and gets 提现密码错误.
        withdraw(w, "50", "123456")
        until { ShadowToast.getTextOfLatestToast() == "可提现金额不足" }
        withdraw(w, "30", "654321")
        until { ShadowToast.getTextOfLatestToast() == "提现密码错误" }
        // 30 with the right password finishes the screen and stores one withdrawal, its amount
        // written as 30.00.
        withdraw(w, "30", "123456")
        until { w.isFinishing }
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast())
        val sent = (api.accounts["13816000003"]!!["withdrawals"] as List<Map<String, Any>>).single()
        assertEquals(listOf("30.00", "bank", "6222020200112233445"), listOf(sent["money"], sent["type"], sent["bank_no"]))
        // The refreshed wallet shows the drop: 45.00 - 30.00 = 15.00.
        wallet.v<SwipeRefreshLayout>(R.id.mSwipeRefresh).pull()
        until { text(wallet, R.id.tv_ktx) == "可提现金额¥15.00" }
    }

    @Test
    fun withdrawAsksForAmountMethodAndAPasswordFirst() {
        card("13816000004", "6222020200112233446")
        val wallet = me("13816000004").open<AccountActivity>(R.id.ll_zanghu)
        val w = wallet.open<WithdrawActivity>(R.id.tv_tx)
        until { w.v<RecyclerView>(R.id.rv).adapter!!.itemCount == 1 }
        // btn_login checks in order: the amount (请输入提现金额), the method (请选择提现方式), then the password
        // (请设置提现密码).
        w.v<View>(R.id.btn_login).performClick()
        idle()
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast())
        w.v<EditText>(R.id.et_1).setText("10")
        w.v<View>(R.id.btn_login).performClick()
        idle()
        assertEquals("请选择提现方式", ShadowToast.getTextOfLatestToast())
        w.v<RecyclerView>(R.id.rv).row(0).performClick()
        w.v<View>(R.id.btn_login).performClick()
        idle()
        assertEquals("请设置提现密码", ShadowToast.getTextOfLatestToast())
        // The missing-password toast comes with a start of EditPwdActivity carrying type 1.
        // nextStartedActivity takes that intent off the application's queue.
        val set = shadowOf(app).nextStartedActivity
        assertEquals(EditPwdActivity::class.java.name, set.component!!.className)
        assertEquals(1, set.getIntExtra("type", 0))
    }

    @Test
    fun paysTheDepositByBankCardAndAppliesToWithdrawIt() {
        card("13816000005", "6222020200112233447")
        val main = me("13816000005")
        val cash = main.open<MyCashActivity>(R.id.tv_cash)
        until { text(cash, R.id.tv_money) == "1000.00" }
        assertTrue(text(cash, R.id.tv_content).contains("保证金规则"))
        // btn_login refuses until the rules checkbox cb is ticked; after that, the same button
        // opens PayCashActivity.
        cash.v<View>(R.id.btn_login).performClick()
        idle()
        assertEquals("请同意保证金规则", ShadowToast.getTextOfLatestToast())
        cash.v<CheckBox>(R.id.cb).isChecked = true
        val pay = cash.open<PayCashActivity>(R.id.btn_login)
        val rl = pay.v<RecyclerView>(R.id.rl)
        until { rl.adapter!!.itemCount == 1 }
        pay.v<View>(R.id.btn_login).performClick()
        idle()
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast())
        rl.row(0).performClick()
        pay.v<View>(R.id.btn_login).performClick()
        // With the card row chosen, paying shows an SMS dialog held in pay.dialog. Its views are
        // found on that dialog, not on the activity.
        until { pay.dialog?.isShowing == true }
        val sms = pay.dialog!!
        sms.findViewById<View>(R.id.tv_code).performClick()
        until { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        sms.findViewById<EditText>(R.id.et_count).setText("246810")
        // This confirm comes before Money.markPaid, so it gets 支付未完成 and the screen stays open.
        // After markPaid for this phone, the same confirm finishes the screen with 支付成功.
        sms.findViewById<View>(R.id.tv_ok).performClick()
        until { ShadowToast.getTextOfLatestToast() == "支付未完成" }
        Money.markPaid(api, "13816000005")
        sms.findViewById<View>(R.id.tv_ok).performClick()
        until { pay.isFinishing }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        // Reopened after payment, the deposit button reads 申请退出. Confirming it with tv_yes
        // finishes the screen and sets earnest to 2 in the account.
        val paid = main.open<MyCashActivity>(R.id.tv_cash)
        until { text(paid, R.id.btn_login) == "申请退出" }
        paid.v<View>(R.id.btn_login).performClick()
        idle()
        dialogClick(R.id.tv_yes)
        until { paid.isFinishing }
        assertEquals("已申请退出保证金", ShadowToast.getTextOfLatestToast())
        assertEquals(2, api.accounts["13816000005"]!!["earnest"])
    }

    @Test
    fun weChatAndAlipayPaymentsAreHandedOnAndStayUnpaid() {
        // PayCashActivity is built directly here, with no card bound to this phone.
        home("13816000006")
        val pay = Robolectric.buildActivity(PayCashActivity::class.java).setup().get()
        pay.v<View>(R.id.ll_alpay).performClick()
        idle()
        pay.v<View>(R.id.btn_login).performClick()
        until { shadowOf(app).peekNextStartedActivity() != null }
        val alipay = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, alipay.action)
        assertTrue(alipay.dataString!!.startsWith("https://mclient.alipay.example/pay?order=E"))
        pay.v<View>(R.id.ll_wechat).performClick()
        idle()
        pay.v<View>(R.id.btn_login).performClick()
        val payments = { api.accounts["13816000006"]!!["payments"] as List<Map<String, Any>> }
        // Both attempts are stored in tap order: pay_way 2 for Alipay first, then 1 for WeChat.
        // Neither is marked paid, and the screen stays open.
        until { payments().size == 2 }
        idle()
        assertEquals(listOf("2", "1"), payments().map { it["pay_way"] })
        assertTrue(payments().none { it["paid"] as Boolean })
        assertFalse(pay.isFinishing)
    }

    @Test
    fun bindsABankCardWithItsSmsCodeAndUnbindsIt() {
        val setting = me("13816000007").open<SettingActivity>(R.id.tv_setting)
        val cards = setting.open<BindBankCardActivity>(R.id.tv_yinhangk)
        val rv = cards.v<RecyclerView>(R.id.rv)
        val add = cards.open<AddBandCardActivity>(R.id.btn_login)
        for ((id, value) in listOf(R.id.et_card to "6222020200112233448", R.id.et_name to "王小明",
                R.id.et_phone to "13816000007", R.id.et_Id to "110101199001011234")) add.v<EditText>(id).setText(value)
        // The first tap asks for an SMS code: the button turns to 提交 and the code row ll_yz
        // appears.
        add.v<View>(R.id.btn_login).performClick()
        until { text(add, R.id.btn_login) == "提交" }
        assertEquals(View.VISIBLE, add.v<View>(R.id.ll_yz).visibility)
        add.v<EditText>(R.id.et_code).setText("12")
        add.v<View>(R.id.btn_login).performClick()
        until { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // The right code is the captcha the account stored under bank_sms.
        add.v<EditText>(R.id.et_code).setText((api.accounts["13816000007"]!!["bank_sms"] as Map<*, *>)["captcha"] as String)
        add.v<View>(R.id.btn_login).performClick()
        until { add.isFinishing && rv.adapter!!.itemCount == 1 }
        // The row shows 尾号 with the last four digits of 6222020200112233448, and the bank name.
        assertEquals("尾号 3448", (rv.row(0).findViewById<TextView>(R.id.tv_kahao)).text)
        assertEquals("中国工商银行", (rv.row(0).findViewById<TextView>(R.id.tv_title)).text)
        // tv_delete asks for confirmation. After tv_yes the row goes, and the account's cards list
        // is empty.
        rv.row(0).findViewById<View>(R.id.tv_delete).performClick()
        idle()
        dialogClick(R.id.tv_yes)
        until { ShadowToast.getTextOfLatestToast() == "解绑成功" && rv.adapter!!.itemCount == 0 }
        assertTrue((api.accounts["13816000007"]!!["cards"] as List<*>).isEmpty())
    }

    @Test
    fun bindsWeChatAndAlipayReceivingAccounts() {
        home("13816000008")
        val menu = Robolectric.buildActivity(BindingAccountActivity::class.java).setup().get()
        // Both rows open BindWechatActivity. Each pass checks the empty-code toast, answers the
        // gallery, enters the name and binds.
        for ((row, name) in listOf(R.id.tv_wechat to "hanniu_wx", R.id.tv_alpay to "王小明")) {
            val bind = menu.open<BindWechatActivity>(row)
            bind.v<View>(R.id.btn_login).performClick()
            idle()
            assertEquals("收款码不能为空", ShadowToast.getTextOfLatestToast())
            forgetLastPick()
            bind.v<View>(R.id.iv_1).performClick()
            idle()
            // pickImage must come right after the iv_1 tap that starts the gallery. bind.url turns
            // non-empty once the picture has been handled.
            pickImage(bind)
            until { bind.url.isNotEmpty() }
            bind.v<EditText>(R.id.et_1).setText(name)
            bind.v<View>(R.id.btn_login).performClick()
            until { bind.isFinishing }
            assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        }
        val account = api.accounts["13816000008"]!!
        // The WeChat pass fills weixin and wx_img, and the Alipay pass fills ali_name and ali_img,
        // with both image paths ending in .jpg.
        assertEquals(listOf("hanniu_wx", "王小明"), listOf(account["weixin"], account["ali_name"]))
        assertTrue((account["wx_img"] as String).endsWith(".jpg") && (account["ali_img"] as String).endsWith(".jpg"))
        assertTrue(menu.open<BindBankCardActivity>(R.id.tv_bankcard) is BindBankCardActivity)
    }

    @Test
    fun theEmptyPaymentScreenOpens() {
        // PayMentActivity is built without extras or login, and the test only checks that it does
        // not finish itself.
        val screen = Robolectric.buildActivity(PayMentActivity::class.java).setup().get()
        assertFalse(screen.isFinishing)
    }
}
