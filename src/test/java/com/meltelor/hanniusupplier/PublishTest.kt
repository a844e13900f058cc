/*
 * Drives the goods form end to end under Robolectric. Each test logs a merchant in and opens the
 * form from the home screen, an item or a draft. It fills views through small helpers, then reads
 * back what the fake API stored. Gallery picks go through choose, which empties the queue of
 * for-result starts before tapping, so the request it answers is the one the tap made. It then
 * returns the chosen temp files as the picker's result. Uploads and submits finish later, so the
 * tests poll with until before asserting.
 */
package com.meltelor.hanniusupplier

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.meltelor.hanniusupplier.ui.activity.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Issue 12: the goods form (publish, edit, continue a draft, save a draft) and its preview. */
class PublishTest : GoodsMerchantTest() {

    /**
     * Creates a new temp file with the given extension. Its bytes are head, one byte per character
     * under ISO-8859-1, followed by 32 zero bytes, so every picked file has a header and some
     * content.
     */
    private fun media(ext: String, head: String) = File.createTempFile("media", ext).apply { writeBytes(head.toByteArray(Charsets.ISO_8859_1) + ByteArray(32)) }
    /**
     * A getter, not a stored value: every read makes a fresh file, so passing png twice picks two
     * distinct files.
     */
    private val png get() = media(".png", "\u0089PNG")

    /** The gallery answers the form's request with [files] (the list of started activities also holds the earlier
     *  plain starts, so it is emptied first). */
    private fun AddGoodsActivity.choose(tap: () -> Unit, vararg files: File) {
        forgetLastPick()
        // Pulls queued for-result starts until none is left; otherwise the read after the tap
        // could return an older request and answer the wrong button.
        while (shadowOf(this).nextStartedActivityForResult != null) Unit
        tap()
        idle()
        // Each picked file fills path, realPath and compressPath with the same location, so the
        // form finds it whichever field it reads.
        val media = files.map { LocalMedia().apply { path = it.path; realPath = it.path; compressPath = it.path } }
        // Answers with the request code of the start the tap just made, which routes the result
        // back to the view that was tapped.
        shadowOf(this).callOnActivityResult(shadowOf(this).nextStartedActivityForResult.requestCode, Activity.RESULT_OK, PictureSelector.putIntentResult(media))
        idle()
    }

    private fun AddGoodsActivity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)
    private fun AddGoodsActivity.tap(id: Int) = findViewById<View>(id)!!.click()
    private fun AddGoodsActivity.rv(id: Int) = findViewById<RecyclerView>(id)!!
    /**
     * Only the grid's first cell is ever clicked; the tests use it to open the gallery for that
     * grid.
     */
    private fun AddGoodsActivity.grid(id: Int) = findViewById<AdapterView<*>>(id)!!.performItemClick(null, 0, 0)
    /**
     * Clicks item i of the newest alert dialog's list and runs the looper, so the choice has
     * reached the form before the next step reads it.
     */
    private fun pick(i: Int) = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i).also { idle() }

    /** Home → publish goods, once the form's lists have come. */
    private fun form(phone: String) = login(phone).open<AddGoodsActivity>(R.id.rl_spfb).also { f ->
        until { f.nameMaxLength == 24 && f.options1ItemsUnit.isNotEmpty() && f.options1ItemsPp.isNotEmpty() && f.options1Items.isNotEmpty() && f.adapterColor.data.isNotEmpty() }
    }

    @Test
    fun publishesAnItemWithEveryField() {
        val f = form("13812000001")
        f.type(R.id.et_name, "高山云雾绿茶")
        f.type(R.id.et_pinpai, "云岭")
        f.type(R.id.et_adv, "明前采摘")
        f.type(R.id.et_keywords, "绿茶,春茶")
        f.tap(R.id.ll_fl)
        // Confirms the category dialog without changing it; the stored cat_id 111 and its cat_name
        // checked below come from that initial selection.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).click()
        f.tap(R.id.ll_pp)
        // Second brand in the list, stored later as brand 2 with its name.
        pick(1)
        f.tap(R.id.rb_custom)
        f.type(R.id.et_tag, "产地直供")
        f.tap(R.id.iv_sz)
        // The second row of the color dialog becomes the tag_color asserted at the end.
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_color).row(1).click()
        f.choose({ f.tap(R.id.iv_fm) }, png)
        until { f.feng.isNotEmpty() }
        // The cover is loaded from the image host plus feng, so feng holds only the path part of
        // the uploaded image.
        assertEquals("http://photo-bucket.example" + f.feng, f.findViewById<ImageView>(R.id.iv_fm).glided())
        f.choose({ f.grid(R.id.mGridView) }, png, png)
        until { f.imageLb.size == 2 }
        f.choose({ f.grid(R.id.mGridView2) }, png)
        until { f.imageXQ.size == 1 }
        f.choose({ f.tap(R.id.iv_video) }, media(".mp4", "\u0000\u0000\u0000\u0018ftyp"))
        until { f.video.endsWith(".mp4") }
        // Drains earlier plain starts so that the start read next is the player opened by tapping
        // the uploaded video.
        while (shadowOf(f).nextStartedActivity != null) Unit
        f.tap(R.id.iv_video)
        val play = shadowOf(f).nextStartedActivity
        // With a video uploaded, the player gets an empty local path and a remote URL built from
        // the site host and video.
        assertEquals("" to "https://www.goods-supplier.example" + f.video, play.getStringExtra("path") to play.getStringExtra("url"))
        f.rv(R.id.rv_gg).row(0).apply { findViewById<EditText>(R.id.et_key).setText("产地"); findViewById<EditText>(R.id.et_value).setText("云南") }
        f.tap(R.id.ll_unit)
        pick(0)
        f.tap(R.id.tv_yjsz)
        listOf(f.et_ggms to "特级", f.et_qdl to "2", f.et_price to "58.00", f.et_count to "100", f.et_yjkc to "10").forEach { it.first.setText(it.second) }
        // The batch settings apply to every spec, which is why both specs later store the same
        // intro, price, minimum, stock and reminder.
        f.tv_ok2.click()
        // Adds a second spec row, giving the two rows the loop below fills.
        f.tap(R.id.tv_add)
        // Adds one extra unit row; pick(1) then gives it the second entry of the unit list, and 6
        // is how many base units it holds.
        f.tap(R.id.tv_tjfzdw)
        f.rv(R.id.rv_dw).row(0).findViewById<View>(R.id.tv_name).click()
        pick(1)
        f.rv(R.id.rv_dw).row(0).findViewById<EditText>(R.id.tv_multiples).setText("6")
        for (i in 0..1) {
            val row = f.rv(R.id.rv_gg2).row(i)
            row.findViewById<EditText>(R.id.et_name).setText(listOf("250g", "500g")[i])
            // Inner row 0 is this spec's extra-unit price: minimum 1, with unit price 50 for the
            // first spec and 51 for the second.
            row.findViewById<RecyclerView>(R.id.recyclerView).row(0).apply { findViewById<EditText>(R.id.et_qd).setText("1"); findViewById<EditText>(R.id.et_jg).setText("5${i}") }
            f.choose({ f.rv(R.id.rv_gg2).row(i).findViewById<View>(R.id.iv_gg).click() }, png)
            // Waits for this spec's own image upload before moving to the next row.
            until { !f.gg2List[i].gg_img.isNullOrEmpty() }
        }
        f.tap(R.id.rb_mj)
        f.type(R.id.et_full_num, "200")
        f.type(R.id.et_give_num, "20")
        f.tap(R.id.tv_gift)
        // Picks the second spec as the gift, stored as give_gg 500g.
        pick(1)
        f.tap(R.id.cb_th)
        f.tap(R.id.cb_wx)
        f.type(R.id.et_refund, "七天无理由退货")
        f.tap(R.id.tv_ok)
        // The form finishes only once the submit is accepted; status 3 in the stored record is set
        // by the form or API, not by the test.
        until { f.isFinishing }
        assertEquals("已提交审核", ShadowToast.getTextOfLatestToast())
        // The newest goods record in this account's store is the one just published.
        val g = stored("13812000001").last().asJsonObject
        assertEquals(listOf("高山云雾绿茶", "云岭", "明前采摘", "绿茶,春茶", "111", "大米", "2", "山里红", "产地直供", "#1E90FF", "袋",
            "500g", "退货,维修", "七天无理由退货", "58.00", "3", "200", "20"),
            listOf("name", "goods_brand_name", "adv", "keywords", "cat_id", "cat_name", "brand", "brand_name", "tag", "tag_color", "unit",
                "give_gg", "refund_type", "refund", "price", "status", "full_num", "give_num").map { g[it].asString })
        assertEquals(listOf(2, 1), listOf("image", "content").map { g[it].asJsonArray.size() })
        assertTrue(g["feng"].asString.endsWith(".png") && g["video"].asString.endsWith(".mp4"))
        assertEquals("云南", g["param"].asJsonArray[0].asJsonObject["content"].asString)
        assertEquals("[{\"name\":\"箱\",\"multiples\":\"6\",\"unit\":\"袋\"}]", g["else_unit"].toString())
        val specs = g["guige"].asJsonArray.map { it as JsonObject }
        assertEquals(listOf("250g 特级 58.00 2 100 10", "500g 特级 58.00 2 100 10"),
            specs.map { s -> listOf("name", "intro", "price", "min", "stock", "stock_remind").joinToString(" ") { s[it].asString } })
        // Only the second spec's extra-unit price is checked: one_price 51 from the row above
        // times multiples 6 gives price 306.
        assertEquals(listOf("箱 1 51 306"), specs.drop(1).map { s -> s["else_unit_price"].asJsonArray[0].asJsonObject.let { listOf("unit_name", "min", "one_price", "price").joinToString(" ") { k -> it[k].asString } } })
        assertTrue(specs.all { it["img"].asString.endsWith(".png") })
    }

    @Test
    fun checksRequiredFieldsAndTheNameLimit() {
        val f = form("13812000002")
        f.type(R.id.et_name, "一二三四五六七八九十一二三四五六七八九十一二三四五六")
        // 26 characters typed, and only the first 24 are kept, matching the nameMaxLength that
        // form waited for; the counter then reads (24/24).
        assertEquals("一二三四五六七八九十一二三四五六七八九十一二三四", f.text(R.id.et_name))
        assertEquals("(24/24)", f.text(R.id.tv_title_count))
        f.type(R.id.et_name, "")
        // Counts API calls so the last assert proves that no refused submit sent a request.
        val sent = api.calls.size
        // Each pass expects the toast of the next failing check, then fills the view that pass
        // names before tapping again.
        for ((id, toast) in listOf(R.id.et_name to "请输入商品名称", R.id.et_pinpai to "请输入商品品牌名称", R.id.et_adv to "请选择商品分类")) {
            f.tap(R.id.tv_ok)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            f.type(id, "云岭")
        }
        // Choosing a custom tag makes its text required, so the next submit stops there.
        f.tap(R.id.rb_custom)
        f.tap(R.id.tv_ok)
        assertEquals("请输入自定义标签", ShadowToast.getTextOfLatestToast())
        assertEquals(sent, api.calls.size)
    }

    @Test
    fun pairsExtraUnitPricesWithEachSpec() {
        val f = form("13812000003")
        f.tap(R.id.tv_tjfzdw)
        f.rv(R.id.rv_dw).row(0).findViewById<View>(R.id.tv_name).click()
        pick(1)
        f.rv(R.id.rv_dw).row(0).findViewById<EditText>(R.id.tv_multiples).setText("6")
        f.tap(R.id.tv_add)
        // Adding a second spec after the extra unit gives every spec one price entry for that
        // unit, each with ratio 6.
        assertEquals(listOf("箱 6", "箱 6"), f.gg2List.map { it.else_unit_price.single().let { p -> "${p.unit_name} ${p.bili}" } })
        f.rv(R.id.rv_dw).row(0).findViewById<View>(R.id.iv_delete).click()
        // Deleting the unit removes it from the unit list and from every spec's price entries.
        assertTrue(f.adapterDw.data.isEmpty() && f.gg2List.all { it.else_unit_price.isEmpty() })
    }

    @Test
    fun editsAnItemAndSavesItAgain() {
        val tab = login("13812000004").open<TabActivity>(R.id.rl_csz)
        until { tab.list(0).goods.size == 1 }
        tab.list(0).row(0).click()
        val details = next<GoodsDetailsActivity>()
        until { details.text(R.id.tv_name).isNotEmpty() }
        // The right title button on the details screen opens the same form in edit mode.
        details.findViewById<View>(R.id.tv_right)!!.click()
        val f = next<AddGoodsActivity>()
        // Both specs of the item must have loaded before any field is read.
        until { f.gg2List.size == 2 }
        assertEquals(listOf("东北有机大米", "大米", "稻香村", "袋"), listOf(R.id.et_name, R.id.tv_fl, R.id.tv_pp, R.id.tv_unit).map { f.text(it) })
        assertEquals("箱 4 39.90", f.gg2List[0].else_unit_price[0].let { "${it.unit_name} ${it.bili} ${it.price}" })
        f.type(R.id.et_name, "东北有机新米")
        f.tap(R.id.tv_ok)
        until { f.isFinishing }
        val g = goods("13812000004", 501)
        assertEquals(listOf("东北有机新米", "3", "HN501"), listOf("name", "status", "number").map { g[it].asString })
        // Saving an edit keeps item 501, its number and both spec ids, so the record is updated in
        // place rather than added.
        assertEquals(listOf(601, 602), g["guige"].asJsonArray.map { it.asJsonObject["id"].asInt })
    }

    @Test
    fun continuesADraftAndPublishingItRemovesIt() {
        val main = login("13812000005")
        // The draft is a copy of the first seeded item with a new id and no tag_color, so the form
        // must load a draft that lacks that field.
        val draft = api.seed.getAsJsonArray("goods")[0].asJsonObject.deepCopy().apply { addProperty("id", 9001); remove("tag_color") }
        (api.accounts["13812000005"]!!.getOrPut("drafts") { JsonArray() } as JsonArray).add(draft)
        val drafts = main.open<DraftActivity>(R.id.rl_cg)
        val rv = drafts.findViewById<RecyclerView>(R.id.rv)!!
        until { rv.rows.size == 1 }
        rv.row(0).click()
        val f = next<AddGoodsActivity>()
        until { f.gg2List.size == 2 }
        f.tap(R.id.tv_ok)
        // Publishing must both finish the form and empty the drafts list, so both conditions are
        // polled together.
        until { f.isFinishing && stored("13812000005", "drafts").size() == 0 }
        val g = stored("13812000005").last().asJsonObject
        assertEquals("东北有机大米" to 3, g["name"].asString to g["status"].asInt)
        // Published from a draft, the item gets a new id and new spec ids instead of reusing those
        // of item 501.
        assertTrue(g["id"].asInt != 501 && g["guige"].asJsonArray.none { it.asJsonObject["id"].asInt in listOf(601, 602) })
    }

    @Test
    fun savesDraftsFromTheButtonAndOnLeaving() {
        val main = login("13812000006")
        var f = main.open<AddGoodsActivity>(R.id.rl_spfb)
        f.type(R.id.et_name, "草稿一")
        // The draft button saves the form as a draft and closes it.
        f.tap(R.id.tv_edit)
        until { f.isFinishing }
        assertEquals("已存入草稿箱", ShadowToast.getTextOfLatestToast())
        f = main.open(R.id.rl_spfb)
        f.type(R.id.et_name, "草稿二")
        // Leaving by the back arrow asks first; confirm accepts, which saves the second draft.
        f.tap(R.id.iv_left)
        confirm()
        until { f.isFinishing }
        // Drafts are listed in the order they were saved.
        assertEquals(listOf("草稿一", "草稿二"), stored("13812000006", "drafts").map { it.asJsonObject["name"].asString })
    }

    @Test
    fun previewsTheItemBeingEdited() {
        val f = form("13812000007")
        f.type(R.id.et_name, "高山云雾绿茶")
        f.type(R.id.et_adv, "明前采摘")
        f.tap(R.id.ll_unit)
        pick(0)
        // The first spec's price is typed straight into its row, without batch settings.
        f.rv(R.id.rv_gg2).row(0).findViewById<EditText>(R.id.et_price).setText("58.00")
        f.rv(R.id.rv_gg).row(0).apply { findViewById<EditText>(R.id.et_key).setText("产地"); findViewById<EditText>(R.id.et_value).setText("云南") }
        f.tap(R.id.rb_mj)
        f.type(R.id.et_full_num, "200")
        f.type(R.id.et_give_num, "20")
        f.tap(R.id.tv_right)
        val preview = next<GoodsDetailsPreViewActivity>()
        // The preview title joins name and adv with no separator, and the gift line fills in 200
        // and 20.
        assertEquals(listOf("高山云雾绿茶明前采摘", "58.00", "袋", "订单金额满200元赠20积分"),
            listOf(R.id.tv_goods_name, R.id.tv_price, R.id.tv_unit, R.id.tv_mz).map { preview.text(it) })
        assertEquals("云南", (preview.findViewById<RecyclerView>(R.id.rv)!!.rows[0] as com.meltelor.hanniusupplier.bean.GoodsGgBean).content)
    }
}
