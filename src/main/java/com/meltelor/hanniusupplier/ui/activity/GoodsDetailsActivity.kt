/*
 * Shows one supplier goods item read-only and lets the user ask for a change in its listing state.
 * The launching intent supplies goods_id and a state index. initData sets the action button text
 * and the extra controls for that state, and start() fetches the detail record to fill text views,
 * checkboxes and five list adapters. The action button either posts one of three state-change
 * requests or opens AddGoodsActivity. Each successful state change posts a "商品刷新" MessageEvent,
 * which this screen's own subscriber answers by finishing. The cover and video paths from the
 * response are kept in feng and videoUrl for the later tap handlers.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.DanWeiAdapter
import com.meltelor.hanniusupplier.adapter.GoodsDetailsGg2ShowAdapter
import com.meltelor.hanniusupplier.adapter.GoodsDetailsGgShowAdapter
import com.meltelor.hanniusupplier.adapter.OrderDetailsImageAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.GoodsDetailsBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.DialogCallBack
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.XImage
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.meltelor.hanniusupplier.widget.MyDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_goods_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class GoodsDetailsActivity : BaseActivity() {

    /**
     * Id of the goods item, read from the intent in initView; it defaults to 0 when the extra is
     * absent. Every request in this class sends it as the goods_id parameter.
     */
    var goods_id = 0
    /**
     * State selector from the intent, 0 to 3, as labelled in initData's branches. It picks the
     * action button text at setup and, again at tap time, which request or screen that button
     * triggers; any other value leaves the button with no action.
     */
    var index = 0
    override fun layoutId(): Int {
        return R.layout.activity_goods_details
    }

    override fun initView() {
        // Both extras must be read before start() runs getDataFromServer, since the request uses
        // goods_id.
        goods_id = intent.getIntExtra("goods_id", 0)
        index = intent.getIntExtra("index", 0)
    }

    /**
     * Lazy adapters are built on first access, which happens when initData attaches them to their
     * RecyclerViews. The response handler later replaces their data.
     */
    private val adapterImage by lazy {
        OrderDetailsImageAdapter()
    }
    private val adapterImageXq by lazy {
        OrderDetailsImageAdapter()
    }
    private val adapterGg by lazy {
        GoodsDetailsGgShowAdapter()
    }
    private val adapterGg2 by lazy {
        GoodsDetailsGg2ShowAdapter()
    }

    private val adapterDw by lazy {
        DanWeiAdapter()
    }


    override fun initData() {
        tv_title.text = "商品详情"
        iv_left.onClick {
            finish()
        }
        tv_tjfzdw.visibility = View.GONE
        tv_jzdw.text = "基准单位"
        // Only index 0 shows tv_right as an edit button, index 1 reveals tv_edit instead, and
        // index 3 reveals ll_sb. Index 3 edits through the action button itself.
        if (index == 0) {//已上架
            tv_ok.text = "申请下架"
            tv_right.visibility = View.VISIBLE
            tv_right.text = "编辑"
            tv_right.setBackgroundResource(R.drawable.bg_null_white23)
            tv_right.setTextColor(Color.parseColor("#ffffff"))
            tv_right.onClick {
                // goods_id is passed as a String together with "type" 1, the same extras used by
                // tv_edit and by the index 3 action.
                startActivity<AddGoodsActivity>("goods_id" to goods_id.toString(), "type" to 1)

            }
        } else if (index == 1) {//已下架
            tv_ok.text = "申请上架"
            tv_edit.visibility = View.VISIBLE
        } else if (index == 2) {//审核中
            tv_ok.text = "撤销审核"
        } else if (index == 3) {//已驳回
            tv_ok.text = "重新编辑"
            ll_sb.visibility = View.VISIBLE
        }
        // The branch is chosen again from index when the button is tapped. Index 0 requests
        // delisting, 1 requests listing, 2 asks for confirmation before withdrawing the review,
        // and 3 opens the editor.
        tv_ok.onClick {
            if (index == 0) {
                tocheckoff()
            } else if (index == 1) {
                tocheckon()
            } else if (index == 2) {
                // Only the no-argument onConfirm does anything; it calls cancel() once the user
                // accepts the dialog. The String overload is left empty.
                MyDialog(this@GoodsDetailsActivity).getDialogDate(object : DialogCallBack {
                    override fun onConfirm() {
                        cancel()
                    }

                    override fun onConfirm(count: String) {
                    }
                }, "提醒", "是否撤销审核？", "确定")
            } else if (index == 3) {
                startActivity<AddGoodsActivity>("goods_id" to goods_id.toString(), "type" to 1)
            }
        }
        tv_edit.onClick {
            startActivity<AddGoodsActivity>("goods_id" to goods_id.toString(), "type" to 1)
        }
        rv_dw.layoutManager = LinearLayoutManager(this@GoodsDetailsActivity)
        rv_dw.adapter = adapterDw
        // Nested scrolling is turned off for these lists so they pass scroll gestures to their
        // parent instead of scrolling on their own.
        rv_dw.isNestedScrollingEnabled = false
        // Main images and detail images are both laid out in a four-column grid, so five images
        // fill one full row plus one cell of the next.
        rv.layoutManager = GridLayoutManager(this@GoodsDetailsActivity, 4)
        rv.adapter = adapterImage
        rv.isNestedScrollingEnabled = false
        rv2.layoutManager = GridLayoutManager(this@GoodsDetailsActivity, 4)
        rv2.adapter = adapterImageXq
        rv2.isNestedScrollingEnabled = false
        rv_gg.layoutManager = LinearLayoutManager(this@GoodsDetailsActivity)
        rv_gg.adapter = adapterGg
        rv_gg2.layoutManager = LinearLayoutManager(this@GoodsDetailsActivity)
        rv_gg2.adapter = adapterGg2
        tv_add.visibility = View.GONE
        iv_fm.onClick {
            val list = ArrayList<ImageInfo>()
            val info = ImageInfo()
            // feng holds the relative cover path saved by the detail response, so the server base
            // is prefixed here to build a full URL. The preview gets a one-item list at index 0
            // with downloading hidden.
            info.originUrl = "https://www.goods-supplier.example" + feng
            info.thumbnailUrl = "https://www.goods-supplier.example" + feng
            list.add(info)
            ImagePreview.getInstance()
                    .setShowDownButton(false)
                    .setContext(this@GoodsDetailsActivity)
                    .setIndex(0)
                    .setImageInfoList(list)
                    .start()
        }
        // Refund checkboxes and the refund text are display-only on this screen. Their values come
        // from refund and refund_type in the response.
        cb_th.isClickable = false
        cb_hh.isClickable = false
        cb_wx.isClickable = false
        et_refund.isEnabled = false
        cb_hh.isChecked = false
        iv_video.onClick {
            // "path" is sent empty and "url" holds the full video address, built the same way as
            // the cover URL from the stored videoUrl.
            startActivity<VideoPlayActivity>("path" to "", "url" to "https://www.goods-supplier.example" + videoUrl)
        }
        // Every image path in the adapter is turned into a full-URL ImageInfo. The preview opens
        // at the tapped position, so the user can swipe through the whole set; tapping the third
        // image, for example, opens at index 2.
        adapterImage.setOnItemClickListener { _, _, position ->
            val list = ArrayList<ImageInfo>()
            for (path in adapterImage.data) {
                val info = ImageInfo()
                info.originUrl = "https://www.goods-supplier.example" + path
                info.thumbnailUrl = "https://www.goods-supplier.example" + path
                list.add(info)
            }

            ImagePreview.getInstance()
                    .setShowDownButton(false)
                    .setContext(this@GoodsDetailsActivity)
                    .setIndex(position)
                    .setImageInfoList(list)
                    .start()
        }
        // Same preview flow as the main images, but it uses the detail-image adapter's own data
        // and positions.
        adapterImageXq.setOnItemClickListener { _, _, position ->
            val list = ArrayList<ImageInfo>()
            for (path in adapterImageXq.data) {
                val info = ImageInfo()
                info.originUrl = "https://www.goods-supplier.example" + path
                info.thumbnailUrl = "https://www.goods-supplier.example" + path
                list.add(info)
            }
            ImagePreview.getInstance()
                    .setShowDownButton(false)
                    .setContext(this@GoodsDetailsActivity)
                    .setIndex(position)
                    .setImageInfoList(list)
                    .start()
        }
    }

    /**
     * Returning true opts this screen into EventBus delivery, so onEvent receives the refresh
     * message.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Any "商品刷新" event closes this screen, including the ones this screen posts after its own
        // state-change requests succeed.
        if (messageEvent.mesage == "商品刷新") {
            finish()
        }
    }

    override fun start() {
        getDataFromServer()
    }

    fun getDataFromServer() {
        val params = HttpParams()
        params.put("goods_id", goods_id)
        // The access token is the MD5 of the endpoint path, the current date from DateUtils and a
        // fixed suffix, so it changes with the date. The other three requests build their tokens
        // the same way from their own paths.
        params.put("access_token", Md5Utils.md5("goods/detail" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER"))
        // The request is tagged with this activity, which is OkGo's key for cancelling requests in
        // bulk.
        OkGo.post<BaseResponse<GoodsDetailsBean>>("https://www.goods-supplier.example/supplier/goods/detail")
                .tag(this)
                .params(params)
                .execute(object :
                        JsonCallback<BaseResponse<GoodsDetailsBean>>(this, true) {
                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(success: BaseResponse<GoodsDetailsBean>?) {
                        // Nothing on screen changes when the response or its data is null.
                        if (success != null) {
                            if (success.data != null) {
                                tv_name.text = success.data.goods.name
                                tv_pinpai.text = success.data.goods.goods_brand_name
                                // The count shows the name length against a 30 limit; for example,
                                // a 12-character name shows "12/30". The adv count works the same
                                // way with a 10 limit.
                                tv_name_count.text = success.data.goods.name.length.toString() + "/30"
                                tv_adv.text = success.data.goods.adv
                                tv_avd_count.text = success.data.goods.adv.length.toString() + "/10"
                                tv_keywords.text = success.data.goods.keywords
                                tv_pp.text = success.data.goods.brand_name

                                if (!(success.data.goods.tag_color == null || success.data.goods.tag_color.isEmpty())) {
                                    // Color.parseColor throws on a string it cannot parse. The
                                    // catch swallows that, so tv_sz keeps its existing background.
                                    try {
                                        tv_sz.setBackgroundColor(Color.parseColor(success.data.goods.tag_color))
                                    } catch (e: Exception) {

                                    }
                                }
                                // The regex matches only the whole string "0", so a zero count
                                // shows as blank while values like 10 or 100 stay unchanged.
                                tv_full_num.text = success.data.goods.full_num.toString().replace(Regex("^0$"), "")
                                tv_give_num.text = success.data.goods.give_num.toString().replace(Regex("^0$"), "")
                                // The tag picks exactly one checkbox. "新品" and "特价" map to their
                                // boxes, an empty tag checks cb_w, and any other text checks
                                // cb_zdy and shows that text in tv_qt.
                                when {
                                    success.data.goods.tag == "新品" -> {
                                        cb_xp.isChecked = true
                                    }
                                    success.data.goods.tag == "特价" -> {
                                        cb_tj.isChecked = true
                                    }
                                    success.data.goods.tag == "" -> {
                                        cb_w.isChecked = true
                                    }
                                    else -> {
                                        cb_zdy.isChecked = true
                                        tv_qt.text = success.data.goods.tag
                                    }
                                }

                                XImage.loadImage(iv_fm, success.data.goods.feng)
                                // These two fields are saved here so the cover and video tap
                                // handlers can build their URLs later.
                                feng = success.data.goods.feng
                                XImage.loadImage(iv_video, success.data.goods.video)
                                videoUrl = success.data.goods.video
                                adapterImage.setNewData(success.data.goods.image)
                                // The main-image count is shown against 5 and the detail-image
                                // count against 20, both taken from the list sizes.
                                tv_lb_count.text = success.data.goods.image.size.toString() + "/5"
                                adapterImageXq.setNewData(success.data.goods.content)
                                tv_xq_count.text = success.data.goods.content.size.toString() + "/20"
                                adapterGg.setNewData(success.data.goods.param)
                                // The goods' base unit is copied into each spec item before that
                                // list is handed to adapterGg2.
                                for (gg in success.data.guige) {
                                    gg.unit = success.data.goods.unit
                                }
                                adapterGg2.setNewData(success.data.guige)
                                tv_unit.text = success.data.goods.unit
                                tv_fenlei.text = success.data.goods.cat_name
                                tv_reason.text = success.data.goods.reason
                                // The base unit is set on adapterDw before its extra-unit list is
                                // set, so the unit is in place when the new data is applied.
                                adapterDw.unit = success.data.goods.unit
                                adapterDw.setNewData(success.data.goods.else_unit)
                                et_refund.setText(success.data.goods.refund)
                                // refund_type is a comma-separated list, and each token must match
                                // a label exactly to check its box. For example, "退货,维修" checks
                                // cb_th and cb_wx, while unknown tokens are ignored.
                                val list = success.data.goods.refund_type.split(",")
                                for (s in list) {
                                    when (s) {
                                        "退货" -> {
                                            cb_th.isChecked = true
                                        }
                                        "换货" -> {
                                            cb_hh.isChecked = true
                                        }
                                        "维修" -> {
                                            cb_wx.isChecked = true
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
    }

    //商品上架
    fun tocheckon() {
        // Requests that the item be listed. When the reply carries a message, the handler shows it
        // in a toast and then posts the refresh event that finishes this screen.
        val params = HttpParams()
        params.put("goods_id", goods_id)
        params.put("access_token", Md5Utils.md5("goods/tocheckon" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER"))
        OkGo.post<BaseResponse<Void>>("https://www.goods-supplier.example/supplier/goods/tocheckon")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this) {
                    @SuppressLint("ResourceAsColor")
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (success != null) {
                            // The toast and the refresh event happen only when msg is non-null, so
                            // a reply without a message leaves the screen open and unchanged.
                            if (success.msg != null) {
                                Toast.makeText(this@GoodsDetailsActivity, success.msg, Toast.LENGTH_SHORT).show()
                                val event = MessageEvent()
                                event.mesage = "商品刷新"
                                EventBus.getDefault().post(event)
                            }
                        }
                    }
                })
    }

    //商品下架
    fun tocheckoff() {
        // Requests that the item be delisted. It follows the same token, toast and refresh-event
        // steps as tocheckon, but uses the tocheckoff path.
        val params = HttpParams()
        params.put("goods_id", goods_id)
        params.put("access_token", Md5Utils.md5("goods/tocheckoff" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER"))
        OkGo.post<BaseResponse<Void>>("https://www.goods-supplier.example/supplier/goods/tocheckoff")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this) {
                    @SuppressLint("ResourceAsColor")
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (success != null) {
                            if (success.msg != null) {
                                Toast.makeText(this@GoodsDetailsActivity, success.msg, Toast.LENGTH_SHORT).show()
                                val event = MessageEvent()
                                event.mesage = "商品刷新"
                                EventBus.getDefault().post(event)
                            }
                        }
                    }
                })
    }

    //撤销审核
    fun cancel() {
        // Withdraws the pending review and is reached only through the confirmation dialog in
        // state 2. It follows the same token, toast and refresh-event steps as the other state
        // changes.
        val params = HttpParams()
        params.put("goods_id", goods_id)
        params.put("access_token", Md5Utils.md5("goods/cancel" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER"))
        OkGo.post<BaseResponse<Void>>("https://www.goods-supplier.example/supplier/goods/cancel")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this) {
                    @SuppressLint("ResourceAsColor")
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (success != null) {
                            if (success.msg != null) {
                                Toast.makeText(this@GoodsDetailsActivity, success.msg, Toast.LENGTH_SHORT).show()
                                val event = MessageEvent()
                                event.mesage = "商品刷新"
                                EventBus.getDefault().post(event)
                            }
                        }
                    }
                })
    }

    /**
     * feng and videoUrl are filled by getDataFromServer and read by the cover and video tap
     * handlers.
     */
    var feng = ""
    var videoUrl = ""
}
