/*
 * Loads the About Us content and the latest app info with OkGo GET requests tagged with the
 * screen's context. Each response's data is handed to the matching View method. Both requests
 * follow one rule: nothing reaches the View when no view is attached or when the response or its
 * data is null.
 */
package com.meltelor.hanniusupplier.mvp.presenter

import android.content.Context

import com.meltelor.hanniusupplier.base.BasePresenter
import com.meltelor.hanniusupplier.bean.AboutUpBean
import com.meltelor.hanniusupplier.bean.UpDataBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.http.UriConstant
import com.meltelor.hanniusupplier.mvp.contract.AboutUsContract
import com.lzy.okgo.OkGo

class AboutUsPresenter(context: Context) : BasePresenter<AboutUsContract.View>(context),
    AboutUsContract.Presenter {
    override fun getData() {
        // The branch code is appended as the last path segment, so the about-us text returned
        // depends on UriConstant.branchCode.
        OkGo.get<BaseResponse<AboutUpBean>>("https://www.backend.example/ntocc-basic-api/partyGroup/aboutUs/"+ UriConstant.branchCode)
            .tag(mContext)
            .execute(object : JsonCallback<BaseResponse<AboutUpBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<AboutUpBean>?) {
                    // A result that arrives after the view is gone is dropped rather than
                    // delivered.
                    if (mRootView != null) {
                        success?.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                }
            })
    }

    override fun appInfoNew() {
        // Unlike getData, this path is fixed and sends no parameters.
        OkGo.get<BaseResponse<UpDataBean>>("https://www.backend.example/ntocc-basic-api/appInfo/new/tmsDriver")
            .tag(mContext)
            .execute(object : JsonCallback<BaseResponse<UpDataBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<UpDataBean>?) {
                    if (mRootView != null) {
                        success?.data?.let {
                            mRootView?.appInfoNew(it)
                        }
                    }
                }
            })
    }

}
