/*
 * Shows one status tab of after-sale requests as a paged, pull-to-refresh list and runs the
 * actions on each row. getDataFromServer fetches page p for status index + 1. Page 1 replaces the
 * rows and later pages append them. mCurrentCounter keeps the loaded total that the load-more
 * check compares with. Row buttons go through confirm or input to post, which sends the action and
 * then broadcasts a refresh event. onEvent in every subscribed fragment then resets to page 1 and
 * reloads. initView must run before any load, because that is where index is set.
 */
package com.meltelor.hanniusupplier.ui.fragment

import android.app.Dialog
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.AftereSaleAdapter
import com.meltelor.hanniusupplier.base.BaseFragment
import com.meltelor.hanniusupplier.bean.AfterSaleBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.ui.activity.AfterSaleDetailsActivity
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.DialogCallBack
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.meltelor.hanniusupplier.widget.MyDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.fragment_after_sale.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * After-sale requests of one status (TabActivity type 0; "index" 0 pending review, 1 reviewed,
 * 2 cancelled, sent as status index + 1). A row opens AfterSaleDetailsActivity; its buttons do the
 * same actions as that screen, chosen by the button's label.
 */
class AfterSaleFragment : BaseFragment() {
    val adapter: AftereSaleAdapter by lazy { AftereSaleAdapter() }
    private var index: Int? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_after_sale
    }

    override fun initView() {
        // arguments!! throws when the fragment has no arguments, and a missing "index" key gives
        // 0. getDataFromServer's index!! depends on this line having run.
        index = arguments!!.getInt("index")
        rv.layoutManager = LinearLayoutManager(requireActivity())
        rv.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            requireActivity().startActivity<AfterSaleDetailsActivity>("refund_id" to adapter.data[position].id)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val id = adapter.data[position].id
            // The action is chosen by the button's visible text, so these labels must match the
            // adapter's exactly. A label not listed here does nothing.
            when ((view as TextView).text.toString()) {
                "同意" -> confirm("是否同意？") { post("refund/agree", id) }
                "免费维修" -> confirm("免费维修？") { post("refund/agree", id, "need_pay" to "0") }
                "付费维修" -> input(R.layout.dialog_item_goods_after2, "请输入付费金额") { post("refund/agree", id, "need_pay" to it) }
                "修改维修费用" -> input(R.layout.dialog_item_goods_after2, "请输入维修金额") { post("refund/editmoney", id, "need_pay" to it) }
                "拒绝" -> input(R.layout.dialog_item_goods_after, "") { post("refund/disagree", id, "reason" to it) }
                "开始维修" -> confirm("开始维修？") { post("refund/repairstart", id) }
                "维修完成" -> confirm("维修完成？") { post("refund/repairend", id) }
                "确认收货" -> confirm("确认收货？") { post("refund/receipt", id) }
            }
        }
        // Pages hold 15 items; fewer than that means the last page was reached
        adapter.setOnLoadMoreListener({
            // Example: after two pages of 15 and 7 rows, mCurrentCounter is 22, which is below 30,
            // so loading ends. With 30 rows it is not below, so page 3 is requested.
            if (mCurrentCounter < 15 * p) {
                adapter.loadMoreEnd()
            } else {
                p++
                getDataFromServer()
            }
        }, rv)
        // Resetting p to 1 makes onSuccess replace the rows instead of appending them.
        mSwipeRefresh.setOnRefreshListener {
            p = 1
            getDataFromServer()
        }
    }

    override fun lazyLoad() {
        // Shows the spinner for the first load; onSuccess turns it off when data arrives.
        mSwipeRefresh.isRefreshing = true
        getDataFromServer()
    }

    fun getDataFromServer() {
        val params = HttpParams()
        params.put("page", p)
        // The server's status numbers start at 1, so tab 0 asks for status 1.
        params.put("status", index!! + 1)
        // access_token is the MD5 of endpoint path, current date and salt
        params.put("access_token", Md5Utils.md5("refund/index" + DateUtils.getCurrentDate() + "YOUR_SALT"))
        OkGo.post<BaseResponse<AfterSaleBean>>("https://api.example/supplier/refund/index")
                .tag(requireActivity())
                .params(params)
                .execute(object : JsonCallback<BaseResponse<AfterSaleBean>>(requireActivity()) {
                    override fun onSuccess(response: BaseResponse<AfterSaleBean>?) {
                        // The load-more and refresh indicators are reset only when the answer
                        // carries data.
                        response?.data?.let {
                            adapter.loadMoreComplete()
                            // The safe call allows for the fragment's view being gone when the
                            // answer arrives.
                            mSwipeRefresh?.isRefreshing = false
                            it.list?.let {
                                // Page 1 replaces every row, and an empty first page shows
                                // emptyView.
                                if (p == 1) {
                                    adapter.setNewData(it)
                                    if (it.isEmpty()) {
                                        adapter.setEmptyView(emptyView)
                                    }
                                } else {
                                    adapter.addData(it)
                                }
                                // The total number of rows loaded so far, compared by the
                                // load-more listener with 15 * p.
                                mCurrentCounter = adapter.data.size
                            }
                        }
                    }
                })
    }

    /**
     * Runs action only from the confirm button's no-argument onConfirm; the String variant is left
     * empty.
     */
    private fun confirm(message: String, action: () -> Unit) {
        MyDialog(requireActivity()).getDialogDate(object : DialogCallBack {
            override fun onConfirm() {
                action()
            }

            override fun onConfirm(count: String) {
            }
        }, "提醒", message, "确定")
    }

    /** A dialog with et_count, tv_close and tv_submit; an empty entry is refused when emptyToast is set. */
    private fun input(layout: Int, emptyToast: String, action: (String) -> Unit) {
        // emptyToast "" is passed for the refusal reason, so an empty reason is sent. The other
        // inputs show the toast and keep the dialog open.
        val dialog = Dialog(requireActivity(), R.style.dialogNoBg)
        dialog.setContentView(LayoutInflater.from(requireActivity()).inflate(layout, null))
        val etCount = dialog.findViewById<EditText>(R.id.et_count)
        dialog.findViewById<TextView>(R.id.tv_close).onClick { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.tv_submit).onClick {
            val text = etCount.text.toString()
            if (text.isEmpty() && emptyToast.isNotEmpty()) {
                Toast.makeText(requireActivity(), emptyToast, Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // The dialog is dismissed before the request starts, so a second tap cannot submit
            // twice.
            dialog.dismiss()
            action(text)
        }
        dialog.show()
    }

    /** Posts an after-sale action; on success shows msg and tells the lists and details to reload. */
    private fun post(path: String, refundId: Int, vararg extra: Pair<String, String>) {
        // The activity is captured once, so the callback does not call requireActivity(), which
        // throws after the fragment is detached.
        val activity = requireActivity()
        val params = HttpParams()
        params.put("refund_id", refundId)
        extra.forEach { params.put(it.first, it.second) }
        // The token is built as in getDataFromServer, but over this request's own path, such as
        // refund/agree, so each endpoint gets a different token.
        params.put("access_token", Md5Utils.md5(path + DateUtils.getCurrentDate() + "YOUR_SALT"))
        OkGo.post<BaseResponse<Void>>("https://api.example/supplier/$path")
                .tag(activity)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(activity, true) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        // The toast and the refresh event both depend on msg; a success answer
                        // without msg does neither.
                        response?.msg?.let {
                            Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                            val messageEvent = MessageEvent()
                            messageEvent.mesage = "售后刷新"
                            // Every subscriber receives this, including this fragment and the
                            // other status tabs, and each reloads from page 1 in onEvent.
                            EventBus.getDefault().post(messageEvent)
                        }
                    }
                })
    }

    override fun useEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Other messages on the bus are ignored.
        if (messageEvent.mesage == "售后刷新") {
            mSwipeRefresh.isRefreshing = true
            p = 1
            getDataFromServer()
        }
    }
}
