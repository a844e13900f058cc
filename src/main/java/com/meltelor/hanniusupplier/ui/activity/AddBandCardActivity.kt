/*
 * Adds a bank card in two server steps on one screen, with the submit button's text acting as the
 * step marker. The first click calls getData, which posts card number, name, phone and ID number.
 * On success it keeps the returned SignedValue in bean, swaps the visible input panels and
 * relabels the button "提交". The next click calls confirmbank with that bean plus the phone and the
 * code the user entered. On success it toasts, broadcasts a MessageEvent over EventBus and closes.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.view.View

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.FirmBankBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_add_band_card.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class AddBandCardActivity : BaseActivity() {
    override fun start() {
    }

    override fun initData() {
    }

    override fun initView() {
        tv_title.text = "新增银行卡"
        // Back arrow closes the screen without sending anything.
        iv_left.onClick {
            finish()
        }
        // The label decides which step runs. bean!! relies on getData having set bean before the
        // label became "提交".
        btn_login.onClick {
            if (btn_login.text == "提交") {
                confirmbank(bean!!)
            } else {
                getData()
            }
        }
        // Set after the listener is attached so the screen always opens on the code-request step.
        btn_login.text = "发送验证码"
    }

    override fun layoutId(): Int {
        return R.layout.activity_add_band_card
    }

    fun getData() {
        // Every field is sent as raw text, with no check here for empty input.
        val params = HttpParams()                    //请求网络数据，创建出1个HttpParams对象
        params.put("bank_num", et_card.text.toString())
        params.put("name", et_name.text.toString())
        params.put("mobile", et_phone.text.toString() )
        params.put("id_card", et_Id.text.toString())
        //需用MD5加密的 access_token 如验证通过则封装为BaseResponse
        val access = "store/changebank" + DateUtils.getCurrentDate() + "YOUR_SECRET_KEY"
        val md5 = Md5Utils.md5(access)
        params.put("access_token", md5)
        OkGo.post<BaseResponse<FirmBankBean>>("https://www.supplier-api.example/supplier/store/changebank")
            .tag(this)
            .params(params)
            .execute(object :
                JsonCallback<BaseResponse<FirmBankBean>>(this, true) { //自定义的JsonCallback
                override fun onSuccess(response: BaseResponse<FirmBankBean>?) {
                    // Only a non-null response with non-null data advances the flow; otherwise the
                    // screen stays on step one with the old label.
                    if (response!=null){
                        val data = response.data
                        if (data != null) {
                            // Its tranceNum is what confirmbank sends back, tying the entered code
                            // to this request.
                            bean = data.signedValue
                            // Shows the code-entry panel and hides the card-detail panel.
                            ll_yz.visibility = View.VISIBLE
                            ll_yh.visibility = View.GONE

                            btn_login.text = "提交"
                        }
                    }
                }
            })
    }
    /**
     * Stays null until the first request succeeds.
     */
    var bean:FirmBankBean.SignedValue?=null

    fun confirmbank(bean: FirmBankBean.SignedValue) {
        val params = HttpParams()                    //请求网络数据，创建出1个HttpParams对象
        params.put("trance_num", bean.tranceNum )
        // Phone is read again from the field, so an edit made after step one is what gets sent.
        params.put("phone", et_phone.text.toString())
        params.put("captcha", et_code.text.toString() )
        //需用MD5加密的 access_token 如验证通过则封装为BaseResponse
        val access = "store/confirmbank" + DateUtils.getCurrentDate() + "YOUR_SECRET_KEY"
        val md5 = Md5Utils.md5(access)
        params.put("access_token", md5)
        OkGo.post<BaseResponse<Void>>("https://www.supplier-api.example/supplier/store/confirmbank")
            .tag(this)
            .params(params)
            .execute(object :
                JsonCallback<BaseResponse<Void>>(this, true) { //自定义的JsonCallback
                override fun onSuccess(response: BaseResponse<Void>?) {
                   if (response!=null){
                      var msg= response.msg
                       // A response without a msg leaves the screen open and posts no event.
                       if (msg!=null){
                           toast(msg)
                           var mesage = MessageEvent()
                           // Subscribers recognise this update by the exact string "银行卡".
                           mesage.mesage = "银行卡"
                           EventBus.getDefault().post(mesage)
                           finish()

                       }
                   }
                }
            })
    }
}
