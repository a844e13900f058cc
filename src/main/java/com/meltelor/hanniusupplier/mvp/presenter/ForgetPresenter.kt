/*
 * Runs the password-reset requests for ForgetContract. Each method builds form parameters, fires
 * an OkGo request tagged with the screen's context, and reports back through a View callback.
 * Success paths forward the server's msg text, not data. getCode and verificatPhone also drive the
 * View's error() callback.
 */
package com.meltelor.hanniusupplier.mvp.presenter

import android.content.Context
import android.widget.Toast

import com.meltelor.hanniusupplier.base.BasePresenter
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.http.UriConstant
import com.meltelor.hanniusupplier.mvp.contract.ForgetContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class ForgetPresenter(context: Context) : BasePresenter<ForgetContract.View>(context),
    ForgetContract.Presenter {
    /**
     * Posts the class-level params field to the base URL. That field is initialized when the
     * presenter is built, so it already exists here even though it is declared further down.
     */
    override fun getData() {
        OkGo.post<BaseResponse<Void>>("https://www.backend.example")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null) {
                        success?.msg?.let {
                            mRootView?.setData(it)
                        }
                    }
                }
            })
    }

    override fun getCode(phone: String,smscode: String) {
        val params: HttpParams = HttpParams().apply {
            // This request sends the branch constant under the key partyGroupCode, while
            // forgetPass sends the same constant as branchCode.
            put("partyGroupCode", UriConstant.branchCode)
            put("phone", phone)
            // The smscode argument goes out under the key imageCode.
            put("imageCode", smscode)
        }
        OkGo.post<BaseResponse<Void>>("https://www.backend.example/ntocc-tps-api/sms/sendVerificationCode")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null) {
                        success?.msg?.let {
                            mRootView?.setCode(it)
                        }
                    }
                }
                // super.onError keeps JsonCallback's default failure handling. The View's error()
                // runs afterwards, and only when a view is attached.
                override fun onError(response: Response<BaseResponse<Void>>?) {
                    super.onError(response)
                    if (mRootView != null) {
                        mRootView?.error()
                    }
                }
            })
    }

    /**
     * Only getData sends this field. Each other method declares a local params that shadows it.
     */
    var params = HttpParams()

    override fun forgetPass(phone: String, newPwd: String, verifyCode: String) {
        val params: HttpParams = HttpParams().apply {
            put("branchCode", UriConstant.branchCode)
            put("phone", phone)
            put("newPwd", newPwd)
            put("verifyCode", verifyCode)
            // judge is always sent as the fixed string "0" with every reset.
            put("judge","0")
        }
        OkGo.post<BaseResponse<Void>>("https://www.backend.example/ntocc-basic-api/party/forgetPass")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null) {
                        success?.msg?.let {
                            mRootView?.forgetPass(it)
                        }
                    }
                }
            })
    }

    /**
     * Success and failure are mapped the opposite way from the other methods here. A successful
     * response means the phone is rejected, and an error response lets the flow continue.
     */
    override fun verificatPhone(phone: String) {
        val params: HttpParams = HttpParams().apply {
            put("phone", phone)
        }
        OkGo.get<BaseResponse<Void>>("https://www.backend.example/ntocc-basic-api/party/validPhone")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // The toast needs only mContext, so it appears even when no view is attached.
                    // error() then runs only if one is.
                    Toast.makeText(mContext, "手机号不正确", Toast.LENGTH_SHORT).show()
                    if (mRootView != null) {
                        mRootView?.error()
                    }
                }

                // A registered phone: its code is sent.
                override fun onError(response: Response<BaseResponse<Void>>?) {
                    // super.onError is not called, so JsonCallback's default error handling is
                    // skipped on this path. The ?. call does nothing when no view is attached.
                    mRootView?.verificatPhone()
                }
            })
    }

}
