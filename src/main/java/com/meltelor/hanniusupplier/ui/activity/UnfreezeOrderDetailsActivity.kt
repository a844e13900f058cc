/*
 * Shows a paged list of orders fetched from the supplier order-list endpoint, filtered by an
 * optional date and an optional searched number. The date picker, search button and keyboard
 * search action each store their filter, reset p to 1 and call getData. getData posts those
 * filters with a hashed access token, then either replaces or appends the adapter's rows.
 * Load-more and pull-to-refresh reuse the same getData path, and because time and number persist
 * between requests, later pages and refreshes keep the last chosen filters.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.UnfreezeOrderDetailsAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.AccountBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.SelectData
import com.meltelor.hanniusupplier.http.UriConstant
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_unfreeze_order_details.*

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 *@function 待解冻明细
 */
class UnfreezeOrderDetailsActivity : BaseActivity() {
    private val adapter by lazy { UnfreezeOrderDetailsAdapter() }
    /**
     * Stays empty until a date is picked, so the first requests send an empty time filter.
     */
    var time = ""
    var number = ""

    override fun layoutId(): Int {
        return R.layout.activity_unfreeze_order_details
    }

    override fun initView() {
        tv_title.text = "待解冻订单"
        iv_left.onClick {
            finish()
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        tv_time.text = "全部"
        tv_time.onClick {
            SelectData(this@UnfreezeOrderDetailsActivity).getTimeDate2({
                tv_time?.text = it
                // Turns the picker's year, month and day markers into a hyphen-separated date with
                // no trailing day marker, which is the form sent as the time parameter.
                time = it.replace("年", "-").replace("月", "-").replace("日", "")
                p = 1
                getData()
            }, "选择时间")
        }
        tv_search.onClick {
            // An empty box is still accepted when an earlier number exists, so clearing the box
            // and searching again resets number to empty and reloads the unfiltered list.
            if (et_search.text.isEmpty() && number.isEmpty()) {
                Toast.makeText(this@UnfreezeOrderDetailsActivity, "请输入搜索内容", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            number = et_search.text.toString()
            p = 1
            getData()
        }
        // Mirrors the search button for the keyboard's search key; returning true consumes the
        // action even when only the toast is shown.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(this@UnfreezeOrderDetailsActivity)
                if (et_search.text.isEmpty() && number.isEmpty()) {
                    Toast.makeText(this@UnfreezeOrderDetailsActivity, "请输入搜索内容", Toast.LENGTH_SHORT).show()
                    return@setOnEditorActionListener true
                }
                number = et_search.text.toString()
                p = 1
                getData()
                true
            } else {
                false
            }
        }
        getData()
    }

    override fun initData() {
        adapter?.setOnLoadMoreListener({
            // Fewer loaded rows than p pages' worth means the last page came back short, so there
            // is nothing more to fetch; for example, if COUNT_SIZE were 10, p were 2 and 17 rows
            // were loaded, then 17 < 20 and loading ends.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter?.loadMoreEnd()
            } else {
                p++
                getData()
            }

        }, rv)
        mSwipeRefresh.setOnRefreshListener {
            p = 1
            getData()
        }
    }

    override fun start() {

    }

    private fun getData() {
        val params = HttpParams()
        // The token is the MD5 of the endpoint path, the value returned by
        // DateUtils.getCurrentDate and a fixed suffix, so it changes whenever that date value
        // changes.
        val encryption = "store/orderlist" + DateUtils.getCurrentDate() + "TOKEN_SALT_PLACEHOLDER"
        val md5 = Md5Utils.md5(encryption)
        params.put("access_token", md5)
        params.put("time", time)
        params.put("number",number)
        params.put("page", p)
        OkGo.post<BaseResponse<AccountBean>>("https://www.supplier-api.example/supplier/store/orderlist")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<AccountBean>>(this, true) {
                override fun onSuccess(response: BaseResponse<AccountBean>?) {
                    response?.let {
                        val datas = response.data
                        datas?.let {
                            // Only a first-page response replaces the rows, which drops stale
                            // results after a refresh or a new filter, and only an empty first
                            // page shows the empty view.
                            if (p == 1) {
                                adapter?.setNewData(datas.list)
                                if (datas.list.isEmpty()) {
                                    adapter?.setEmptyView(emptyView)
                                }
                            } else {
                                adapter?.addData(datas.list)
                            }
                            // Keeps the total row count current for the load-more check above.
                            mCurrentCounter = adapter.data.size
                        }
                    }
                }

                // Runs once the request ends, after success or failure, so the load-more footer
                // and refresh spinner never stay stuck.
                override fun onFinish() {
                    adapter?.loadMoreComplete()
                    mSwipeRefresh.isRefreshing = false
                }
            })
    }
}
