/*
 * Logs a supplier in by posting mobile, password and a computed access_token. Any non-null
 * UserBean in the response is handed to the View's setData, provided a view is still attached.
 */
package com.meltelor.hanniusupplier.mvp.presenter

import android.content.Context

import com.meltelor.hanniusupplier.base.BasePresenter
import com.meltelor.hanniusupplier.bean.UserBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.mvp.contract.LoginContract
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class LoginPresenter(context: Context) : BasePresenter<LoginContract.View>(context),
    LoginContract.Presenter {

    override fun getData(mobile: String,password:String) {
        val params: HttpParams = HttpParams().apply {
            put("mobile", mobile)
            put("pass", password)
            // token is the md5 of the API path, the current date and a shared salt
            put("access_token", Md5Utils.md5("common/login" + DateUtils.getCurrentDate() + "YOUR_ACCESS_TOKEN_SALT"))
        }
        OkGo.post<BaseResponse<UserBean>>("https://www.backend.example/supplier/common/login")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<UserBean>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<UserBean>?) {
                    if (mRootView != null) {
                        success?.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                }
            })
    }

}
