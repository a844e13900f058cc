/*
 * Binds a payment QR code image and an account name or ID to the store, for either WeChat or
 * Alipay depending on the "type" extra. initView sets up the labels and click handlers. Tapping
 * iv_1 opens the image picker, onActivityResult passes the compressed file to uploadingImg, and a
 * successful upload stores the returned address in url and shows it. btn_login then calls
 * setweixin or setali, which need url to be set first. Every request sends an access_token made
 * from an MD5 of the endpoint path, the current date and a fixed suffix.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.content.Intent
import android.widget.Toast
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
import kotlinx.android.synthetic.main.activity_bind_wechat.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class BindWechatActivity : BaseActivity(){

    /**
     * 1 selects WeChat mode and is the default when the extra is absent; any other value falls
     * into the Alipay branches here and in btn_login.
     */
    var type=1
    /**
     * Address returned by the upload endpoint; it stays empty until an upload succeeds, and both
     * submit methods stop while it is empty.
     */
    var url=""

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        type=intent.getIntExtra("type",1)
        if (type==1){
            tv_title.text="绑定微信"
            tv_1.text="微信号"
            et_1.hint="请输入微信号"
        }else{
            // In Alipay mode only the title changes, so tv_1 and et_1 keep the layout's text, and
            // et_1's content is sent as ali_name.
            tv_title.text="绑定支付宝"
        }
        iv_1.onClick {
            // Picks one image, crops it to a 1:1 ratio and compresses it; the result comes back
            // through onActivityResult with CHOOSE_REQUEST.
            PictureSelector.create(this@BindWechatActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .selectionMode(PictureConfig.SINGLE)
                    .isEnableCrop(true)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .withAspectRatio(1, 1)
                    .isCompress(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        }
        btn_login.onClick {
            if (type==1){
                setweixin()
            }else{
                setali()
            }
        }
    }

    override fun initData() {

    }

    override fun layoutId() = R.layout.activity_bind_wechat

    override fun start() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode==PictureConfig.CHOOSE_REQUEST){
            // Uses the first selected entry's compressPath, which the picker fills because
            // isCompress(true) was set.
            uploadingImg(PictureSelector.obtainMultipleResult(data)[0].compressPath)
        }
    }

    //上传图片
    private fun uploadingImg(path:String) {
        val params = HttpParams()
        val file=File(path)
        params.put("file", file)
        // The hashed string starts with the endpoint path, so each request below uses its own path
        // in its token.
        params.put("access_token", Md5Utils.md5("upload/upload" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT"))
        OkGo.post<BaseResponse<UserBean>>("https://api.supplier.example/supplier/upload/upload").tag(this)
                .params(params).execute(object : JsonCallback<BaseResponse<UserBean>?>(this, true) {
                    override fun onSuccess(result: BaseResponse<UserBean>?) {
                        result?.let {
                            it.data?.let {
                                // Runs only when both the response and its data are non-null;
                                // otherwise url keeps any earlier value and the old image stays in
                                // use.
                                url=it.url
                                XImage.loadImage(iv_1,url)
                            }
                        }
                    }
                })
    }
    private fun setweixin() {
        // Checked before the text field so that the image upload must have finished first.
        if (url.isEmpty()){
            Toast.makeText(this, "收款码不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        val weixin =et_1.text.toString()
        if (weixin.isEmpty()){
            Toast.makeText(this, "维修号不能为空", Toast.LENGTH_SHORT).show()
            return
        }

        val params = HttpParams()
        params.put("wx_img", url)
        params.put("weixin", weixin)
        params.put("access_token", Md5Utils.md5("store/setweixin" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT"))
        OkGo.post<BaseResponse<Void>>("https://api.supplier.example/supplier/store/setweixin").tag(this)
                .params(params).execute(object : JsonCallback<BaseResponse<Void>?>(this, true) {
                    override fun onSuccess(result: BaseResponse<Void>?) {
                        result?.let {
                            // The screen closes only when the response has a msg; with a null msg
                            // it stays open and shows nothing.
                            it.msg?.let {
                                Toast.makeText(this@BindWechatActivity, it, Toast.LENGTH_SHORT).show()
                                finish()
                            }

                        }
                    }

                })
    }

    /**
     * Works like setweixin but sends the fields ali_img and ali_name to store/setali.
     */
    private fun setali() {
        if (url.isEmpty()){
            Toast.makeText(this, "收款码不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        val aliName =et_1.text.toString()
        if (aliName.isEmpty()){
            Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show()
            return
        }

        val params = HttpParams()
        params.put("ali_img", url)
        params.put("ali_name", aliName)
        params.put("access_token", Md5Utils.md5("store/setali" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT"))
        OkGo.post<BaseResponse<Void>>("https://api.supplier.example/supplier/store/setali").tag(this)
                .params(params).execute(object : JsonCallback<BaseResponse<Void>?>(this, true) {
                    override fun onSuccess(result: BaseResponse<Void>?) {
                        result?.let {
                            it.msg?.let {
                                Toast.makeText(this@BindWechatActivity, it, Toast.LENGTH_SHORT).show()
                                finish()
                            }

                        }
                    }

                })
    }




}
