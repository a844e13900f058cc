/*
 * Tests the merchant's goods screens. Each test logs in a new phone through the login screen, then
 * puts goods on the server either by posting the goods form directly or by editing the account's
 * stored JSON. Screens are opened from Home's rows, and status changes are read back from that
 * JSON. The tests show status 1 listed on page 0, 2 on page 1 after delisting or withdrawal, 3
 * back in review on page 2 after asking to list again, and 4 on page 3. GoodsMerchantTest holds
 * the shared helpers, which reach the GoodsFragment pages of a TabActivity by their index
 * argument.
 */
package com.meltelor.hanniusupplier

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.jzvd.JzvdStd
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.meltelor.hanniusupplier.bean.DraftBean
import com.meltelor.hanniusupplier.bean.GoodsBean
import com.meltelor.hanniusupplier.bean.GoodsDetailsBean
import com.meltelor.hanniusupplier.ui.activity.*
import com.meltelor.hanniusupplier.ui.fragment.GoodsFragment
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A fresh merchant reaching the goods screens from the app's start, and what the goods tests share. */
abstract class GoodsMerchantTest : AppTest() {


    /** Taps Home's row [row] and gives the screen it opens. */
    protected fun <T : Activity> MainActivity.open(row: Int): T {
        // The click idles the looper so the tap's effects run; next fails with an error when the
        // row started nothing.
        findViewById<View>(row)!!.click()
        return next()
    }

    /** What the goods form sends, sent as that merchant ([path] apply or adddraft). */
    protected fun publish(name: String, path: String = "apply") {
        // One spec is sent as a JSON string: price 9.90, stock 20, stock reminder 5 and minimum 1.
        val form = FormBody.Builder().add("name", name).add("cat_id", "111").add("feng", "/uploads/f.jpg").add("unit", "件")
            .add("guige", """[{"gg_name":"标准","gg_price":"9.90","gg_stock":"20","gg_stock_remind":"5","gg_min":"1"}]""").build()
        // The token is read from AccountUtils, so publish works only after login or merchant has
        // stored one.
        val request = Request.Builder().url(System.getProperty("api.url") + "/supplier/goods/$path")
            .header("Authori-zation", "Bearer " + AccountUtils.getUserToken()).post(form).build()
        // The call runs synchronously and its body is closed unread; the reply is not checked.
        OkHttpClient().newCall(request).execute().close()
    }

    /** A published item the platform has approved. */
    protected fun onSale(phone: String, name: String) {
        publish(name)
        // The item just published is taken to be the last one stored, and it is approved by
        // setting status 1 in the stored JSON directly.
        stored(phone).last().asJsonObject.addProperty("status", 1)
    }

    /**
     * The cast fails when the account has nothing stored under key yet.
     */
    protected fun stored(phone: String, key: String = "seed:goods") = api.accounts[phone]!![key] as JsonArray
    /**
     * Throws NoSuchElementException when no stored item has that id.
     */
    protected fun goods(phone: String, id: Int) = stored(phone).map { it as JsonObject }.first { it["id"].asInt == id }

    protected fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    protected fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_yes)!!.click()
    protected val RecyclerView.goods get() = rows.map { it as GoodsBean.ListBean }


    /**
     * The page is picked by its index argument rather than by its position among the fragment
     * manager's fragments.
     */
    protected fun TabActivity.page(index: Int): View = supportFragmentManager.fragments.filterIsInstance<GoodsFragment>()
        .first { it.requireArguments().getInt("index") == index }.requireView()
    protected fun TabActivity.list(index: Int): RecyclerView = page(index).findViewById(R.id.rv)!!
}

/** Issue 11: the goods lists by status, details, listing, stock, warehouse search, drafts and video. */
class GoodsTest : GoodsMerchantTest() {

    @Test
    fun listsByStatusFiltersLowStockAndSearches() {
        val main = login("13811000001")
        // A second on-sale item joins the one seeded for every merchant.
        onSale("13811000001", "手工挂面")
        val tab = main.open<TabActivity>(R.id.rl_csz)
        val list = tab.list(0)
        until { list.goods.size == 2 }
        assertEquals(listOf("东北有机大米" to "128", "手工挂面" to "20"), list.goods.map { it.name to it.stock })
        // One of the two items is below its stock reminder; tapping the warning filters the list
        // to it.
        assertEquals("库存预警：1", tab.page(0).findViewById<TextView>(R.id.tv_yj).text.toString())
        tab.page(0).findViewById<View>(R.id.tv_yj).click()
        until { list.goods.size == 1 }
        assertEquals(1, list.goods[0].is_remind)
        // The all filter brings both items back before the search is tried.
        tab.page(0).findViewById<View>(R.id.tv_qb).click()
        until { list.goods.size == 2 }
        tab.findViewById<View>(R.id.iv_search)!!.click()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_demand_search).setText("挂面")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_d_confirm).click()
        until { list.goods.size == 1 }
        assertEquals("手工挂面", list.goods[0].name)
        // Page 3 holds the seeded item with status 4, which pages 0 to 2 never show.
        tab.findViewById<ViewPager>(R.id.mViewPage)!!.currentItem = 3
        until { tab.list(3).goods.size == 1 }
        assertEquals("压榨山茶油" to 4, tab.list(3).goods[0].let { it.name to it.status })
    }

    @Test
    fun withdrawsFromReviewAndAsksToListAgain() {
        val main = login("13811000002")
        publish("手工挂面")
        val tab = main.open<TabActivity>(R.id.rl_shz)
        val review = tab.list(2)
        until { review.goods.size == 1 }
        val id = review.goods[0].id
        // Withdrawing from review needs confirmation and moves the item to page 1 with status 2.
        review.row(0).findViewById<View>(R.id.tv_btn).click()
        confirm()
        until { tab.list(1).goods.size == 1 && review.goods.isEmpty() }
        assertEquals(2, goods("13811000002", id)["status"].asInt)
        // Asking to list again needs no confirmation and returns the item to review with status 3.
        tab.list(1).row(0).findViewById<View>(R.id.tv_btn).click()
        until { review.goods.size == 1 && tab.list(1).goods.isEmpty() }
        assertEquals(3, goods("13811000002", id)["status"].asInt)
    }

    @Test
    fun showsDetailsAsStoredAndDelists() {
        val tab = login("13811000003").open<TabActivity>(R.id.rl_csz)
        until { tab.list(0).goods.size == 1 }
        tab.list(0).row(0).click()
        val details = next<GoodsDetailsActivity>()
        until { details.text(R.id.tv_name) == "东北有机大米" }
        // Text fields, flags, image lists and specs are all checked against the seeded item 501.
        assertEquals(listOf("稻香村", "当季新米", "大米,东北", "稻香村", "大米", "袋", "100", "10", "七天无理由"),
            listOf(R.id.tv_pinpai, R.id.tv_adv, R.id.tv_keywords, R.id.tv_pp, R.id.tv_fenlei, R.id.tv_unit, R.id.tv_full_num,
                R.id.tv_give_num, R.id.et_refund).map { details.text(it) })
        assertEquals(listOf(true, false, true, true, false), listOf(R.id.cb_xp, R.id.cb_tj, R.id.cb_th, R.id.cb_hh, R.id.cb_wx)
            .map { details.findViewById<CompoundButton>(it)!!.isChecked })
        fun rv(id: Int) = details.findViewById<RecyclerView>(id)!!.rows
        assertEquals(listOf("/uploads/rice1.jpg", "/uploads/rice2.jpg"), rv(R.id.rv))
        assertEquals(listOf("/uploads/rice3.jpg"), rv(R.id.rv2))
        assertEquals("五常", (rv(R.id.rv_gg)[0] as GoodsDetailsBean.GoodsBean.ParamBean).content)
        assertEquals("箱", (rv(R.id.rv_dw)[0] as GoodsDetailsBean.GoodsBean.ElseUnitBean).name)
        val spec = rv(R.id.rv_gg2).map { it as GoodsDetailsBean.GuigeBean }
        assertEquals(listOf("5kg", "10kg"), spec.map { it.name })
        assertEquals("319.2", spec[0].else_unit_price[0].price)
        // The spec row shows a price of 39.90, while the stored else-unit price is 319.2.
        assertEquals("39.90", details.findViewById<RecyclerView>(R.id.rv_gg2)!!.row(0).findViewById<TextView>(R.id.tv_jg).text.toString())
        details.findViewById<View>(R.id.tv_right)!!.click()
        val edit = shadowOf(app).nextStartedActivity
        assertEquals(AddGoodsActivity::class.java.name, edit.component!!.className)
        // The edit screen gets goods_id as a string, not an int, along with type 1.
        assertEquals("501" to 1, edit.getStringExtra("goods_id") to edit.getIntExtra("type", 0))
        // Delisting finishes the details screen, stores status 2, and the still-open tab lists
        // move the item from page 0 to page 1.
        details.findViewById<View>(R.id.tv_ok)!!.click()
        until { details.isFinishing }
        assertEquals("已下架", ShadowToast.getTextOfLatestToast())
        assertEquals(2, goods("13811000003", 501)["status"].asInt)
        until { tab.list(0).goods.isEmpty() && tab.list(1).goods.size == 1 }
    }

    @Test
    fun editsTheStockOfEachSpec() {
        val tab = login("13811000004").open<TabActivity>(R.id.rl_csz)
        until { tab.list(0).goods.size == 1 }
        tab.list(0).row(0).findViewById<View>(R.id.tv_btn).click()
        val stock = next<EditStockActivity>()
        val specs = stock.findViewById<RecyclerView>(R.id.rv)!!
        until { specs.rows.size == 2 }
        assertEquals("东北有机大米", stock.text(R.id.tv_name))
        // A value too large for an Int goes into the first spec; only the second spec's 50 is
        // checked in storage.
        specs.row(0).findViewById<EditText>(R.id.et_stock).setText("99999999999")
        specs.row(1).findViewById<EditText>(R.id.et_stock).setText("50")
        stock.findViewById<View>(R.id.tv_ok)!!.click()
        until { stock.isFinishing }
        assertEquals("库存已修改", ShadowToast.getTextOfLatestToast())
        assertEquals(50, goods("13811000004", 501)["guige"].asJsonArray[1].asJsonObject["stock"].asInt)
        // After saving, the list's total stock reads 170 and the warning count drops to 0.
        until { tab.list(0).goods.firstOrNull()?.stock == "170" }
        assertEquals("库存预警：0", tab.page(0).findViewById<TextView>(R.id.tv_yj).text.toString())
    }

    @Test
    fun warehouseSearchesOnSaleGoodsAndOpensStockEditing() {
        val main = login("13811000005")
        onSale("13811000005", "手工挂面")
        val search = main.open<SearchGoodsActivity>(R.id.rl_ckgl)
        val hits = search.findViewById<RecyclerView>(R.id.rv)!!
        until { hits.goods.size == 2 }
        fun find(text: String) = search.findViewById<EditText>(R.id.et_search)!!.setText(text).also { search.findViewById<View>(R.id.tv_search)!!.click() }
        // No hit for 茶油, though the status-4 item's name contains it, so search covers on-sale
        // goods only; an empty query restores both.
        find("茶油")
        until { hits.goods.isEmpty() }
        find("")
        until { hits.goods.size == 2 }
        search.findViewById<View>(R.id.tv_yj)!!.click()
        until { hits.goods.size == 1 }
        assertEquals("库存预警：1", search.text(R.id.tv_yj))
        hits.row(0).findViewById<View>(R.id.tv_btn).click()
        // Stock editing opened here receives goods_id as an int.
        assertEquals(501, next<EditStockActivity>().intent.getIntExtra("goods_id", 0))
    }

    @Test
    fun listsContinuesAndDeletesDrafts() {
        val main = login("13811000006")
        // Sixteen drafts are enough to need a second page.
        repeat(16) { publish("草稿$it", "adddraft") }
        val drafts = main.open<DraftActivity>(R.id.rl_cg)
        val rv = drafts.findViewById<RecyclerView>(R.id.rv)!!
        // This checks a first page of 15, then the one left, and that a further load-more makes no
        // server call.
        rv.pagesThrough(16)
        val first = rv.rows[0] as DraftBean.ListBean
        rv.row(0).click()
        val form = shadowOf(app).nextStartedActivity
        // Continuing a draft opens the form with its id as a string and type 2.
        assertEquals(first.id.toString() to 2, form.getStringExtra("goods_id") to form.getIntExtra("type", 0))
        // tv_right is tapped before the row's delete button; the deletion is confirmed and then
        // checked both on screen and on the server.
        drafts.findViewById<View>(R.id.tv_right)!!.click()
        rv.row(0).findViewById<View>(R.id.tv_btn).click()
        confirm()
        until { rv.rows.size == 15 }
        assertEquals(15, stored("13811000006", "drafts").size())
        assertTrue(stored("13811000006", "drafts").none { it.asJsonObject["id"].asInt == first.id })
    }

    @Test
    fun playsTheGoodsVideo() {
        val tab = login("13811000007").open<TabActivity>(R.id.rl_csz)
        until { tab.list(0).goods.size == 1 }
        tab.list(0).row(0).click()
        val details = next<GoodsDetailsActivity>()
        until { details.text(R.id.tv_name).isNotEmpty() }
        details.findViewById<View>(R.id.iv_video)!!.click()
        val player = next<VideoPlayActivity>()
        // The player receives the video's full URL.
        assertEquals("https://www.goods-supplier.example/uploads/rice.mp4",
            player.findViewById<JzvdStd>(R.id.jz_video)!!.jzDataSource.currentUrl.toString())
    }

    @Test
    fun pagesFifteenGoodsAtATime() {
        val main = login("13811000008")
        repeat(16) { publish("挂面$it") }
        // Sixteen published items all wait in review, so page 2 shows 15 and then 16.
        val review = main.open<TabActivity>(R.id.rl_shz).list(2)
        review.pagesThrough(16)
    }

    @Test
    fun refusalsShowTheServersMessage() {
        val main = login("13811000009")
        publish("手工挂面")
        val tab = main.open<TabActivity>(R.id.rl_shz)
        until { tab.list(2).goods.size == 1 }
        // The item is approved in storage behind the screen's back, so the withdrawal is refused
        // and the server's message is toasted.
        goods("13811000009", tab.list(2).goods[0].id).addProperty("status", 1)
        tab.list(2).row(0).findViewById<View>(R.id.tv_btn).click()
        confirm()
        until { ShadowToast.getTextOfLatestToast() == "该商品不在审核中" }
        // Item 999 does not exist, so the details screen shows the server's not-found message. The
        // activity is only set up, never kept.
        val intent = android.content.Intent(app, GoodsDetailsActivity::class.java).putExtra("goods_id", 999).putExtra("index", 0)
        Robolectric.buildActivity(GoodsDetailsActivity::class.java, intent).setup()
        until { ShadowToast.getTextOfLatestToast() == "商品不存在" }
    }
}
