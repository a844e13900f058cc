/*
 * Shows a deposit payment screen and sends the payment in the way the user picks. getData fills
 * the list with payment ways from the server. Two fixed rows (WeChat and Alipay) and the list
 * items share one selection, kept in code and bank_no. earnesttopay sends that selection, then
 * acts on code when the reply arrives: it opens a URL, shows a captcha dialog that leads to
 * confirmpay and sendcaptchaagain, or launches a WeChat mini program. dialog and tv_code hold that
 * dialog's views so the later requests can close it or restart its countdown.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.PayCashAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.EarnestBean
import com.meltelor.hanniusupplier.bean.MyCashBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.RxTimerUt
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_pay_cash.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class PayCashActivity : BaseActivity() {
    /**
     * Replaced by a new Dialog on each bank-type reply; confirmpay dismisses whichever one is
     * current.
     */
    var dialog: Dialog? = null
    /**
     * Countdown label of the current captcha dialog, kept as a field so sendcaptchaagain can
     * restart its countdown after a resend.
     */
    var tv_code: TextView? = null
    private val adapter: PayCashAdapter by lazy { PayCashAdapter() }
    /**
     * Selected payment way: "1" from the WeChat row, "2" from the Alipay row, otherwise an item's
     * own code. While empty, the submit button only shows a toast.
     */
    var code = ""
    /**
     * Only an item click sets this; the WeChat and Alipay rows leave it as it was, and every
     * earnesttopay sends it.
     */
    var bank_no = ""
    override fun start() {
        getData()
    }
    override fun layoutId() = R.layout.activity_pay_cash
    override fun initView() {
        tv_title.text = "支付保证金"
        iv_left.onClick {
            finish()
        }
        // The list starts empty; getData fills it once the server replies.
        rl.layoutManager = LinearLayoutManager(this)
        rl.adapter = adapter
        // Unchecks every item so the list never shows a choice next to the WeChat row.
        // notifyDataSetChanged is needed because the beans are changed in place.
        ll_wechat.onClick {
            iv_weChat.setImageResource(R.mipmap.tixian_2)
            iv_alipay.setImageResource(R.mipmap.tixian_1)
            for (bean in adapter.data) {
                bean.check = false
            }
            adapter.notifyDataSetChanged()
            code = "1"
        }
        // Same as the WeChat row but with the two icons swapped, and code set to "2".
        ll_alpay.onClick {
            iv_weChat.setImageResource(R.mipmap.tixian_1)
            iv_alipay.setImageResource(R.mipmap.tixian_2)
            for (bean in adapter.data) {
                bean.check = false
            }
            adapter.notifyDataSetChanged()
            code = "2"
        }
        // earnesttopay runs only once some payment way has been picked.
        btn_login.onClick {
            if (code.isEmpty()) {
                Toast.makeText(this@PayCashActivity, "请选择支付方式", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            earnesttopay()
        }
    }

    /**
     * Sends pay_way and bank_no, then reads code when the reply comes back, not when the request
     * went out, to choose what to do with the result. A reply with null data does nothing.
     */
    fun earnesttopay() {
        var params = HttpParams()
        // access_token is the md5 of the endpoint path, the current date and a shared salt
        params.put("access_token", Md5Utils.md5("store/earnesttopay" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT"))
        params.put("pay_way", code)
        params.put("bank_no", bank_no)
        OkGo.post<BaseResponse<EarnestBean>>("https://api.supplier.example/supplier/store/earnesttopay")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<EarnestBean>>(activity, true) {
                    override fun onSuccess(t: BaseResponse<EarnestBean>?) {
                        t?.let {
                            it.data?.let {
                                // For Alipay, order_id is used as a URI and handed to whatever app
                                // handles ACTION_VIEW.
                                if (code == "2") {
                                    val url = it.order_id
                                    var uri = Uri.parse(url)
                                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                                } else if (code == "bank") {
                                    var orderId = it.order_id
                                    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_item_pwd2, null)
                                    dialog = Dialog(activity, R.style.dialogNoBg)
                                    dialog?.setContentView(view)
                                    val tv_cancle = dialog?.findViewById<TextView>(R.id.tv_cancle)
                                    val tv_ok = dialog?.findViewById<TextView>(R.id.tv_ok)
                                    tv_code = dialog?.findViewById<TextView>(R.id.tv_code)
                                    val etCount = dialog?.findViewById<EditText>(R.id.et_count)
                                    // The countdown starts as soon as the dialog is built.
                                    // sendcaptchaagain makes the same call after each resend.
                                    tv_code?.let {
                                        RxTimerUt.countDown(
                                                0,
                                                60,
                                                0,
                                                1,
                                                it
                                        )
                                    }
                                    tv_cancle!!.onClick {
                                        dialog?.dismiss()
                                    }
                                    tv_code?.onClick {
                                        sendcaptchaagain()
                                    }
                                    // The force-unwraps rely on dialog_item_pwd2 containing
                                    // tv_cancle, tv_ok and et_count.
                                    tv_ok!!.onClick {
                                        // Surrounding spaces are trimmed. Blank input shows a
                                        // toast and sends no request.
                                        val yzm = etCount!!.text.toString().trim()
                                        if (yzm.isEmpty()) {
                                            Toast.makeText(
                                                    activity,
                                                    "请输入验证码", Toast.LENGTH_SHORT
                                            ).show()
                                            return@onClick
                                        }
                                        confirmpay(yzm, orderId)
                                    }
                                    dialog?.show()
                                } else {
                                    val api =
                                            WXAPIFactory.createWXAPI(
                                                    activity,
                                                    "YOUR_WECHAT_APP_ID"
                                            )
                                    val req = WXLaunchMiniProgram.Req()
                                    req.userName = "YOUR_MINI_PROGRAM_ID"
                                    req.path = it.url
                                    req.miniprogramType = 0
                                    api.sendReq(req)
                                }
                            }
                        }

                    }
                })
    }

    /**
     * Posts the captcha together with the order id from earnesttopay. Only a reply with a non-null
     * msg shows that message, dismisses the dialog and finishes the screen. Otherwise the dialog
     * stays open for another try.
     */
    fun confirmpay(captcha: String, id: String) {
        var params = HttpParams()
        params.put("captcha", captcha)
        params.put("id", id)
        params.put("access_token", Md5Utils.md5("store/confirmpay" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT"))
        OkGo.post<BaseResponse<MyCashBean>>("https://api.supplier.example/supplier/store/confirmpay")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MyCashBean>>(activity, true) {
                    override fun onSuccess(t: BaseResponse<MyCashBean>?) {
                        t?.let {
                            it.msg?.let {
                                Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                                dialog?.dismiss()
                                finish()
                            }
                        }
                    }
                })
    }

    /**
     * Asks the server to send the captcha again. Only a reply with a non-null msg shows the
     * message and restarts the countdown on tv_code.
     */
    fun sendcaptchaagain() {
        var params = HttpParams()
        params.put(
                "access_token",
                Md5Utils.md5("store/sendcaptchaagain" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT")
        )
        OkGo.post<BaseResponse<Void>>("https://api.supplier.example/supplier/store/sendcaptchaagain")
                .tag(activity)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(activity, true) {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        t?.let {
                            it.msg?.let {
                                Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                                tv_code?.let {
                                    RxTimerUt.countDown(
                                            0,
                                            60,
                                            0,
                                            1,
                                            it
                                    )
                                }
                            }
                        }
                    }

                })
    }

    /**
     * Selecting an item resets both fixed icons and leaves exactly one bean checked. For example,
     * tapping position 1 unchecks all the others, checks item 1, and copies its code and bank_no
     * into the fields that earnesttopay sends.
     */
    override fun initData() {
        adapter.setOnItemClickListener { _, _, position ->
            iv_weChat.setImageResource(R.mipmap.tixian_1)
            iv_alipay.setImageResource(R.mipmap.tixian_1)
            for (bean in adapter.data) {
                bean.check = false
            }
            adapter.data[position].check = true
            adapter.notifyDataSetChanged()
            code = adapter.data[position].code
            bank_no = adapter.data[position].bank_no
        }
    }

    /**
     * Called from start. A reply with non-null data replaces the whole list with pay_way. A null
     * reply leaves the list as it was.
     */
    fun getData() {
        var params = HttpParams()
        params.put("access_token", Md5Utils.md5("store/earnestmoney" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT"))
        OkGo.post<BaseResponse<MyCashBean>>("https://api.supplier.example/supplier/store/earnestmoney")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MyCashBean>>(activity, true) {
                    override fun onSuccess(t: BaseResponse<MyCashBean>?) {
                        t?.let {
                            it.data?.let {
                                adapter.setNewData(it.pay_way)
                            }
                        }
                    }
                })
    }
}
