/*
 * Changes the password by posting old and new passwords. The server's msg text is passed to the
 * View's setData when a view is attached.
 */
package com.meltelor.hanniusupplier.mvp.presenter

import android.content.Context

import com.meltelor.hanniusupplier.base.BasePresenter
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.mvp.contract.ModPassWordContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ModPassWordPresenter(context: Context) : BasePresenter<ModPassWordContract.View>(context),
    ModPassWordContract.Presenter {
    /**
     * The old password is sent as typed, with no checks here. Any comparison or validation of the
     * two passwords happens before this call or on the server.
     */
    override fun getData(oldPwd: String,newPwd:String) {
        val params: HttpParams = HttpParams().apply {
            put("oldPwd", oldPwd)
            put("newPwd",newPwd)

        }
        OkGo.post<BaseResponse<Void>>("https://www.backend.example/ntocc-basic-api/party/updatePass")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null) {
                        // Only msg is forwarded, so a response with a null msg produces no
                        // callback at all.
                        success?.msg?.let {
                            mRootView?.setData(it)
                        }
                    }
                }
            })
    }
}
