/*
 * Handles the server calls behind a supplier order list: getData fetches a page of orders filtered
 * by keyword and tab state, and pack and deliver post an action for one order. Each request
 * carries an access_token, an MD5 of the endpoint path, the current date from DateUtils and a
 * fixed suffix, so the token differs per endpoint and changes with the date. Replies reach the
 * attached view only while it is set: list data goes to setData and action messages go to pack.
 */
package com.meltelor.hanniusupplier.mvp.presenter

import android.content.Context
import com.meltelor.hanniusupplier.base.BasePresenter
import com.meltelor.hanniusupplier.bean.OrderListBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.mvp.contract.OrderChildContract
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class OrderChildPresenter(context: Context) : BasePresenter<OrderChildContract.View>(context), OrderChildContract.Presenter {


    override fun getData(pageNum: Int, state: Int, keyWord: String) {
        val params = HttpParams()
        params.put("page", pageNum)
        params.put("keywords", keyWord)
        // The tab index is shifted by one to get the server's status code, except for the fifth
        // tab: state 0 gives status 1 and state 3 gives 4, but state 4 gives 5, which is replaced
        // by -1.
        var status = state + 1
        if (status == 5) {
            status = -1
        }
        params.put("status", status)
        // The prefix hashed into the token mirrors the path of the URL below, so each endpoint
        // gets its own token.
        params.put("access_token", Md5Utils.md5("order/index" + DateUtils.getCurrentDate() + "SIGN_SALT_PLACEHOLDER"))

        OkGo.post<BaseResponse<OrderListBean>>("https://www.supplier-api.example/supplier/order/index")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<OrderListBean>>(mContext) {
                    override fun onSuccess(response: BaseResponse<OrderListBean>?) {
                        if (mRootView != null)
                            response?.let {
                                it.data?.let { mRootView?.setData(it) }
                            }
                    }
                })
    }

    override fun pack(order_id: Int, number: String) {

        val params = HttpParams()
        params.put("order_id", order_id)
        params.put("number", number)
        params.put("access_token", Md5Utils.md5("order/pack" + DateUtils.getCurrentDate() + "SIGN_SALT_PLACEHOLDER"))
        OkGo.post<BaseResponse<Void>>("https://www.supplier-api.example/supplier/order/pack")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView != null)
                            response?.let {
                                it.msg?.let { mRootView?.pack(it) }
                            }
                    }
                })
    }

    /**
     * Posts only the order id, with a token built from the deliver route instead of pack's.
     */
    override fun deliver(order_id: Int) {

        val params = HttpParams()
        params.put("order_id", order_id)
        params.put("access_token", Md5Utils.md5("order/deliver" + DateUtils.getCurrentDate() + "SIGN_SALT_PLACEHOLDER"))
        OkGo.post<BaseResponse<Void>>("https://www.supplier-api.example/supplier/order/deliver")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView != null)
                            response?.let {
                                it.msg?.let { mRootView?.pack(it) }
                            }
                    }
                })
    }
}
