/*
 * Shows one tab of a supplier's goods as a two-column grid, loaded page by page from the server
 * and filtered by search keywords and, on tab 0, by a stock-warning switch. initView wires the
 * filter buttons, item clicks, load-more and pull-to-refresh, and lazyLoad triggers the first
 * fetch. getDataFromServer either replaces the list or appends to it, depending on the page
 * counter p. The action button on each item does something different per tab. cancel and tocheckon
 * broadcast a refresh message on success, and onEvent answers it by clearing the keywords and
 * reloading page 1.
 */
package com.meltelor.hanniusupplier.ui.fragment

import android.text.Html
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.GoodsAdapter
import com.meltelor.hanniusupplier.base.BaseFragment
import com.meltelor.hanniusupplier.bean.GoodsBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.ui.activity.AddGoodsActivity
import com.meltelor.hanniusupplier.ui.activity.EditStockActivity
import com.meltelor.hanniusupplier.ui.activity.GoodsDetailsActivity
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.DialogCallBack
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.meltelor.hanniusupplier.widget.MyDialog
import com.meltelor.hanniusupplier.http.UriConstant
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.fragment_goods.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class GoodsFragment : BaseFragment() {

    /**
     * Tab selector taken from the arguments; it picks the per-item action and is sent to the
     * server as status index + 1.
     */
    private var index: Int? = 0
    private val adapter by lazy { GoodsAdapter() }
    override fun useEventBus(): Boolean = true
    /**
     * Last search term; getDataFromServer stores it here, so paging, refresh and the filter
     * buttons reuse it.
     */
    var keywords: String = ""
    /**
     * Stock filter sent with every request: 0 lists all goods, 1 lists only warned ones; only the
     * tab 0 buttons change it.
     */
    var stock: Int = 0


    override fun getLayoutId(): Int = R.layout.fragment_goods

    override fun initView() {
        // getInt returns 0 when the key is absent, so a missing argument behaves as tab 0.
        index = arguments!!.getInt("index")
        // Only tab 0 shows the warning bar; the count starts at 0 until the first response
        // supplies the real value.
        if (index != null && index!! == 0) {
            tv_yj.text = Html.fromHtml("库存预警：<font color = \"#F21717\">0</font>")
            ll_yj.visibility = View.VISIBLE
            tv_qb.onClick {
                tv_qb.setBackgroundResource(R.mipmap.goods_kc)
                tv_yj.setBackgroundResource(R.mipmap.goods_all)
                stock = 0
                // Resetting the page makes the next response replace the list instead of appending
                // to it.
                p = 1
                getDataFromServer(keywords)

            }
            tv_yj.onClick {
                tv_yj.setBackgroundResource(R.mipmap.goods_kc)
                tv_qb.setBackgroundResource(R.mipmap.goods_all)
                stock = 1
                p = 1
                getDataFromServer(keywords)

            }
        } else {
            ll_yj.visibility = View.GONE
        }

        rv.layoutManager = GridLayoutManager(requireActivity(), 2)
        rv.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            requireActivity().startActivity<GoodsDetailsActivity>(
                    "goods_id" to adapter.data[position].id,
                    "index" to index)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_btn) {
                // The action depends on the tab: 0 edits stock, 1 submits for review, 2 withdraws
                // a review after confirmation, 3 reopens the goods form.
                if (index != null && index == 0) {
                    val data = adapter.data[position]
                    requireActivity().startActivity<EditStockActivity>("goods_id" to data.id,
                        "feng" to data.feng, "name" to data.name, "stock" to data.stock)
                } else if (index != null && index == 1) {
                    tocheckon(adapter.data[position].id)
                } else if (index != null && index == 2) {
                    MyDialog(requireActivity()).getDialogDate(object:DialogCallBack{
                        override fun onConfirm(count: String) {

                        }

                        // Only the no-argument confirm does anything; the count variant is left
                        // empty.
                        override fun onConfirm() {
                            cancel(adapter.data[position].id)

                        }
                    },"提醒","是否撤销审核？","确定")
                } else if (index != null && index == 3) {
                    // Unlike the other screens, the id is passed as a string here, together with
                    // type 1.
                    requireActivity().startActivity<AddGoodsActivity>(
                        "goods_id" to "${adapter.data[position].id}","type" to 1
                    )
                }
            }
        }


        adapter.setOnLoadMoreListener({
            // When fewer items are loaded than p full pages, the last page was short, so loading
            // stops. For example, with a page size of 10 on page 2, 17 items is below 20, so
            // loadMoreEnd is called; 20 items would advance to page 3.
            if (mCurrentCounter < p*UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
            }else {
                p++
                getDataFromServer(keywords)
            }
        }, rv)
        // Refresh keeps the current keywords and stock filter and only restarts paging.
        mSwipeRefresh.setOnRefreshListener {
            p = 1
            getDataFromServer(keywords)
        }

    }


    override fun lazyLoad() {
        getDataFromServer(keywords)
    }

    fun getDataFromServer(keywords: String) {
        this.keywords = keywords

        val params = HttpParams()
        params.put("page", p)
        params.put("keywords", keywords)
        params.put("stock", stock)
        // Tab 0 is sent as status 1, tab 3 as status 4.
        params.put("status", index!! + 1)
        // token: md5 of route, current date and salt
        params.put("access_token", Md5Utils.md5("goods/index" + DateUtils.getCurrentDate() + "TOKEN_SALT_PLACEHOLDER"))

        OkGo.post<BaseResponse<GoodsBean>>("https://api.supplier.example/supplier/goods/index")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<GoodsBean>>(requireActivity()) {
                override fun onSuccess(response: BaseResponse<GoodsBean>?) {
                    // The list and spinners are updated only when the response carries data.
                    response?.data?.let { it ->
                        adapter.loadMoreComplete()
                        mSwipeRefresh?.isRefreshing = false

                        // The warning count is rewritten on every page, even on tabs where its bar
                        // is hidden.
                        tv_yj.text = Html.fromHtml("库存预警：<font color = \"#F21717\">${it.yj}</font>")
                        val list = it.list
                        list?.let {
                            // Page 1 replaces the whole list, and an empty result shows the empty
                            // view; later pages are appended.
                            if (p == 1) {
                                adapter.setNewData(list)
                                if (list.isEmpty())adapter.emptyView = emptyView
                            } else {
                                adapter.addData(list)
                            }
                            // The running total of loaded items feeds the load-more check above.
                            mCurrentCounter = adapter.data.size

                        }
                    }

                }
            })
    }

    /**
     * Withdraws the review of a goods item. On success it shows the server message and posts the
     * refresh event, which this fragment also receives.
     */
    fun cancel(goodsId: Int) {
        val params = HttpParams()
        params.put("goods_id",goodsId)
        params.put("access_token", Md5Utils.md5("goods/cancel" + DateUtils.getCurrentDate() + "TOKEN_SALT_PLACEHOLDER"))

        OkGo.post<BaseResponse<Void>>("https://api.supplier.example/supplier/goods/cancel")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(requireActivity()) {
                override fun onSuccess(response: BaseResponse<Void>?) {
                    // The toast and refresh happen only when the server returns a message.
                    response?.msg?.let {
                        Toast.makeText(requireActivity(),it,Toast.LENGTH_SHORT).show()
                        val messageEvent = MessageEvent()
                        messageEvent.mesage = "商品刷新"
                        EventBus.getDefault().post(messageEvent)
                    }
                }
            })
    }

    /**
     * Submits a goods item for review, and on success shows the message and posts the same refresh
     * event as cancel.
     */
    fun tocheckon(goodsId: Int) {
        val params = HttpParams()
        params.put("goods_id",goodsId)
        params.put("access_token", Md5Utils.md5("goods/tocheckon" + DateUtils.getCurrentDate() + "TOKEN_SALT_PLACEHOLDER"))

        OkGo.post<BaseResponse<Void>>("https://api.supplier.example/supplier/goods/tocheckon")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(requireActivity()) {
                override fun onSuccess(response: BaseResponse<Void>?) {
                    response?.msg?.let {
                        Toast.makeText(requireActivity(),it,Toast.LENGTH_SHORT).show()
                        val messageEvent = MessageEvent()
                        messageEvent.mesage = "商品刷新"
                        EventBus.getDefault().post(messageEvent)
                    }
                }
            })
    }


    /**
     * Delivered on the main thread. Any screen posting the refresh message reloads page 1 here;
     * the keywords are cleared, but the stock filter is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.mesage == "商品刷新") {
            keywords = ""
            p = 1
            getDataFromServer(keywords = keywords)
        }
    }

}
