/*
 * Lists nearby pickup points fetched from index/staff, and each row's child view dials that
 * entry's mobile number. start() shows the refresh spinner and loads, and pulling to refresh loads
 * again. Each load replaces the adapter's whole list instead of appending, and the request carries
 * only the date-based MD5 access_token.
 */
package com.meltelor.hanniusupplier.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.PickupAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.PickupBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.Utils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_pickup.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class PickupActivity : BaseActivity() {
    private val adapter: PickupAdapter by lazy {
        PickupAdapter()
    }

    override fun start() {
        mSwipeRefresh.isRefreshing = true
        getDataFromServer()
    }

    override fun layoutId(): Int {
        return R.layout.activity_pickup
    }

    override fun initData() {

    }

    override fun initView() {
        //设定标题栏的文字
        this.tv_title.text = "附近揽货点"
        //返回按钮
        this.iv_left.onClick {
            finish()
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // The position indexes adapter.data, which each load replaces, so the number dialed comes
        // from the list currently shown.
        adapter.setOnItemChildClickListener { _, _, position -> Utils.call(this, adapter.data[position].mobile) }
        mSwipeRefresh.setOnRefreshListener {
            getDataFromServer()
        }
    }

    fun getDataFromServer() {
        val params = HttpParams()
        val access_token =
            Md5Utils.md5("index/staff" + DateUtils.getCurrentDate() + "YOUR_ACCESS_SALT")
        params.put("access_token", access_token)
        OkGo.post<BaseResponse<PickupBean?>>("https://www.supplier-api.example/supplier/index/staff").tag(this)
            .params(params).execute(object : JsonCallback<BaseResponse<PickupBean?>>(this) {
                override fun onSuccess(response: BaseResponse<PickupBean?>?) {
                    // The spinner is stopped before any null check, so it also stops when the
                    // reply has no data or no list.
                    mSwipeRefresh.isRefreshing = false
                    if (response != null) {
                        val data = response.data
                        if (data != null) {
                            //赋值所有的数据
                            val newDataList = data.list
                            if (newDataList != null) {

                                adapter.setNewData(newDataList)
                                // The empty view is set only when an empty list arrives; a null
                                // list keeps the rows already shown.
                                if (newDataList.isEmpty()) {
                                    adapter.setEmptyView(emptyView)
                                }
                                // Records the number of rows now shown, e.g. a reply with 12
                                // entries sets it to 12.
                                mCurrentCounter = adapter.data.size
                            }
                        }
                    }
                }
            })
    }
}
