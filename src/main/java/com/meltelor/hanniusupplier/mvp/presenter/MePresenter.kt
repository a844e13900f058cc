/*
 * Loads the supplier's store summary by posting only a computed access_token. The MeBean data is
 * passed to setData when a view is attached and the data is non-null.
 */
package com.meltelor.hanniusupplier.mvp.presenter

import android.content.Context

import com.meltelor.hanniusupplier.base.BasePresenter
import com.meltelor.hanniusupplier.bean.MeBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.mvp.contract.MeContract
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MePresenter(context: Context) : BasePresenter<MeContract.View>(context),
    MeContract.Presenter {

    override fun getData() {
        val params: HttpParams = HttpParams().apply {
            // token is the md5 of the API path, the current date and a shared salt
            put("access_token", Md5Utils.md5("store/index" + DateUtils.getCurrentDate() + "YOUR_ACCESS_TOKEN_SALT"))
        }
        // No user-specific field is sent; the token is the only parameter.
        OkGo.post<BaseResponse<MeBean>>("https://www.backend.example/supplier/store/index")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<MeBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<MeBean>?) {
                    if (mRootView != null) {
                        success?.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                }
            })
    }
}
