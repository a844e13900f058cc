/*
 * Shows a paged, filterable list of past orders or income, chosen by the integer "type" extra from
 * the launching intent. The fields number, order_type, start_time and end_time, together with p
 * and type, make up the request that getDataFromServer posts. Every control (the date pickers, the
 * search box, the type popup, swipe refresh and load-more) updates one of these fields and then
 * calls getDataFromServer again. onSuccess either replaces or appends the adapter's rows depending
 * on p, then stores the total row count in mCurrentCounter, which the load-more listener checks to
 * decide whether to request another page.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.zhouwei.library.CustomPopWindow
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.HistoryDataAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.HistoryDataBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.SelectData
import com.meltelor.hanniusupplier.http.UriConstant
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_history_data.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class HistoryDataActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_history_data
    /**
     * Read from the intent's "type" extra in initView, defaulting to 0; it picks the title and
     * summary wording and is also sent to the server as fz_status.
     */
    var type = 0
    @SuppressLint("SetTextI18n")
    override fun initView() {
        type = intent.getIntExtra("type", 0)
        iv_left.onClick {
            finish()
        }
        popView=View.inflate(this, R.layout.pop, null)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // Only 0 and 1 set the titles: 0 labels the screen as order history with a payment-time
        // column, 1 as income history with an arrival-time column; any other value leaves the
        // layout's own text.
        when (type) {
            0 -> {
                tv_title.text = "历史订单"
                tv_time.text = "支付时间"
            }
            1 -> {
                tv_time.text = "到账时间"
                tv_title.text = "历史收入"
            }
        }
        tv_start_time.onClick {
            // The picked date is stored with dashes and shown with dots; no request is made until
            // both dates are set, so picking the first one only stores it and asks for the other.
            SelectData(this@HistoryDataActivity).getTimeDate4({ date ->
                start_time=date
                tv_start_time.text = date.replace("-", ".")
                if (end_time.isEmpty())
                {
                    toast("请选择结束时间")
                    return@getTimeDate4
                }
                p=1
                mSwipeRefresh.isRefreshing=true
                getDataFromServer()
            }, "选择时间")
        }
        tv_end_time.onClick {
            SelectData(this@HistoryDataActivity).getTimeDate4({ date ->
                end_time=date
                tv_end_time.text = date.replace("-", ".")
                if (start_time.isEmpty())
                {
                    toast("请选择开始时间")
                    return@getTimeDate4
                }
                p=1
                mSwipeRefresh.isRefreshing=true
                getDataFromServer()
            }, "选择时间")
        }
        // The search button and the keyboard's search action run the same check: an empty order
        // number only shows a toast, otherwise the list reloads from p = 1 with this number.
        tv_search.onClick {
            number=et_search.text.toString()
            if (number.isEmpty()) {
                toast("请输入订单号")
            } else {
                p=1
                mSwipeRefresh.isRefreshing=true
                getDataFromServer()
            }
        }
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//单击搜索键要干的事
                hideKeyboard(this)
                number = et_search.text.toString()
                if (number.isEmpty()) {
                    toast("请输入订单号")
                } else {
                    p=1
                    mSwipeRefresh.isRefreshing=true
                    getDataFromServer()
                }
                // Returning true consumes the search action; any other editor action returns
                // false, so its default handling still runs.
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        tv_more.onClick {
            // A new popup is built on each tap but it reuses the single popView, so the option
            // listeners below are reattached to the same views every time.
            val popup = CustomPopWindow.PopupWindowBuilder(this@HistoryDataActivity)
                .setView(popView)
                //显示的布局，还可以通过设置一个View
                .enableBackgroundDark(false)
                .setBgDarkAlpha(0.7f)
                .create()
                .showAsDropDown(tv_more)
            val tv_qb: TextView? = popView?.findViewById(R.id.tv_qb)
            val tv_pt: TextView? = popView?.findViewById(R.id.tv_pt)
            val tv_tg: TextView? = popView?.findViewById(R.id.tv_tg)
            val tv_ms: TextView? = popView?.findViewById(R.id.tv_ms)
            // Each option writes its order_type code (all sends an empty string, normal "1", flash
            // sale "2", group buy "3") and reloads from p = 1. It then highlights only itself in
            // yellow and turns the other three white.
            tv_qb?.onClick {
                tv_more.text="全部"
                popup.dissmiss()
                p=1
                order_type=""
                getDataFromServer()
                tv_qb?.setTextColor(Color.parseColor("#FFD103"))
                tv_pt?.setTextColor(Color.parseColor("#ffffff"))
                tv_tg?.setTextColor(Color.parseColor("#ffffff"))
                tv_ms?.setTextColor(Color.parseColor("#ffffff"))
            }
            tv_pt?.onClick {
                tv_more.text="普通"
                popup.dissmiss()
                p=1
                order_type="1"
                getDataFromServer()
                tv_qb?.setTextColor(Color.parseColor("#ffffff"))
                tv_pt?.setTextColor(Color.parseColor("#FFD103"))
                tv_tg?.setTextColor(Color.parseColor("#ffffff"))
                tv_ms?.setTextColor(Color.parseColor("#ffffff"))
            }
            tv_tg?.onClick {
                tv_more.text="团购"
                popup.dissmiss()
                p=1
                order_type="3"
                getDataFromServer()
                tv_qb?.setTextColor(Color.parseColor("#ffffff"))
                tv_pt?.setTextColor(Color.parseColor("#ffffff"))
                tv_tg?.setTextColor(Color.parseColor("#FFD103"))
                tv_ms?.setTextColor(Color.parseColor("#ffffff"))
            }
            tv_ms?.onClick {
                tv_more.text="秒杀"
                popup.dissmiss()
                p=1
                order_type="2"
                getDataFromServer()
                tv_qb?.setTextColor(Color.parseColor("#ffffff"))
                tv_pt?.setTextColor(Color.parseColor("#ffffff"))
                tv_tg?.setTextColor(Color.parseColor("#ffffff"))
                tv_ms?.setTextColor(Color.parseColor("#FFD103"))
            }
        }
    }

    var popView: View? = null
    /**
     * Created on first access, which is the assignment to rv.adapter in initView.
     */
    val adapter: HistoryDataAdapter by lazy {
        HistoryDataAdapter()
    }

    override fun initData() {
        adapter?.setOnLoadMoreListener({
            println("mCurrentCounter"+mCurrentCounter)
            println("COUNT_SIZE"+p*UriConstant.COUNT_SIZE)
            // mCurrentCounter holds the adapter's row count after the last successful load; if it
            // is below p times COUNT_SIZE, the last page came back short and no further page is
            // requested. For example, with COUNT_SIZE 10 and p 2, a count of 15 ends loading,
            // while a count of 20 moves on to page 3.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter?.loadMoreEnd()
            } else {
                p += 1
                getDataFromServer()
            }
        }, rv)
        // Pull-to-refresh keeps all current filters and only restarts from p = 1.
        mSwipeRefresh.setOnRefreshListener {
            p = 1
            getDataFromServer()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun start() {
        mSwipeRefresh.isRefreshing=true
        getDataFromServer()
    }

    /**
     * 搜索栏，并非标题栏 ，方便标题 显示
     * 的关键字
     */
    var number = ""
    /**
     * Empty means all order types; otherwise it holds one of the codes set by the popup options.
     */
    var order_type = ""
    /**
     * Both dates stay empty until picked and are sent on every request, even when empty.
     */
    var start_time = ""
    var end_time = ""

    fun getDataFromServer() {
        // Every filter is sent on each call, empty strings included, so the request always carries
        // the full current state rather than only the field that changed.
        val params = HttpParams()
        params.put("fz_status", type)
        params.put("order_type", order_type)
        params.put("number", number)
        params.put("page", p)
        params.put("start_time", start_time)
        params.put("end_time", end_time)
        // The token is the Md5Utils.md5 hash of the endpoint path, the current date from DateUtils
        // and a fixed string, so it changes whenever DateUtils.getCurrentDate returns a new date.
        params.put(
            "access_token",
            Md5Utils.md5("index/historyorder" + DateUtils.getCurrentDate() + "ACCESS_TOKEN_SALT")
        )
        OkGo.post<BaseResponse<HistoryDataBean>>("https://www.supplier-shop.example/supplier/index/historyorder")
            .tag(this)
            .params(params)
            .execute(object :
                JsonCallback<BaseResponse<HistoryDataBean>>(this@HistoryDataActivity) {
                override fun onSuccess(t: BaseResponse<HistoryDataBean>?) {
                    // When the response or its data is null, nothing happens, and that includes
                    // leaving the refresh spinner running.
                    t?.data?.let { data ->
                        adapter?.loadMoreComplete()
                        mSwipeRefresh.isRefreshing = false
                        val list = data.history.list
                        val history = data.history
                        // Type 0 shows the order count and the order amount, type 1 only the
                        // income amount.
                        when (type) {
                            0 -> tv_huokuan.text =
                                "订单数量：${history.history_count}   订单货款：¥${history.history_money}"
                            1 -> tv_huokuan.text = "订单收入：¥${history.history_money}"
                        }
                        // A null list leaves both the adapter and mCurrentCounter unchanged.
                        if (list != null) {
                            // When p is 1 the results replace the existing rows, and an empty
                            // result shows emptyView; for any other p they are appended.
                            if (p == 1) {
                                adapter?.setNewData(list)
                                if (list.isEmpty()) {
                                    adapter?.setEmptyView(emptyView)
                                }
                            } else {
                                adapter?.addData(list)
                            }
                            // Stores the total row count, not this page's size, because the
                            // load-more check compares the total with p times COUNT_SIZE.
                            mCurrentCounter = adapter?.data!!.size
                        }
                    }
                }
            })
    }

}
