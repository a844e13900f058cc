/*
 * Shows one status tab of an order list: it pages orders from the presenter into the adapter and
 * sends each row's buttons to a dialog or another screen depending on the tab's status. initView
 * attaches the presenter and wires load-more, pull-to-refresh and clicks. lazyLoad, search,
 * refresh and the event handler each request a page, and the presenter's answer arrives in
 * setData. The page number and keyword are shared state. Every request path except load-more
 * resets the page to 1, so setData replaces the list instead of appending to it. pack posts a
 * message event, and every subscribed instance handles it by reloading from page 1.
 */
package com.meltelor.hanniusupplier.ui.fragment

import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.OrderChildAdapter
import com.meltelor.hanniusupplier.base.BaseFragment
import com.meltelor.hanniusupplier.bean.OrderListBean
import com.meltelor.hanniusupplier.mvp.contract.OrderChildContract
import com.meltelor.hanniusupplier.mvp.presenter.OrderChildPresenter
import com.meltelor.hanniusupplier.ui.activity.EvaluateActivity
import com.meltelor.hanniusupplier.ui.activity.ExpressActivity
import com.meltelor.hanniusupplier.ui.activity.MyOrderActivity
import com.meltelor.hanniusupplier.ui.activity.OrderDetailsActivity
import com.meltelor.hanniusupplier.ui.activity.PrintDetailsOrderActivity
import com.meltelor.hanniusupplier.ui.activity.PrintOrderActivity
import com.meltelor.hanniusupplier.utils.DialogCallBack
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.meltelor.hanniusupplier.widget.MyDialog
import com.meltelor.hanniusupplier.http.UriConstant
import kotlinx.android.synthetic.main.fragment_order_child.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class OrderChildFragment : BaseFragment(), OrderChildContract.View {
    var index = 0
    var keyWord: String = ""

    internal val mPresenter: OrderChildPresenter by lazy { OrderChildPresenter(requireActivity()) }

    private val adapter: OrderChildAdapter by lazy {
        OrderChildAdapter()
    }

    override fun initView() {
        mPresenter.attachView(this)

        // The "index" argument must be present, because the !! throws if it is missing. The
        // adapter status is index + 1, so index 0 becomes status 1.
        index = arguments?.getInt("index")!!

        rv.layoutManager = LinearLayoutManager(requireActivity())
        rv.adapter = adapter
        adapter.status = index + 1

        adapter.setOnLoadMoreListener({
            // pages hold 15 items; fewer loaded than that means no more data
            if (this@OrderChildFragment.getMCurrentCounter() < getP() * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
            } else {
                // The page is advanced before the request, so setData sees a page above 1 and
                // appends. For example, page 1 loads 15 items, and 15 is not below 1 × 15, so page
                // 2 is requested. If page 2 returns 7, the counter is 22, which is below 30, so
                // the next load-more ends loading.
                setP(getP() + 1)

                mPresenter.getData(getP(), index, keyWord)
            }

        }, rv)
        // Resetting to page 1 makes setData swap in fresh data rather than append, and the current
        // keyword is kept.
        mSwipeRefresh.setOnRefreshListener {
            setP(1)
            mPresenter.getData(getP(), index, keyWord)
        }

        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            requireActivity().startActivity<OrderDetailsActivity>(
                "order_id" to adapter.data[position].getId(),
                "status" to (index + 1)
            )
        }


        // tv_1 acts by status. Status 1 packs or ships, status 2 opens printing, and statuses 3
        // and 4 open details.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            val orderId = this.adapter.data[position].getId()
            when (view.id) {
                R.id.tv_1 -> {
                    when (this.adapter.status) {
                        1 -> {
                            // An order with pack status 0 asks for a count and packs. Any other
                            // pack status asks for confirmation and delivers. Each dialog uses
                            // only one of the two callbacks.
                            if (this.adapter.data[position].getPack_status() ==0){
                                MyDialog(requireActivity()).showEditCount(object :DialogCallBack{
                                    override fun onConfirm(count: String?) {
                                        // The !! throws if the dialog passes a null count.
                                        mPresenter.pack(orderId,count!!)
                                    }

                                    override fun onConfirm() {
                                    }

                                },"打包数量")
                            }
                            else{
                                MyDialog(requireActivity()).getDialogDate(object : DialogCallBack{
                                    override fun onConfirm(count: String?) {
                                    }

                                    override fun onConfirm() {
                                        mPresenter.deliver(orderId)
                                    }
                                },"提醒","是否发货？","确定")
                            }
                        }
                        2 -> {
                            requireActivity().startActivity<PrintOrderActivity>(
                                "order_id" to orderId,
                                "status" to this.adapter.status
                                ,"pack_status" to this.adapter.data[position].getPack_status()
                            )
                        }
                        3 -> requireActivity().startActivity<OrderDetailsActivity>("order_id" to orderId, "status" to 3)
                        4 -> requireActivity().startActivity<OrderDetailsActivity>("order_id" to orderId, "status" to 4)
                    }
                }
                // tv_2 opens evaluation for status 4 and tracking for status 3. Every other status
                // opens printing with the row's pack status.
                R.id.tv_2 -> {
                    if (this.adapter.status == 4) {
                        requireActivity().startActivity<EvaluateActivity>("order_id" to orderId)
                    } else if (adapter.status == 3) {
                        requireActivity().startActivity<ExpressActivity>("order_id" to orderId)
                    } else {
                        requireActivity().startActivity<PrintOrderActivity>(
                            "order_id" to orderId,
                            "status" to adapter.status
                        ,"pack_status" to adapter.data[position].getPack_status()
                        )
                    }
                }
                R.id.tv_3 -> {
                    requireActivity().startActivity<PrintDetailsOrderActivity>("order_id" to orderId)
                }
            }
        }
    }

    /**
     * The keyword is stored, so later load-more and refresh calls keep filtering by it.
     */
    fun search(key: String) {
        setP(1)
        this.keyWord = key
        mPresenter.getData(getP(), index, this.keyWord)
    }

    override fun lazyLoad() {
        // The spinner is turned on here and turned off in setData.
        mSwipeRefresh.setRefreshing(true)
        mPresenter.getData(getP(), index, keyWord)
    }

    override fun setData(info: OrderListBean) {
        // Both the load-more and refresh indicators stop before the list is checked. When getList
        // is null, nothing else changes.
        adapter.loadMoreComplete()
        mSwipeRefresh.setRefreshing(false)
        info.getList()?.let {
            if (getP() == 1) {
                adapter.setNewData(it)

                // The empty view is only set when the first page is empty; later empty pages just
                // add nothing.
                if (it.isEmpty()) {
                    adapter.setEmptyView(this@OrderChildFragment.getEmptyView())
                }
            } else {
                adapter.addData(it)
            }
            // The counter holds the total number of loaded rows, which the load-more check
            // compares against page × page size.
            setMCurrentCounter(adapter.getData()!!.size)
            (activity as MyOrderActivity).apply {
                phone = info.getStaff_mobile()
                setNum(info.getRefund_num())
            }
        }
    }

    override fun pack(info: String) {
        Toast.makeText(requireActivity(), info, Toast.LENGTH_SHORT).show()
        // The same text is what onEvent matches, so every subscribed tab reloads after a pack.
        val message = MessageEvent()
        message.setMesage("订单刷新")
        EventBus.getDefault().post(message)
    }

    /**
     * It runs on the main thread because it touches the refresh view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {

        if (messageEvent.getMesage() == "订单刷新") {
            mSwipeRefresh.setRefreshing(true)
            setP(1)
            mPresenter.getData(this.getP(), index, keyWord)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        mPresenter.detachView()
    }

    override fun useEventBus() = true

    override fun getLayoutId() = R.layout.fragment_order_child
}
