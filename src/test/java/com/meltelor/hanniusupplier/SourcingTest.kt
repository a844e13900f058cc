/*
 * Runs the sourcing and business-data screens under Robolectric against a fake API. MerchantTest
 * supplies the shared steps. mine gives each merchant its own editable copy of a seeded list,
 * which a test changes before the screen loads it. open clicks a view and returns the activity it
 * started. row and toEnd scroll a RecyclerView so holders are bound or the next page is asked for,
 * while pickDate and pull act in place of the date dialog and the swipe gesture. Each SourcingTest
 * case opens a screen and polls with until, since loading is asynchronous, then compares lists,
 * toasts and stored offers with what it seeded.
 */
package com.meltelor.hanniusupplier

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonArray
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.meltelor.hanniusupplier.adapter.FindGoodsAdapter
import com.meltelor.hanniusupplier.ui.activity.BusinessDataActivity
import com.meltelor.hanniusupplier.ui.activity.FindGoodsActivity
import com.meltelor.hanniusupplier.ui.activity.FindGoodsDetailsActivity
import com.meltelor.hanniusupplier.ui.activity.HistoryDataActivity
import com.meltelor.hanniusupplier.ui.activity.MainActivity
import com.meltelor.hanniusupplier.ui.activity.OfferGoodsActivity
import com.meltelor.hanniusupplier.ui.activity.ToDayDataActivity
import com.meltelor.hanniusupplier.ui.activity.VideoPlayActivity
import com.meltelor.hanniusupplier.utils.AccountUtils
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import java.io.File
import java.time.Instant
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Helpers shared by the tests of issues 15 and 16: a merchant reaching its screens from the app's start. */
abstract class MerchantTest : AppTest() {

    /** The merchant's own copy of a seeded list, as its customers change it. */
    protected fun mine(phone: String, name: String) =
        api.accounts.getOrElse(phone) { account(phone, "secret1"); api.accounts[phone]!! }.getOrPut("seed:$name") { api.seed.getAsJsonArray(name).deepCopy() } as JsonArray

    /**
     * Returns the element whose id matches; first throws NoSuchElementException if none does, so a
     * changed seed fails at this call.
     */
    protected fun JsonArray.row(id: Int) = first { it.asJsonObject["id"].asInt == id }.asJsonObject

    /**
     * Typed findViewById: the reified type lets callers write v<TextView>(id) without a cast.
     */
    protected inline fun <reified V : View> Activity.v(id: Int): V = findViewById(id)

    /**
     * Clicks, then runs the looper so the start is recorded before the started activity is read
     * back as T.
     */
    protected fun <T : Activity> Activity.open(id: Int): T {
        findViewById<View>(id).performClick()
        idle()
        return next()
    }

    protected fun RecyclerView.toEnd() {
        // Scrolling to the last item is what makes the list ask for its next page; idle(100) lets
        // that load and the layout run.
        scrollToPosition(adapter!!.itemCount - 1)
        idle(100)
    }

    protected fun RecyclerView.row(i: Int): View {
        // Only laid-out positions have a view holder, so the row is scrolled into view first; the
        // !! fails the test if it still isn't bound.
        scrollToPosition(i)
        idle(100)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    protected fun pickDate(day: String) {
        // Splits an ISO date such as 2027-01-15 into year, month and day.
        val (y, m, d) = day.split("-").map { it.toInt() }
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months start at 0, so 2027-01-15 becomes updateDate(2027, 0, 15).
        picker.updateDate(y, m - 1, d)
        // Pressing the positive button hands the date to the screen's listener, as a user's OK
        // would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Turns epoch seconds into the calendar day in the JVM's default zone, as yyyy-MM-dd; tests
     * use it to pick dates that match seeded pay_time values.
     */
    protected fun day(seconds: Long) = Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate().toString()

    /** A pull on the list, as the user's gesture ends. */
    protected fun SwipeRefreshLayout.pull() {
        // setRefreshing(true) only shows the spinner and does not call the listener, so the
        // private mListener is read by reflection and called directly, as a finished swipe would.
        isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}

/**
 * Covers the sourcing list, request details and offer form, plus today's and past order figures.
 */
class SourcingTest : MerchantTest() {

    @Test
    fun listsPagesAndRefreshesRequests() {
        val requests = mine("13815000001", "sourcing")
        // Adds 14 copies of the first request with ids 4 to 17, for 17 requests in all.
        for (i in 4..17) requests.add(requests[0].deepCopy().asJsonObject.apply { addProperty("id", i) })
        val main = home("13815000001")
        // The home badge shows the request count before the list is opened.
        until { main.v<TextView>(R.id.tv_khzh_msg).text == "17" }
        val list = main.open<FindGoodsActivity>(R.id.rl_khzh)
        val adapter = list.v<RecyclerView>(R.id.rv).adapter as FindGoodsAdapter
        // The first page holds 15 requests.
        until { adapter.data.size == 15 }
        assertEquals("找货：不锈钢保温杯", (list.v<RecyclerView>(R.id.rv).row(0).findViewById<TextView>(R.id.tv_name)).text)
        list.v<RecyclerView>(R.id.rv).toEnd()
        // Scrolling to the end loads the last 2.
        until { adapter.data.size == 17 }
        list.v<RecyclerView>(R.id.rv).toEnd()
        // A further scroll past the last page must neither load again nor duplicate rows.
        assertEquals(17, adapter.data.size)
        // JsonArray.remove with an Int removes by index, so index 16, the last request, goes and a
        // refresh must show 16.
        requests.remove(16)
        list.v<SwipeRefreshLayout>(R.id.mSwipeRefresh).pull()
        until { adapter.data.size == 16 }
        assertEquals(requests.map { it.asJsonObject["id"].asInt }, adapter.data.map { it.id })
        // Dropping the token makes the next refresh fail; the spinner must still stop.
        api.tokens.remove("t13815000001")
        list.v<SwipeRefreshLayout>(R.id.mSwipeRefresh).pull()
        until { !list.v<SwipeRefreshLayout>(R.id.mSwipeRefresh).isRefreshing }
    }

    @Test
    fun opensARequestWithStarsPhotosAndVideo() {
        val list = home("13815000002").open<FindGoodsActivity>(R.id.rl_khzh)
        until { (list.v<RecyclerView>(R.id.rv).adapter as FindGoodsAdapter).data.size == 3 }
        assertEquals("型号：SM-SA48", list.v<RecyclerView>(R.id.rv).row(0).findViewById<TextView>(R.id.tv_xh).text)
        list.v<RecyclerView>(R.id.rv).row(0).performClick()
        idle()
        val details = next<FindGoodsDetailsActivity>()
        until { details.v<TextView>(R.id.tv_name).text == "找货：不锈钢保温杯" }
        assertEquals("SM-SA48", details.v<TextView>(R.id.tv_xh).text)
        assertEquals("ZJ-0481", details.v<TextView>(R.id.tv_hh).text)
        assertEquals("需带原厂包装", details.v<TextView>(R.id.tv_qt).text)
        // The request's stars reach the fourth icon but not the fifth.
        assertEquals(View.VISIBLE, details.v<View>(R.id.iv_4).visibility)
        assertEquals(View.GONE, details.v<View>(R.id.iv_5).visibility)
        // Row 1 of the media list is the video, which opens the player with its full URL as path.
        details.v<RecyclerView>(R.id.rv).row(1).performClick()
        val video = next<VideoPlayActivity>()
        assertEquals("https://www.supplier-app.example/uploads/find1.mp4", video.intent.getStringExtra("path"))
        details.v<View>(R.id.btn_login).performClick()
        idle()
        // The offer button hands the request's id, 1, to the offer form.
        assertEquals(1, next<OfferGoodsActivity>().id)
    }

    /** Opens the offer form from sourcing row [row] of merchant [phone] and picks [photo] and a video into its grid. */
    private fun offer(phone: String, row: Int, photo: LocalMedia): OfferGoodsActivity {
        val list = home(phone).open<FindGoodsActivity>(R.id.rl_khzh)
        until { (list.v<RecyclerView>(R.id.rv).adapter as FindGoodsAdapter).data.size == 3 }
        list.v<RecyclerView>(R.id.rv).row(row).findViewById<View>(R.id.tv_gh).performClick()
        idle()
        val offer = next<OfferGoodsActivity>()
        forgetLastPick()
        // Position 0 of the grid opens the picker.
        offer.findViewById<GridView>(R.id.mGridView).performItemClick(null, 0, 0)
        val video = File.createTempFile("offer", ".mp4").apply { writeBytes(byteArrayOf(0, 0, 0, 24)) }
        // Delivers the photo and a video as one picker result; receiveResult matches it to the
        // pending start by its intent, so no request code is needed.
        shadowOf(offer).receiveResult(shadowOf(offer).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(photo, LocalMedia().apply { realPath = video.path; mimeType = "video/mp4" })))
        return offer
    }

    @Test
    fun offersToSupplyWithAPhotoAndAVideoAfterTheMissingFieldsToasts() {
        val photo = File.createTempFile("offer", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32)) }
        // Row 2 is request 3, as the stored offer's id shows; this photo has only a compressPath.
        val offer = offer("13815000003", 2, LocalMedia().apply { compressPath = photo.path; mimeType = "image/jpeg" })
        val grid = offer.findViewById<GridView>(R.id.mGridView)
        // The photo and video give the grid 3 cells, one more than the files picked.
        assertEquals(3, grid.adapter.count)
        val button = offer.findViewById<View>(R.id.btn_login)
        button.performClick()
        // The first submit stops at the brand check.
        until { ShadowToast.getTextOfLatestToast() == "请输入品牌" }
        for ((id, text) in listOf(R.id.et_brand to "博世", R.id.et_model to "GO 2", R.id.et_guige to "3.6V",
                R.id.et_num to "5", R.id.et_price to "230", R.id.et_mobile to "13815000003")) {
            offer.findViewById<EditText>(id).setText(text)
        }
        // The fourth option becomes the need_level checked below.
        offer.findViewById<RadioButton>(R.id.rb_4).isChecked = true
        button.performClick()
        idle()
        // With every text filled, the supply date is the only check still failing.
        assertEquals("请选择供货期", ShadowToast.getTextOfLatestToast())
        offer.findViewById<View>(R.id.tv_give_time).performClick()
        idle()
        pickDate("2027-01-15")
        button.performClick()
        until { offer.isFinishing }
        val sent = api.accounts["13815000003"]!!["offers"] as List<Map<String, String>>
        assertEquals("3", sent.single()["id"])
        // The picked date is sent as year, month and day with two-digit month and day.
        assertEquals("2027年01月15日", sent.single()["give_time"])
        assertEquals("选标产品", sent.single()["need_level"])
        val urls = sent.single()["img"]!!.split(",")
        // The uploaded URLs keep the picked order, photo then video, and are compared by extension
        // only.
        assertEquals(listOf(".jpg", ".mp4"), urls.map { it.substring(it.lastIndexOf('.')) })
    }

    @Test
    fun showsAPngAsAPhotoAndSendsNoUploadDeletedAfterARefusedSubmit() {
        val png = File.createTempFile("offer", ".png").apply { writeBytes("\u0089PNG".toByteArray(Charsets.ISO_8859_1) + ByteArray(8)) }
        val offer = offer("13815000007", 0, LocalMedia().apply { compressPath = png.path; realPath = png.path; mimeType = "image/png" })
        val grid = offer.findViewById<GridView>(R.id.mGridView)
        // A png with mimeType image/png is drawn as a photo, so its video badge stays hidden.
        assertEquals(View.GONE, grid.adapter.getView(0, null, grid).findViewById<View>(R.id.item_grid_video).visibility)
        while (shadowOf(offer).nextStartedActivity != null) Unit
        grid.performItemClick(null, 0, 0)
        idle()
        // After the earlier starts are drained, tapping the photo cell must start no activity.
        assertEquals(null, shadowOf(offer).nextStartedActivity)
        offer.findViewById<View>(R.id.btn_login).performClick()
        until { ShadowToast.getTextOfLatestToast() == "请输入品牌" }
        grid.adapter.getView(0, null, grid).findViewById<View>(R.id.item_grid_delete).performClick()
        // Deleting a picked file asks first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        for ((id, text) in listOf(R.id.et_brand to "博世", R.id.et_model to "GO 2", R.id.et_guige to "3.6V", R.id.et_num to "5", R.id.et_price to "230")) {
            offer.findViewById<EditText>(id).setText(text)
        }
        offer.findViewById<View>(R.id.btn_login).performClick()
        until { offer.isFinishing }
        val urls = (api.accounts["13815000007"]!!["offers"] as List<Map<String, String>>).single()["img"]!!.split(",")
        // Only the video's URL is sent, so the photo deleted after the refused submit is left out.
        assertEquals(listOf(".mp4"), urls.map { it.substring(it.lastIndexOf('.')) })
    }

    @Test
    fun showsTodaysAndAMonthsFigures() {
        val orders = mine("13815000004", "orders")
        // Order 1001 is moved to now so it counts as paid today; today's count of 1 also expects
        // no other seeded order today.
        orders.row(1001).addProperty("pay_time", System.currentTimeMillis() / 1000)
        // Takes yyyy-MM from order 1002's pay day, the month then chosen in the date dialog.
        val month = day(orders.row(1002).get("pay_time").asLong).substring(0, 7)
        val data = home("13815000004").open<BusinessDataActivity>(R.id.rl_jysj)
        val text = { id: Int -> data.findViewById<TextView>(id).text.toString() }
        // Figures are shown as decimals, so a count of one reads 1.0.
        until { text(R.id.tv_today_count) == "1.0" }
        assertEquals("128.0", text(R.id.tv_today_money))
        assertEquals("0.0", text(R.id.tv_today_get))
        data.findViewById<View>(R.id.tv_time).performClick()
        idle()
        // Picking the month's first day selects the whole month; the label then shows just
        // yyyy-MM.
        pickDate("$month-01")
        until { text(R.id.tv_month_count) == "4.0" }
        assertEquals(month, text(R.id.tv_time))
        assertEquals("491.4", text(R.id.tv_month_money))
        assertEquals("45.0", text(R.id.tv_month_get))
    }

    @Test
    fun listsTodaysOrdersAndIncomeByTypeAndNumber() {
        val orders = mine("13815000005", "orders")
        val now = System.currentTimeMillis() / 1000
        orders.row(1001).addProperty("pay_time", now)
        orders.row(1002).apply { addProperty("pay_time", now); addProperty("order_type", 3) }
        // Setting fz_time to now puts order 1005 into today's income list.
        orders.row(1005).addProperty("fz_time", now)
        val data = home("13815000005").open<BusinessDataActivity>(R.id.rl_jysj)
        val today = data.open<ToDayDataActivity>(R.id.ll_today_count)
        until { today.adapter.data.size == 2 }
        // Two orders are paid today: 1001 and 1002.
        assertEquals("订单：2   货款：¥184.50", today.v<TextView>(R.id.tv_huokuan).text)
        today.v<View>(R.id.tv_more).performClick()
        idle()
        // The group-buy filter keeps only order 1002, changed to type 3 above.
        today.popView!!.findViewById<View>(R.id.tv_tg).performClick()
        until { today.adapter.data.size == 1 }
        assertEquals("团购订单", today.adapter.data[0].order_type_intro)
        today.v<View>(R.id.tv_search).performClick()
        idle()
        // Searching with an empty box is refused with a toast and no search.
        assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast())
        today.v<EditText>(R.id.et_search).setText("1001")
        today.v<View>(R.id.tv_search).performClick()
        until { today.adapter.data.isEmpty() }
        // The income view is the same activity, opened from a different row.
        val income = data.open<ToDayDataActivity>(R.id.ll_today_get)
        until { income.adapter.data.size == 1 }
        assertEquals("收入：¥45.00", income.v<TextView>(R.id.tv_huokuan).text)
        assertEquals("已到账", income.adapter.data[0].status_intro)
    }

    @Test
    fun listsPastOrdersByRangeTypeAndNumberAndPages() {
        val orders = mine("13815000006", "orders")
        // Adds 15 copies of order 1001 with ids 2001 to 2015, each numbered from its own id.
        for (i in 1..15) orders.add(orders.row(1001).deepCopy().apply { addProperty("id", 2000 + i); addProperty("number", "HN2025${2000 + i}") })
        // Only copy 2001 becomes a group-buy order, type 3.
        orders.row(2001).addProperty("order_type", 3)
        val data = home("13815000006").open<BusinessDataActivity>(R.id.rl_jysj)
        val history = data.open<HistoryDataActivity>(R.id.ll_lsdd)
        until { history.adapter.data.size == 15 }
        // The summary covers all 20 orders, though only 15 are on the first page.
        assertEquals("订单数量：20   订单货款：¥2539.4", history.v<TextView>(R.id.tv_huokuan).text)
        history.v<RecyclerView>(R.id.rv).toEnd()
        until { history.adapter.data.size == 20 }
        history.v<View>(R.id.tv_more).performClick()
        idle()
        history.popView!!.findViewById<View>(R.id.tv_tg).performClick()
        until { history.adapter.data.size == 1 }
        assertEquals("HN20252001", history.adapter.data[0].number)
        history.v<View>(R.id.tv_more).performClick()
        idle()
        // The all filter brings back the first page of 15.
        history.popView!!.findViewById<View>(R.id.tv_qb).performClick()
        until { history.adapter.data.size == 15 }
        history.v<View>(R.id.tv_start_time).performClick()
        idle()
        pickDate(day(orders.row(1002).get("pay_time").asLong))
        // A start date alone only prompts for an end date.
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast())
        history.v<View>(R.id.tv_end_time).performClick()
        idle()
        pickDate(day(orders.row(1003).get("pay_time").asLong))
        // The range from order 1002's day to order 1003's day holds two orders.
        until { history.adapter.data.size == 2 }
        history.v<EditText>(R.id.et_search).setText("1003")
        history.v<View>(R.id.tv_search).performClick()
        until { history.adapter.data.size == 1 }
        // Searching 1003 narrows the range to that one order.
        assertEquals("HN202612031003", history.adapter.data[0].number)
    }
}
