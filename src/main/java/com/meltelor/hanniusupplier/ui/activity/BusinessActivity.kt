/*
 * Lets a supplier view, replace and submit one licence image. On start, getData fetches the stored
 * image address and shows it in iv_1. Tapping iv_1 opens a gallery picker; the cropped image comes
 * back through onActivityResult and is sent by uploadingImg, which stores the returned address.
 * Tapping btn_login hands whatever url then holds to save, so url is the state shared by all three
 * requests. Each request signs itself with an MD5 of its endpoint path, the current date and a
 * fixed suffix, and is tagged with this activity.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.UserBean
import com.meltelor.hanniusupplier.holde.GlideEngine
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.XImage
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.io.File

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class BusinessActivity : BaseActivity() {
    /**
     * Address that save submits: set by getData when the server has a non-empty licence, or by a
     * successful upload, and empty otherwise.
     */
    var url = ""
    override fun initData() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "营业执照"
        findViewById<ImageView>(R.id.iv_left).onClick { finish() }
        findViewById<ImageView>(R.id.iv_1).onClick {
            // Allows one image only, cropped to a freely movable 3:2 frame and compressed; it
            // returns under CHOOSE_REQUEST, the code onActivityResult checks for.
            PictureSelector.create(this@BusinessActivity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll() 图片.ofImage() 视频.ofVideo() 音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                .selectionMode(PictureConfig.SINGLE) // 单选
                .isEnableCrop(true) // 是否裁剪
                .freeStyleCropEnabled(true)//裁剪是否可以拖动图片
                .circleDimmedLayer(false) //切圆与正方形
                .withAspectRatio(3, 2) // 裁剪比列
                .isCompress(true)// 是否压缩
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
        findViewById<Button>(R.id.btn_login).onClick {
            save()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_business
    }

    override fun start() {
        getData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored. In single mode the first entry is
        // the chosen image, and its compressed copy is uploaded rather than the original.
        if (Activity.RESULT_OK == resultCode && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val images = PictureSelector.obtainMultipleResult(data)
            uploadingImg(images[0].compressPath)
        }
    }

    private fun getData() {
        val params = HttpParams()
        // The token hashes this endpoint's path, the value DateUtils gives for today and the fixed
        // suffix, so it changes when that date value changes; every request here builds it the
        // same way with its own path.
        params.put("access_token", Md5Utils.md5("store/license" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER"))
        OkGo.post<BaseResponse<UserBean>>("https://www.supplier-api.example/supplier/store/license")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<UserBean>>(this, true) {
                    override fun onSuccess(baseResponse: BaseResponse<UserBean>?) {
                        baseResponse?.data?.let { data ->
                            if (data.license.isNotEmpty()) {
                                url = data.license
                                XImage.loadImage(findViewById<ImageView>(R.id.iv_1), data.license)
                            }
                        }
                    }
                })
    }

    private fun uploadingImg(path: String) {
        val params = HttpParams()
        params.put("file", File(path))
        params.put("access_token", Md5Utils.md5("upload/upload" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER"))
        OkGo.post<BaseResponse<UserBean>>("https://www.supplier-api.example/supplier/upload/upload")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<UserBean>>(this, true) {
                    override fun onSuccess(baseResponse: BaseResponse<UserBean>?) {
                        baseResponse?.data?.let { data ->
                            this@BusinessActivity.url = data.url
                            XImage.loadImage(findViewById<ImageView>(R.id.iv_1), this@BusinessActivity.url)
                        }
                    }
                })
    }

    private fun save() {
        val params = HttpParams()
        params.put("access_token", Md5Utils.md5("store/setlicense" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER"))
        // Sends whichever address was set last, the loaded one or the uploaded one.
        params.put("license", url)
        OkGo.post<BaseResponse<Void>>("https://www.supplier-api.example/supplier/store/setlicense")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this, true) {
                    override fun onSuccess(baseResponse: BaseResponse<Void>?) {
                        // The toast and closing depend on msg being non-null. A null response or
                        // msg leaves the screen open with no message.
                        baseResponse?.msg?.let {
                            toast("保存成功")
                            finish()
                        }
                    }
                })
    }
}
