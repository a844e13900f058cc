/*
 * Shows one status tab of paged coupon data in a RecyclerView and lets the user change a coupon's
 * count through a dialog. initView reads the tab index and wires up the list, and lazyLoad starts
 * the first fetch. getDataFromServer and its load-more listener share p, the page number, and
 * mCurrentCounter, the number of rows loaded. A successful count change, pull-to-refresh or a
 * matching event bus message resets p to 1 and reloads.
 */
package com.meltelor.hanniusupplier.ui.fragment

import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.DiscountAdapter
import com.meltelor.hanniusupplier.base.BaseFragment
import com.meltelor.hanniusupplier.bean.YhqBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.DialogCallBack
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.meltelor.hanniusupplier.widget.MyDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.fragment_after_sale.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DiscountFragment : BaseFragment() {
    val adapter: DiscountAdapter by lazy { DiscountAdapter() }
    /**
     * Stays null until initView runs; getDataFromServer force-unwraps it, so initView must come
     * before any fetch.
     */
    private var index: Int? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_after_sale
    }

    override fun initView() {
        // Throws if the fragment has no arguments. A missing "index" key gives 0.
        index = arguments!!.getInt("index")
        rv.layoutManager = LinearLayoutManager(requireActivity())
        rv.adapter = adapter
        // Only taps on the tv_btn child view do anything.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_btn -> MyDialog(requireActivity()).showEditCount(object : DialogCallBack {
                    override fun onConfirm(count: String) {
                        // The lambda's own adapter parameter shadows the property, so the outer
                        // fragment's adapter is named here. position indexes its current data.
                        changenum(count, this@DiscountFragment.adapter.data.get(position).id)
                    }

                    override fun onConfirm() {

                    }

                }, "优惠券数量")
            }
        }
        // Pages hold 15 items; fewer than that means the last page was reached
        adapter?.setOnLoadMoreListener({
            // For example, with p=2, 27 loaded rows is below 30, so loading ends. 30 rows sets p
            // to 3 and fetches again.
            if (mCurrentCounter < 15 * p) {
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

    override fun lazyLoad() {
        mSwipeRefresh.isRefreshing = true
        getDataFromServer()
    }

    fun getDataFromServer() {
        val params = HttpParams()
        params.put("page", p)
        // The server status is one more than the tab index, so tab 0 asks for status 1.
        params.put("status", index!! + 1)
        // access_token is the MD5 of endpoint path, current date and salt
        params.put("access_token", Md5Utils.md5("coupon/index" + DateUtils.getCurrentDate() + "YOUR_SALT"))
        OkGo.post<BaseResponse<YhqBean>>("https://api.example/supplier/coupon/index")
                .tag(requireActivity())
                .params(params)
                .execute(object : JsonCallback<BaseResponse<YhqBean>>(requireActivity()) {
                    override fun onSuccess(response: BaseResponse<YhqBean>?) {
                        response?.data?.let {
                            // Both the load-more footer and the refresh spinner stop only when the
                            // response carries data.
                            adapter?.loadMoreComplete()
                            mSwipeRefresh.isRefreshing = false
                            it.list?.let {
                                // Page 1 replaces the rows and shows the empty view if there are
                                // none. Later pages are appended.
                                if (p == 1) {
                                    adapter?.setNewData(it)

                                    if (it.isEmpty()) {
                                        adapter?.setEmptyView(emptyView)
                                    }
                                } else {
                                    adapter?.addData(it!!)
                                }

                                // The load-more listener compares this total against 15 * p.
                                mCurrentCounter = (adapter?.data)!!.size
                            }
                        }
                    }
                })
    }

    /**
     * Posts the new number for the coupon id. When the reply has a message, it shows that message
     * and reloads page 1.
     */
    fun changenum(number: String, id: Int) {
        val params = HttpParams()
        params.put("number", number)
        params.put("id", id)
        params.put("access_token", Md5Utils.md5("coupon/changenum" + DateUtils.getCurrentDate() + "YOUR_SALT"))
        OkGo.post<BaseResponse<Void>>("https://api.example/supplier/coupon/changenum")
                .tag(requireActivity())
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(requireActivity()) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        response?.msg?.let {
                            Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
                            // Reloading from page 1 makes the list show the changed count.
                            p = 1
                            getDataFromServer()
                        }
                    }
                })
    }

    /**
     * Registers this fragment on the event bus so onEvent is called.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Only this exact message text triggers a reload. It shows the spinner and restarts from
        // page 1, like pull-to-refresh.
        if (messageEvent.mesage == "优惠券刷新") {
            mSwipeRefresh.isRefreshing = true
            p = 1
            getDataFromServer()
        }
    }
}
