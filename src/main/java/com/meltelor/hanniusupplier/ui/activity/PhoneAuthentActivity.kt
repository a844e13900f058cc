/*
 * Verifies a phone number with two server calls: tapping tv_code posts the number in et_phone to
 * store/yunsendcaptcha, and tapping btn_login posts that number with the code typed in et_code to
 * store/mobileauth. Each request is signed with an access_token, the MD5 of the endpoint path, the
 * current date from DateUtils and a salt, so the token changes with the date. A captcha reply with
 * a message is toasted and starts the countdown on tv_code. An authentication reply with a message
 * is toasted and then opens MainActivity in a cleared task.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.content.Intent
import android.widget.Toast

import com.meltelor.hanniusupplier.App
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.RxTimerUt
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_phone_authent.*

import org.jetbrains.anko.sdk27.coroutines.onClick

@Suppress("DEPRECATION")
class PhoneAuthentActivity : BaseActivity() {

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_phone_authent
    }

    override fun initData() {
    }

    override fun initView() {
        //设定标题栏的文字
        this.tv_title.text = "手机号实名认证"
        //返回按钮
        this.iv_left.onClick {
            finish()
        }
        tv_code.onClick {
            captcha()
        }
        btn_login.onClick {
            mobileauth()
        }
    }

    private fun mobileauth() {
        val params = HttpParams()
        params.put("mobile", et_phone.text.toString())
        params.put("captcha", et_code.text.toString())
        // The hashed string begins with the same path as the URL below, and captcha() pairs them
        // the same way, so renaming an endpoint means changing both strings.
        val access_token =
            Md5Utils.md5("store/mobileauth" + DateUtils.getCurrentDate() + "YOUR_ACCESS_SALT")
        params.put("access_token", access_token)
        OkGo.post<BaseResponse<Void>>("https://www.supplier-api.example/supplier/store/mobileauth").tag(this)
            .params(params).execute(object : JsonCallback<BaseResponse<Void>>(this, true) {
                override fun onSuccess(response: BaseResponse<Void>?) {
                    // The next screen opens only when the response and its msg are both non-null;
                    // any other reply leaves the user on this screen with nothing done in this
                    // method.
                    if (response != null) {
                        val msg = response.msg
                        if (msg != null) {
                            Toast.makeText(this@PhoneAuthentActivity, msg, Toast.LENGTH_SHORT).show()
                            val intent = Intent(App.context, MainActivity::class.java)
                            // NEW_TASK is needed because the intent is started from App.context
                            // and not from this activity; with CLEAR_TASK the old back stack, this
                            // screen included, is removed, so Back does not return here.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            App.context.startActivity(intent)
                        }
                    }
                }
            })
    }
    private fun captcha() {
        val params = HttpParams()
        // The mobile is sent exactly as typed, with no local check, so an empty field still makes
        // the request.
        params.put("type", "bank")
        params.put("mobile", et_phone.text.toString())
        val access_token =
            Md5Utils.md5("store/yunsendcaptcha" + DateUtils.getCurrentDate() + "YOUR_ACCESS_SALT")
        params.put("access_token", access_token)
        OkGo.post<BaseResponse<Void>>("https://www.supplier-api.example/supplier/store/yunsendcaptcha").tag(this)
            .params(params).execute(object : JsonCallback<BaseResponse<Void>>(this, true) {
                override fun onSuccess(response: BaseResponse<Void>?) {
                    if (response != null) {
                        val msg = response.msg
                        if (msg != null) {
                            Toast.makeText(this@PhoneAuthentActivity, msg, Toast.LENGTH_SHORT).show()
                            //验证码按钮开始60秒倒计时
                            RxTimerUt.countDown(0, 60, 0,1,tv_code)
                        }
                    }
                }
            })
    }
}
