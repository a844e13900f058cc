/*
 * Provides package-level helpers for the UI tests, then tests the merchant's order screens. orders
 * and order give each phone its own deep copy of the seed orders, kept in api.accounts under
 * seed:orders. Tests edit that copy, and the screens show the edits. row lays a RecyclerView out
 * tall enough to bind far rows. tap and the click helpers click, then run the main looper. pull
 * calls a SwipeRefreshLayout's listener directly. The tests open MyOrderActivity, switch tabs
 * through tab, which waits for loading to end, and compare row ids, texts and stored fields.
 */
package com.meltelor.hanniusupplier

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonArray
import com.meltelor.hanniusupplier.adapter.OrderChildAdapter
import com.meltelor.hanniusupplier.ui.activity.EvaluateActivity
import com.meltelor.hanniusupplier.ui.activity.ExpressActivity
import com.meltelor.hanniusupplier.ui.activity.MainActivity
import com.meltelor.hanniusupplier.ui.activity.MessageActivity
import com.meltelor.hanniusupplier.ui.activity.MyOrderActivity
import com.meltelor.hanniusupplier.ui.activity.OrderDetailsActivity
import com.meltelor.hanniusupplier.ui.activity.PrintDetailsOrderActivity
import com.meltelor.hanniusupplier.ui.activity.PrintOrderActivity
import com.meltelor.hanniusupplier.ui.activity.TabActivity
import com.meltelor.hanniusupplier.ui.fragment.MessageFragment
import com.meltelor.hanniusupplier.ui.fragment.OrderChildFragment
import com.meltelor.hanniusupplier.utils.AccountUtils
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import kotlinx.android.synthetic.main.activity_my_order.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The merchant's copy of the orders in the stand-in. */
fun AppTest.orders(phone: String) = AppTest.api.accounts[phone]!!.getOrPut("seed:orders") { AppTest.api.seed["orders"].deepCopy() } as JsonArray

/**
 * Goes through orders, so the copy is created on first use; first throws if no order has this id.
 */
fun AppTest.order(phone: String, id: Int) = orders(phone).first { it.asJsonObject["id"].asInt == id }.asJsonObject

/** Lays the list out tall enough to bind its rows and gives row [position]. */
fun RecyclerView.row(position: Int): View {
    // An exact 480 × 20000 spec lets many rows bind at once, so the holder for the position
    // exists. A position that is not laid out returns null and !! throws. Binding a row at the end
    // can start the adapter's next page, which the paging tests rely on.
    measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 480, 20000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/**
 * The !! makes a missing id fail at once. list defaults to R.id.rv, the id shared by the order,
 * delivery and comment lists.
 */
fun Activity.list(id: Int = R.id.rv) = findViewById<RecyclerView>(id)!!
fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
/** A tap, and the main looper run (Anko's onClick answers in a coroutine on it). */
fun View.tap() {
    performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
fun View.click(id: Int) = findViewById<View>(id)!!.tap()
fun Activity.click(id: Int) = findViewById<View>(id)!!.tap()
/**
 * Throws if no dialog has been shown or the id is not in the latest one.
 */
fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id)!!.tap()

/** Pulls the list down to refresh, as the user's swipe does. */
fun SwipeRefreshLayout.pull() {
    // isRefreshing is set first so tests can wait for it to turn false. The listener is read by
    // reflection from the private mListener field, because SwipeRefreshLayout offers no getter,
    // and onRefresh runs without a gesture.
    isRefreshing = true
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/**
 * Each test passes a fresh phone to merchant, so edits to one phone's order copy stay out of other
 * tests.
 */
class OrdersTest : AppTest() {

    /** MyOrderActivity as Home's order row [type] opens it. */
    private fun myOrders(type: Int) = Robolectric.buildActivity(MyOrderActivity::class.java,
        Intent(app, MyOrderActivity::class.java).putExtra("type", type).putExtra("refund", 1)).setup().get()

    /** The tab [index] of the order screen, shown and loaded. */
    private fun MyOrderActivity.tab(index: Int): RecyclerView {
        // Setting currentItem makes the ViewPager create that tab's fragment. first finds the
        // OrderChildFragment with that index, and throws if it has not been created.
        mViewPage.currentItem = index
        val tab = supportFragmentManager.fragments.filterIsInstance<OrderChildFragment>().first { it.index == index }
        val list = tab.view!!.findViewById<RecyclerView>(R.id.rv)
        // The tab's load is over once its SwipeRefreshLayout stops refreshing, so the returned
        // list holds the current rows.
        until { !tab.view!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefresh).isRefreshing }
        return list
    }

    /**
     * The ids of the adapter's loaded rows, in display order.
     */
    private fun RecyclerView.numbers() = (adapter as OrderChildAdapter).data.map { it.id }

    @Test
    fun listsTheOrdersOfEachStatusFromHome() {
        merchant("13809000001")
        // isFirst is set to false before launch, so the first screen the test takes with next is
        // MainActivity.
        PreferenceUtils.putBoolean("isFirst", false)
        launch()
        val main = next<MainActivity>()
        until { main.text(R.id.tv_dd) == "订单：5 张" }
        main.click(R.id.rl_new_order)
        val orders = next<MyOrderActivity>()
        assertEquals(0, orders.mViewPage.currentItem)
        val tab0 = orders.tab(0)
        // Tab 0 holds 1001 (待打包) and 1002 (待发货, pack count 1). Tabs 1 to 3 hold one order each,
        // and tab 4 holds none: five in all, matching Home's count.
        assertEquals(listOf(1001, 1002), tab0.numbers())
        assertEquals("待打包", tab0.row(0).text(R.id.tv_order_status))
        assertEquals("待发货", tab0.row(1).text(R.id.tv_order_status))
        assertEquals("打包数量：1", tab0.row(1).text(R.id.tv_dbsl))
        // The goods list nested in row 0 is laid out with row as well, so its first title can be
        // read.
        assertEquals("五常大米", tab0.row(0).findViewById<RecyclerView>(R.id.rv_order_goods).row(0).text(R.id.title))
        assertEquals(listOf(1003), orders.tab(1).numbers())
        assertEquals(listOf(1004), orders.tab(2).numbers())
        assertEquals(listOf(1005), orders.tab(3).numbers())
        assertEquals("已完成", orders.tab(3).row(0).text(R.id.tv_order_status))
        assertEquals(listOf<Int>(), orders.tab(4).numbers())
        assertEquals("1", orders.tv_dls_msg.text.toString())
    }

    @Test
    fun pagesToTheEndAndRefreshes() {
        merchant("13809000002")
        val rows = orders("13809000002")
        // Fifteen copies of the first seed order, with ids 2000 to 2014, raise tab 0 to 17: 2
        // seeded plus 15. The first page holds 15 of them.
        repeat(15) { rows.add(rows[0].deepCopy().asJsonObject.apply { addProperty("id", 2000 + it) }) }
        val list = myOrders(0).tab(0)
        assertEquals(15, list.numbers().size)
        // Binding position 15, one past the loaded rows, brings the next page and ends at 17.
        list.row(15)
        until { list.numbers().size == 17 }
        // Once all 17 are loaded, binding position 17 sends no request, so the recorded call count
        // stays the same.
        val calls = api.calls.size
        list.row(17)
        idle()
        assertEquals(calls, api.calls.size)
        // Removing the first row of the copy drops 1001. The refresh below starts over from page
        // one: 15 rows, now led by 1002.
        rows.remove(0)
        val swipe = list.parent as SwipeRefreshLayout
        swipe.pull()
        until { !swipe.isRefreshing }
        assertEquals(15, list.numbers().size)
        assertEquals(1002, list.numbers()[0])
    }

    @Test
    fun searchesAllTabsByNumberOrGoods() {
        merchant("13809000003")
        val orders = myOrders(0)
        orders.tab(0)
        // /supplier/order/index calls are counted before searching, so the wait can require
        // exactly five more, one per tab.
        val sent = api.calls.count { it == "/supplier/order/index" }
        // The number prefix HN202612011 matches 1001 in tab 0 and 1004 in tab 2, and nothing in
        // tab 1.
        orders.et_search.setText("HN202612011")
        orders.tv_search.tap()
        until { api.calls.count { it == "/supplier/order/index" } == sent + 5 && orders.tab(0).numbers() == listOf(1001) }
        assertEquals(listOf<Int>(), orders.tab(1).numbers())
        assertEquals(listOf(1004), orders.tab(2).numbers())
        orders.et_search.setText("牛奶")
        // The keyboard's search action searches like tv_search. The goods name 牛奶 empties tab 0
        // and keeps 1004 in tab 2.
        orders.et_search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        until { orders.tab(0).numbers().isEmpty() }
        assertEquals(listOf(1004), orders.tab(2).numbers())
    }

    @Test
    fun packsThenShipsAnOrderWhichMovesToItsNextTab() {
        merchant("13809000004")
        val orders = myOrders(0)
        val list = orders.tab(0)
        // tv_1 on a 待打包 row asks for a pack count. 3 is stored as pack_count, and the row turns
        // 待发货 while staying in tab 0.
        list.row(0).click(R.id.tv_1)
        assertEquals("输入打包数量", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title)!!.text)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_count)!!.setText("3")
        dialogClick(R.id.tv_confirm)
        until { ShadowToast.getTextOfLatestToast() == "打包成功" }
        until { list.row(0).text(R.id.tv_order_status) == "待发货" }
        assertEquals("打包数量：3", list.row(0).text(R.id.tv_dbsl))
        assertEquals(3, order("13809000004", 1001)["pack_count"].asInt)
        // On a 待发货 row the same button asks 是否发货？. Shipping sets status 2 and moves 1001 from tab
        // 0 to tab 1, beside 1003.
        list.row(0).click(R.id.tv_1)
        assertEquals("是否发货？", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message)!!.text)
        dialogClick(R.id.tv_yes)
        until { ShadowToast.getTextOfLatestToast() == "发货成功" }
        until { list.numbers() == listOf(1002) }
        assertEquals(2, order("13809000004", 1001)["status"].asInt)
        assertEquals(listOf(1001, 1003), orders.tab(1).numbers())
    }

    @Test
    fun aPackCountIsNeededAndMustBePositive() {
        merchant("13809000005")
        val list = myOrders(0).tab(0)
        list.row(0).click(R.id.tv_1)
        val calls = api.calls.size
        dialogClick(R.id.tv_confirm)
        assertEquals("请输入打包数量", ShadowToast.getTextOfLatestToast())
        // An empty count shows its toast at once and sends no request, so the call count is
        // unchanged.
        assertEquals(calls, api.calls.size)
        // 0 is refused with 请输入正确的打包数量, and pack_status stays 0 in the copy.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_count)!!.setText("0")
        dialogClick(R.id.tv_confirm)
        until { ShadowToast.getTextOfLatestToast() == "请输入正确的打包数量" }
        assertEquals(0, order("13809000005", 1001)["pack_status"].asInt)
    }

    @Test
    fun rowButtonsOpenTheirScreens() {
        merchant("13809000006")
        val orders = myOrders(1)
        // nextStartedActivity hands out each started intent once, so consecutive calls never see
        // the previous screen's intent.
        fun opened(index: Int, button: Int, row: Int = 0): Intent {
            orders.tab(index).row(row).click(button)
            return shadowOf(app).nextStartedActivity
        }
        val print = opened(0, R.id.tv_2, 1)
        assertEquals(PrintOrderActivity::class.java.name, print.component!!.className)
        // Row 1 of tab 0 is 1002. The -9 default makes any missing extra show as -9 rather than 0.
        assertEquals(listOf(1002, 1, 1), listOf("order_id", "status", "pack_status").map { print.getIntExtra(it, -9) })
        val sheet = opened(0, R.id.tv_3, 1)
        assertEquals(PrintDetailsOrderActivity::class.java.name, sheet.component!!.className)
        assertEquals(1002, sheet.getIntExtra("order_id", 0))
        // The buttons lead to different screens per tab: printing in tabs 0 and 1, details with
        // status 3 and the delivery timeline in tab 2, comments in tab 3.
        assertEquals(PrintOrderActivity::class.java.name, opened(1, R.id.tv_1).component!!.className)
        val details = opened(2, R.id.tv_1)
        assertEquals(OrderDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(3, details.getIntExtra("status", 0))
        assertEquals(ExpressActivity::class.java.name, opened(2, R.id.tv_2).component!!.className)
        assertEquals(EvaluateActivity::class.java.name, opened(3, R.id.tv_2).component!!.className)
    }

    @Test
    fun detailsShowTheOrderRefundALineThenPackAndShip() {
        merchant("13809000007")
        myOrders(0).tab(0).row(0).tap()
        val details = next<OrderDetailsActivity>()
        until { details.text(R.id.tv_receiver_name) == "张伟" }
        assertEquals("浙江省杭州市西湖区", details.text(R.id.tv_address))
        assertEquals(listOf("HN202612011001", "128.00", "128.00", "工作日送货", "普通订单", "订单待打包"),
            listOf(R.id.tv_number, R.id.tv_goods_price, R.id.tv_need_pay, R.id.tv_beizhu, R.id.tv_order_type, R.id.tv_status).map { details.text(it) })
        // The coupon row ll_yhq is hidden here. The next test shows it for 1004, whose coupon is
        // 10.00.
        assertEquals(View.GONE, details.findViewById<View>(R.id.ll_yhq)!!.visibility)
        assertEquals("环保购物袋", details.list(R.id.rv_z).row(0).text(R.id.tv_name))
        val line = details.list().row(0)
        assertEquals("五常大米", line.text(R.id.tv_name))
        // Refunding the first goods line, confirmed with tv_yes, sets its refund field to 2 and
        // relabels the button 已退款.
        line.click(R.id.tv_refund)
        dialogClick(R.id.tv_yes)
        until { ShadowToast.getTextOfLatestToast() == "退款成功" }
        until { details.list().row(0).text(R.id.tv_refund) == "已退款" }
        assertEquals(2, order("13809000007", 1001)["goods_list"].asJsonArray[0].asJsonObject["refund"].asInt)
        // Packing reuses the count dialog. The status text goes from 订单待打包 to 订单待发货 and, after
        // shipping, to 订单待揽收, when tv_1 reads 查看订单码 and tv_2 is hidden.
        details.click(R.id.tv_1)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_count)!!.setText("2")
        dialogClick(R.id.tv_confirm)
        until { details.text(R.id.tv_status) == "订单待发货" }
        details.click(R.id.tv_1)
        dialogClick(R.id.tv_yes)
        until { ShadowToast.getTextOfLatestToast() == "发货成功" }
        assertEquals(2, order("13809000007", 1001)["status"].asInt)
        until { details.text(R.id.tv_status) == "订单待揽收" }
        assertEquals("查看订单码" to View.GONE, details.text(R.id.tv_1) to details.findViewById<View>(R.id.tv_2)!!.visibility)
    }

    @Test
    fun showsTheCouponAndTheDeliveryTimelineAndReviews() {
        merchant("13809000008")
        // myOrders(2) opens on tab 2. Its first row is 1004, the delivering order with the 10.00
        // coupon.
        val orders = myOrders(2)
        orders.tab(2).row(0).tap()
        val details = next<OrderDetailsActivity>()
        until { details.text(R.id.tv_coupon_money) == "10.00" }
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.ll_yhq)!!.visibility)
        assertEquals("订单配送中", details.text(R.id.tv_status))
        // tv_2 opens the two-entry delivery timeline; its second entry reads 配送员已揽收，正在配送.
        details.click(R.id.tv_2)
        val express = next<ExpressActivity>()
        until { express.list().adapter!!.itemCount == 2 }
        assertEquals("配送员已揽收，正在配送", express.list().row(1).text(R.id.tv_type_desc))
        // tv_2 on tab 3's completed order opens its comments, showing each commenter's name and
        // time.
        orders.tab(3).row(0).click(R.id.tv_2)
        val reviews = next<EvaluateActivity>()
        until { reviews.list().adapter!!.itemCount >= 2 }
        assertEquals("陈静", reviews.list().row(0).text(R.id.tv_name))
        assertEquals("2025-12-12 18:20:00", reviews.list().row(1).text(R.id.tv_date))
    }

    @Test
    fun reviewsRefreshFromTheFirstPage() {
        merchant("13809000011")
        val comments = order("13809000011", 1005)["comment"].asJsonArray
        // Fifteen copies of 1005's first comment take the list past one page before the screen is
        // built.
        repeat(15) { comments.add(comments[0].deepCopy()) }
        val reviews = Robolectric.buildActivity(EvaluateActivity::class.java, Intent(app, EvaluateActivity::class.java).putExtra("order_id", 1005)).setup().get()
        reviews.list().pagesThrough(17)
        val swipe = reviews.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefresh)!!
        // The refresh keeps only the first page of 15 rows.
        swipe.pull()
        until { !swipe.isRefreshing }
        assertEquals(15, reviews.list().rows.size)
    }

    @Test
    fun callsTheStaffPhone() {
        merchant("13809000009")
        val orders = myOrders(0)
        orders.tab(0)
        // tv_phone shows 13900001111 in a dialog. In that dialog, tvCanclel_dialog is the button
        // that starts ACTION_DIAL with tel:13900001111.
        orders.tv_phone.tap()
        assertEquals("13900001111", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvPhone_dialog)!!.text)
        dialogClick(R.id.tvCanclel_dialog)
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13900001111", dial.dataString)
    }

    @Test
    fun readsANoticeWhichMovesToTheReadList() {
        merchant("13809000010")
        val tabs = Robolectric.buildActivity(TabActivity::class.java, Intent(app, TabActivity::class.java).putExtra("type", 5)).setup().get()
        // type 5 gives TabActivity two MessageFragments. Sorting by index puts the unread list
        // first, and the destructuring throws if fewer than two exist.
        val (unread, read) = tabs.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().sortedBy { it.index }
        val unreadList = unread.view!!.findViewById<RecyclerView>(R.id.rv)
        until { unread.adapter.data.size == 2 }
        assertEquals("平台发货规范更新", unreadList.row(0).text(R.id.tv_title))
        // Opening a notice shows its title and content, adds its id 1 to the account's read set,
        // and moves it from the unread to the read list. 春节期间物流安排 stays unread.
        unreadList.row(0).tap()
        val notice = next<MessageActivity>()
        until { notice.text(R.id.tv_title2) == "平台发货规范更新" }
        assertEquals("自下月起，订单须在付款后48小时内发货。", notice.text(R.id.tv_content))
        until { unread.adapter.data.size == 1 && read.adapter.data.size == 1 }
        assertEquals(setOf(1), api.accounts["13809000010"]!!["read"])
        assertEquals("春节期间物流安排", unread.adapter.data[0].name)
    }
}
