/*
 * Shows the delivery records of one order in a SxpressDetailsAdapter list, fetched in a single
 * request from the order/express endpoint. start turns on the refresh spinner and calls
 * getDataFromServer, and pull-to-refresh calls it again. There is no paging, so every successful
 * response replaces the whole list.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.SxpressDetailsAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.ExpressBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import org.jetbrains.anko.sdk27.coroutines.onClick

class ExpressActivity: BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_express
    }

    private val adapter by lazy { SxpressDetailsAdapter() }
    var order_id = 0
    override fun initView() {
        // Defaults to 0 when the intent has no order_id; the value is sent as the id parameter.
        order_id = intent.getIntExtra("order_id",0)
        findViewById<TextView>(R.id.tv_title).text = "配送信息"
        findViewById<ImageView>(R.id.iv_left).onClick {
            finish()
        }
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefresh).setOnRefreshListener {
            // Refetches the full list; no page number is kept or sent.
            getDataFromServer()
        }
    }

    override fun initData() {

    }

    override fun start() {
        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefresh).isRefreshing = true
        getDataFromServer()
    }
    fun getDataFromServer(){
        var params = HttpParams()
        // This endpoint takes the order as id, not as order_id the way the comment request does.
        params.put("id",order_id)
        // token is the MD5 of the endpoint path, the current date and a fixed salt
        params.put("access_token", Md5Utils.md5("order/express"+ DateUtils.getCurrentDate()+ "ACCESS_TOKEN_SALT"))
        OkGo.post<BaseResponse<ExpressBean>>("https://www.shop.example/supplier/order/express")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ExpressBean>>(this@ExpressActivity){
                    override fun onSuccess(p0: BaseResponse<ExpressBean>?) {
                        p0?.let {
                            p0?.data?.let {
                                // The spinner is only cleared when the response and its data are
                                // both non-null; a null list leaves the current rows on screen.
                                findViewById<SwipeRefreshLayout>(R.id.mSwipeRefresh).isRefreshing = false
                                val list = it.list
                                if (list != null) {
                                    // The whole list is replaced each time, and emptyView is set
                                    // only when the server returns an empty list.
                                    adapter?.setNewData(list)
                                    if (list.isEmpty()) {
                                        adapter?.setEmptyView(emptyView)
                                    }
                                    mCurrentCounter = adapter?.data!!.size
                                }
                            }
                        }
                    }
                })
    }
}
