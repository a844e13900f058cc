/*
 * Shows the list of bank cards bound to the store, as fetched from the server, and lets the user
 * unbind one after a confirmation dialog. A single lazily created adapter is shared by the view
 * setup, the click handler and the network callbacks. getData posts a request whose token is an
 * MD5 of the endpoint path, the current date and a salt, then replaces the adapter's rows with the
 * result. delbank unbinds a card the same way and calls getData again. A matching MessageEvent
 * also calls getData.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.BindBankCardAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.BankBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.DialogCallBack
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.meltelor.hanniusupplier.widget.MyDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class BindBankCardActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_bind_bank_card
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "绑定银行卡"
        findViewById<ImageView>(R.id.iv_left).onClick {
            finish()
        }
        findViewById<Button>(R.id.btn_login).onClick {
            startActivity<AddBandCardActivity>()
        }
        findViewById<RecyclerView>(R.id.rv).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter=adapter
    }

    override fun initData() {
        // The index i is the tapped row's position. The card number is read from adapter.data only
        // when the dialog is confirmed, not at tap time.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            when(view.id){
                R.id.tv_delete->{
                    MyDialog(this).getDialogDate(object : DialogCallBack {
                        override fun onConfirm(count: String) {

                        }

                        // Only this no-argument confirm path deletes; the overload taking a count
                        // is left empty.
                        override fun onConfirm() {
                            delbank(adapter.data[i].bankCardNo)
                        }
                    }, "提醒", "是否删除银行卡？", "确定")
                }
            }
        }
    }

    override fun start() {
        getData()
    }

    /**
     * Created on first access, so initView and initData both get the same instance.
     */
    val adapter: BindBankCardAdapter by lazy {
        BindBankCardAdapter()
    }

    fun getData() {
        var params = HttpParams()
        // access_token is the MD5 of the endpoint path, the current date and a shared salt
        params.put(
            "access_token",
            Md5Utils.md5("store/bank" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER")
        )
        // The response is parsed as BaseResponse<BankBean>. If the response or its data is null,
        // the current rows stay as they are.
        OkGo.post<BaseResponse<BankBean>>("https://www.supplier-api.example/supplier/store/bank").tag(this).params(params)
            .execute(object :
                JsonCallback<BaseResponse<BankBean>>(this@BindBankCardActivity, true) {
                override fun onSuccess(response: BaseResponse<BankBean>?) {
                    response?.data?.apply {
                        // Replaces every row with bindCardList rather than appending.
                        adapter.setNewData(bindCardList)
                    }
                }
            })
    }

    /**
     * The token hashes the unbind path, not the list path, so each endpoint's token differs on the
     * same date.
     */
    fun delbank(card_no: String) {
        var params = HttpParams()
        params.put(
            "card_no",card_no
        )
        params.put(
            "access_token",
            Md5Utils.md5("store/unbindbankcard" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER")
        )
        OkGo.post<BaseResponse<Void>>("https://www.supplier-api.example/supplier/store/unbindbankcard").tag(this).params(params)
            .execute(object :
                JsonCallback<BaseResponse<Void>>(this@BindBankCardActivity, true) {
                override fun onSuccess(response: BaseResponse<Void>?) {
                    // The toast and the reload run only when msg is non-null. With no msg, the
                    // deleted card stays visible until the next refresh.
                    response?.msg?.apply {
                        Toast.makeText(this@BindBankCardActivity,this,Toast.LENGTH_SHORT).show()
                        getData()
                    }

                }
            })
    }

    /**
     * The handler runs on the main thread, so getData and the adapter update start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Only an exact match on this message string refreshes the list; any other event is
        // ignored.
        if (messageEvent.mesage == "银行卡") {
            getData()
        }

    }
}
