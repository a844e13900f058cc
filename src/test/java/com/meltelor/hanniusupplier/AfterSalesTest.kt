/*
 * Drives the after-sales, package-printing and invoice screens under Robolectric against the
 * shared test API server. Each test first logs in its own merchant phone, so the orders, refunds
 * and settings the server keeps per account stay separate between tests. Screens are built with
 * int extras through open, and until pumps the main looper while replies arrive. Results are
 * checked both on screen and in the account's JSON on the server. Printer output is caught by
 * diffing PrinterHelper's sent-line log around one action, and the after-sales lists come from the
 * three AfterSaleFragment pages of TabActivity type 0.
 */
package com.meltelor.hanniusupplier

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.meltelor.hanniusupplier.ui.activity.AfterSaleDetailsActivity
import com.meltelor.hanniusupplier.ui.activity.BTActivity
import com.meltelor.hanniusupplier.ui.activity.InvoiceAdminActivity
import com.meltelor.hanniusupplier.ui.activity.InvoiceElectronicActivity
import com.meltelor.hanniusupplier.ui.activity.PrintDetailsOrderActivity
import com.meltelor.hanniusupplier.ui.activity.PrintOrderActivity
import com.meltelor.hanniusupplier.ui.activity.TabActivity
import com.meltelor.hanniusupplier.ui.fragment.AfterSaleFragment
import cpcl.PrinterHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AfterSalesTest : AppTest() {

    /**
     * Only Int extras can be passed, since each pair is Pair<String, Int>. The reified T lets the
     * class be named at runtime, and setup carries the activity through create, start and resume
     * before it is returned.
     */
    private inline fun <reified T : Activity> open(vararg extras: Pair<String, Int>): T {
        val intent = Intent(app, T::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /**
     * The first call for a phone deep-copies the server's seeded "refunds" array into that account
     * under "seed:refunds". Later calls return the same stored array, so edits made here (such as
     * adding refund 8) reach what the details screen loads, while the seed and other accounts stay
     * unchanged.
     */
    private fun refunds(phone: String) = api.accounts[phone]!!.getOrPut("seed:refunds") { api.seed["refunds"].deepCopy() } as JsonArray
    /**
     * Gives the first refund with that id and throws NoSuchElementException when none matches.
     */
    private fun refund(phone: String, id: Int) = refunds(phone).first { it.asJsonObject["id"].asInt == id }.asJsonObject

    /** The CPCL lines the printer stand-in receives while [action] runs. */
    private fun printed(action: () -> Unit): List<String> {
        // The sent log grows across every test in the run, so only the lines added during action
        // are returned, by dropping the first before entries.
        val before = PrinterHelper.getSent().size
        action()
        return PrinterHelper.getSent().drop(before)
    }

    /**
     * Reading the adapter's data separately matters because it can lag the RecyclerView's item
     * count, as the add-packages test waits for both.
     */
    private fun PrintOrderActivity.adapter() = list().adapter as com.meltelor.hanniusupplier.adapter.PrintOrderAdapter

    /**
     * A fixed address leaves a printer already connected, so prints go straight to the sent log
     * without the device picker; the picker test instead passes null.
     */
    private fun connectPrinter() = PrinterHelper.portOpenBT(app, "00:11:22:33:44:55")

    @Test
    fun printsOnePackageLabelOrAll() {
        // Each test registers a different phone, which gives it a fresh copy of the seeded orders.
        merchant("13810000001")
        connectPrinter()
        val print = open<PrintOrderActivity>("order_id" to 1002, "status" to 1, "pack_status" to 1)
        until { print.goodsList.isNotEmpty() }
        assertTrue(print.findViewById<android.view.View>(R.id.tv_save)!!.isShown)
        val row = print.list().row(0)
        // Order 1002 has one package, so the pack column reads 1 of 1.
        assertEquals(listOf("1002", "1/1", "南京市", "鼓楼区", "李娜"), listOf(R.id.tv_order_num, R.id.tv_pack_num, R.id.tv_area_num, R.id.tv_area, R.id.tv_mch).map { row.text(it) })
        // Printing one row sends one label whose QR payload holds 100201, the id of the order's
        // first package: after that package is voided, the first package id becomes 100202.
        val label = printed { row.click(R.id.tv_print) }
        assertTrue(label.contains("BARCODE QR 10 60 M 1 U 10\r\nMA,100201\r\nENDQR"))
        assertTrue(label.contains("TEXT 0 4 10 566 JLY002"))
        assertTrue(label.contains("TEXT 14 8 140 450 李娜"))
        assertEquals("PRINT", label.last())
        // The print-all action issues two PRINT commands and includes a goods line that ends in
        // the item name with its spec.
        val all = printed { print.click(R.id.tv_edit) }
        assertEquals(2, all.count { it == "PRINT" })
        assertTrue(all.any { it.endsWith(" 金龙鱼花生油*规格:5L") })
    }

    @Test
    fun addsAndVoidsPackagesThenShips() {
        merchant("13810000002")
        val print = open<PrintOrderActivity>("order_id" to 1002, "status" to 1, "pack_status" to 1)
        until { print.goodsList.isNotEmpty() }
        // This opens the count dialog; entering 15 adds packages to the one that exists, giving 16
        // in all.
        print.click(R.id.tv_right)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_count)!!.setText("15")
        dialogClick(R.id.tv_confirm)
        until { print.list().adapter!!.itemCount == 16 }
        print.list().row(15)
        // The item count and the adapter's data list update separately, so the test waits for each
        // before reading row 15.
        until { print.adapter().data.size == 16 }
        // The last row's pack number is its index over the new total, and the server's pack_count
        // agrees.
        assertEquals("16/16", print.list().row(15).text(R.id.tv_pack_num))
        assertEquals(16, order("13810000002", 1002)["pack_count"].asInt)
        assertEquals("作废", print.list().row(0).text(R.id.tv_detiles))
        // Voiding needs a second confirmation in a dialog; the success toast marks the server's
        // reply.
        print.list().row(0).click(R.id.tv_detiles)
        dialogClick(R.id.tv_yes)
        until { ShadowToast.getTextOfLatestToast() == "作废成功" }
        // The first stored package is now 100202, so 100201 was removed on the server as well as
        // from the list.
        assertEquals(100202, order("13810000002", 1002)["packs"].asJsonArray[0].asJsonObject["id"].asInt)
        assertEquals(15, print.adapter().data.size)
        // Saving also asks for confirmation, then finishes the screen and moves the order to
        // status 2.
        print.click(R.id.tv_save)
        dialogClick(R.id.tv_yes)
        until { print.isFinishing }
        assertEquals(2, order("13810000002", 1002)["status"].asInt)
    }

    @Test
    fun withNoPrinterItOpensThePickerAndConnects() {
        merchant("13810000003")
        // A null address leaves no printer connected, which makes printing ask for one.
        PrinterHelper.portOpenBT(app, null)
        // Bluetooth and location permissions are granted up front so the picker can read the
        // bonded devices.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // A single bonded device with an address other than connectPrinter's becomes the picker's
        // only entry.
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice("00:11:22:33:44:66")))
        val sheet = open<PrintDetailsOrderActivity>("order_id" to 1004)
        until { sheet.list().adapter!!.itemCount == 2 }
        assertEquals("MN004", sheet.list().row(0).text(R.id.tv_num))
        // The first print attempt only prompts and starts the picker for a result; nothing is
        // printed yet.
        sheet.click(R.id.tv_ok)
        assertEquals("请选择打印机", ShadowToast.getTextOfLatestToast())
        val pick = shadowOf(sheet).nextStartedActivityForResult
        val bt = Robolectric.buildActivity(BTActivity::class.java, pick.intent).setup().get()
        val devices = bt.findViewById<ListView>(R.id.lv_devices)!!
        // The ListView may have no laid-out child, so the list itself stands in as the clicked
        // view; only position 0 selects the device.
        devices.performItemClick(devices.getChildAt(0) ?: devices, 0, 0)
        // The picker's result code and intent are handed back to the sheet, which then connects
        // and shows its success toast.
        shadowOf(sheet).receiveResult(pick.intent, shadowOf(bt).resultCode, shadowOf(bt).resultIntent)
        until { ShadowToast.getTextOfLatestToast() == "链接成功" }
        val lines = printed { sheet.click(R.id.tv_ok) }
        // The joined lines serve as the failure message, so a miss shows everything that was sent.
        assertTrue(lines.joinToString("\n"), lines.any { it.contains("蒙牛纯牛奶") } && lines.any { it.contains("MN004") })
    }

    /** TabActivity type 0 (Home → after-sales) and its three lists, loaded. */
    private fun afterSales(): List<AfterSaleFragment> {
        // Sorting by the index argument gives the pages in tab order, so callers can destructure
        // them as pending, reviewed and cancelled.
        val tabs = open<TabActivity>("type" to 0)
        val lists = tabs.supportFragmentManager.fragments.filterIsInstance<AfterSaleFragment>().sortedBy { it.arguments!!.getInt("index") }
        for (list in lists) {
            // Each page is made current in turn and waited on until its counter is above zero, so
            // all three hold rows on return. A page with no rows would make until time out after
            // 30 seconds.
            tabs.findViewById<androidx.viewpager.widget.ViewPager>(R.id.mViewPage)!!.currentItem = lists.indexOf(list)
            until { list.mCurrentCounter > 0 }
        }
        return lists
    }

    private fun AfterSaleFragment.ids() = adapter.data.map { it.id }

    @Test
    fun aReissueRowShowsItsTotalInARecycledRow() {
        merchant("13810000010")
        val (pending) = afterSales()
        // The seeded rows are parsed straight into beans, bypassing the server, and row 1 is
        // turned into a reissue of 2 boxes.
        val rows = com.google.gson.Gson().fromJson(api.seed["refunds"], Array<com.meltelor.hanniusupplier.bean.AfterSaleBean.ListBean>::class.java)
        rows[1].status_intro = "补发"; rows[1].bufa = "2"; rows[1].bufa_unit = "箱"
        pending.adapter.setNewData(rows.toList())
        val list = pending.view!!.findViewById<RecyclerView>(R.id.rv)
        // One holder is bound to row 0 and then rebound to row 1, as a recycled row would be. The
        // check therefore reads the total line built from bufa and bufa_unit after reuse, along
        // with its visibility.
        val holder = pending.adapter.createViewHolder(list, pending.adapter.getItemViewType(0))
        pending.adapter.bindViewHolder(holder, 0)
        pending.adapter.bindViewHolder(holder, 1)
        assertEquals("共计2箱商品" to android.view.View.VISIBLE, holder.itemView.text(R.id.tv_result) to holder.getView<android.view.View>(R.id.tv_result).visibility)
    }

    @Test
    fun listsRequestsByStatusAndOpensOne() {
        merchant("13810000004")
        val (pending, reviewed, cancelled) = afterSales()
        // The seeded refunds split by status into one pending, five reviewed and one cancelled.
        assertEquals(listOf(1), pending.ids())
        assertEquals(listOf(2, 3, 4, 5, 6), reviewed.ids())
        assertEquals(listOf(7), cancelled.ids())
        val row = pending.view!!.findViewById<RecyclerView>(R.id.rv).row(0)
        assertEquals("维修", row.text(R.id.tv_type))
        assertEquals("待审核", row.text(R.id.tv_kf_status_intro))
        // Tapping a row starts the details screen with that row's id as refund_id.
        row.tap()
        assertEquals(1, shadowOf(app).nextStartedActivity.getIntExtra("refund_id", 0))
    }

    @Test
    fun approvesAReturnThenConfirmsReceipt() {
        merchant("13810000005")
        // A copy of refund 2 is added as id 8 with both statuses set to 0, giving a fresh return
        // awaiting approval. It is added before the lists load, so they include it.
        refunds("13810000005").add(refund("13810000005", 2).deepCopy().apply { addProperty("id", 8); addProperty("status", 0); addProperty("store_status", 0) })
        val lists = afterSales()
        val details = open<AfterSaleDetailsActivity>("refund_id" to 8)
        until { details.text(R.id.tv1) == "同意" }
        // The fields shown are those copied from refund 2.
        assertEquals(listOf("康师傅方便面", "退货退款", "口味不符", "15.00"), listOf(R.id.tv_name, R.id.tv_refund_type, R.id.tv_content, R.id.tv_refund_money).map { details.text(it) })
        details.click(R.id.tv1)
        dialogClick(R.id.tv_yes)
        // Approval moves the refund to status 2 and turns the same button into confirm receipt.
        until { details.text(R.id.tv1) == "确认收货" }
        assertEquals(2, refund("13810000005", 8)["status"].asInt)
        // The open lists refresh on their own, so 8 leaves pending and appears under reviewed
        // without the test reloading them.
        until { lists[0].ids() == listOf(1) && lists[1].ids().contains(8) }
        details.click(R.id.tv1)
        dialogClick(R.id.tv_yes)
        // Confirming receipt sets status 9, and the action history grows to three entries.
        until { details.list().adapter!!.itemCount == 3 }
        assertEquals(9, refund("13810000005", 8)["status"].asInt)
    }

    @Test
    fun rejectsWithAReasonOrRepairsForFree() {
        merchant("13810000006")
        val details = open<AfterSaleDetailsActivity>("refund_id" to 1)
        until { details.text(R.id.tv1) == "免费维修" }
        // The reject button asks for confirmation and then opens a reason dialog.
        details.click(R.id.tv3)
        dialogClick(R.id.tv_yes)
        val reason = ShadowDialog.getLatestDialog()
        // An empty reason is refused with a prompt toast, and nothing reaches the server.
        reason.findViewById<android.view.View>(R.id.tv_submit)!!.tap()
        until { ShadowToast.getTextOfLatestToast() == "请输入拒绝原因" }
        reason.findViewById<EditText>(R.id.et_count)!!.setText("已过保修期")
        reason.findViewById<android.view.View>(R.id.tv_submit)!!.tap()
        // Rejection sets store_status 2 and appends the reason as the last action entry.
        until { refund("13810000006", 1)["store_status"].asInt == 2 }
        assertEquals("已过保修期", refund("13810000006", 1)["action"].asJsonArray.last().asJsonObject["reason"].asString)
        // A second merchant starts again from the seeded refund 1, because the first merchant's
        // copy is already rejected.
        merchant("13810000007")
        val free = open<AfterSaleDetailsActivity>("refund_id" to 1)
        until { free.text(R.id.tv1) == "免费维修" }
        free.click(R.id.tv1)
        dialogClick(R.id.tv_yes)
        // A free repair moves the refund to status 7 and offers to start the repair.
        until { free.text(R.id.tv1) == "开始维修" }
        assertEquals(7, refund("13810000007", 1)["status"].asInt)
    }

    @Test
    fun paidRepairAndItsFeeThenTheRepair() {
        merchant("13810000008")
        val details = open<AfterSaleDetailsActivity>("refund_id" to 1)
        until { details.text(R.id.tv2) == "付费维修" }
        details.click(R.id.tv2)
        // Submitting the fee dialog empty only toasts and keeps it open, so the latest dialog is
        // still the fee dialog.
        dialogClick(R.id.tv_submit)
        assertEquals("请输入付费金额", ShadowToast.getTextOfLatestToast())
        val fee = ShadowDialog.getLatestDialog()
        fee.findViewById<EditText>(R.id.et_count)!!.setText("30")
        fee.findViewById<android.view.View>(R.id.tv_submit)!!.tap()
        assertTrue(!fee.isShowing)
        until { details.text(R.id.tv1) == "修改维修费用" }
        // The fee entered as 30 is shown with two decimals.
        assertEquals("¥30.00", details.text(R.id.tv_wxje))
        details.click(R.id.tv1)
        // The edit dialog's amount row is tapped before an empty submit, which prompts for the
        // repair amount.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.ll_je)!!.tap()
        dialogClick(R.id.tv_submit)
        assertEquals("请输入维修金额", ShadowToast.getTextOfLatestToast())
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_price)!!.setText("45")
        dialogClick(R.id.tv_submit)
        until { details.text(R.id.tv_wxje) == "¥45.00" }
        // Changing the fee leaves the refund at status 1.
        assertEquals(1, refund("13810000008", 1)["status"].asInt)
        // Refund 4 starts at the start-repair step; two confirmed taps take it through repair to
        // status 9.
        val repair = open<AfterSaleDetailsActivity>("refund_id" to 4)
        until { repair.text(R.id.tv1) == "开始维修" }
        repair.click(R.id.tv1)
        dialogClick(R.id.tv_yes)
        until { repair.text(R.id.tv1) == "维修完成" }
        repair.click(R.id.tv1)
        dialogClick(R.id.tv_yes)
        until { refund("13810000008", 4)["status"].asInt == 9 }
    }

    @Test
    fun invoiceListFormAndSettings() {
        merchant("13810000009")
        val tabs = open<TabActivity>("type" to 1)
        // Only the visible invoice page is resumed, so that page's first row is the one tapped.
        tabs.supportFragmentManager.fragments.filterIsInstance<com.meltelor.hanniusupplier.ui.fragment.InvoiceFragment>().first { it.isResumed }.view!!.findViewById<RecyclerView>(R.id.rv).row(0).tap()
        val form = next<InvoiceElectronicActivity>()
        assertEquals("电子发票-开票", form.text(R.id.tv_title))
        // The row tap started one activity only, since the queue is empty once next has taken the
        // form.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        tabs.click(R.id.tv_right)
        val admin = next<InvoiceAdminActivity>()
        // The settings screen must finish loading, which is when invoice_quality becomes non-null,
        // before any edits; otherwise the load could overwrite them.
        until { admin.invoiceBean.invoice_quality != null }
        admin.click(R.id.iv_sfkp)
        admin.findViewById<android.widget.RadioButton>(R.id.rb_zy)!!.isChecked = true
        admin.findViewById<android.widget.RadioButton>(R.id.rb_zz)!!.isChecked = true
        admin.click(R.id.tv_save)
        until { admin.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // The server stores all three settings as ints, with the toggle turning invoicing on.
        assertEquals(mapOf("invoice" to 1, "invoice_quality" to 2, "invoice_type" to 2), api.accounts["13810000009"]!!["invoice"])
        val again = open<InvoiceAdminActivity>()
        // Reopening the screen reads the saved settings back into the toggle and both radio
        // buttons.
        until { again.invoice == 1 && again.findViewById<android.widget.RadioButton>(R.id.rb_zy)!!.isChecked && again.findViewById<android.widget.RadioButton>(R.id.rb_zz)!!.isChecked }
    }
}
