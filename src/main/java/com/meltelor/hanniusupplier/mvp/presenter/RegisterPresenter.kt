/*
 * Handles the server calls of the registration screen: checking a phone number, requesting codes
 * and submitting the new account. Each method builds form or query parameters, fires an OkGo
 * request tagged with the context, and passes the result to the attached view only while it is
 * set. The code and phone-check calls also override onError to call the view's onErrer after the
 * base handling, so the screen can react to failures. register has no such override, so its
 * failures reach only JsonCallback's own handling.
 */
package com.meltelor.hanniusupplier.mvp.presenter

import android.content.Context
import com.meltelor.hanniusupplier.base.BasePresenter
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.http.UriConstant
import com.meltelor.hanniusupplier.mvp.contract.RegisterContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class RegisterPresenter(context: Context) : BasePresenter<RegisterContract.View>(context), RegisterContract.Presenter {

    /**
     * Posts the phone, the branch code from UriConstant and the image code the user typed, sent as
     * imageCode. On success the server message goes to setCode.
     */
    override fun getCode(phone: String,smscode:String) {
        //发送验证码
        val params = HttpParams()
        params.put("partyGroupCode",UriConstant.branchCode)
        params.put("phone", phone)
        params.put("imageCode",smscode)

        OkGo.post<BaseResponse<Void>>("https://www.supplier-api.example/ntocc-tps-api/sms/sendVerificationCode")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView != null)
                            response?.let {
                                it.msg?.let { mRootView?.setCode(it) }
                            }
                    }

                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        // The base handler runs first and the view is told afterwards, so any
                        // shared failure handling happens before the screen reacts.
                        super.onError(response)
                        if (mRootView != null){
                            mRootView?.onErrer()
                        }
                    }
                })
    }

    //获取图形验证码
    override fun getImageCode(phone: String) {
        // Sends only the phone, as a GET query parameter. The reply message, when present, goes to
        // setImageCode.
        val params = HttpParams()
        params.put("phone", phone)

        OkGo.get<BaseResponse<Void>>("https://www.supplier-api.example/ntocc-basic-api/party/validPhone")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView != null)
                            response?.let {
                                it.msg?.let { mRootView?.setImageCode(it) }
                            }
                    }

                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        super.onError(response)
                        if (mRootView != null){
                            mRootView?.onErrer()
                        }
                    }
                })
    }

    override fun verificatPhone(phone: String) {
        //检查手机是不是已经注册
        val params = HttpParams()
        params.put("phone", phone)

        OkGo.get<BaseResponse<Void>>("https://www.supplier-api.example/ntocc-basic-api/party/validPhone")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext){
                    // Success alone is the signal here: the view's verificatPhone is called
                    // without reading the response body, so a null body still counts as success.
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView != null)
                            mRootView?.verificatPhone()
                    }

                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        super.onError(response)
                        if (mRootView != null){
                            mRootView?.onErrer()
                        }
                    }
                })
    }

    /**
     * Posts the account fields as form parameters under the server's names: password as upass,
     * verification as verifyCode and is_shipment as partyType, plus the branch code from
     * UriConstant.
     */
    override fun register(phone: String, verification: String, password: String, password2: String,name:String,is_shipment:Int,nickName:String) {

        val params = HttpParams()
        params.put("phone", phone)
        params.put("name",name)
        params.put("upass", password)
        params.put("verifyCode", verification)
        params.put("branchCode",UriConstant.branchCode)
        params.put("partyType",is_shipment)
        params.put("nick_name",nickName)
        OkGo.post<BaseResponse<Void>>("https://www.supplier-api.example/ntocc-basic-api/party/register")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView != null)
                            response?.let {
                                // Only the message text reaches the view, so a success with no msg
                                // leaves the screen without a callback.
                                it.msg?.let { mRootView?.register(it) }
                            }
                    }
                })
    }


}
