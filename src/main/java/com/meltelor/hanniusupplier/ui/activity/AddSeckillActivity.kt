/*
 * Shows the supplier's goods list one page at a time, with keyword search, and lets the user add
 * one item to a flash sale (type 1) or a group buy (type 2), as set by the "type" intent extra.
 * Tapping an item's tv_goods_cz button opens the matching inline panel, ll_1 or ll_2, which clears
 * the shared form fields and rebinds its buttons to that item's id. The user then picks a spec
 * through getgg, a time slot through gettime (flash sale only), and a cover image, which is
 * cropped, uploaded and kept as a URL in feng. Submitting checks that each value is present and
 * posts the form. A reply with a message broadcasts a MessageEvent and finishes the activity.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.AddSeckillAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.GgBean
import com.meltelor.hanniusupplier.bean.GoodsBean
import com.meltelor.hanniusupplier.bean.ProvinceBean
import com.meltelor.hanniusupplier.bean.UserBean
import com.meltelor.hanniusupplier.holde.GlideEngine
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.http.UriConstant
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.SelectCallBack
import com.meltelor.hanniusupplier.utils.SelectData
import com.meltelor.hanniusupplier.utils.XImage
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.io.File

import kotlinx.android.synthetic.main.activity_add_seckill.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast
import org.greenrobot.eventbus.EventBus

class AddSeckillActivity : BaseActivity() {

    /**
     * Created on first use. initView copies the screen's type into it so the adapter knows which
     * mode the screen is in.
     */
    private val adapter by lazy {
        AddSeckillAdapter()
    }

    //秒杀 type=1   拼团 type=2
    var type = 1
    /**
     * Spec id picked in the getgg selector. Empty means no spec is chosen, which blocks both
     * addActivity and addpin. It is cleared whenever a panel opens.
     */
    var gg_id: String = ""

    /**
     * Request codes for the gallery picker, one per panel. onActivityResult passes the same code
     * to uploadingImg, so the uploaded cover lands in iv_fm (1) or iv_fm1 (2).
     */
    var IMAGE_MS = 1
    var IMAGE_PT = 2


    /**
     * URL of the uploaded cover, shared by both panels. It is set only by a successful upload and
     * reset to empty when a panel opens, so the previous item's cover is not carried over.
     */
    var feng: String = ""
    /**
     * Value chosen in the time-slot selector and sent as start_time. Only the flash-sale path
     * requires it.
     */
    var hdsj: String = ""
    /**
     * Search term sent with every page request. It changes only when a search is triggered, so
     * paging keeps the last search.
     */
    var keywords: String = ""

    override fun layoutId(): Int {
        return R.layout.activity_add_seckill
    }

    override fun initView() {
        // Defaults to flash sale (1) when the extra is missing. Any other value takes the
        // group-buy branches in initData.
        type = intent.getIntExtra("type", 1)
        adapter.type = type
        iv_left.onClick {
            finish()
        }
        tv_search.onClick {
            keywords = et_search.text.toString()
            // Each new search restarts at page 1, so getDataFromServer replaces the list instead
            // of appending to it.
            p = 1
            getDataFromServer()
        }

        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId){
                    EditorInfo.IME_ACTION_SEARCH->{
                        //搜索功能(这里我们只需要处理搜索键就可以啦)
                        hideKeyboard(this@AddSeckillActivity)
                        keywords = et_search.text.toString()
                        p = 1
                        getDataFromServer()
                        // Returning true consumes the search key. Other actions return false and
                        // keep their default handling.
                        return true
                    }
                }
                return false
            }

        })

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        adapter.setOnLoadMoreListener({
            // A short last page means there is nothing more to load, since mCurrentCounter holds
            // the number of loaded items. With a page size of 10: if page 2 leaves 14 items, 14 <
            // 20 ends loading, while 20 items moves on to page 3.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                //数据全部加载完毕
                adapter.loadMoreEnd()
            } else {
                //加载下一页
                p++
                getDataFromServer()

            }
        }, rv)

    }

    override fun initData() {
        // Only the tv_goods_cz child view reacts. The row's goods id is handed to the panel, so
        // later spec lookups and submissions use that item.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_goods_cz -> {
                    if (type == 1){
                        showMiaoSha(adapter.data[position].id)
                    }else{
                        showPtDialog(adapter.data[position].id)
                    }
                }

            }
        }
    }

    override fun start() {
        getDataFromServer()
    }

    //秒杀添加
    fun showMiaoSha(id: Int) {
        // Group-buy inputs such as et_pin_num and et_count2 are cleared here too, so switching
        // panels starts from an empty form. hdsj is cleared because this panel uses it.
        ll_1.visibility = View.VISIBLE
        tv_hdsj.text = ""
        tv_gg.text = ""
        et_price.setText("")
        et_pin_num.setText("")
        et_count.setText("")
        et_count2.setText("")
        feng = ""
        gg_id = ""
        hdsj = ""
        iv_fm.setImageResource(R.mipmap.shangctup)
        // Listeners are reassigned on every open, each capturing this call's id, so the buttons
        // act on the most recently tapped item.
        tv_gg.onClick {
            hideKeyboard(this@AddSeckillActivity)
            getgg(id)
        }
        tv_hdsj.onClick {
            hideKeyboard(this@AddSeckillActivity)
            gettime(id)
        }
        tv_cancel.onClick {
            hideKeyboard(this@AddSeckillActivity)
            ll_1.visibility = View.GONE
        }
        // Keeps the panel shown. addActivity either stops at the first missing value with a toast
        // or, on success, finishes the activity.
        tv_ok.onClick {
            ll_1.visibility = View.VISIBLE
            addActivity(id)
        }

        iv_fm.onClick {
            // Opens the gallery for a single image, cropped to 2:1 and compressed. The result
            // comes back through onActivityResult with request code IMAGE_MS.
            PictureSelector.create(this@AddSeckillActivity)
                    .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                    .isEnableCrop(true)// 是否裁剪
                    .withAspectRatio(2, 1)// 裁剪比例
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .isCompress(true)// 是否压缩
                    .forResult(IMAGE_MS)
        }
    }

    //拼团添加
    fun showPtDialog(id: Int) {
        // Same reset as showMiaoSha, plus the group-buy fields tv_gg2 and et_price2. hdsj is left
        // as it is because addpin does not send it.
        ll_2.visibility = View.VISIBLE
        tv_hdsj.text = ""
        tv_gg.text = ""
        tv_gg2.text = ""
        et_price.setText("")
        et_price2.setText("")
        et_pin_num.setText("")
        et_count.setText("")
        et_count2.setText("")
        feng = ""
        gg_id = ""
        iv_fm1.setImageResource(R.mipmap.shangctup)
        // There is no time picker in this panel. getgg hides the keyboard itself before showing
        // the spec list.
        tv_gg2.onClick {
            getgg(id)
        }
        tv_cancel2.onClick {
            hideKeyboard(this@AddSeckillActivity)
            ll_2.visibility = View.GONE
        }
        tv_ok2.onClick {
            ll_2.visibility = View.VISIBLE
            addpin(id)
        }

        // Same picker settings as the flash-sale cover, but the code IMAGE_PT routes the upload to
        // iv_fm1.
        iv_fm1.onClick {
            PictureSelector.create(this@AddSeckillActivity)
                    .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                    .isEnableCrop(true)// 是否裁剪
                    .withAspectRatio(2, 1)// 裁剪比例
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .isCompress(true)// 是否压缩
                    .forResult(IMAGE_PT)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored. In single selection mode the first result is the only one,
        // and its compressed path is uploaded because compression was requested.
        if (resultCode == RESULT_OK) {
            if (requestCode == IMAGE_MS) {
                val path = PictureSelector.obtainMultipleResult(data)[0].compressPath
                uploadingImg(path, IMAGE_MS)
            } else if (requestCode == IMAGE_PT) {
                val path = PictureSelector.obtainMultipleResult(data)[0].compressPath
                uploadingImg(path, IMAGE_PT)
            }
        }
    }

    /**
     * Here type is the request-code parameter, which shadows the activity's flash-sale/group-buy
     * type field. The access_token is an MD5 of the route name, the current date from DateUtils
     * and a fixed key. Every request in this screen uses this scheme with its own route string.
     */
    private fun uploadingImg(path: String, type: Int) {
        val params = HttpParams()
        params.put("file", File(path))
        params.put("access_token", Md5Utils.md5("upload/upload" + DateUtils.getCurrentDate() + "YOUR_ACCESS_KEY"))
        OkGo.post<BaseResponse<UserBean>>("https://shop.example/supplier/upload/upload")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<UserBean>>(this, true) {
                    override fun onSuccess(response: BaseResponse<UserBean>?) {
                        // Nothing changes if the reply has no data. Otherwise the returned url
                        // becomes feng and is shown in the image view picked by the request code.
                        response?.data?.run {
                            if (type == IMAGE_MS) {
                                feng = url
                                XImage.loadImage(iv_fm, feng)
                            } else if (type == IMAGE_PT) {
                                feng = url
                                XImage.loadImage(iv_fm1, feng)
                            }
                        }

                    }
                })
    }


    //秒杀列表添加(拼团)
    fun addpin(id: Int) {
        // Checks run in form order and stop at the first gap with a toast: spec, group size,
        // price, quantity, cover. Only emptiness is checked, and the values are sent as typed
        // strings.
        if (gg_id.isEmpty()) {
            Toast.makeText(this, "请选择商品规格", Toast.LENGTH_SHORT).show()
            return
        }
        val num = et_pin_num.text.toString()
        if (num.isEmpty()) {
            Toast.makeText(this, "请输入成团人数", Toast.LENGTH_SHORT).show()
            return
        }
        val start_price = et_price2.text.toString()
        if (start_price.isEmpty()) {
            Toast.makeText(this, "请输入参团价格", Toast.LENGTH_SHORT).show()
            return
        }
        val stock = et_count2.text.toString()
        if (stock.isEmpty()) {
            Toast.makeText(this, "请输入商品数量", Toast.LENGTH_SHORT).show()
            return
        }

        if (feng.isEmpty()) {
            Toast.makeText(this, "请选择商品封面", Toast.LENGTH_SHORT).show()
            return
        }
        val params = HttpParams()
        params.put("goods_id", id)
        params.put("gg_id", gg_id)
        params.put("pin_num", num)
        params.put("store_price", start_price)
        params.put("stock", stock)
        params.put("feng", feng)
        // The hashed route string matches this endpoint's path, as each request hashes its own
        // path.
        params.put("access_token", Md5Utils.md5("pin/addpin" + DateUtils.getCurrentDate() + "YOUR_ACCESS_KEY"))
        OkGo.post<BaseResponse<Void>>("https://shop.example/supplier/pin/addpin")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        // Only a reply that carries msg counts as success. The message is shown, a
                        // MessageEvent with text "拼团刷新" is broadcast to subscribers, and the
                        // screen closes. Without msg the panel stays open.
                        response?.msg?.run {
                            toast(response?.msg!!)
                            EventBus.getDefault().post(MessageEvent().apply { mesage = "拼团刷新" })
                            finish()
                        }

                    }
                })
    }

    //秒杀列表添加
    fun addActivity(id: Int) {
        // Same first-gap checks as addpin, with the time slot in place of group size. It reads
        // et_price and et_count instead of their group-buy twins.
        if (gg_id.isEmpty()) {
            Toast.makeText(this, "请选择商品规格", Toast.LENGTH_SHORT).show()
            return
        }
        if (hdsj.isEmpty()) {
            Toast.makeText(this, "请选择活动时间", Toast.LENGTH_SHORT).show()
            return
        }
        val start_price = et_price.text.toString()
        if (start_price.isEmpty()) {
            Toast.makeText(this, "请输入参团价格", Toast.LENGTH_SHORT).show()
            return
        }
        val stock = et_count.text.toString()
        if (stock.isEmpty()) {
            Toast.makeText(this, "请输入商品数量", Toast.LENGTH_SHORT).show()
            return
        }

        if (feng.isEmpty()) {
            Toast.makeText(this, "请选择商品封面", Toast.LENGTH_SHORT).show()
            return
        }
        val params = HttpParams()
        params.put("goods_id", id)
        params.put("gg_id", gg_id)
        // hdsj holds the bm value from the time-slot selector, not the displayed time text.
        params.put("start_time", hdsj)
        params.put("store_price", start_price)
        params.put("stock", stock)
        params.put("feng", feng)
        params.put("access_token", Md5Utils.md5("miao/addmiao" + DateUtils.getCurrentDate() + "YOUR_ACCESS_KEY"))
        OkGo.post<BaseResponse<Void>>("https://shop.example/supplier/miao/addmiao")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        // The activity finishes before the "商品秒杀" event is posted. finish only
                        // schedules the close, so the post still runs inside this callback.
                        response?.msg?.run {
                            toast(response?.msg!!)
                            finish()
                            EventBus.getDefault().post(MessageEvent().apply { mesage = "商品秒杀" })
                        }

                    }
                })
    }

    //秒杀(正常商品)
    fun getDataFromServer() {
        // Requests page p of the goods list, filtered by keywords, with fixed stock 0 and status 1
        // filters.
        val params = HttpParams()
        params.put("page", p)
        params.put("stock", 0)
        params.put("status", 1)
        params.put("keywords", keywords)
        params.put("access_token", Md5Utils.md5("goods/index" + DateUtils.getCurrentDate() + "YOUR_ACCESS_KEY"))
        OkGo.post<BaseResponse<GoodsBean>>("https://shop.example/supplier/goods/index")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<GoodsBean>>(this) {
                    override fun onSuccess(response: BaseResponse<GoodsBean>?) {
                        response?.data?.run {
                            // Ends the current load-more spinner before the page is applied.
                            adapter.loadMoreComplete()
                            response?.data?.list?.run {
                                // Page 1 replaces the list and shows emptyView when it has no
                                // items; later pages append. mCurrentCounter then holds the total
                                // loaded, which the load-more check compares to p times the page
                                // size.
                                if (p == 1) {
                                    adapter.setNewData(this)
                                    if (this.isEmpty()) {
                                        adapter.setEmptyView(emptyView)
                                    }
                                } else {
                                    adapter.addData(this)
                                }
                                mCurrentCounter = adapter.data.size

                            }
                        }

                    }
                })
    }

    //获取商品的规格
    fun getgg(id: Int) {
        val params = HttpParams()
        params.put("goods_id", id)
        params.put("access_token", Md5Utils.md5("goods/getgg" + DateUtils.getCurrentDate() + "YOUR_ACCESS_KEY"))
        OkGo.post<BaseResponse<GgBean>>("https://shop.example/supplier/goods/getgg")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<GgBean>>(this, true) {
                    override fun onSuccess(response: BaseResponse<GgBean>?) {
                        response?.data?.run {
                            val bean = response?.data
                            // An empty spec list shows a toast and leaves gg_id unchanged.
                            if (bean!!.guige.isEmpty()) {
                                Toast.makeText(this@AddSeckillActivity, "数据为空，请稍后再试", Toast.LENGTH_SHORT).show()
                                return@run
                            }
                            // Each spec becomes a selector entry holding its index, its name and
                            // its id as a string.
                            val list: ArrayList<ProvinceBean> = arrayListOf()
                            bean?.guige?.size?.run {
                                for (i in 0 until this) {
                                    list.add(ProvinceBean(i, bean?.guige?.get(i)?.name.toString(), bean?.guige?.get(i)?.id.toString(), ""))
                                }
                                hideKeyboard(this@AddSeckillActivity)
                                SelectData(this@AddSeckillActivity).getType("选择规格", object : SelectCallBack {
                                    // The chosen name is written to both tv_gg and tv_gg2 because
                                    // either panel may be the open one. gg_id takes the callback's
                                    // bm value.
                                    override fun onSuccess(name: String?, bm: String?, bm1: String?, index: Int) {
                                        //秒杀
                                        tv_gg.text = name!!
                                        //拼团
                                        tv_gg2.text = name
                                        gg_id = bm!!
                                    }
                                }, list, 0)
                            }
                        }

                    }
                })
    }

    //获取秒杀的时间列表
    fun gettime(id: Int) {
        // Only the access token is sent, so the time list does not depend on the goods id.
        val params = HttpParams()
        params.put("access_token", Md5Utils.md5("miao/gettime" + DateUtils.getCurrentDate() + "YOUR_ACCESS_KEY"))
        OkGo.post<BaseResponse<GgBean>>("https://shop.example/supplier/miao/gettime")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<GgBean>>(this, true) {
                    override fun onSuccess(response: BaseResponse<GgBean>?) {
                        response?.data?.run {
                            val bean = response?.data
                            // Reuses GgBean but reads its list field. An empty list shows a toast
                            // and leaves hdsj unchanged.
                            if (bean!!.list.isEmpty()) {
                                Toast.makeText(this@AddSeckillActivity, "数据为空，请稍后再试", Toast.LENGTH_SHORT).show()
                                return@run
                            }
                            val list: ArrayList<ProvinceBean> = arrayListOf()
                            bean?.list?.size?.run {
                                for (i in 0 until this) {
                                    // Entries show each slot's start_time and carry its id as a
                                    // string.
                                    list.add(ProvinceBean(i, bean?.list?.get(i)?.start_time.toString(), bean?.list?.get(i)?.id.toString(), ""))
                                }
                                hideKeyboard(this@AddSeckillActivity)
                                SelectData(this@AddSeckillActivity).getType("选择秒杀时间", object : SelectCallBack {
                                    override fun onSuccess(name: String?, bm: String?, bm1: String?, index: Int) {
                                        tv_hdsj.text = name!!
                                        hdsj = bm!!
                                    }
                                }, list, 0)
                            }
                        }

                    }
                })
    }
}
