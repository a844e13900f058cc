/*
 * Collects a supply offer form with up to four picked media items, uploads those items one at a
 * time, then posts the form together with the returned file URLs. Pressing submit compares index
 * with the picked list: when nothing is left to upload it submits at once, otherwise uploadingImg
 * chains through its own callback, appending each URL to listUrl, and submits after the last one.
 * The images, listUrl and index fields are shared state: the first index entries of images line up
 * position by position with listUrl.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.AlbumGhAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.UserBean
import com.meltelor.hanniusupplier.holde.GlideEngine
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.SelectData
import com.meltelor.hanniusupplier.widget.MyGridView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import java.io.File

class OfferGoodsActivity : BaseActivity() {
    var adapter: AlbumGhAdapter? = null
    /**
     * Offer id read from the launching intent, 0 when the extra is absent, and sent as "id" on
     * submit.
     */
    var id=0
    /**
     * URLs returned by the upload endpoint, in the same order as the images they came from.
     */
    var listUrl = mutableListOf<String>()

    override fun layoutId(): Int {
        return R.layout.activity_offer_goods
    }

    override fun initView() {
        id=intent.getIntExtra("id",0)
        find<TextView>(R.id.tv_title).text="我要供货"
        find<ImageView>(R.id.iv_left).onClick {
            finish()
        }
        // The picked date is written into this text view, and getDataFromServer reads it back as
        // give_time.
        find<TextView>(R.id.tv_give_time).onClick {
            hideKeyboard(this@OfferGoodsActivity)
            SelectData(this@OfferGoodsActivity).getTimeDate2({
                find<TextView>(R.id.tv_give_time).text=it
            },"供货日期")
        }
        // Created before the adapter is built with it; the code below dereferences images with !!.
        images= ArrayList()
        adapter = AlbumGhAdapter(this, images)

        find<Button>(R.id.btn_login).onClick {
            // Index counts images already uploaded, so reaching the list size, including an empty
            // list, means submit. Otherwise uploading resumes at the first pending item, e.g. 3
            // picked with 1 done resumes at images[1].
            if (index >= images!!.size){
                getDataFromServer()
            }else{
                uploadingImg()
            }
        }
    }

    override fun initData() {
        find<MyGridView>(R.id.mGridView).adapter = adapter;
        find<MyGridView>(R.id.mGridView).setOnItemClickListener { _, v, position, _ ->
            if (position == dataSize) {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofAll())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(4 - images!!.size)
                        .isCompress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST)

            } else {
                // Images are previewed from their compressed path; any other type is handed to the
                // video screen by its real path.
                if (PictureMimeType.isHasImage(images!![position].mimeType)){
                    val imageInfo: MutableList<ImageInfo> = ArrayList()
                    val info = ImageInfo()
                    info.originUrl = images!![position].compressPath
                    info.thumbnailUrl = images!![position].compressPath
                    imageInfo.add(info)
                    ImagePreview.getInstance()
                            .setShowDownButton(false)
                            .setContext(this)
                            .setIndex(0)
                            .setImageInfoList(imageInfo)
                            .start()
                }else{
                    startActivity<VideoPlayActivity>(
                            "path" to images!![position].realPath,
                            "url" to ""
                    )
                }
            }
        }
        // Removal asks for confirmation before touching the shared lists.
        adapter?.setOnItemClickListener(object : AlbumGhAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                AlertDialog.Builder(this@OfferGoodsActivity)
                        .setTitle("提醒")
                        .setMessage("您确认删除吗？")
                        .setPositiveButton("确定") { dialog, which ->
                            images?.removeAt(position)
                            // Only positions below index have an uploaded URL, so removing the
                            // same slot and decrementing index keeps listUrl aligned. With index
                            // 2, deleting position 0 drops the first URL and leaves index 1;
                            // deleting a position at or past index changes images only.
                            if (position < index) {
                                listUrl.removeAt(position)
                                index--
                            }
                            adapter?.notifyDataSetChanged()
                        }
                        .setNegativeButton("取消", null)
                        .show()

            }
        })
    }

    override fun start() {
    }

    internal var images: MutableList<LocalMedia>? = null



    /**
     * Reports 0 while images is null, so the picker cell is then at position 0.
     */
    private val dataSize: Int
        get() = if (images == null) 0 else images!!.size


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picker results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)


            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // New picks are appended after existing ones, so already uploaded items keep
                    // their positions.
                    images?.addAll(selectList)
                    adapter?.bindList(images)
                }
            }
        }
    }

    /**
     * Number of leading images already uploaded, which is also the position of the next one to
     * send.
     */
    var index=0
    fun uploadingImg(){
        val params = HttpParams()
        // Falls back to the real path when no compressed file path is set.
        params.put("file", File(images!![index].compressPath ?: images!![index].realPath))
        // The token is an MD5 of the endpoint path, the current date from DateUtils and a
        // constant, so it changes with the date.
        params.put("access_token", Md5Utils.md5("upload/upload" + DateUtils.getCurrentDate() + "TOKEN_SALT"))
        OkGo.post<BaseResponse<UserBean>>("https://www.supplier.example/supplier/upload/upload")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<UserBean>>(this,true) {
                    override fun onSuccess(t1: BaseResponse<UserBean>?) {
                        // A response without data leaves index unchanged, so the next submit press
                        // retries the same image.
                        if (t1?.data!=null){
                            listUrl.add(t1.data?.url.toString())
                            index++
                            if (index<images!!.size){
                                // Recursing from the success callback sends uploads strictly one
                                // after another.
                                uploadingImg()
                            }else{
                                getDataFromServer()
                            }
                        }

                    }
                })
    }
    /**
     * Reads the form and checks the required fields in order: the first empty one shows a toast
     * and aborts. The number, mobile and intro fields are never required.
     */
    fun getDataFromServer(){
        val brand = find<EditText>(R.id.et_brand).text.toString()
        val model = find<EditText>(R.id.et_model).text.toString()
        val guige = find<EditText>(R.id.et_guige).text.toString()
        val number = find<EditText>(R.id.et_number).text.toString()
        val num = find<EditText>(R.id.et_num).text.toString()
        val price = find<EditText>(R.id.et_price).text.toString()
        val give_time = find<TextView>(R.id.tv_give_time).text.toString()
       if (brand.isEmpty()){
           toast("请输入品牌")
           return
       }
        if (model.isEmpty()){
            toast("请输入型号")
            return
        }
        if (guige.isEmpty()){
            toast("请输入规格")
            return
        }

        if (num.isEmpty()){
            toast("请输入起订量")
            return
        }

        if (price.isEmpty()){
            toast("请输入价格")
            return
        }

        // A supply date is required, and later sent, only when rb_4 is checked.
        if (find<RadioButton>(R.id.rb_4).isChecked){
            if (give_time.isEmpty()){
                toast("请选择供货期")
                return
            }

        }



        val params = HttpParams()
        params.put("id", id)
        params.put("num", num)
        params.put("price", price)
        params.put("brand", brand)
        params.put("model", model)
        params.put("guige", guige)
        params.put("number", number)
        params.put("mobile", find<EditText>(R.id.et_mobile).text.toString())
        params.put("intro", find<EditText>(R.id.et_intro).text.toString())
        // Joins URLs with commas, e.g. ["a","b"] becomes "a,b"; the img parameter is left out when
        // there are none.
        if (listUrl.isNotEmpty()){
            val buffer = StringBuffer()
            for (url in listUrl) {
                if (buffer.isNotEmpty()) {
                    buffer.append(",")
                }
                buffer.append(url)
            }
            params.put("img",buffer.toString())
        }
        if (find<RadioButton>(R.id.rb_4).isChecked){
            params.put("give_time", give_time)
        }

        // The need level is chosen by rb_1 alone; any other state sends the alternative value.
        if (find<RadioButton>(R.id.rb_1).isChecked){
            params.put("need_level","选标产品")
        }else{
            params.put("need_level","替代品")
        }
        params.put("access_token", Md5Utils.md5("index/supply" + DateUtils.getCurrentDate() + "TOKEN_SALT"))
        OkGo.post<BaseResponse<Void>>("https://www.supplier.example/supplier/index/supply")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this) {
                    override fun onSuccess(t1: BaseResponse<Void>?) {
                       // The screen closes only when the response carries a message, which is
                       // shown first.
                       if (t1!=null){
                           if (t1.msg!=null){
                               toast(t1.msg!!)
                               finish()
                           }

                       }

                    }
                })
    }

}
