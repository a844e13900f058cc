/*
 * Shows the details of one find-goods entry that the server looks up by the id passed in the
 * intent. initView stores that id, sets up the back and offer buttons, and builds a four-column
 * grid whose taps open either a video player or an image preview. start calls getDataFromServer,
 * which posts the id with a date-based token. On success the response fills the text views, shows
 * level icons and hands the image paths to the same adapter the grid uses. getDataFromServer reads
 * the id field, so it depends on initView having set it first.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.OrderDetailsImageAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.FindGoodsDetailsBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_find_goods_details.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class FindGoodsDetailsActivity:BaseActivity() {
    override fun initData() {

    }

    override fun initView() {
        // A missing extra gives 0, and the request is then sent with id 0.
        id = intent.getIntExtra("id",0)
        tv_title.text = "找货详情"
        iv_left.onClick {
            finish()
        }
        btn_login.onClick {
            // Hands the same id on, so the offer screen refers to this entry.
            startActivity<OfferGoodsActivity>("id" to id)
        }
        rv.layoutManager = GridLayoutManager(this, 4)
        rv.adapter = adapterImage
        // The grid then does not scroll by itself and moves with its scrolling parent instead.
        rv.isNestedScrollingEnabled = false
        adapterImage.setOnItemClickListener { _, _, i ->
            if (adapterImage.data[i].contains(".mp4")){
                startActivity<VideoPlayActivity>(
                    "path" to "https://www.supplier-app.example" + adapterImage.data[i],
                    "url" to ""
                )
            }else{
                //图片预览
                val list = mutableListOf<ImageInfo>()
                // The list holds only the tapped item, so index 0 is always that image; its path
                // is used as is for both origin and thumbnail.
                val imageInfo = ImageInfo()
                imageInfo.originUrl = adapterImage.data[i]
                imageInfo.thumbnailUrl = adapterImage.data[i]
                list.add(imageInfo)
                ImagePreview
                    .getInstance()
                    .setShowDownButton(false)
                    .setContext(this)
                    .setIndex(0)
                    .setImageInfoList(list)
                    .start()
            }

        }
    }

    override fun start() {
        getDataFromServer()
    }

    override fun layoutId(): Int {
        return R.layout.activity_find_goods_details
    }

    /**
     * Holds the entry id that initView reads from the intent; later reads use this value.
     */
    var id:Int = 0

    fun getDataFromServer() {

        var params = HttpParams()
        params.put("id", id)
        // The token is the MD5 of the endpoint path, the current date from DateUtils and a fixed
        // suffix, so its value changes whenever the date string changes.
        params.put("access_token", Md5Utils.md5("index/finddetail" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT"))
        OkGo.post<BaseResponse<FindGoodsDetailsBean>>("https://www.supplier-app.example/supplier/index/finddetail")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<FindGoodsDetailsBean>>(this, true) {
                override fun onSuccess(response: BaseResponse<FindGoodsDetailsBean>?) {
                    // A null response or null data leaves every view as it was.
                    response?.let {body->
                        body.data?.let {data->
                            tv_name.text = "找货：${data.name}"
                            tv_pp.text = data.brand
                            tv_xh.text = data.model
                            tv_gg.text = data.guige
                            tv_hh.text = data.number
                            tv_sl.text =  "${data.num}"
                            // Min and max are each followed by 元 with no separator, e.g. 10 and 20
                            // give "10元20元".
                            tv_cgjg.text = "${data.price_min}元${data.price_max}元"
                            // A level n shows the first n icons and hides the rest, e.g. 3 shows
                            // iv_1 to iv_3. Values outside 1 to 5 match no branch and leave the
                            // icons unchanged.
                            when(data.need_level){
                                1 -> {
                                    iv_1.visibility = View.VISIBLE
                                    iv_2.visibility = View.GONE
                                    iv_3.visibility = View.GONE
                                    iv_4.visibility = View.GONE
                                    iv_5.visibility = View.GONE
                                }
                                2 -> {
                                    iv_1.visibility = View.VISIBLE
                                    iv_2.visibility = View.VISIBLE
                                    iv_3.visibility = View.GONE
                                    iv_4.visibility = View.GONE
                                    iv_5.visibility = View.GONE
                                }
                                3 -> {
                                    iv_1.visibility = View.VISIBLE
                                    iv_2.visibility = View.VISIBLE
                                    iv_3.visibility = View.VISIBLE
                                    iv_4.visibility = View.GONE
                                    iv_5.visibility = View.GONE
                                }
                                4 -> {
                                    iv_1.visibility = View.VISIBLE
                                    iv_2.visibility = View.VISIBLE
                                    iv_3.visibility = View.VISIBLE
                                    iv_4.visibility = View.VISIBLE
                                    iv_5.visibility = View.GONE
                                }
                                5 -> {
                                    iv_1.visibility = View.VISIBLE
                                    iv_2.visibility = View.VISIBLE
                                    iv_3.visibility = View.VISIBLE
                                    iv_4.visibility = View.VISIBLE
                                    iv_5.visibility = View.VISIBLE
                                }
                            }
                            tv_qt.text = data.else_inro
                            tv_intro.text = data.intro
                            data.img
                            // Replaces the grid's items with the server's image paths; tap
                            // handling reads this same list.
                            adapterImage.setNewData(data.img)
                        }
                    }
                }
            })
    }

    /**
     * Created on first access, which happens in initView when it is attached to the grid.
     */
    val adapterImage by lazy { OrderDetailsImageAdapter() }
}
