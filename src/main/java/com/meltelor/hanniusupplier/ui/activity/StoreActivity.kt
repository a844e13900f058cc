/*
 * Lists store activities page by page from the server and lets the user select and delete them.
 * getDataFromServer drives every load. Start, pull-to-refresh, load-more, an OK result from
 * AddStoreActivity and a matching EventBus message each reset or advance the page counter p and
 * then call it. Page 1 replaces the adapter data and later pages append. mCurrentCounter keeps the
 * loaded size so load-more can tell when a page came back short. An edit mode held in type swaps
 * the add button for a delete bar, and del sends the checked ids, leaves edit mode and reloads
 * page 1.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.StoreAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.StoreBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.DialogCallBack
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.meltelor.hanniusupplier.widget.MyDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_store.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * 店铺活动
 */
class StoreActivity : BaseActivity() {
    /**
     * Request code 20 is the one tv_add uses to open AddStoreActivity, so only an OK result from
     * that screen reloads the list from page 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode && 20 == requestCode) {
            p = 1
            getDataFromServer()
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun layoutId(): Int {
        return R.layout.activity_store
    }

    /**
     * Edit-mode flag. 0 shows the add button, and 1 shows the delete bar and tells the adapter to
     * draw selection state. Only the tv_right click and a successful del change it.
     */
    var type = 0
    /**
     * Lazy, so initView, initData, loading and del all work on one adapter instance.
     */
    private val adapter: StoreAdapter by lazy {
        StoreAdapter()
    }

    override fun start() {
        getDataFromServer()
    }

    override fun initView() {
        tv_title.text = "店铺活动"
        iv_left.onClick { finish() }
        tv_right.visibility = View.VISIBLE
        tv_right.text = "编辑"
        // The else branch restores the same normal-mode state that a successful del sets.
        tv_right.onClick {
            //点击编辑
            if (0 == type) {
                type = 1
                tv_right.text = "完成"
                tv_add.visibility = View.GONE
                ll_del.visibility = View.VISIBLE
                adapter.setType1(1)
                adapter.notifyDataSetChanged()
            } else {
                tv_right.text = "编辑"
                tv_add.visibility = View.VISIBLE
                ll_del.visibility = View.GONE
                adapter.setType1(0)
                adapter.notifyDataSetChanged()
                type = 0
            }
        }
        tv_del.onClick {
            val dialog = MyDialog(this@StoreActivity)
            val callBack = object : DialogCallBack {
                override fun onConfirm() {
                    del()
                }

                override fun onConfirm(count: String?) {

                }
            }
            // del runs only from the no-argument onConfirm, and the single-argument variant does
            // nothing.
            dialog.getDialogDate(callBack, "提醒", "是否删除店铺活动？", "确定")
        }
        tv_add.onClick {
            startActivityForResult<AddStoreActivity>(20, "id" to 0)
        }
        // Sets isCheck on every item currently in the adapter, then redraws.
        checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            for (bean in adapter.data) {
                bean.isCheck = isChecked!!
            }
            adapter.notifyDataSetChanged()
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // Each page is taken as 15 items, so after page p a full load holds 15*p. With p = 2 and
        // 27 items loaded, the last page was short and loading ends. With 30 items it asks for
        // page 3.
        adapter.setOnLoadMoreListener({
            if (mCurrentCounter < 15 * p) adapter.loadMoreEnd() else {
                p++
                getDataFromServer()
            }
        }, rv)
        // Pull-to-refresh restarts from page 1, and the new data replaces the old.
        mSwipeRefresh.setOnRefreshListener {
            p = 1
            getDataFromServer()
        }
    }

    override fun initData() {
        adapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { baseQuickAdapter, view, position ->
                if (R.id.ll_check == view.id) {
                    // Tapping the ll_check child toggles that row's selection, while a tap
                    // elsewhere on the row opens StoreDetailsActivity.
                    adapter.data[position].isCheck = !adapter.data[position].isCheck
                    adapter.notifyDataSetChanged()
                }
            }
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { baseQuickAdapter, view, position ->
                startActivity<StoreDetailsActivity>(
                    "title" to adapter.data[position].title,
                    "id" to adapter.data[position].id
                )
            }
    }


    //从服务器获取数据
    fun getDataFromServer(): Unit {
        val params = HttpParams()
        params.put("page", p)
        // The token is an MD5 of the endpoint path, the current date from DateUtils and a fixed
        // suffix, so each endpoint signs with its own path.
        params.put(
            "access_token",
            Md5Utils.md5("act/index" + DateUtils.getCurrentDate() + "your_sign_salt")
        )
        OkGo.post<BaseResponse<StoreBean>>("https://api.example/supplier/act/index")
            .tag(this)
            .params(params)
            .execute(object :
                JsonCallback<BaseResponse<StoreBean>>(this@StoreActivity) {
                override fun onSuccess(success: BaseResponse<StoreBean>?) {
                    if (success != null) {
                        val data = success.data

                        if (data != null) {
                            // The load-more and refresh indicators are cleared only when the
                            // response carries data.
                            adapter?.loadMoreComplete()
                            findViewById<SwipeRefreshLayout>(R.id.mSwipeRefresh).isRefreshing = false
                            val list = data.list
                            if (list != null) {
                                // Page 1 replaces the contents and shows emptyView when the list
                                // is empty, and later pages append.
                                if (p == 1) {
                                    adapter?.setNewData(list)
                                    if (list.isEmpty()) {
                                        adapter?.emptyView = this@StoreActivity.emptyView
                                    }
                                } else {
                                    adapter?.addData(list)
                                }
                                // The load-more listener compares this count with 15*p.
                                mCurrentCounter = adapter?.data!!.size
                            }

                        }

                    }
                }
            })

    }


    /**
     * 删除
     */
    fun del(): Unit {
        var s = StringBuffer()
        // Joins checked ids with commas, adding a comma only once the buffer is non-empty. For
        // example, ids 3 and 7 checked give "3,7".
        for (bean in adapter.data) {
            if (bean.isCheck) {
                if (!s.isEmpty()) {
                    s.append(",")
                }
                s.append(bean.id)
            }
        }

        val ids = s.toString()
        // With nothing checked, it shows a toast and sends no request.
        if (ids.isEmpty()) {
            val toast = Toast.makeText(this@StoreActivity, "请选择活动", Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        val params = HttpParams()
        params.put("id", ids)
        params.put(
            "access_token",
            Md5Utils.md5("act/del" + DateUtils.getCurrentDate() + "your_sign_salt")
        )
        OkGo.post<BaseResponse<Void>>("https://api.example/supplier/act/del")
            .tag(this)
            .params(params)
            .execute(object :
                JsonCallback<BaseResponse<Void>>(this@StoreActivity, true) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (success != null) {
                        val msg = success.msg
                        // The UI reset and reload happen only when the server returns a non-null
                        // message.
                        if (msg != null) {
                            val toast = Toast.makeText(this@StoreActivity, msg, Toast.LENGTH_SHORT)
                            toast.show()
                            tv_right.text = "编辑"
                            tv_add.visibility = View.VISIBLE
                            ll_del.visibility = View.GONE
                            adapter.setType1(0)
                            adapter.notifyDataSetChanged()
                            type = 0
                            // Reloading from page 1 drops the deleted rows from the list.
                            p = 1
                            getDataFromServer()
                        }

                    }
                }
            })


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        //接收到了活动刷新通知,重新加载数据
        if ("活动刷新" == messageEvent.mesage) {
            // The spinner is turned on here because this reload isn't started by a swipe, and the
            // success path of getDataFromServer turns it off.
            findViewById<SwipeRefreshLayout>(R.id.mSwipeRefresh).isRefreshing = true
            p = 1
            getDataFromServer()
        }
    }
}
