/*
 * Shows one record picked by the integer id in the launching intent: on start it posts that id to
 * the detail endpoint and fills two stacked lists, one from the response's goods and one from its
 * give entries. The delete button asks for confirmation, posts the id to the delete endpoint and,
 * once a message comes back, closes the screen and broadcasts an EventBus event. The edit button
 * opens AddStoreActivity with the same id under request code 20, and a RESULT_OK reply for that
 * code reloads the lists.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Activity
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.StoreDetails2Adapter
import com.meltelor.hanniusupplier.adapter.StoreDetailsAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.StoreDetails2Bean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.DialogCallBack
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.meltelor.hanniusupplier.widget.MyDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_store_details.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

class StoreDetailsActivity : BaseActivity() {
    override fun initData() {
    }

    /**
     * Set from the intent in initView; stays 0 when the extra is missing, and that 0 is then sent
     * as-is by both requests.
     */
    var id = 0
    override fun initView() {
        id = intent.getIntExtra("id", 0)
        val title = intent.getStringExtra("title")
        iv_left.onClick {
            finish()
        }
        tv_title.text = "活动详情"
        tv_name.text = title
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // With nested scrolling off, each list hands scroll gestures to its parent instead of
        // scrolling on its own.
        rv.isNestedScrollingEnabled = false
        rv2.layoutManager = LinearLayoutManager(this)
        rv2.adapter = adapter2
        rv2.isNestedScrollingEnabled = false

        tv_del.onClick {
            // Only the no-argument onConfirm acts; the count variant is left empty.
            MyDialog(this@StoreDetailsActivity).getDialogDate(object : DialogCallBack {
                override fun onConfirm() {
                    del()
                }

                override fun onConfirm(count: String?) {
                }
            }, "提醒", "删除改活动？", "确定")
        }
        tv_edit.onClick {
            // Request code 20 must match the branch in onActivityResult, or a finished edit will
            // not trigger a reload.
            startActivityForResult<AddStoreActivity>(
                20,
                "id" to id
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Cancelled results and other request codes leave the shown data as it is.
            when (requestCode) {
                20 -> {
                    p = 1
                    getDataFromServer()
                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_store_details
    }

    /**
     * Created lazily on first access, so initView and the response handler share the same adapter
     * instances.
     */
    private val adapter: StoreDetailsAdapter by lazy { StoreDetailsAdapter() }
    private val adapter2: StoreDetails2Adapter by lazy { StoreDetails2Adapter() }
    override fun start() {
        getDataFromServer()
    }

    fun getDataFromServer() {
        // access_token is the MD5 of the request path, the current date and a salt
        val params = HttpParams().apply {
            put("id", id)
            // The hashed path matches the endpoint's suffix, so the token changes whenever
            // getCurrentDate returns a new value.
            put("access_token", Md5Utils.md5("act/detail" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT"))
        }
        OkGo.post<BaseResponse<StoreDetails2Bean?>>("https://www.shop.example/supplier/act/detail").tag(this@StoreDetailsActivity)
            .params(params).execute(object :
                JsonCallback<BaseResponse<StoreDetails2Bean?>>(this@StoreDetailsActivity) {
                override fun onSuccess(success: BaseResponse<StoreDetails2Bean?>?) {
                    val data = success?.data
                    // A null body or null data leaves both lists showing their previous contents.
                    if (data != null) {
                        adapter?.setNewData(data.goods)
                        adapter2?.setNewData(data.give)
                    }
                }

            })
    }

    fun del() {
        val params = HttpParams().apply {
            put("id", id)
            put("access_token", Md5Utils.md5("act/del" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT"))
        }
        OkGo.post<BaseResponse<Void?>>("https://www.shop.example/supplier/act/del").tag(this@StoreDetailsActivity)
            .params(params).execute(object :
                JsonCallback<BaseResponse<Void?>>(this@StoreDetailsActivity, true) {
                override fun onSuccess(success: BaseResponse<Void?>?) {
                    // When msg is null nothing happens, so the screen stays open and no refresh
                    // event is sent.
                    if (success != null && success.msg != null) {
                        toast(success.msg!!)
                        // Calling finish does not stop this block, so the event below is still
                        // posted.
                        finish()
                        val event = MessageEvent()
                        event.setMesage("活动刷新")
                        EventBus.getDefault().post(event)
                    }

                }

            })
    }
}
