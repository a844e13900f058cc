/*
 * Collects feedback text and up to six picked images or videos, then sends them to a server.
 * initData binds the picked media to a grid, where tapping the trailing position opens the picker,
 * tapping an image previews it and the adapter's own click offers deletion. The submit button in
 * initView checks the text, then either calls save() at once or starts uploadingImg().
 * uploadingImg() calls itself from its success callback, sharing index and listUrl across the
 * chain, and the last step calls save(), which posts the text with the comma-joined image urls and
 * closes the screen on success.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.widget.Toast

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.AlbumAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.UserBean
import com.meltelor.hanniusupplier.holde.GlideEngine
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import java.io.File

import kotlinx.android.synthetic.main.activity_feedback.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class FeedbackActivity :BaseActivity(){
    var adapter : AlbumAdapter?=null
    /**
     * The selected media in pick order; it is handed to AlbumAdapter, appended to by the picker
     * result and read by position during upload and preview.
     */
    internal var images: MutableList<LocalMedia>? = null
    /**
     * Position in images of the image currently being uploaded; it only moves forward after a
     * successful upload.
     */
    var index=0
    var url=""
    /**
     * Urls returned by the server, one per uploaded image, which save() joins into the img
     * parameter.
     */
    var listUrl:MutableList<String> = ArrayList()
    override fun layoutId() = R.layout.activity_feedback

    override fun start() {

    }

    override fun initData() {
        images= ArrayList()
        adapter= AlbumAdapter(this,images)
        mGridView.adapter=adapter
        mGridView.setOnItemClickListener { parent, view, position, id ->
            if (position == dataSize) {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofAll())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(6 - images!!.size)
                        .isCompress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
            }else{
                // Preview uses each item's compressPath for both the full and thumbnail url, and
                // opens at the tapped position.
                val imageInfo = ArrayList<ImageInfo>()
                for(i in  images!!.indices){
                    val info = ImageInfo()
                    info.originUrl = images!![i].compressPath
                    info.thumbnailUrl = images!![i].compressPath
                    imageInfo.add(info)
                }

                ImagePreview.getInstance()
                        .setShowDownButton(false)
                        .setContext(this)
                        .setIndex(position)
                        .setImageInfoList(imageInfo)
                        .start()
            }
        }

        adapter?.setOnItemClickListener(object : AlbumAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {

                // Deletion happens only on the positive button; cancelling leaves images
                // unchanged.
                AlertDialog.Builder(this@FeedbackActivity).setTitle("提醒").setMessage("您确认删除吗？")
                        .setPositiveButton("确定") { dialog, which ->
                            images?.removeAt(position)
                            adapter?.notifyDataSetChanged()
                        }
                        .setNegativeButton("取消", null)
                        .show()
            }
        })
    }

    override fun initView() {
        tv_title.text = "反馈"
        iv_left.onClick {
            finish()
        }
        btn_login.onClick {
            // The text is trimmed first, so content made only of whitespace is rejected.
            if(et_content.text.toString().trim().isNullOrEmpty()){
                Toast.makeText(this@FeedbackActivity,"请输入投诉内容",Toast.LENGTH_SHORT).show()
                return@onClick
            }
            progressDialog?.show()
            // With no images, feedback is sent at once. Otherwise save() runs after the last
            // upload finishes; each submit uploads the images from the first.
            index = 0
            listUrl.clear()
            if(images!!.size==0){
                save()
            }else{
                uploadingImg()
            }
        }
    }
    private val dataSize: Int
        /**
         * Treats a null list as empty so the add-cell check still works before initData has run.
         */
        private get() = if (images == null) 0 else images!!.size

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick returns before the result is read, so images stays as it was.
        if (resultCode != RESULT_OK) return
        val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                // New picks are appended after the existing ones, so upload order follows pick
                // order.
                images?.addAll(selectList)
                adapter?.bindList(images)
            }


        }

    }

    /**
     * Uploads one image per request, chained through the callback: images[index] goes up, its
     * returned url is appended to listUrl, and index advances. So listUrl keeps the same order as
     * images. Each submit resets index and listUrl first.
     */
    internal fun uploadingImg() {
        val params = HttpParams()
        // A video is not compressed, so it goes up from its own file
        val compressPath = images!![index].compressPath ?: images!![index].realPath

        params.put("file", File(compressPath))
        // The token is an MD5 of the endpoint path, the current date from DateUtils and a fixed
        // string, so it is recomputed for every request.
        params.put("access_token", Md5Utils.md5("upload/upload" + DateUtils.getCurrentDate() + "YOUR_API_SALT"))
        // Each request is tagged with this activity and parsed into a BaseResponse carrying a
        // UserBean, whose url field is the stored image address.
        OkGo.post<BaseResponse<UserBean>>("https://www.supplier-api.example/supplier/upload/upload")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<UserBean>>(this, true) {
                    override fun onSuccess(success: BaseResponse<UserBean>?) {
                        if (success == null)
                            return
                        // If the response has no data, the chain stops here: the remaining images
                        // are not uploaded, save() is not called, and the user is told.
                        if (success.data!=null){
                            listUrl.add("${success.data?.url}")
                             // upload the next image, or submit the feedback once all are uploaded
                             index ++
                             if(index<images!!.size){
                                uploadingImg()

                             }else{
                                 save()
                             }
                        }else{
                            progressDialog?.dismiss()
                            Toast.makeText(this@FeedbackActivity,"上传失败",Toast.LENGTH_SHORT).show()
                        }
                    }

                    // On a network or parse error the dialog is closed and the chain stops with
                    // index left where it failed; a new submit starts again from zero.
                    override fun onError(response: Response<BaseResponse<UserBean>>?) {
                        super.onError(response)
                        progressDialog?.dismiss()
                    }
                })
    }

    internal fun save() {
        // Posts the trimmed text; the img parameter is added only when at least one upload
        // returned a url.
        val params = HttpParams()
        params.put("access_token", Md5Utils.md5("store/feedback" + DateUtils.getCurrentDate() + "YOUR_API_SALT"))
        params.put("content", et_content.text.toString().trim())
        if(listUrl.isNotEmpty()){
            // Builds a comma-separated list with no leading or trailing comma, e.g. listUrl ["a",
            // "b", "c"] gives "a,b,c".
            var buffer =  StringBuffer()
            for(item in  listUrl){
                if(buffer.isNotEmpty()){
                    buffer.append(",")
                }
                buffer.append(item)
            }
            params.put("img",buffer.toString())
        }
        OkGo.post<BaseResponse<Void>>("https://www.supplier-api.example/supplier/store/feedback")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this, true) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        // A null response or a null msg returns without the toast, dismiss or
                        // finish.
                        if (response == null || response.msg == null)
                            return
                            Toast.makeText(this@FeedbackActivity,"保存成功",Toast.LENGTH_SHORT).show()
                           progressDialog?.dismiss()
                            // On success the screen closes after the toast and dismissing the
                            // progress dialog.
                            finish()

                    }

                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        // On error only the dialog is closed; the screen stays open with the text
                        // and images so the user can submit again.
                        super.onError(response)
                        progressDialog?.dismiss()
                    }
                })
    }
}
