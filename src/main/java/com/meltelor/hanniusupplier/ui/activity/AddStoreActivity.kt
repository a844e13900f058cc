/*
 * Builds the screen for creating or editing a store activity, which has a title, a cover image, a
 * list of activity goods and a list of gifts. On startup, the shared companion lists are cleared
 * and bound to two adapters. A nonzero "id" extra loads an existing activity from act/detail.
 * Goods and gifts are added through child activities whose results come back in onActivityResult
 * by request code. The chosen cover is uploaded first, and its returned url is required before
 * addact posts everything to act/change. Each request carries an access_token that is the MD5 of
 * the endpoint path, the current date and a fixed suffix.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.WindowManager
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.meltelor.hanniusupplier.App
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.AddStore2Adapter
import com.meltelor.hanniusupplier.adapter.AddStoreAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.AddGoodsStoreBean
import com.meltelor.hanniusupplier.bean.AddStorePubBean1
import com.meltelor.hanniusupplier.bean.AddStorePubBean2
import com.meltelor.hanniusupplier.bean.ProvinceBean
import com.meltelor.hanniusupplier.bean.StoreDetails2Bean
import com.meltelor.hanniusupplier.bean.UserBean
import com.meltelor.hanniusupplier.holde.GlideEngine
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.SelectCallBack
import com.meltelor.hanniusupplier.utils.SelectData
import com.meltelor.hanniusupplier.utils.XImage
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_add_store.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivityForResult
import java.io.File

class AddStoreActivity : BaseActivity() {
    val adapter: AddStoreAdapter by lazy {
        AddStoreAdapter()
    }
    val adapter2: AddStore2Adapter by lazy {
        AddStore2Adapter()
    }

    /**
     * Cover image url returned by the upload or detail request; stays empty until one of them
     * succeeds, and addact refuses to submit while it is empty.
     */
    var url = ""
    /**
     * Activity id from the intent; 0 means a new activity, so no detail request is made and no id
     * is sent on submit.
     */
    var id = 0

    /**
     * Gift type choices shown by SelectData; the tv_give_add handler branches on the strings "1",
     * "2" and "3", the same codes passed as the third argument here.
     */
    var options1ItemsPp: MutableList<ProvinceBean> = ArrayList()
    override fun layoutId() = R.layout.activity_add_store

    override fun initView() {
        // Pan mode moves the window so the focused input stays visible instead of resizing the
        // layout when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        id = intent.getIntExtra("id", 0)
        // The companion lists outlive this instance, so they are emptied here or rows from an
        // earlier visit would reappear.
        list.clear()
        listGive.clear()
        tv_title.text = "店铺活动"
        iv_left.onClick {
            finish()
        }
        val sameGoods = ProvinceBean(0, "同款商品", "1", "")
        val otherPlatformGoods = ProvinceBean(1, "平台其他商品", "2", "")
        val nonPlatformGoods = ProvinceBean(2, "非平台商品", "3", "")
        options1ItemsPp.add(sameGoods)
        options1ItemsPp.add(otherPlatformGoods)
        options1ItemsPp.add(nonPlatformGoods)

        // Nested scrolling is turned off so these RecyclerViews do not take part in nested
        // scrolling with a parent view.
        rv_1.isNestedScrollingEnabled = false
        rv_1.layoutManager = LinearLayoutManager(this)
        rv_1.adapter = adapter
        // Each adapter is given the companion list object itself; the handling for request codes
        // 20 and 30 only calls notifyDataSetChanged, relying on both adapters showing these same
        // list objects.
        adapter.setNewData(list)
        rv_2.isNestedScrollingEnabled = false
        rv_2.layoutManager = LinearLayoutManager(this)
        rv_2.adapter = adapter2
        adapter2.setNewData(listGive)
        // Opens the gallery for one image, cropped freely at a 2:1 starting ratio and compressed;
        // the result returns under PictureConfig.CHOOSE_REQUEST.
        iv_add.onClick {
            PictureSelector.create(this@AddStoreActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                    .isEnableCrop(true)// 是否裁剪
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .withAspectRatio(2, 1)// 比例  默认 字被如果设置了圆形裁剪这个参数无效
                    .isCompress(true)// 是否压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
        }
        tv_goods_add.onClick {
            // Request code 20 with type 0 and an empty goods_id adds activity goods;
            // onActivityResult refreshes adapter for this code.
            startActivityForResult<AddGoodsStoreActivity>(20, "type" to 0, "goods_id" to "")
        }
        tv_give_add.onClick {
            val selectData=SelectData(this@AddStoreActivity)
            selectData.getType("请选择赠品类型", object : SelectCallBack {
                override fun onSuccess(name: String?, description: String?, others: String?, options1: Int) {
                    when (description) {
                        "1" -> {
                            // A same-goods gift needs at least one activity goods row, so the
                            // picker is not opened while list is empty.
                            if (list.isEmpty()) {
                                Toast.makeText(this@AddStoreActivity, "还没有活动商品", Toast.LENGTH_SHORT).show()
                                return
                            }
                            // Joins the activity goods ids with commas, for example ids 5 and 8
                            // become "5,8", and passes them as goods_id.
                            val builder = StringBuffer()
                            for (i in adapter.data) {
                                if (builder.isNotEmpty()) {
                                    builder.append(",")
                                }
                                builder.append(i.id)
                            }
                            startActivityForResult<AddGoodsStoreActivity>(30, "type" to 1, "goods_id" to "$builder")
                        }
                        "2" -> {
                            // Other platform goods use the same screen and code 30 but pass no
                            // goods_id.
                            startActivityForResult<AddGoodsStoreActivity>(30, "type" to 1, "goods_id" to "")
                        }
                        "3" -> {
                            // Non-platform goods come back as plain extras under request code 40,
                            // which onActivityResult turns into a gift row.
                            startActivityForResult<AddFptGoodsActivity>(40)
                        }
                    }
                }
            }, options1ItemsPp, 0)
        }
        btn_login.onClick {
            addact()
        }
    }

    override fun initData() {
        // The id_yic child removes its row from adapter.data and then redraws the whole list.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            if (view.id == R.id.id_yic) {
                adapter.data.removeAt(position)
                adapter.notifyDataSetChanged()
            }
        }
        adapter2.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            if (view.id == R.id.id_yic) {
                adapter2.data.removeAt(position)
                adapter2.notifyDataSetChanged()
            }
        }
    }

    override fun start() {
        // Only an existing activity has details to load.
        if (id != 0) {
            getDataFromServer()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                20 -> {
                    adapter.notifyDataSetChanged()
                }
                30 -> {
                    adapter2.notifyDataSetChanged()
                }
                40 -> {
                    // Copies the extras sl, gg, name, dw and feng into mynumber, text, name, unit
                    // and feng, the fields that addact later reads for gifts.
                    val bean = AddGoodsStoreBean.ListBean()
                    bean.mynumber = data!!.getStringExtra("sl")
                    bean.text = data.getStringExtra("gg")
                    bean.name = data.getStringExtra("name")
                    bean.unit = data.getStringExtra("dw")
                    bean.feng = data.getStringExtra("feng")
                    listGive.add(bean)
                    adapter2.notifyDataSetChanged()
                }
                PictureConfig.CHOOSE_REQUEST -> {
                    // Only the first selected item is used; its compressed path is shown at once,
                    // but url changes only when the upload succeeds.
                    val mSelectList = PictureSelector.obtainMultipleResult(data)
                    val img = mSelectList[0].compressPath
                    Glide.with(App.context).load(img).into(iv_add)
                    uploadingImg(img)
                }
            }
        }
    }

    /**
     * 图片上传
     */
    private fun uploadingImg(path: String) {
        // Sends the image as a multipart "file" field and saves the url the server returns;
        // nothing changes if the response or its data is null.
        val params = HttpParams()
        //file
        params.put("file", File(path))
        // The token is the MD5 of "upload/upload", the current date from DateUtils and a fixed
        // suffix; the other requests build theirs the same way from their own paths.
        params.put("access_token", Md5Utils.md5("upload/upload${DateUtils.getCurrentDate()}TOKEN_SALT_PLACEHOLDER"))

        OkGo.post<BaseResponse<UserBean>>("https://www.shop-backend.example/supplier/upload/upload")     // 请求方式和请求url
                .tag(this) // 请求的 tag, 主要用于取消对应的请求
                .params(params)
                .execute(object : JsonCallback<BaseResponse<UserBean>>(this, true) {
                    override fun onSuccess(data: BaseResponse<UserBean>?) {
                        data?.let {
                            it.data?.let {
                                url = it.url
                            }
                        }
                    }

                })
    }

    /**
     * Checks the title first and then the cover url, stopping at the first one that is missing,
     * and then converts both lists into request beans.
     */
    fun addact() {
        val title = et_title.text.toString()
        if (title.isEmpty()) {
            Toast.makeText(this, "请输入活动标题", Toast.LENGTH_SHORT).show()
            return
        }
        if (url.isEmpty()) {
            Toast.makeText(this, "请上传活动封面", Toast.LENGTH_SHORT).show()
            return
        }
        // Gift rows map text to gg_name, feng to img and mynumber to number; an empty listGive
        // gives the JSON "[]".
        val give = ArrayList<AddStorePubBean1>()
        for (i in listGive) {
            val bean = AddStorePubBean1()
            bean.gg_name = i.text
            bean.goods_name = i.name
            bean.img = i.feng
            bean.unit = i.unit
            bean.number = i.mynumber
            give.add(bean)
        }
        // Activity goods send only gg_id, the goods id as a string and mynumber.
        val goods = ArrayList<AddStorePubBean2>()
        for (i in list) {
            val bean = AddStorePubBean2()
            bean.gg_id = i.gg_id
            bean.goods_id = i.id.toString()
            bean.number = i.mynumber
            goods.add(bean)
        }
        val params = HttpParams()
        val gson = Gson()
        params.put("title", title)
        // give and goods go as JSON array strings in form fields, not as a JSON body.
        params.put("give", gson.toJson(give))
        params.put("goods", gson.toJson(goods))
        params.put("img", url)
        // The id is added only when editing, so the same act/change endpoint handles both create
        // and update.
        if (id != 0) {
            params.put("id", id)
        }
        params.put("access_token", Md5Utils.md5("act/change${DateUtils.getCurrentDate()}TOKEN_SALT_PLACEHOLDER"))

        OkGo.post<BaseResponse<Void>>("https://www.shop-backend.example/supplier/act/change")     // 请求方式和请求url
                .tag(this) // 请求的 tag, 主要用于取消对应的请求
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this, true) {
                    // The screen closes with RESULT_OK only when the response carries a non-null
                    // msg, which is also shown as a toast.
                    override fun onSuccess(data: BaseResponse<Void>?) {
                        data?.let {
                            it.msg?.let {
                                Toast.makeText(this@AddStoreActivity, it, Toast.LENGTH_SHORT).show()
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    }

                })
    }

    /**
     * Fills the title, cover and both lists from act/detail; rows are appended to lists that
     * initView already cleared.
     */
    fun getDataFromServer() {
        val params = HttpParams()
        params.put("id", id)
        params.put("access_token", Md5Utils.md5("act/detail${DateUtils.getCurrentDate()}TOKEN_SALT_PLACEHOLDER"))

        OkGo.post<BaseResponse<StoreDetails2Bean>>("https://www.shop-backend.example/supplier/act/detail")     // 请求方式和请求url
                .tag(this) // 请求的 tag, 主要用于取消对应的请求
                .params(params)
                .execute(object : JsonCallback<BaseResponse<StoreDetails2Bean>>(this) {
                    override fun onSuccess(data: BaseResponse<StoreDetails2Bean>?) {
                        data?.let {
                            it.data?.let {
                                et_title.setText(it.act.title)
                                url = it.act.img
                                XImage.loadImage(iv_add, url)
                                // Each goods row keeps gg_id as a string and goods_id as its id,
                                // matching what addact reads when it builds AddStorePubBean2.
                                for (i in it.goods) {
                                    val bean = AddGoodsStoreBean.ListBean()
                                    bean.mynumber = i.number
                                    bean.text = i.gg_name
                                    bean.name = i.goods_name
                                    bean.unit = i.unit
                                    bean.price = i.price
                                    bean.gg_id = i.gg_id.toString()
                                    bean.id = i.goods_id
                                    bean.feng = i.feng
                                    bean.goods_number=i.goods_number
                                    list.add(bean)
                                }
                                // The gift count goes into both number and mynumber, and img into
                                // feng, so addact sends the same values back unchanged.
                                for (i in it.give) {
                                    val bean = AddGoodsStoreBean.ListBean()
                                    bean.number = i.number.toString()
                                    bean.mynumber = i.number.toString()
                                    bean.text = i.gg_name
                                    bean.name = i.goods_name
                                    bean.unit = i.unit
                                    bean.feng = i.img
                                    listGive.add(bean)
                                }
                                // setNewData is given the same list objects again so the adapters
                                // show the appended rows.
                                adapter.setNewData(list)
                                adapter2.setNewData(listGive)
                            }
                        }
                    }

                })

    }

    /**
     * Shared, static storage for activity goods and gifts, cleared in initView and read by this
     * screen's adapters, addact and getDataFromServer.
     */
    companion object {
        var list: MutableList<AddGoodsStoreBean.ListBean> = mutableListOf()
        var listGive: MutableList<AddGoodsStoreBean.ListBean> = mutableListOf()
    }
}
