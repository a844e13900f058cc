/*
 * Shows a paged list of goods from the goods/index endpoint, filtered by an all-or-warning stock
 * toggle and a keyword. The tab clicks, the search button, the keyboard search action and the
 * refresh event each set stock or keywords, reset p to 1 and call getDataFromServer, which start
 * also calls. A response on page 1 replaces the adapter data; later pages are appended. The
 * load-more listener compares mCurrentCounter, which each response updates, with the page size to
 * decide whether to stop or fetch the next page.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.text.Html
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.SearchGoodsAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.GoodsBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.meltelor.hanniusupplier.http.UriConstant
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_search_goods.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class SearchGoodsActivity : BaseActivity() {

    /**
     * Sent as the stock parameter: 0 after tv_qb is tapped, 1 after tv_yj is tapped. It persists
     * across keyword searches and paging.
     */
    var stock = 0
    private val adapter by lazy { SearchGoodsAdapter() }
    /**
     * Sent as the keywords parameter. Only the search button, the keyboard search action and the
     * refresh event change it, so switching tabs keeps the current search.
     */
    var keywords = ""

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        // Shows 0 in red until the first response replaces it with yj.
        tv_yj.text = Html.fromHtml("库存预警：<font color = \"#F21717\">0</font>")
        ll_yj.visibility = View.VISIBLE

        tv_qb.onClick {
            tv_qb.setBackgroundResource(R.mipmap.goods_kc)
            tv_yj.setBackgroundResource(R.mipmap.goods_all)
            stock = 0
            p = 1
            getDataFromServer()
        }
        tv_yj.onClick {
            tv_yj.setBackgroundResource(R.mipmap.goods_kc)
            tv_qb.setBackgroundResource(R.mipmap.goods_all)
            stock = 1
            p = 1
            getDataFromServer()
        }
        tv_search.onClick {
            hideKeyboard(this@SearchGoodsActivity)
            keywords = et_search.text.toString()
            p = 1
            getDataFromServer()
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // mCurrentCounter is the total number of rows loaded. With a page size of N and p at 2, a
        // count of 2N requests page 3, while any smaller count ends loading.
        adapter?.setOnLoadMoreListener({
            // a page holds 15 items; fewer loaded means there is nothing more
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter?.loadMoreEnd()
            } else {
                p += 1
                getDataFromServer()
            }
        }, rv)
        // Returns true only for the search action, so other editor actions keep their default
        // handling.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(this)
                keywords = et_search.text.toString()
                p = 1
                getDataFromServer()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    override fun initData() {
        adapter.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.tv_btn -> {
                    val bean = adapter.data[position]
                    // Passes the tapped row's id, feng, name and stock to the edit screen.
                    startActivity<EditStockActivity>("goods_id" to bean.id,"feng" to bean.feng,"name" to bean.name,"stock" to bean.stock)
                }
            }
        }
    }

    /**
     * Only the "商品刷新" message reloads the list. It clears keywords but keeps the current stock
     * filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        when(messageEvent.mesage){
            "商品刷新" -> {
                keywords = ""
                p = 1
                getDataFromServer()
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_search_goods
    }

    override fun useEventBus() = true

    override fun start() {
        getDataFromServer()
    }

    fun getDataFromServer() {
        val params = HttpParams()
        params.put("page", p)
        params.put("status", 1)
        params.put("stock", stock)
        params.put("keywords", keywords)
        // The token is the MD5 of the endpoint path, the current date from DateUtils and a fixed
        // suffix, so it changes whenever that date string changes.
        params.put("access_token", Md5Utils.md5("goods/index"+ DateUtils.getCurrentDate() +"API_SECRET_SALT"))
        OkGo.post<BaseResponse<GoodsBean>>("https://api.example/supplier/goods/index")
                .tag(this)
                .params(params).execute(object : JsonCallback<BaseResponse<GoodsBean>>(this@SearchGoodsActivity,true) {
                    override fun onSuccess(success: BaseResponse<GoodsBean>?) {
                        success?.data?.run {
                            // Called before the list check, so the loading footer clears even when
                            // list is null.
                            adapter?.loadMoreComplete()
                            tv_yj.text = Html.fromHtml("库存预警：<font color = \"#F21717\">${yj}</font>")
                            list?.let { _list ->
                                if (p == 1) {
                                    adapter?.setNewData(_list)
                                    // The empty view is set only when the first page comes back
                                    // empty.
                                    if (_list.isEmpty()) adapter?.setEmptyView(emptyView)
                                } else {
                                    adapter?.addData(_list)
                                }
                                // Counts every row in the adapter, not just this page, to match
                                // the p-times-page-size check. It is left unchanged when list is
                                // null.
                                mCurrentCounter = adapter?.data!!.size
                            }
                        }
                    }
                })
    }
}
