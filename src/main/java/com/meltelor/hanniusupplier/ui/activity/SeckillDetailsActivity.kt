/*
 * Shows a paged list of orders for one flash-sale item, fetched by POST and shown through a quick
 * adapter with pull-to-refresh and load-more. initView reads the miao_id extra and wires the list,
 * start requests the first page, and getDataFromServer sends the shared page counter p. On success
 * it replaces or appends rows and stores the total row count in mCurrentCounter, which the
 * load-more listener checks against p pages to decide whether to stop. Tapping a row's button
 * opens that order's details.
 */
package com.meltelor.hanniusupplier.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.SeckillDetilsAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.MiaoShaBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.http.UriConstant
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_seckill_details.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class SeckillDetailsActivity : BaseActivity() {
    var miao_id = 0
    override fun initView() {
        // Falls back to 0 when the extra is absent, and that 0 is then sent as miao_id.
        miao_id = intent.getIntExtra("miao_id", 0)
        tv_title.text = "秒杀订单"
        iv_left.onClick {
            finish()
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        adapter?.setOnLoadMoreListener({
            // Fewer items than full pages of 15 means there is nothing more to load
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
            } else {
                // p advances before the request, so getDataFromServer asks for the next page.
                p++
                getDataFromServer()
            }
        }, rv)
        mSwipeRefresh.setOnRefreshListener {
            // Resetting p to 1 makes onSuccess replace the rows instead of appending them.
            p = 1
            getDataFromServer()
        }
    }

    override fun layoutId(): Int = R.layout.activity_seckill_details
    /**
     * lazy builds the adapter on first access in initView, and initData then reuses that same
     * instance.
     */
    val adapter by lazy {
        SeckillDetilsAdapter()
    }

    override fun initData() {
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            when (view.id) {
                R.id.tv_btn -> {
                    // Passes the tapped row's id and status as extras.
                    startActivity<OrderDetailsActivity>(
                        "order_id" to adapter.data[position].id,
                        "status" to adapter.data[position].status
                    )
                }
            }
        }
    }

    override fun start() {
        mSwipeRefresh.isRefreshing = true
        getDataFromServer()
    }

    fun getDataFromServer() {
        val params = HttpParams().apply {
            put("page", p)
            put("miao_id", miao_id)
            // The token is the MD5 of the endpoint path, the current date string and a fixed
            // suffix, so it changes whenever that date string changes.
            put("access_token", Md5Utils.md5("miao/detail" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT"))
        }
        OkGo.post<BaseResponse<MiaoShaBean.ListBean>>("https://www.supplier-shop.example/supplier/miao/detail")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<MiaoShaBean.ListBean>>(this) {
                override fun onSuccess(t: BaseResponse<MiaoShaBean.ListBean>?) {
                    // When the body or its data is null, the refresh spinner and load-more state
                    // are left as they are.
                    t?.data?.let { data ->
                        adapter?.loadMoreComplete()
                        mSwipeRefresh.isRefreshing = false
                        data.order_list?.let {
                            if (p == 1) {
                                adapter?.setNewData(it)
                                // The empty view is set only when the first page comes back with
                                // no rows.
                                if (it.isEmpty()) {
                                    adapter?.emptyView = emptyView
                                }
                            } else {
                                adapter?.addData(it)
                            }
                            // Counts every row held, not just the latest page, to match the p ×
                            // COUNT_SIZE check.
                            mCurrentCounter =
                                adapter?.data?.size!!
                        }
                    }
                }
            })
    }

}
