/*
 * Lets the user view, replace and submit three images whose server URLs are held in yyzz,
 * id_card_f and id_card_z. On start, imgdetail fetches the saved URLs and shows each non-empty
 * one. Tapping an image opens a single-image cropping gallery, and the result returns through
 * onActivityResult to uploadingImg, which uploads the compressed file and stores the returned URL
 * in the matching field. The confirm button runs picture, which posts the three URLs only when
 * none is empty. Every request carries an access_token made by MD5-hashing its endpoint path, the
 * current date and a fixed suffix.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.meltelor.hanniusupplier.App
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.DataUpBean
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
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.io.File

class DataUpActivity : BaseActivity() {
    override fun initData() {

    }

    override fun layoutId() = R.layout.activity_data_up

    /**
     * Request codes built in declaration order, giving IMAGE_R = 1, IMAGE_G = 2 and IMAGE_ZZ = 3,
     * so they stay distinct; the same values are passed to uploadingImg as the type that picks the
     * field and view to update.
     */
    var IMAGE_R = 1
    var IMAGE_G = 1 + IMAGE_R
    var IMAGE_ZZ = 1 + IMAGE_G
    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "资料上传"

        findViewById<ImageView>(R.id.iv_left).onClick {
            finish()
        }
        // Crop starts at a 3:2 ratio but free-style cropping is enabled, so the user can still
        // change it; the result comes back with request code IMAGE_R.
        findViewById<ImageView>(R.id.iv_card_r).onClick {
            PictureSelector.create(this@DataUpActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .selectionMode(PictureConfig.SINGLE)
                    .isEnableCrop(true)
                    .withAspectRatio(3, 2)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .isCompress(true)
                    .forResult(IMAGE_R)
        }
        findViewById<ImageView>(R.id.iv_card_g).onClick {
            PictureSelector.create(this@DataUpActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .selectionMode(PictureConfig.SINGLE)
                    .isEnableCrop(true)
                    .withAspectRatio(3, 2)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .isCompress(true)
                    .forResult(IMAGE_G)
        }
        // Unlike the two card pickers, no aspect ratio is set here, so the crop starts
        // unconstrained.
        findViewById<ImageView>(R.id.iv_zz).onClick {
            PictureSelector.create(this@DataUpActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .selectionMode(PictureConfig.SINGLE)
                    .isEnableCrop(true)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .isCompress(true)
                    .forResult(IMAGE_ZZ)
        }
        findViewById<TextView>(R.id.tv_ok).onClick {
            picture()
        }

    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick leaves the stored URL and image unchanged.
     * Because selection mode is SINGLE, only the first item is read, and its compressPath is used
     * because compression was requested.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode === Activity.RESULT_OK) {
            if (requestCode == IMAGE_R) {
                uploadingImg(PictureSelector.obtainMultipleResult(data)[0].compressPath, IMAGE_R)
            } else if (requestCode == IMAGE_G) {
                uploadingImg(PictureSelector.obtainMultipleResult(data)[0].compressPath, IMAGE_G)
            } else if (requestCode == IMAGE_ZZ) {
                uploadingImg(PictureSelector.obtainMultipleResult(data)[0].compressPath, IMAGE_ZZ)
            }
        }
    }

    /**
     * Uploads one image file and, on success, stores the URL from the response in the field chosen
     * by type and shows it in the matching ImageView; a type other than the three codes is
     * ignored.
     */
    private fun uploadingImg(str: String, type: Int) {
        var parmas = HttpParams()
        parmas.put("file", File(str))
        // The token changes with both the endpoint path and the date from
        // DateUtils.getCurrentDate, so each endpoint in this class hashes its own path.
        parmas.put("access_token",
                Md5Utils.md5("upload/upload" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER"))

        OkGo.post<BaseResponse<UserBean>>("https://www.supplier-shop.example/supplier/upload/upload")
                .tag(this)
                .params(parmas)
                .execute(object : JsonCallback<BaseResponse<UserBean>>(this, true) {
                    override fun onSuccess(success: BaseResponse<UserBean>?) {
                        // A null response or null data skips the update, so the field keeps its
                        // previous URL.
                        success?.data?.let {
                            if (type == IMAGE_R) {
                                this@DataUpActivity.id_card_z = it.url
                                XImage.loadImage(findViewById<ImageView>(R.id.iv_card_r), id_card_z)
                            } else if (type == IMAGE_G) {
                                this@DataUpActivity.id_card_f = it.url
                                XImage.loadImage(findViewById<ImageView>(R.id.iv_card_g), id_card_f)
                            } else if (type == IMAGE_ZZ) {
                                this@DataUpActivity.yyzz = it.url
                                XImage.loadImage(findViewById<ImageView>(R.id.iv_zz), yyzz)
                            }
                        }
                    }
                })
    }

    /**
     * Empty string means "no image yet"; picture relies on this to reject a submission.
     */
    var yyzz = ""
    var id_card_f = ""
    var id_card_z = ""
    /**
     * Prefills the three fields from the server so an earlier upload does not have to be repeated.
     */
    override fun start() {
        imgdetail()

    }

    fun imgdetail() {
        var parmas = HttpParams()
        parmas.put("access_token",
                Md5Utils.md5("store/imgdetail" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER"))

        OkGo.post<BaseResponse<DataUpBean>>("https://www.supplier-shop.example/supplier/store/imgdetail")
                .tag(this)
                .params(parmas)
                .execute(object : JsonCallback<BaseResponse<DataUpBean>>(this, true) {
                    override fun onSuccess(success: BaseResponse<DataUpBean>?) {
                        success?.data?.let {
                            val bean = it.store
                            // Overwrites all three fields with the server values, including empty
                            // ones, which keeps the emptiness checks in picture in step with the
                            // server state.
                            this@DataUpActivity.id_card_z = bean!!.id_card_z
                            this@DataUpActivity.id_card_f = bean.id_card_f
                            this@DataUpActivity.yyzz = bean.yyzz
                            // Only non-empty URLs are loaded, so a view for a missing image keeps
                            // whatever it showed before.
                            if (yyzz.length > 0) {
                                XImage.loadImage(findViewById<ImageView>(R.id.iv_zz), yyzz)
                            }
                            if (id_card_f.length > 0) {
                                XImage.loadImage(findViewById<ImageView>(R.id.iv_card_g), id_card_f)
                            }
                            if (id_card_z.length > 0) {
                                XImage.loadImage(findViewById<ImageView>(R.id.iv_card_r), id_card_z)
                            }

                        }
                    }
                })

    }

    /**
     * Checks yyzz, then id_card_z, then id_card_f and returns at the first empty one, so only one
     * prompt shows per tap; e.g. with yyzz set and both card fields empty, only the id_card_z
     * prompt appears.
     */
    fun picture() {
        if (yyzz.length == 0) {
            Toast.makeText(this, "请上传营业执照", Toast.LENGTH_SHORT).show()
            return
        }
        if (id_card_z.length == 0) {
            Toast.makeText(this, "请上传身份证人像面", Toast.LENGTH_SHORT).show()
            return
        }
        if (id_card_f.length == 0) {
            Toast.makeText(this, "请上传身份证国徽面", Toast.LENGTH_SHORT).show()
            return
        }
        var parmas = HttpParams()
        parmas.put("yyzz", yyzz)
        parmas.put("id_card_z", id_card_z)
        parmas.put("id_card_f", id_card_f)
        parmas.put("access_token",
                Md5Utils.md5("store/picture" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER"))


        OkGo.post<BaseResponse<Void>>("https://www.supplier-shop.example/supplier/store/picture")
                .tag(this)
                .params(parmas)
                .execute(object : JsonCallback<BaseResponse<Void>>(this, true) {
                    // Navigation happens only when msg is non-null; with a null msg the user stays
                    // on this screen with no feedback.
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        success?.msg?.let {
                            Toast.makeText(this@DataUpActivity, it, Toast.LENGTH_SHORT).show()
                            var intent = Intent(App.context, MainActivity::class.java)
                            // NEW_TASK is needed because the activity is started from App.context,
                            // not from an Activity, and CLEAR_TASK removes this screen and the
                            // rest of the back stack, so MainActivity becomes the only activity.
                            intent.flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            App.context.startActivity(intent)
                        }
                    }
                })

    }
}
