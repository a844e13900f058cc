/*
 * Tests flash sales and group buys: each test logs a merchant in and opens TabActivity from Home's
 * rl_ms or rl_pt row. It then works the status tabs and AddSeckillActivity, whose tv_gg and tv_ok
 * fields serve sales and whose tv_gg2 and tv_ok2 fields serve groups. Records live in api.accounts
 * under seed:miao and seed:pin, and stored and record read them back after each action. pick
 * answers the AlertDialog lists for spec and time, and cover answers the gallery and waits for the
 * upload. page, list, sales and groups show a tab and read its bound rows. Each test uses its own
 * phone.
 */
package com.meltelor.hanniusupplier

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.meltelor.hanniusupplier.adapter.SeckillAdapter
import com.meltelor.hanniusupplier.base.BaseFragment
import com.meltelor.hanniusupplier.bean.GroupBean
import com.meltelor.hanniusupplier.bean.MiaoShaBean
import com.meltelor.hanniusupplier.ui.activity.*
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.meltelor.hanniusupplier.widget.MyDialog
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Issue 13: flash sales and group buys, from Home's rows. */
class PromotionsTest : AppTest() {

    /** Logs merchant [phone] in from the app's start and opens Home's row [row]. */
    private fun <T : Activity> open(phone: String, row: Int): T {
        login(phone).findViewById<View>(row)!!.click()
        // next returns the activity this tap started, cast to the T the caller asks for.
        return next()
    }

    /**
     * The array is read afresh on each call, so it shows writes made since. A missing entry makes
     * the cast throw.
     */
    private fun stored(phone: String, kind: String) = (api.accounts[phone]!!["seed:$kind"] as JsonArray).map { it as JsonObject }
    /**
     * first throws when no stored record has this id.
     */
    private fun record(phone: String, kind: String, id: Int) = stored(phone, kind).first { it["id"].asInt == id }

    private fun Activity.view(id: Int): View = findViewById(id)!!
    private fun View.view(id: Int): View = findViewById(id)!!
    private fun View.type(text: String) = (this as EditText).setText(text)
    private val View.text get() = (this as TextView).text.toString()
    private fun dialog(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)
    /**
     * Waits until the latest toast has exactly this text, so it also covers replies that arrive
     * later.
     */
    private fun toast(text: String) = until { ShadowToast.getTextOfLatestToast() == text }

    /** Opens a picker with [view] and takes its item [item]. */
    private fun pick(view: View, item: Int) {
        // The dialog shown before the tap is remembered, so the wait only accepts a newly shown
        // one rather than one left from an earlier pick.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        view.click()
        until { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !== before } }
        // clickOnItem chooses entry item. In the flash-sale time list, entry 2 gives 20:00 and
        // start_id 3, and entry 1 gives start_id 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
        idle()
    }

    /** Taps the cover [view], answers the gallery [activity] opened with a picture, and waits for its upload. */
    private fun cover(activity: Activity, view: View) {
        forgetLastPick()
        view.click()
        // The tap on view started the gallery for a result. That intent is taken so the answer
        // goes to the matching request.
        val asked = shadowOf(activity).nextStartedActivityForResult
        val file = File.createTempFile("cover", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, 0)) }
        // Uploads are counted before answering. The wait then needs one more upload/upload call
        // and the latest dialog closed.
        val uploads = api.calls.count { it.endsWith("upload/upload") }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { compressPath = file.path })))
        until { api.calls.count { it.endsWith("upload/upload") } > uploads && !ShadowDialog.getLatestDialog().isShowing }
    }


    /** Tab [index]'s page, shown. */
    private fun TabActivity.page(index: Int): View {
        // Selecting the page and idling lets the ViewPager create its fragment, which is matched
        // by its index argument. requireArguments and requireView throw if a BaseFragment lacks
        // arguments or a view.
        view(R.id.mViewPage).let { it as ViewPager }.currentItem = index
        idle()
        return supportFragmentManager.fragments.filterIsInstance<BaseFragment>().first { it.requireArguments().getInt("index") == index }.requireView()
    }

    private fun TabActivity.list(index: Int): RecyclerView = page(index).findViewById(R.id.rv)!!
    /**
     * Each row is cast to the tab's bean type, so reading the wrong kind for a tab throws
     * ClassCastException.
     */
    private fun TabActivity.sales(index: Int) = list(index).rows.map { it as MiaoShaBean.ListBean }
    private fun TabActivity.groups(index: Int) = list(index).rows.map { it as GroupBean.ListBean }

    @Test
    fun createsAFlashSaleOnAnOnSaleGoodsSpec() {
        // The goods list starts with one item. A search for 挂面 finds nothing, and 大米 finds the
        // item again.
        val tab = open<TabActivity>("13813000001", R.id.rl_ms)
        tab.view(R.id.tv_addGoods).click()
        val add = next<AddSeckillActivity>()
        val goods = add.view(R.id.rv) as RecyclerView
        until { goods.rows.size == 1 }
        fun search(text: String) = add.view(R.id.et_search).type(text).also { add.view(R.id.tv_search).click() }
        search("挂面")
        until { goods.rows.isEmpty() }
        search("大米")
        until { goods.rows.size == 1 }
        // tv_goods_cz opens the sale form ll_1 on the same screen.
        goods.row(0).view(R.id.tv_goods_cz).click()
        assertEquals(View.VISIBLE, add.view(R.id.ll_1).visibility)
        val ok = add.view(R.id.tv_ok)
        // tv_ok checks in order: spec, time, price, count, cover, then count against stock. Each
        // toast is met before the next field is filled.
        ok.click()
        toast("请选择商品规格")
        pick(add.view(R.id.tv_gg), 1)
        ok.click()
        toast("请选择活动时间")
        pick(add.view(R.id.tv_hdsj), 2)
        assertEquals("10kg" to "20:00", add.view(R.id.tv_gg).text to add.view(R.id.tv_hdsj).text)
        ok.click()
        toast("请输入参团价格")
        add.view(R.id.et_price).type("59.90")
        ok.click()
        toast("请输入商品数量")
        add.view(R.id.et_count).type("9")
        ok.click()
        toast("请选择商品封面")
        // With a cover uploaded, a count of 9 is still refused as over the stock, and 5 passes.
        cover(add, add.view(R.id.iv_fm))
        ok.click()
        toast("数量不能超过商品库存")
        add.view(R.id.et_count).type("5")
        ok.click()
        until { add.isFinishing }
        assertEquals("已提交审核", ShadowToast.getTextOfLatestToast())
        // The new sale is the last record. It holds goods 501, spec entry 1 as gg_id 602, time
        // entry 2 as start_id 3, price and stock as typed, and status 3. Tab 0 lists it as 审核中 at
        // 20:00.
        val sale = stored("13813000001", "miao").last()
        assertEquals(listOf("501", "602", "3", "59.90", "5", "3"), listOf("goods_id", "gg_id", "start_id", "store_price", "stock", "status").map { sale[it].asString })
        assertTrue(sale["feng"].asString.contains("/uploads/"))
        until { tab.sales(0).map { it.id } == listOf(sale["id"].asInt) }
        assertEquals("审核中" to "20:00", tab.sales(0)[0].let { it.status_intro to it.start_time })
    }

    @Test
    fun createsAGroupBuy() {
        val tab = open<TabActivity>("13813000002", R.id.rl_pt)
        tab.view(R.id.tv_addGoods).click()
        val add = next<AddSeckillActivity>()
        val goods = add.view(R.id.rv) as RecyclerView
        until { goods.rows.size == 1 }
        // For a group buy the row's button reads 参与拼团, and the form uses tv_gg2, et_pin_num,
        // et_price2, et_count2, iv_fm1 and tv_ok2.
        assertEquals("参与拼团", goods.row(0).view(R.id.tv_goods_cz).text)
        goods.row(0).view(R.id.tv_goods_cz).click()
        pick(add.view(R.id.tv_gg2), 0)
        add.view(R.id.et_pin_num).type("4")
        add.view(R.id.et_price2).type("33.00")
        add.view(R.id.et_count2).type("40")
        cover(add, add.view(R.id.iv_fm1))
        add.view(R.id.tv_ok2).click()
        until { add.isFinishing }
        assertEquals("已提交审核", ShadowToast.getTextOfLatestToast())
        // Stored with spec entry 0 as gg_id 601, group size 4 and status 3. Tab 0 then lists the
        // existing rejected 803 ahead of it.
        val pin = stored("13813000002", "pin").last()
        assertEquals(listOf("501", "601", "4", "33.00", "40", "3"), listOf("goods_id", "gg_id", "pin_num", "store_price", "stock", "status").map { pin[it].asString })
        until { tab.groups(0).size == 2 }
        assertEquals(listOf(803 to "审核失败", pin["id"].asInt to "审核中"), tab.groups(0).map { it.id to it.status_intro })
    }

    @Test
    fun cancelsDeletesAndChangesTheQuantityOfFlashSales() {
        val phone = "13813000003"
        val tab = open<TabActivity>(phone, R.id.rl_ms)
        // Tab 2 holds sale 702, and tv_btn_two there opens the quantity dialog.
        until { tab.sales(2).size == 1 }
        tab.list(2).row(0).view(R.id.tv_btn_two).click()
        assertEquals("输入秒杀的商品数量", dialog(R.id.tv_title).text)
        dialog(R.id.et_count).type("8")
        dialog(R.id.tv_confirm).click()
        toast("数量已修改")
        // After setting 8, stock reads 8 while total_stock reads 12.
        assertEquals(8 to 12, record(phone, "miao", 702).let { it["stock"].asInt to it["total_stock"].asInt })
        until { tab.sales(2).firstOrNull()?.stock == "8" }
        assertEquals("终止活动", tab.list(2).row(0).view(R.id.tv_btn_one).text)
        // 终止活动 ends 702. It gets status 2 and moves from tab 2 to tab 3, which then holds two
        // sales.
        tab.list(2).row(0).view(R.id.tv_btn_one).click()
        dialog(R.id.tv_yes).click()
        until { tab.sales(2).isEmpty() && tab.sales(3).size == 2 }
        assertEquals(2, record(phone, "miao", 702)["status"].asInt)
        until { tab.sales(1).size == 1 }
        tab.list(1).row(0).view(R.id.tv_btn_one).click()
        dialog(R.id.tv_yes).click()
        until { tab.sales(1).isEmpty() }
        until { tab.sales(4).size == 1 }
        assertEquals("删除", tab.list(4).row(0).view(R.id.tv_btn_two).text)
        // A tab-4 row offers 删除. After deleting it, only 702 and 703 remain stored.
        tab.list(4).row(0).view(R.id.tv_btn_two).click()
        dialog(R.id.tv_yes).click()
        until { tab.sales(4).isEmpty() }
        assertEquals(listOf(702, 703), stored(phone, "miao").map { it["id"].asInt })
    }

    @Test
    fun reEditsARejectedFlashSaleAndResubmits() {
        val phone = "13813000004"
        val tab = open<TabActivity>(phone, R.id.rl_ms)
        until { tab.sales(4).size == 1 }
        val rejected = tab.list(4).row(0)
        assertEquals(listOf("未通过原因：秒杀价须低于日常售价", "重新编辑", "删除"), listOf(R.id.tv_sheng_yu, R.id.tv_btn_one, R.id.tv_btn_two).map { rejected.view(it).text })
        assertTrue(rejected.view(R.id.tv_btn_one).isShown && rejected.view(R.id.tv_btn_two).isShown)
        // 重新编辑 opens form ll_1 inside tab 4's page, filled from 704 with its cover URL, spec,
        // time, price and count.
        rejected.view(R.id.tv_btn_one).click()
        val page = tab.page(4)
        until { page.view(R.id.ll_1).visibility == View.VISIBLE }
        assertEquals("https://www.supplier-shop.example/uploads/miao704.jpg", (page.view(R.id.iv_fm) as ImageView).glided())
        assertEquals(listOf("10kg", "10:00", "74.00", "5"), listOf(R.id.tv_gg, R.id.tv_hdsj, R.id.et_price, R.id.et_count).map { page.view(it).text })
        // The new time, price and cover update 704 itself: start_id 2, status 3, reason emptied
        // and a new cover path. The sale moves to tab 0, and the form hides.
        pick(page.view(R.id.tv_hdsj), 1)
        page.view(R.id.et_price).type("69.00")
        cover(tab, page.view(R.id.iv_fm))
        page.view(R.id.tv_ok).click()
        toast("已重新提交审核")
        val sale = record(phone, "miao", 704)
        assertEquals(listOf("2", "69.00", "3", ""), listOf("start_id", "store_price", "status", "reason").map { sale[it].asString })
        assertTrue(sale["feng"].asString.contains("/uploads/") && sale["feng"].asString != "/uploads/miao704.jpg")
        until { tab.sales(4).isEmpty() && tab.sales(0).map { it.id } == listOf(704) }
        assertEquals(View.GONE, page.view(R.id.ll_1).visibility)
    }

    @Test
    fun listsTheOrdersOfAnEndedFlashSaleAndOpensOne() {
        val phone = "13813000005"
        val tab = open<TabActivity>(phone, R.id.rl_ms)
        until { tab.sales(3).size == 1 }
        val orders = record(phone, "miao", 703)["orders"].asJsonArray
        // Fourteen copies of 703's second order, ids 1200 to 1213, give the details list 16 rows
        // to page through.
        repeat(14) { orders.add(orders[1].deepCopy().asJsonObject.apply { addProperty("id", 1200 + it) }) }
        // The row for the ended sale sums its orders: 2 sold for 180.00.
        assertEquals("销售数量:2   销售总金额180.00", tab.list(3).row(0).view(R.id.tv_sheng_yu).text)
        tab.list(3).row(0).view(R.id.tv_btn_two).click()
        val details = next<SeckillDetailsActivity>()
        val rv = details.view(R.id.rv) as RecyclerView
        rv.pagesThrough(16)
        assertEquals("订单编号：HN20261201101" to "待打包", rv.row(0).let { it.view(R.id.tv_ddbh).text to it.view(R.id.tv_status).text })
        // tv_btn on row 1 opens OrderDetailsActivity for order 1102 with status 3.
        rv.row(1).view(R.id.tv_btn).click()
        val order = shadowOf(app).nextStartedActivity
        assertEquals(OrderDetailsActivity::class.java.name, order.component!!.className)
        assertEquals(1102 to 3, order.getIntExtra("order_id", 0) to order.getIntExtra("status", 0))
    }

    @Test
    fun cancelsDeletesAndChangesTheQuantityOfGroupBuys() {
        val phone = "13813000006"
        val tab = open<TabActivity>(phone, R.id.rl_pt)
        until { tab.groups(1).size == 1 }
        // Tab 1 holds group 801. tv_cancel opens its quantity dialog, and 12 becomes its stock.
        tab.list(1).row(0).view(R.id.tv_cancel).click()
        dialog(R.id.et_count).type("12")
        dialog(R.id.tv_confirm).click()
        toast("数量已修改")
        until { tab.groups(1).firstOrNull()?.stock == "12" }
        // tv_btn then cancels 801: status 2, and it moves to tab 2 beside another group.
        tab.list(1).row(0).view(R.id.tv_btn).click()
        dialog(R.id.tv_yes).click()
        until { tab.groups(1).isEmpty() && tab.groups(2).size == 2 }
        assertEquals(12 to 2, record(phone, "pin", 801).let { it["stock"].asInt to it["status"].asInt })
        // Deleting row 1 of tab 2 leaves 801 in that tab, and 801 and 803 stored.
        tab.list(2).row(1).view(R.id.tv_btn).click()
        dialog(R.id.tv_yes).click()
        until { tab.groups(2).map { it.id } == listOf(801) }
        assertEquals(listOf(801, 803), stored(phone, "pin").map { it["id"].asInt })
    }

    @Test
    fun reEditsARejectedGroupBuyAndResubmits() {
        val phone = "13813000007"
        val tab = open<TabActivity>(phone, R.id.rl_pt)
        until { tab.groups(0).size == 1 }
        // tv_btn on rejected 803 opens form ll_2 in place, filled with spec 10kg, group size 5,
        // price 20.00 and count 8.
        tab.list(0).row(0).view(R.id.tv_btn).click()
        val page = tab.page(0)
        until { page.view(R.id.ll_2).visibility == View.VISIBLE }
        assertEquals(listOf("10kg", "5", "20.00", "8"), listOf(R.id.tv_gg2, R.id.et_pin_num, R.id.et_price2, R.id.et_count2).map { page.view(it).text })
        // An emptied price is refused with 请输入参团价格, and the form stays shown.
        page.view(R.id.et_price2).type("")
        page.view(R.id.tv_ok2).click()
        assertEquals("请输入参团价格" to View.VISIBLE, ShadowToast.getTextOfLatestToast() to page.view(R.id.ll_2).visibility)
        page.view(R.id.et_price2).type("25.00")
        cover(tab, page.view(R.id.iv_fm1))
        // Resubmitting with 25.00 and a new cover updates 803 itself: status 3 and unchanged group
        // size, shown in tab 0 as 审核中.
        page.view(R.id.tv_ok2).click()
        toast("已提交审核")
        val pin = record(phone, "pin", 803)
        assertEquals(listOf("25.00", "5", "3"), listOf("store_price", "pin_num", "status").map { pin[it].asString })
        assertTrue(pin["feng"].asString.contains("/uploads/") && pin["feng"].asString != "/uploads/pin803.jpg")
        until { tab.groups(0).map { it.id to it.status_intro } == listOf(803 to "审核中") }
    }

    @Test
    fun pagesTheReviewTabAndReloadsFromItsFirstPageAfterAnAction() {
        val phone = "13813000008"
        val tab = open<TabActivity>(phone, R.id.rl_ms)
        until { tab.sales(1).size == 1 }
        val sales = api.accounts[phone]!!["seed:miao"] as JsonArray
        // Sixteen copies of 701 with status 3 get ids 9900 to 9915. The 商品秒杀 event is posted after
        // them, and tab 0 then pages through all 16.
        repeat(16) { sales.add(record(phone, "miao", 701).deepCopy().apply { addProperty("id", 9900 + it); addProperty("status", 3) }) }
        EventBus.getDefault().post(MessageEvent().apply { mesage = "商品秒杀" })
        tab.list(0).pagesThrough(16)
        // Cancelling the first row, 9900, reloads tab 0 from page one: 15 rows, ids 9901 to 9915.
        tab.list(0).row(0).view(R.id.tv_btn_one).click()
        dialog(R.id.tv_yes).click()
        toast("活动已取消")
        until { tab.sales(0).size == 15 }
        assertEquals((9901..9915).toList(), tab.sales(0).map { it.id })
    }

    @Test
    fun aReopenedAddFormAsksForItsSpecAndTimeAgain() {
        val main = login("13813000009")
        /** Opens the add form from Home's row [row] and waits for its goods. */
        fun form(row: Int): AddSeckillActivity {
            main.view(row).click()
            next<TabActivity>().view(R.id.tv_addGoods).click()
            return next<AddSeckillActivity>().also { add -> until { (add.view(R.id.rv) as RecyclerView).rows.size == 1 } }
        }
        fun AddSeckillActivity.join() = (view(R.id.rv) as RecyclerView).row(0).view(R.id.tv_goods_cz).click()
        val sale = form(R.id.rl_ms)
        sale.join()
        pick(sale.view(R.id.tv_gg), 1)
        pick(sale.view(R.id.tv_hdsj), 2)
        // tv_cancel closes the sale form, and join reopens it empty, so tv_ok asks for the spec
        // again and then the time.
        sale.view(R.id.tv_cancel).click()
        sale.join()
        sale.view(R.id.tv_ok).click()
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast())
        pick(sale.view(R.id.tv_gg), 0)
        sale.view(R.id.tv_ok).click()
        assertEquals("请选择活动时间", ShadowToast.getTextOfLatestToast())
        val group = form(R.id.rl_pt)
        group.join()
        pick(group.view(R.id.tv_gg2), 0)
        // tv_cancel2 does the same for the group form. The form reopens without its spec and stays
        // shown after the toast.
        group.view(R.id.tv_cancel2).click()
        group.join()
        group.view(R.id.tv_ok2).click()
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, group.view(R.id.ll_2).visibility)
    }

    @Test
    fun anEndedFlashSaleOffersItsOrdersAndTheAddSheetShowsItsLayout() {
        val tab = open<TabActivity>("13813000010", R.id.rl_ms)
        until { tab.sales(3).size == 1 }
        // status_intro is changed on the loaded item, then a fresh holder is created and bound by
        // hand so the row uses the new value. 已终止 shows 查看订单.
        tab.sales(3)[0].status_intro = "已终止"
        val rv = tab.list(3)
        val a = rv.adapter as SeckillAdapter
        val row = a.createViewHolder(rv, a.getItemViewType(0)).also { a.bindViewHolder(it, 0) }.itemView
        assertEquals("查看订单", row.view(R.id.tv_btn_two).text)
        // showAddGoodsActivity shows a dialog whose decor view holds exactly one view with the
        // text 添加商品活动.
        MyDialog(tab).showAddGoodsActivity()
        idle()
        val found = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, "添加商品活动", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, found.size)
    }

    @Test
    fun pagesTheGroupReviewTabAndReloadsFromItsFirstPageAfterAnAction() {
        val phone = "13813000011"
        val tab = open<TabActivity>(phone, R.id.rl_pt)
        until { tab.groups(0).size == 1 }
        val pins = api.accounts[phone]!!["seed:pin"] as JsonArray
        // Sixteen copies of 801 with status 3, ids 9800 to 9815, join 803 in tab 0 for 17 rows
        // once the 拼团刷新 event is posted.
        repeat(16) { pins.add(record(phone, "pin", 801).deepCopy().apply { addProperty("id", 9800 + it); addProperty("status", 3) }) }
        EventBus.getDefault().post(MessageEvent().apply { mesage = "拼团刷新" })
        tab.list(0).pagesThrough(17)
        // Cancelling row 1, 9800, reloads the first page of 15: 803, then 9801 to 9814.
        tab.list(0).row(1).view(R.id.tv_btn).click()
        dialog(R.id.tv_yes).click()
        toast("活动已取消")
        until { tab.groups(0).size == 15 }
        assertEquals(listOf(803) + (9801..9814), tab.groups(0).map { it.id })
    }
}
