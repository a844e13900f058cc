/*
 * Shows a paged list of customer goods requests, loaded by POST and shown through
 * FindGoodsAdapter, with taps leading to a detail screen or an offer screen. start() shows the
 * spinner and loads page p. Pull-to-refresh resets p to 1. Load-more either ends paging or moves p
 * forward. onSuccess replaces the rows for page 1 and appends them for later pages, then records
 * the row count in mCurrentCounter for the next load-more check.
 */
package com.meltelor.hanniusupplier.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.FindGoodsAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.FindGoodsBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.http.UriConstant
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_find_goods.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class FindGoodsActivity : BaseActivity(){

    private val adapter by lazy {
        FindGoodsAdapter()
    }

    override fun layoutId(): Int = R.layout.activity_find_goods

    override fun initView() {
        tv_title.text = "客户找货"
        iv_left.onClick {
            finish()
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // Tapping a row opens the detail screen with that row's id and an index of 0.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity<FindGoodsDetailsActivity >("id" to adapter.data.get(position).id,"index" to 0)
        }
        // Only taps on tv_gh are handled, opening the offer screen for that row's id; other child
        // views do nothing.
        adapter.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.tv_gh -> {
                   startActivity<OfferGoodsActivity >("id" to adapter.data.get(position).id)
                }
            }
        }

        // Example with pages of 15: after page 2, 30 loaded rows is not below 2*15, so p becomes 3
        // and loads; 28 rows would end paging.
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // fewer items than full pages of 15 means the last page was reached
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter?.loadMoreEnd()
            } else {
                p++
                getDataFromServer()
            }
        }, rv)

        mSwipeRefresh.setOnRefreshListener {
            // Going back to page 1 makes onSuccess replace the list instead of appending to it.
            p = 1
            getDataFromServer()
        }
    }

    override fun start() {
        mSwipeRefresh.isRefreshing = true
        getDataFromServer()
    }

    fun getDataFromServer() {
        val params = HttpParams()
        params.put("page",p)
        // token is the MD5 of the endpoint path, the current date and a salt
        params.put("access_token", Md5Utils.md5("index/findlist" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT"))
        // The callback receives this activity, and tag(this) attaches the request to it.
        OkGo.post<BaseResponse<FindGoodsBean>>("https://supplier-api.example/supplier/index/findlist").tag(this).params(params).execute(object : JsonCallback<BaseResponse<FindGoodsBean>>(this){
            override fun onSuccess(success: BaseResponse<FindGoodsBean>?) {
                if (null != success) {
                    var data: FindGoodsBean? = success.data
                    if (data != null) {
                        val list = data!!.list
                        if (null != list) {
                            // Page 1 replaces all rows and sets emptyView when the list is empty;
                            // later pages only append.
                            if (p == 1) {
                                adapter?.setNewData(list)
                                if (list!!.isEmpty()){
                                    adapter?.emptyView =emptyView
                                }
                            } else {
                                adapter?.addData(list!!)
                            }
                            // Counts every row loaded so far, not just this page.
                            mCurrentCounter = adapter?.data!!.size
                        }
                    }
                }
            }

            // Runs after success or failure, so the load-more footer and refresh spinner always
            // stop.
            override fun onFinish() {
                adapter?.loadMoreComplete()
                mSwipeRefresh.isRefreshing = false
            }
        })
    }

    override fun initData() {}
}
