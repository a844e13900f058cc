/*
 * A form screen collects a non-platform goods item's name, specification, unit, gift quantity and
 * one cover image, and returns them to its caller in a result Intent. Tapping the empty cover
 * opens a single-image cropping gallery. onActivityResult then passes the compressed file to
 * uploadingImg, whose callback stores the url the server returns in feng and imageLb. Once feng is
 * set, tapping the cover previews it instead, and the delete button clears both so the picker
 * opens again. Submission is refused until every text field and feng are non-empty.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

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
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.io.File

import kotlinx.android.synthetic.main.activity_add_fpt_goods.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class AddFptGoodsActivity : BaseActivity() {

    /**
     * Holds the uploaded cover url; the preview builds one ImageInfo per entry, and the delete
     * handler clears it together with feng.
     */
    var imageLb: MutableList<String> = ArrayList()
    /**
     * Cover url from the upload response; empty means no cover, which both picks
     * picker-versus-preview on tap and blocks submission.
     */
    var feng:String = ""
    /**
     * Request code shared by forResult, onActivityResult and the type switch in the upload
     * callback, so all three must agree.
     */
    var IMAGE_FM = 1

    override fun layoutId(): Int {
        return R.layout.activity_add_fpt_goods
    }

    override fun initData() {

    }

    override fun initView() {
        tv_title.text = "非平台商品"
        iv_left.onClick {
            finish()
        }
        // Checks run in the order name, spec, unit, cover, quantity; the first empty one shows its
        // toast and returns with no result set. The extra keys below are the names a reader of the
        // result must use.
        tv_ok.onClick {
            val name = et_name.text.toString()
            val gg = et_adv.text.toString()
            val dw = et_keywords.text.toString()
            val sl = et_number.text.toString()
            if (name.isEmpty()) {
                Toast.makeText(this@AddFptGoodsActivity,"请输入商品名称",Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (gg.isEmpty()) {
                Toast.makeText(this@AddFptGoodsActivity,"请输入商品规格",Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (dw.isEmpty()) {
                Toast.makeText(this@AddFptGoodsActivity,"请输入商品单位",Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (feng.isEmpty()) {
                Toast.makeText(this@AddFptGoodsActivity,"请选择商品封面",Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (sl.isEmpty()) {
                Toast.makeText(this@AddFptGoodsActivity,"请输入赠送数量",Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val intent = Intent()
            intent.putExtra("name",name)
            intent.putExtra("gg",gg)
            intent.putExtra("dw",dw)
            intent.putExtra("feng",feng)
            intent.putExtra("sl",sl)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
        //删除封面
        iv_fm_del.onClick {
            // Resetting feng to empty is what makes the next cover tap open the picker again.
            feng = ""
            imageLb.clear()
            iv_fm.setImageResource(R.mipmap.fengmian)
            tv_fm_count.text = "0/1"
        }
        //添加封面
        iv_fm.onClick {
            if (feng.isEmpty()) {
                // isCompress(true) matters because onActivityResult reads compressPath; free-style
                // crop lets the user change the initial 1:1 ratio.
                PictureSelector.create(this@AddFptGoodsActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .selectionMode(PictureConfig.SINGLE)
                    .isEnableCrop(true) // 是否开启裁剪功能 true or false
                    .withAspectRatio(1, 1)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .isCompress(true)
                    .forResult(IMAGE_FM)
            } else {
                // Stored urls are relative, so the site host is prefixed before previewing from
                // index 0 with downloading hidden.
                val imageinfoLb: ArrayList<ImageInfo> = ArrayList()
                for (fm in imageLb) {
                    val imageinfo = ImageInfo()
                    imageinfo.originUrl = "https://www.supplier.example" + feng
                    imageinfo.thumbnailUrl = "https://www.supplier.example" + feng
                    imageinfoLb.add(imageinfo)
                }
                ImagePreview.getInstance().setShowDownButton(false).setContext(this@AddFptGoodsActivity).setIndex(0)
                    .setImageInfoList(imageinfoLb).start()
            }
        }
        et_name.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable) {
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                // Shows the current length out of 30, e.g. "(5/30)" after five characters.
                tv_title_count.text = "(" + et_name.text.toString().length + "/30)"

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored; only the first item is read since selection mode is single.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                IMAGE_FM -> {
                    val result = PictureSelector.obtainMultipleResult(data)
                    val localMedia: LocalMedia = result[0]
                    val path: String = localMedia.compressPath
                    uploadingImg(path, IMAGE_FM)
                }
            }
        }
    }

    //上传一张图片
    private fun uploadingImg(str: String, type: Int) {
        val params = HttpParams()
        val file = File(str)
        params.put("file", file)
        // The token is the md5 of "upload/upload", the current date and the app secret
        // concatenated, so it changes whenever DateUtils.getCurrentDate returns a new value.
        val md5 = Md5Utils.md5(
            "upload" + "/" + "upload" + DateUtils.getCurrentDate() + "YOUR_APP_SECRET"
        )
        params.put("access_token", md5)
        // Tagging with this activity lets OkGo requests be cancelled by that tag.
        OkGo.post<BaseResponse<UserBean>>("https://www.supplier.example/supplier/" + "upload" + "/" + "upload")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<UserBean>>(this, true) {
                override fun onSuccess(success: BaseResponse<UserBean>?) {
                    // A null response or null data skips the update, leaving feng empty so
                    // submission stays blocked.
                    success?.let {
                        it.data?.let {
                            when (type) {
                                IMAGE_FM -> {
                                    feng = it.url
                                    imageLb.add(feng)
                                    XImage.loadImage(iv_fm, feng)
                                    tv_fm_count.text = "1/1"
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Overrides BaseActivity's start hook with nothing.
     */
    override fun start() {

    }
}
