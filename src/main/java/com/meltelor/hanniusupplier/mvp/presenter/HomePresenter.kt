/*
 * Feeds the home screen with two independent GET requests, a page of latest orders and the banner
 * list. Both are tagged with the context and deliver their data to the View only when a view is
 * attached and the data is non-null. The two calls share no state and can run in either order.
 */
package com.meltelor.hanniusupplier.mvp.presenter

import android.content.Context

import com.meltelor.hanniusupplier.base.BasePresenter
import com.meltelor.hanniusupplier.bean.BannerBean
import com.meltelor.hanniusupplier.bean.HomeOrderBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.http.UriConstant
import com.meltelor.hanniusupplier.mvp.contract.HomeContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class HomePresenter(context: Context) : BasePresenter<HomeContract.View>(context),
    HomeContract.Presenter {

    /**
     * Requests page p with a fixed page size of five plus isReceive 0. The View receives only that
     * single page's HomeOrderBean, so combining pages is left to the caller.
     */
    override fun getData(p: Int) {
        val params = HttpParams().apply {
            put("isReceive", 0)
            put("pageSize", 5)
            put("pageNum", p)
        }
        OkGo.get<BaseResponse<HomeOrderBean>>("https://www.backend.example/ntocc-ctms-api/CtmsDriverSideAPP/latestSourceList")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<HomeOrderBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<HomeOrderBean>?) {
                    if (mRootView != null) {
                        success?.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                }
            })
    }

    override fun getBanner() {
        val params = HttpParams().apply {
            // Banners are filtered by the literal type "driver" and by the branch code from
            // UriConstant.
            put("type", "driver")
            put("branchCode", UriConstant.branchCode)
        }
        OkGo.get<BaseResponse<BannerBean>>("https://www.backend.example/ntocc-basic-api/banner")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<BannerBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<BannerBean>?) {
                    if (mRootView != null) {
                        success?.data?.let {
                            mRootView?.setBanner(it)
                        }
                    }
                }
            })
    }
}
