/*
 * Exercises the coupon, store-activity and hot-item screens under Robolectric. It seeds the API
 * the tests run against directly through post and reads each phone's stored JSON back through
 * stored. Screens are driven with small extension helpers: open taps a view and takes the started
 * activity, forResult runs a child screen and feeds its result back, and pickImage answers a
 * gallery request as PictureSelector would. The activity tests nest forResult, so data returns one
 * step at a time from the gift form or goods picker, through the activity editor, to the store
 * list. The assertions then check both the rows shown on screen and the stored JSON.
 */
package com.meltelor.hanniusupplier

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.meltelor.hanniusupplier.bean.AddGoodsStoreBean
import com.meltelor.hanniusupplier.bean.StoreBean
import com.meltelor.hanniusupplier.bean.StoreDetails2Bean
import com.meltelor.hanniusupplier.bean.YhqBean
import com.meltelor.hanniusupplier.ui.activity.*
import com.meltelor.hanniusupplier.ui.fragment.DiscountFragment
import com.meltelor.hanniusupplier.utils.AccountUtils
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import kotlinx.android.synthetic.main.activity_login.*
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/** Issue 14: coupons, store activities with their goods and gifts, hot items. */
class ActivitiesTest : AppTest() {

    /**
     * Taps the view and returns the next started activity cast to T, so the caller's type argument
     * names the screen it expects.
     */
    private fun <T : Activity> Activity.open(id: Int): T = click(id).let { next() }
    private fun Activity.click(id: Int) = findViewById<View>(id)!!.click()
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)
    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun Activity.list(id: Int = R.id.rv) = findViewById<RecyclerView>(id)!!
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Confirms whichever dialog was shown last, through its tv_yes view; the !! throws if that
     * dialog has no such view.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_yes)!!.click()
    /**
     * Clicks the item at the given index in the newest AlertDialog and then lets the screen settle
     * with idle().
     */
    private fun choose(item: Int) = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item).also { idle() }


    /** Sends a form to the stand-in as the logged-in merchant. */
    private fun post(path: String, vararg form: Pair<String, String>) {
        // Each pair becomes one form field in the order given; JSON lists travel as plain string
        // values.
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
        // The base URL comes from the api.url system property, and the current user token is sent
        // in the Authori-zation header, spelled exactly as here.
        val request = Request.Builder().url(System.getProperty("api.url") + "/supplier/" + path)
            .header("Authori-zation", "Bearer " + AccountUtils.getUserToken()).post(body).build()
        // Runs synchronously on the test thread and closes the response without looking at its
        // status.
        OkHttpClient().newCall(request).execute().close()
    }

    /** A stored activity: 2 × rice 5kg, with a non-platform gift. */
    private fun act(title: String) = post("act/change", "title" to title, "img" to "/uploads/cover.jpg",
        "goods" to """[{"goods_id":"501","gg_id":"601","number":"2"}]""",
        "give" to """[{"goods_name":"环保袋","gg_name":"大号","img":"/uploads/bag.jpg","unit":"个","number":"1"}]""")

    /**
     * Throws if the phone has no account or if the key holds something other than a JSON array.
     */
    private fun stored(phone: String, key: String) = api.accounts[phone]!![key] as JsonArray
    private fun acts(phone: String) = stored(phone, "acts").map { it as JsonObject }
    /**
     * 86,400,000 ms is one day, so day(7) formats the date seven days from now in the local time
     * zone, matching the 7-day coupon term.
     */
    private fun day(days: Int) = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() + days * 86_400_000L))

    /** Picks an image in the gallery the screen opened, as PictureSelector hands it back. */
    private fun Activity.pickImage() {
        val file = File(app.cacheDir, "pick.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())) }
        val media = LocalMedia().apply { compressPath = file.path }
        // Answers the most recently started activity, which must be the gallery the screen has
        // just opened.
        shadowOf(this).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        idle()
    }

    /** Runs the screen this one started for a result through [use], then hands its result back. */
    private fun <T : Activity> Activity.forResult(use: T.() -> Unit) {
        // Peeked rather than popped, so next<T>() can still take the same start; the intent is
        // kept for addressing the result.
        val intent = shadowOf(app).peekNextStartedActivity()
        val child = next<T>().apply(use)
        // The child must have finished before its result code and data are read.
        until { child.isFinishing }
        // Passes back whatever result code and intent the child set, so the parent's result
        // handling runs as it would on a device.
        shadowOf(this).receiveResult(intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        idle()
    }

    /** In the goods picker: ticks row [i], picks its spec [spec] and types the quantity. */
    private fun AddGoodsStoreActivity.pick(i: Int, spec: Int, number: String) {
        // The order is tick, open the spec chooser, choose, then type the quantity; the row is
        // looked up again at each step because the list can rebind it.
        list().row(i).findViewById<View>(R.id.iv_check).click()
        list().row(i).findViewById<View>(R.id.tv_text).click()
        choose(spec)
        list().row(i).findViewById<EditText>(R.id.et_number).setText(number)
    }

    /**
     * Finds the tab by its index argument; the tests treat index 0 as the live tab and 1 as the
     * expired tab.
     */
    private fun DiscountActivity.coupons(index: Int) = supportFragmentManager.fragments.filterIsInstance<DiscountFragment>()
        .first { it.requireArguments().getInt("index") == index }.requireView().findViewById<RecyclerView>(R.id.rv).rows.map { it as YhqBean.ListBean }

    @Test
    fun listsLiveAndExpiredCoupons() {
        val coupons = login("13814000001").open<DiscountActivity>(R.id.rl_yhq)
        until { coupons.coupons(0).size == 1 }
        assertEquals(listOf("99", "10", 30, "50", 1, "2099-12-31", "星河商户13814000001"),
            coupons.coupons(0)[0].run { listOf(total_money, reduce_money, number, total_num, status, end_time, store_name) })
        // The second tab's list is read only after the pager has moved to it.
        coupons.findViewById<ViewPager>(R.id.mViewPage)!!.currentItem = 1
        until { coupons.coupons(1).size == 1 }
        assertEquals("50" to 2, coupons.coupons(1)[0].run { total_money to status })
    }

    @Test
    fun addsACouponThatShowsInTheLiveTab() {
        val coupons = login("13814000002").open<DiscountActivity>(R.id.rl_yhq)
        until { coupons.coupons(0).size == 1 }
        val add = coupons.open<AddDiscountActivity>(R.id.tv_addGoods)
        add.type(R.id.et_total_money, "200")
        add.type(R.id.et_reduce_money, "30")
        add.type(R.id.et_total_num, "100")
        add.click(R.id.tv_time)
        // Item 6 of the term chooser gives the 7-day label asserted on the next line.
        choose(6)
        assertEquals("7天", add.text(R.id.tv_time))
        add.click(R.id.tv_ok)
        until { add.isFinishing }
        assertEquals("优惠券已添加", toast())
        until { coupons.coupons(0).size == 2 }
        assertEquals(listOf("200", "30", 100, day(7)), coupons.coupons(0)[0].run { listOf(total_money, reduce_money, number, end_time) })
        // The seeded list held two coupons, so one addition makes three.
        assertEquals(3, stored("13814000002", "seed:coupons").size())
    }

    @Test
    fun changesACouponsCount() {
        val coupons = login("13814000003").open<DiscountActivity>(R.id.rl_yhq)
        until { coupons.coupons(0).size == 1 }
        val rv = coupons.supportFragmentManager.fragments.filterIsInstance<DiscountFragment>()[0].requireView().findViewById<RecyclerView>(R.id.rv)
        rv.row(0).findViewById<View>(R.id.tv_btn).click()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_count).setText("40")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).click()
        // The coupon starts at 30 with a total of 50; a count of 40 raises the total by the
        // difference, 50 + (40 − 30) = 60.
        until { coupons.coupons(0)[0].number == 40 }
        assertEquals("数量已修改", toast())
        assertEquals("60", coupons.coupons(0)[0].total_num)
        assertEquals("60", stored("13814000003", "seed:coupons")[0].asJsonObject["total_num"].asString)
    }

    @Test
    fun couponRulesGiveTheirToasts() {
        val add = login("13814000004").open<DiscountActivity>(R.id.rl_yhq).open<AddDiscountActivity>(R.id.tv_addGoods)
        val asks = mutableListOf<String>()
        // Each pass taps submit before filling the next field, so one toast is collected per
        // missing field, in form order.
        for ((id, text) in listOf(R.id.et_total_money to "50", R.id.et_reduce_money to "50", R.id.et_total_num to "10")) {
            add.click(R.id.tv_ok)
            asks += toast()
            add.type(id, text)
        }
        add.click(R.id.tv_ok)
        asks += toast()
        add.click(R.id.tv_time)
        choose(0)
        add.click(R.id.tv_ok)
        // A reduction of 50 against a threshold of 50 is refused, because the reduction must be
        // below the threshold.
        until { toast() == "满减金额须小于门槛金额" }
        assertEquals(listOf("请输入门槛金额", "请输入满减金额", "请输入总数量", "请选择到期时间"), asks)
        assertEquals(2, stored("13814000004", "seed:coupons").size())
        // Calls the count endpoint directly, without the screen, and then reads the stored record
        // back.
        post("coupon/changenum", "id" to "12", "number" to "5")
        assertEquals(0, stored("13814000004", "seed:coupons")[1].asJsonObject["number"].asInt)
    }

    @Test
    fun opensAnActivityAndDeletesIt() {
        val main = login("13814000005")
        act("年货大集")
        val store = main.open<StoreActivity>(R.id.rl_dphd)
        until { store.list().rows.size == 1 }
        assertEquals("/uploads/cover.jpg", (store.list().rows[0] as StoreBean.ListBean).img)
        store.list().row(0).click()
        val details = next<StoreDetailsActivity>()
        until { details.list().rows.size == 1 }
        assertEquals("年货大集", details.text(R.id.tv_name))
        val goods = details.list().rows[0] as StoreDetails2Bean.GoodsBean
        assertEquals(listOf("东北有机大米", "5kg", "39.90", "袋", "2", "HN501"), goods.run { listOf(goods_name, gg_name, price, unit, number, goods_number) })
        val gift = details.list(R.id.rv2).rows[0] as StoreDetails2Bean.GiveBean
        assertEquals(listOf("环保袋", "大号", "/uploads/bag.jpg", "1"), gift.run { listOf(goods_name, gg_name, img, number) })
        details.click(R.id.tv_del)
        confirm()
        until { details.isFinishing }
        assertEquals("已删除", toast())
        assertTrue(acts("13814000005").isEmpty())
        until { store.list().rows.isEmpty() }
    }

    @Test
    fun deletesTheActivitiesTickedInEditMode() {
        val main = login("13814000006")
        listOf("甲", "乙", "丙").forEach { act(it) }
        val store = main.open<StoreActivity>(R.id.rl_dphd)
        until { store.list().rows.size == 3 }
        // tv_right switches the list into edit mode; a delete with nothing ticked only toasts.
        store.click(R.id.tv_right)
        store.click(R.id.tv_del)
        confirm()
        assertEquals("请选择活动", toast())
        store.list().row(0).findViewById<View>(R.id.ll_check).click()
        store.list().row(2).findViewById<View>(R.id.ll_check).click()
        // A row counts as ticked only when its checkbox is both visible and checked; rows 0 and 2
        // were tapped.
        assertEquals(listOf(true, false, true), (0..2).map { i -> store.list().row(i).findViewById<CheckBox>(R.id.ck).run { visibility == View.VISIBLE && isChecked } })
        store.click(R.id.tv_del)
        confirm()
        until { store.list().rows.size == 1 }
        assertEquals(listOf("乙"), acts("13814000006").map { it["title"].asString })
        // After the delete the list leaves edit mode, so the right label returns to its edit text.
        assertEquals("编辑", store.text(R.id.tv_right))
    }

    @Test
    fun pagesFifteenActivitiesAtATime() {
        val main = login("13814000007")
        // Sixteen activities is one more than a page of fifteen, so the list must fetch a second
        // page holding one row.
        repeat(16) { act("活动$it") }
        val rv = main.open<StoreActivity>(R.id.rl_dphd).list()
        rv.pagesThrough(16)
    }

    @Test
    fun createsAnActivityWithGoodsAndGifts() {
        val store = login("13814000008").open<StoreActivity>(R.id.rl_dphd)
        store.click(R.id.tv_add)
        store.forResult<AddStoreActivity> {
            // An id of 0 marks a new activity; the -1 default would show that the extra is
            // missing.
            assertEquals(0, intent.getIntExtra("id", -1))
            type(R.id.et_title, "冬季促销")
            forgetLastPick()
            click(R.id.iv_add)
            pickImage()
            until { url.isNotEmpty() }
            click(R.id.tv_goods_add)
            forResult<AddGoodsStoreActivity> {
                until { list().rows.size == 1 }
                type(R.id.et_search, "茶油")
                click(R.id.tv_search)
                // A search with no match empties the list before the real search runs.
                until { list().rows.isEmpty() }
                type(R.id.et_search, "大米")
                click(R.id.tv_search)
                until { list().rows.size == 1 }
                // Picks the second spec of the first row with quantity 3; the stored goods entry
                // later shows spec 602 and number 3.
                pick(0, 1, "3")
                click(R.id.tv_ok)
            }
            click(R.id.tv_give_add)
            // Choice 0 opens the goods picker with the activity's chosen goods passed as goods_id.
            choose(0)
            forResult<AddGoodsStoreActivity> {
                assertEquals("501", intent.getStringExtra("goods_id"))
                until { list().rows.size == 1 }
                pick(0, 0, "1")
                click(R.id.tv_ok)
            }
            click(R.id.tv_give_add)
            // Choice 2 opens the form for a gift typed in by hand with its own cover image.
            choose(2)
            forResult<AddFptGoodsActivity> {
                listOf(R.id.et_name to "保温杯", R.id.et_adv to "500ml", R.id.et_keywords to "个", R.id.et_number to "1").forEach { type(it.first, it.second) }
                forgetLastPick()
                click(R.id.iv_fm)
                pickImage()
                until { feng.isNotEmpty() }
                click(R.id.iv_fm)
                // The preview dialog's content root holds a RecyclerView of pages, and row 0 is
                // the cover just picked.
                val preview = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
                val page = preview.row(0) as ImageView
                assertTrue(page.glided().toString().endsWith(feng))
                page.click()
                click(R.id.tv_ok)
            }
            assertEquals(listOf("东北有机大米", "保温杯"), list(R.id.rv_2).rows.map { (it as AddGoodsStoreBean.ListBean).name })
            click(R.id.btn_login)
        }
        assertEquals("活动已添加", toast())
        until { store.list().rows.size == 1 }
        val a = acts("13814000008")[0]
        assertEquals("冬季促销", a["title"].asString)
        assertTrue(a["img"].asString.endsWith(".png"))
        // Name, spec, price, unit and goods number come from the picker's data, while number is
        // the quantity typed.
        assertEquals(JsonParser.parseString("""{"goods_id":501,"gg_id":602,"goods_name":"东北有机大米","gg_name":"10kg","feng":"/uploads/rice.jpg",
            "price":"75.00","unit":"袋","goods_number":"HN501","number":"3"}"""), a["goods"].asJsonArray[0])
        assertEquals(listOf("东北有机大米/5kg/袋/1", "保温杯/500ml/个/1"), a["give"].asJsonArray.map { g ->
            listOf("goods_name", "gg_name", "unit", "number").joinToString("/") { g.asJsonObject[it].asString } })
        // The hand-entered gift keeps the path of its uploaded image.
        assertTrue(a["give"].asJsonArray[1].asJsonObject["img"].asString.endsWith(".png"))
    }

    @Test
    fun editsAnActivityAsStoredAndAddsAnotherPlatformGift() {
        val main = login("13814000009")
        act("年货大集")
        val millet = JsonParser.parseString("""{"id":9901,"name":"有机小米","feng":"/uploads/millet.jpg","price":"12.00","unit":"袋",
            "number":"HN9901","status":1,"guige":[{"id":9911,"name":"1kg","price":"12.00","stock":30}]}""")
        stored("13814000009", "seed:goods").add(millet)
        val store = main.open<StoreActivity>(R.id.rl_dphd)
        until { store.list().rows.size == 1 }
        store.list().row(0).click()
        val details = next<StoreDetailsActivity>()
        details.click(R.id.tv_edit)
        details.forResult<AddStoreActivity> {
            // Editing passes the stored activity's id to the editor.
            assertEquals(acts("13814000009")[0]["id"].asInt, intent.getIntExtra("id", 0))
            until { list(R.id.rv_1).rows.size == 1 }
            assertEquals("年货大集" to "/uploads/cover.jpg", text(R.id.et_title) to url)
            type(R.id.et_title, "年货大集·二期")
            // Tapping id_yic on the first gift row removes the gift the activity was stored with.
            list(R.id.rv_2).row(0).findViewById<View>(R.id.id_yic).click()
            click(R.id.tv_give_add)
            choose(1)
            forResult<AddGoodsStoreActivity> {
                // Choice 1 passes an empty goods_id and lists all goods, which is two rows now
                // that the extra product was seeded.
                assertEquals("", intent.getStringExtra("goods_id"))
                until { list().rows.size == 2 }
                pick(1, 0, "2")
                click(R.id.tv_ok)
            }
            click(R.id.btn_login)
        }
        assertEquals("活动已修改", toast())
        until { (details.list(R.id.rv2).rows.firstOrNull() as StoreDetails2Bean.GiveBean?)?.goods_name == "有机小米" }
        val a = acts("13814000009").single()
        assertEquals(listOf("年货大集·二期", "/uploads/cover.jpg", "5kg", "2"), listOf(a["title"], a["img"],
            a["goods"].asJsonArray[0].asJsonObject["gg_name"], a["goods"].asJsonArray[0].asJsonObject["number"]).map { it.asString })
        // Only the new gift remains, stored with the picker's spec, image and unit and the typed
        // quantity.
        assertEquals("""[{"goods_name":"有机小米","gg_name":"1kg","img":"/uploads/millet.jpg","unit":"袋","number":"2"}]""", a["give"].toString())
    }

    @Test
    fun activityRulesGiveTheirToasts() {
        val add = login("13814000010").open<StoreActivity>(R.id.rl_dphd).open<AddStoreActivity>(R.id.tv_add)
        add.click(R.id.btn_login)
        assertEquals("请输入活动标题", toast())
        add.type(R.id.et_title, "空活动")
        add.click(R.id.btn_login)
        assertEquals("请上传活动封面", toast())
        add.click(R.id.tv_give_add)
        choose(0)
        // A gift from the activity's goods is refused while the activity has none.
        assertEquals("还没有活动商品", toast())
        forgetLastPick()
        add.click(R.id.iv_add)
        add.pickImage()
        until { add.url.isNotEmpty() }
        add.click(R.id.btn_login)
        // With title and cover set, the missing-goods check comes after the cover upload, so the
        // test waits for the toast.
        until { toast() == "请添加活动商品" }
        add.click(R.id.tv_goods_add)
        val picker = next<AddGoodsStoreActivity>()
        until { picker.list().rows.size == 1 }
        picker.click(R.id.tv_ok)
        assertEquals("请选择商品", toast())
        picker.list().row(0).findViewById<View>(R.id.iv_check).click()
        picker.click(R.id.tv_ok)
        // The picker checks selection first, then quantity, then spec.
        assertEquals("请输入商品数量", toast())
        picker.list().row(0).findViewById<EditText>(R.id.et_number).setText("1")
        picker.click(R.id.tv_ok)
        assertEquals("请选择商品规格", toast())
        // None of the refused attempts stored an activity.
        assertTrue(acts("13814000010").isEmpty())
    }

    @Test
    fun hotItemsOpenWithoutLoading() {
        val main = login("13814000011")
        // The home request must land before counting, so that any later call can be told apart
        // from it.
        until { "/supplier/index/index" in api.calls }
        val asked = api.calls.size
        val popular = main.open<PopularActivity>(R.id.rl_rxtj)
        assertEquals("热销推荐", popular.text(R.id.tv_title))
        assertTrue(popular.list().rows.isEmpty())
        // Built with no intent extras at all.
        val details = Robolectric.buildActivity(PopularDetailsActivity::class.java).setup().get()
        assertEquals("热销详情", details.text(R.id.tv_title))
        details.click(R.id.btn_login)
        // Neither hot-item screen sends a request of its own; any call after the count may only be
        // another home request.
        assertTrue(api.calls.drop(asked).all { it == "/supplier/index/index" })
    }
}
