/*
 * Shows the store's deposit amount and rules, and lets the user either start paying a deposit or
 * apply to withdraw it. Each time the screen resumes, getData fetches the deposit record, fills
 * the amount and rules text, and relabels the button when a deposit is on file. The button's click
 * handler reads that label to choose between a confirmation dialog leading to earnestRefund and
 * opening the payment screen.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.text.Html
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.MyCashBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.DialogCallBack
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.widget.MyDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_my_cash.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class MyCashActivity : BaseActivity() {
    override fun initData() {
    }


    override fun initView() {

        tv_title.text = "保证金"

        iv_left.onClick {
            finish()
        }

        btn_login.onClick {
            // Branches on the label that getData sets when is_earnest is 1; any other label takes
            // the payment path.
            if (btn_login.text == "申请退出"){
                MyDialog(this@MyCashActivity).getDialogDate(object  :DialogCallBack{
                    override fun onConfirm() {
                        earnestRefund()
                    }

                    override fun onConfirm(count: String) {
                    }

                }, "提醒", "申请退出保证金？", "确定")
            }else{
                // The payment screen opens only once the rules checkbox is ticked.
                if (cb.isChecked){
                    startActivity<PayCashActivity>()
                }else{
                    toast("请同意保证金规则")
                }
            }
        }
    }

    /**
     * Fetching here refreshes the amount and label whenever the screen returns, for example after
     * leaving PayCashActivity.
     */
    override fun onResume() {
        getData()
        super.onResume()
    }

    fun earnestRefund() {
        val params = HttpParams()
        // access_token is the MD5 of the endpoint path, the current date and the salt
        params.put("access_token", Md5Utils.md5("store/earnestRefund"+DateUtils.getCurrentDate()+"YOUR_TOKEN_SALT"))
        OkGo.post<BaseResponse<Void>>("https://www.supplier-api.example/supplier/store/earnestRefund")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this,true) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // The toast and finish happen only when the response carries a msg; a null
                        // msg leaves the screen open.
                        success?.msg?.let { toast(it);finish() }
                    }


                })
    }

    private fun getData() {
        val params = HttpParams()
        // Same token scheme as earnestRefund, but with this endpoint's path, so each endpoint gets
        // a different token.
        params.put("access_token", Md5Utils.md5("store/earnestmoney"+DateUtils.getCurrentDate()+"YOUR_TOKEN_SALT"))
        OkGo.post<BaseResponse<MyCashBean>>("https://www.supplier-api.example/supplier/store/earnestmoney")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MyCashBean>>(this,true) {
                    override fun onSuccess(success: BaseResponse<MyCashBean>?) {
                        success?.data?.run {
                            // Nothing sets the label back if is_earnest is later something other
                            // than 1.
                            if (store.is_earnest == 1){
                                btn_login.text = "申请退出"
                            }
                            tv_money.text = this.earnest.money
                            // The rules text arrives as HTML and is rendered through
                            // Html.fromHtml.
                            tv_content.text = Html.fromHtml(this.earnest.content)
                        }
                    }
                })
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_cash
    }

    override fun start() {
    }
}
