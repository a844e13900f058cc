/*
 * Shows the store's violation record as a list with a header that holds the total score, the
 * current score and the points deducted. initView sets up the list and attaches the header, and
 * start sends the request. A successful response fills the header fields and replaces the list
 * rows.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.IllegalAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.IllegalBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_illegal.*
import kotlinx.android.synthetic.main.list_head_illegal.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class Illegal_Activity : BaseActivity() {
    internal val adapter: IllegalAdapter by lazy { IllegalAdapter() }
    override fun layoutId(): Int {
        return R.layout.activity_illegal
    }

    override fun initView() {
        tv_title.text = "违规查询"
        iv_left.onClick {
            finish()
        }

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // The header is inflated from list_head_illegal, and the text views filled in onSuccess
        // belong to that layout.
        adapter.addHeaderView(initHeadVew())

    }

    fun initHeadVew(): View {
        return View.inflate(this, R.layout.list_head_illegal, null)
    }

    override fun initData() {
    }

    override fun start() {
        getDataFromServer()
    }

    fun getDataFromServer() {
        val map = HttpParams()
        // Uses the same token scheme as the store detail call: the MD5 of the path store/illegal,
        // today's date from DateUtils and a fixed suffix.
        map.put("access_token",   Md5Utils.md5(
            "store/illegal${DateUtils.getCurrentDate()}API_SALT_PLACEHOLDER"
        ));
        OkGo.post<BaseResponse<IllegalBean>>("https://api.supplier.example/supplier/store/illegal")
            .tag(this)
            .params(map)
            .execute(object : JsonCallback<BaseResponse<IllegalBean>>(this, true) {
                override fun onSuccess(response: BaseResponse<IllegalBean>?) {
                    response?.let {body->
                        body.data?.let {
                            tv_zf.text = it.total_score.toString()
                            tv_score.text = it.score.toString()
                            // Deducted points are shown in a sentence, e.g. a reduce_score of 5
                            // reads as "currently deducted 5 points".
                            tv_reduce_score.text = "当前已扣" +  it.reduce_score + "分"
                            adapter.setNewData(it.list)
                        }



                    }
                }

            })
    }
}
