/*
 * Second step of a password entry flow: it takes the first entry from the intent, waits for the
 * split input to be filled again, and posts both values to the store/setpaypass endpoint. initView
 * reads type and pwd and picks the title, and initData wires the input so that a finished entry
 * calls getData. On a success reply that carries a message, it stores pay_pass as 1, posts a
 * MessageEvent that closes the earlier entry screen, and finishes itself.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.meltelor.hanniusupplier.widget.OnInputListener
import com.meltelor.hanniusupplier.widget.SplitEditTextView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

class EditPwd2Activity : BaseActivity() {
    /**
     * Entry typed on the previous screen, sent as confirm_pass. It is empty until initView reads
     * the intent.
     */
    var pwd: String = ""
    var type = 0
    override fun layoutId(): Int {
        return R.layout.activity_edit_pwd2
    }

    override fun start() {

    }

    override fun initView() {
        // A missing extra defaults to 1. Any value other than 1 or 2 leaves the layout's own title
        // in place.
        type = intent.getIntExtra("type",1)
        pwd = intent.getStringExtra("pwd")
        when(type){
            1->{
                // pay_pass is written as 1 after a successful save below, so a later visit shows
                // the second title instead of the first.
                if(PreferenceUtils.getInt("pay_pass") !=1){

                    findViewById<TextView>(R.id.tv_title).text = "设置提现密码"
                }else{
                    findViewById<TextView>(R.id.tv_title).text = "修改提现密码"
                }
            }
            2->{
                findViewById<TextView>(R.id.tv_title).text = "修改登录密码"
            }
        }

        findViewById<ImageView>(R.id.iv_left).onClick {
            finish()
        }
    }

    override fun initData() {
        findViewById<SplitEditTextView>(R.id.splitEdit1).setOnInputListener(object:OnInputListener{
            override fun onInputFinished(content: String) {
                getData(content)
            }

            override fun onInputChanged(text: String?) {

            }
        })
    }


    /**
     * Called only when the split input reports a full entry. The earlier entry goes as
     * confirm_pass and this one as pass.
     */
    private fun getData(newPwd: String) {

        val params =  HttpParams()
        params.put("confirm_pass",pwd)
        params.put("pass",newPwd)
        // access token: md5 of the API path, the current date and the salt
        val times = DateUtils.getCurrentDate()
        val token = Md5Utils.md5("store/setpaypass" + times + "YOUR_TOKEN_SALT")
        params.put("access_token",token)
        OkGo.post<BaseResponse<Void>>("https://www.supplier-server.example/supplier/store/setpaypass")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this, true) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        // The screen closes only when both the body and its msg are non-null. A
                        // reply with a null msg does nothing, and the user stays here.
                        response?.let {
                            it.msg?.let {
                                Toast.makeText(this@EditPwd2Activity, it, Toast.LENGTH_SHORT).show()
                                val event = MessageEvent()
                                event.mesage = "密码刷新"
                                PreferenceUtils.putInt("pay_pass",1)
                                // EditPwdActivity listens for this exact text and finishes, so
                                // both steps close together.
                                EventBus.getDefault().post(event)
                                finish()
                            }

                        }
                    }

                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        super.onError(response)

                    }
                })
    }

}
