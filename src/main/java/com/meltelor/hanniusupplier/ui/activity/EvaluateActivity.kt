/*
 * Lists the comments for one order, fetched page by page from the order/comment endpoint into an
 * EvaluateAdapter. start shows the refresh spinner and requests the current page. Pull-to-refresh
 * resets p to 1 and load-more increments p, and both then call getDataFromServer. The callback
 * replaces the list for page 1 and appends to it for later pages. It then stores the adapter's
 * size in mCurrentCounter, which the load-more check compares against p times the page size.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.EvaluateAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.OrderDetailsBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.http.UriConstant
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import org.jetbrains.anko.sdk27.coroutines.onClick

class EvaluateActivity:BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_evaluate
    }

    private val adapter by lazy { EvaluateAdapter() }
    /**
     * Read from the launching intent; it is 0 when the extra is absent, and that 0 is still sent
     * as order_id.
     */
    var order_id = 0
    override fun initView() {
        order_id = intent.getIntExtra("order_id",0)
        findViewById<TextView>(R.id.tv_title).text = "评价"
        findViewById<ImageView>(R.id.iv_left).onClick {
            finish()
        }
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        adapter.setOnItemChildClickListener{ baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
        }
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // fewer items than full pages of 15 means the last page was reached
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                // If the page size is 15 and page 2 has just loaded, 30 items gives 30 < 30, which
                // is false, so page 3 is fetched; 27 items means the server ran out, so load-more
                // stops.
                adapter?.loadMoreEnd()
            } else {
                p++
                getDataFromServer()
            }
        },findViewById(R.id.rv))
        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefresh).setOnRefreshListener {
            // Returns to the first page so the callback replaces the list instead of appending to
            // it.
            p = 1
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
        params.put("order_id",order_id)
        params.put("page",p)
        // token is the MD5 of the endpoint path, the current date and a fixed salt
        params.put("access_token", Md5Utils.md5("order/comment"+ DateUtils.getCurrentDate()+ "ACCESS_TOKEN_SALT"))
        OkGo.post<BaseResponse<OrderDetailsBean>>("https://www.shop.example/supplier/order/comment")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<OrderDetailsBean>>(this@EvaluateActivity){
                    override fun onSuccess(p0: BaseResponse<OrderDetailsBean>?) {
                        p0?.let {
                            p0?.data?.let {
                                // Only reached when both the response and its data are non-null;
                                // otherwise the load-more footer and the refresh spinner are left
                                // as they were.
                                adapter?.loadMoreComplete()
                                findViewById<SwipeRefreshLayout>(R.id.mSwipeRefresh).isRefreshing = false
                                val comment = it.comment
                                if (comment != null) {
                                    // p still holds the page that was requested. Page 1 swaps in
                                    // the new list and shows emptyView when it has no entries,
                                    // while later pages are appended.
                                    if (p==1){
                                        adapter?.setNewData(comment)
                                        if (comment.isEmpty()) {
                                            adapter?.setEmptyView(emptyView)
                                        }
                                    }else{
                                       adapter?.addData(comment)
                                    }
                                    mCurrentCounter = adapter?.data!!.size
                                }
                            }
                        }
                    }
                })
    }
}
