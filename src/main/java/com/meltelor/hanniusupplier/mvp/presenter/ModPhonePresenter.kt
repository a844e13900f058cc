/*
 * Sends a phone-number change to the server: the old number, new number and password go as form
 * parameters in one POST, and on success the response's message text is handed to the attached
 * view's setData. No onError is overridden here, so failures go only to the shared JsonCallback
 * handling.
 */
package com.meltelor.hanniusupplier.mvp.presenter

import android.content.Context
import com.meltelor.hanniusupplier.base.BasePresenter
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.mvp.contract.ModPhoneContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ModPhonePresenter(context: Context) : BasePresenter<ModPhoneContract.View>(context), ModPhoneContract.Presenter {

    override fun getData(oldPhone: String, newPhone: String, pwd: String) {
        val params = HttpParams()
        params.put("oldPhone", oldPhone)
        params.put("newPhone", newPhone)
        params.put("pwd", pwd)
        OkGo.post<BaseResponse<Void>>("https://www.supplier-api.example/ntocc-basic-api/party/updatePhone")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        // The view check covers a reply that arrives after the view is gone, and a
                        // null response or null msg also skips the view call.
                        if (mRootView != null)
                            response?.let {
                                it.msg?.let { mRootView?.setData(it) }
                            }
                    }
                })
    }
}
