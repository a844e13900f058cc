/*
 * Shows draft goods in a two-column grid, fetched page by page, with pull-to-refresh and
 * load-more. The header button toggles adapter.type between 0 and 1 to switch manage mode. Tapping
 * an item opens AddGoodsActivity with the goods id and type 2. Tapping tv_btn asks for
 * confirmation before deldraft runs. Paging state sits in p and mCurrentCounter: any reload sets p
 * to 1 so results replace the list, while later pages are appended. A successful delete or a
 * "商品刷新" event reloads from page 1.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.DraftAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.DraftBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.DialogCallBack
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.meltelor.hanniusupplier.widget.MyDialog
import com.meltelor.hanniusupplier.http.UriConstant
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_draft.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 商品草稿箱
 */
class DraftActivity : BaseActivity() {

    private val adapter: DraftAdapter by lazy {
        DraftAdapter()
    }


    override fun initView() {
        tv_title.text = "草稿箱"
        iv_left.onClick {//返回
            finish()
        }
        tv_right.text = "管理草稿箱"
        tv_right.visibility = View.VISIBLE
        tv_right.onClick {
            // The current mode is read from the button's own text, so the text and adapter.type
            // must be changed together.
            if (tv_right.text == "管理草稿箱") {
                tv_right.text = "完成"
                adapter.type = 1
                adapter.notifyDataSetChanged()
            } else {
                adapter.type = 0
                adapter.notifyDataSetChanged()
                tv_right.text = "管理草稿箱"
            }
        }

        val layoutManager = GridLayoutManager(this, 2)

        rv.layoutManager = layoutManager
        rv.adapter = adapter
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            index = position
            startActivity<AddGoodsActivity>("goods_id" to adapter.data[position].id.toString(), "type" to 2)
        }
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            if (view.id == R.id.tv_btn) {
                index = position
                // Only the no-argument onConfirm deletes the draft. The count variant does nothing
                // here.
                MyDialog(this).getDialogDate(object : DialogCallBack {
                    override fun onConfirm(count: String) {
                    }

                    override fun onConfirm() {
                        deldraft(adapter.data[position].id)
                    }

                }, "提醒", "是否删除草稿？", "确定")
            }

        }
        adapter.setOnLoadMoreListener({
            // With a page size of 10, page 2 holding 17 items gives 17 < 20, so the end is
            // signalled and p stays unchanged.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
                return@setOnLoadMoreListener
            }
            // p is raised before the fetch so the request asks for the next page.
            p++
            getDataFromServer()
        }, rv)
        mSwipeRefresh.setOnRefreshListener {
            p = 1
            getDataFromServer()
        }
    }

    /**
     * Holds the position last tapped, either by an item click or by the delete button.
     */
    var index: Int = 0
    override fun initData() {

    }

    override fun start() {
        getDataFromServer()
    }

    override fun useEventBus(): Boolean {
        return true
    }

    fun getDataFromServer() {
        val params = HttpParams()
        params.put("page", p)
        // The token is the MD5 of the endpoint path, the current date from DateUtils and a fixed
        // suffix, so it changes whenever that date changes.
        params.put("access_token", Md5Utils.md5("goods/draft" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT"))
        // tag(this) groups the request under this activity so it can be cancelled by tag.
        OkGo.post<BaseResponse<DraftBean>>("https://www.supplier-api.example/supplier/goods/draft").tag(this).params(params)
            .execute(object : JsonCallback<BaseResponse<DraftBean>>(this) {
                override fun onSuccess(success: BaseResponse<DraftBean>?) {
                    success?.data?.let {
                        // Both loading indicators are reset inside the data check, so they are
                        // cleared only when the response carries data.
                        adapter.loadMoreComplete()
                        mSwipeRefresh.isRefreshing = false
                        if (null != it.list) {
                            // Page 1 replaces the list, and the empty view is set only when that
                            // first page is empty. Later pages are appended.
                            if (p == 1) {
                                adapter.setNewData(it.list)
                                if (it.list.isEmpty()) {
                                    adapter.setEmptyView(emptyView)
                                }
                            } else {
                                adapter.addData(it.list)
                            }
                            // Stores the total number of loaded items for the load-more check.
                            mCurrentCounter = adapter.data.size
                        }
                    }

                }
            })
    }

    fun deldraft(goodsId: Int) {
        val params = HttpParams()
        params.put("goods_id", goodsId)
        params.put("access_token", Md5Utils.md5("goods/deldraft" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT"))
        OkGo.post<BaseResponse<Void>>("https://www.supplier-api.example/supplier/goods/deldraft").tag(this).params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(this) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // The toast and the reload from page 1 both depend on the response carrying a
                    // message.
                    success?.msg?.let {
                        Toast.makeText(this@DraftActivity, it, Toast.LENGTH_SHORT).show()
                        p = 1
                        getDataFromServer()
                    }
                }
            })
    }

    override fun layoutId(): Int {
        return R.layout.activity_draft
    }

    /**
     * Receives events on the main thread, since useEventBus returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.mesage == "商品刷新") {
            p = 1
            getDataFromServer()
            // A non-zero code is treated as a draft id. Its delete starts after the refresh
            // request, and a successful delete then reloads page 1 again.
            if (messageEvent.code != 0) deldraft(messageEvent.code)//删除草稿
        }
    }
}
