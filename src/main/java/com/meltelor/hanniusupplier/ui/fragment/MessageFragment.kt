/*
 * Shows a paged list of messages filtered by a status index taken from the fragment arguments. The
 * first lazy load, pull-to-refresh and a matching EventBus event all fetch through
 * getDataFromServer, and reaching the list end asks for the next page. Page 1 results replace the
 * adapter data and later pages are appended. The loaded row count is then stored as the counter
 * the load-more check reads. Tapping a row opens MessageActivity with that row's id and the
 * status.
 */
package com.meltelor.hanniusupplier.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.MessageAdapter
import com.meltelor.hanniusupplier.base.BaseFragment
import com.meltelor.hanniusupplier.bean.MessageBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.ui.activity.MessageActivity
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.fragment_message.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MessageFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }


    /**
     * Status filter set in initView; it is sent with every request and passed on to
     * MessageActivity.
     */
    var index = 0
    val adapter: MessageAdapter by lazy {
        MessageAdapter()
    }

    override fun initView() {
        rv.layoutManager = LinearLayoutManager(requireActivity())
        rv.adapter = adapter
        // Arguments must be set or the !! throws; a missing key gives status 0.
        index = arguments!!.getInt("index", 0)
        // The lambda's own adapter parameter shadows the field, so the row data is read through
        // this.adapter.
        adapter.setOnItemClickListener { adapter, view, i ->
            requireActivity().startActivity<MessageActivity>("id" to this.adapter.data[i].id, "status" to index)
        }
        mSwipeRefresh.setOnRefreshListener {
            setP(1)
            getDataFromServer()
        }

        adapter?.setOnLoadMoreListener({
            // Pages hold 15 items; fewer than that means the last page was reached
            if (getMCurrentCounter() < 15 * getP()) {
                adapter?.loadMoreEnd()
                return@setOnLoadMoreListener
            } else {
                setP(getP() + 1)
                getDataFromServer()
            }
        }, rv)
    }

    override fun lazyLoad() {
        mSwipeRefresh.isRefreshing = true
        getDataFromServer()
    }

    fun getDataFromServer() {
        val params = HttpParams()
        params.put("page", getP())
        params.put("status", index)
        // The token is an MD5 of the endpoint path, the date from DateUtils and a fixed suffix, so
        // it changes with that date.
        params.put("access_token", Md5Utils.md5("index/msg" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT"))
        OkGo.post<BaseResponse<MessageBean>>("https://www.shop.example/supplier/index/msg").tag(requireActivity()).params(params).execute(object : JsonCallback<BaseResponse<MessageBean>>(requireActivity()) {
            override fun onSuccess(response: BaseResponse<MessageBean>?) {
                // A null response or data leaves both the refresh spinner and the load-more state
                // unchanged.
                response?.data?.let {
                    adapter?.loadMoreComplete()
                    mSwipeRefresh.isRefreshing = false
                    if (it.list != null) {
                        // Page 1 replaces the whole list, so a refresh drops earlier pages.
                        if (getP() == 1) {
                            adapter.setNewData(it.list)
                            if (it.list!!.isEmpty()) {
                                adapter.setEmptyView(emptyView)
                            }
                        } else {
                            adapter?.addData(it.list!!)
                        }
                        // Counts every row shown, not only this page, to match 15 × page in the
                        // load-more check.
                        setMCurrentCounter(adapter.data.size)
                    }
                }
            }
        })
    }

    override fun useEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Only an event with exactly this text reloads from page 1; other events are ignored.
        if (messageEvent.mesage == "消息刷新") {
            mSwipeRefresh.isRefreshing = true
            setP(1)
            getDataFromServer()
        }

    }
}
