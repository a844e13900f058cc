/*
 * Lists group-buy activities for one status tab, with paging through pull-to-refresh and
 * load-more, and lets the supplier cancel, delete, change stock or edit each activity. Taps on a
 * row's buttons branch on the item's status and lead to a confirm dialog, a stock input dialog, or
 * a detail fetch that fills the inline edit panel ll_2. The panel keeps its chosen spec id in
 * gg_id and its cover path in feng; the spec picker, the image picker and the upload update these
 * before addpin sends them. Every request is signed with an MD5 of the endpoint path, the current
 * date and a fixed string. When the server answers a change with a message, the "拼团刷新" event is
 * posted so that onEvent reloads page one.
 */
package com.meltelor.hanniusupplier.ui.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.GroupAdapter
import com.meltelor.hanniusupplier.base.BaseFragment
import com.meltelor.hanniusupplier.bean.GgBean
import com.meltelor.hanniusupplier.bean.GroupBean
import com.meltelor.hanniusupplier.bean.ProvinceBean
import com.meltelor.hanniusupplier.bean.UserBean
import com.meltelor.hanniusupplier.holde.GlideEngine
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.DialogCallBack
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.SelectCallBack
import com.meltelor.hanniusupplier.utils.SelectData
import com.meltelor.hanniusupplier.utils.XImage
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.meltelor.hanniusupplier.widget.MyDialog
import com.meltelor.hanniusupplier.http.UriConstant
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.io.File

import kotlinx.android.synthetic.main.fragment_after_sale.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Holds no list state of its own beyond the adapter, index and the edit-panel fields; p,
 * mCurrentCounter, mSwipeRefresh, emptyView and hideKeyboard are inherited from BaseFragment.
 */
class GroupFragment : BaseFragment() {

    /**
     * The status tab this fragment shows, read from the "index" argument; getDataFromServer
     * rewrites 0 to 3 on the first fetch and keeps it.
     */
    private var index = 0

    internal val adapter: GroupAdapter by lazy { GroupAdapter() }
    /**
     * Request code for the cover picker, also passed to uploadingImg as the upload type so the
     * result lands in feng.
     */
    var IMAGE_PT = 2
    /**
     * Cover image path for the edit panel; empty blocks addpin. A value from the detail response
     * is displayed with the host prefixed, while a value from the upload is displayed as returned.
     */
    var feng = ""
    /**
     * Spec id for the edit panel; empty means none chosen and makes addpin stop with a toast.
     */
    var gg_id=""


    override fun initView() {
        // arguments!! throws if the fragment is created without an arguments bundle, so callers
        // must always supply "index".
        index = arguments!!.getInt("index")
        rv.layoutManager = LinearLayoutManager(requireActivity())
        rv.adapter = adapter

        // Each handler reads adapter.data[position] again when the dialog is confirmed, so it
        // depends on the list not being reloaded while the dialog is open.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_btn -> {
                    // Statuses 1 and 3 ask to cancel, status 2 asks to delete and also calls
                    // cancel, and status 4 opens the edit panel.
                    when (adapter.data[position].status) {
                        1 -> MyDialog(requireActivity()).getDialogDate(object : DialogCallBack {
                            override fun onConfirm() {
                                cancel(adapter.data[position].id)
                            }

                            // Only the no-argument onConfirm matters for yes/no dialogs; the
                            // String variant is used by the count input dialog.
                            override fun onConfirm(count: String) {
                            }
                        }, "提醒", "取消活动？", "确定")

                        2 -> MyDialog(requireActivity()).getDialogDate(object : DialogCallBack {
                            override fun onConfirm() {
                                cancel(adapter.data[position].id)
                            }

                            override fun onConfirm(count: String) {
                            }
                        }, "提醒", "删除活动？", "确定")

                        3 -> MyDialog(requireActivity()).getDialogDate(object : DialogCallBack {
                            override fun onConfirm() {
                                cancel(adapter.data[position].id)
                            }

                            override fun onConfirm(count: String) {
                            }
                        }, "提醒", "取消活动？", "确定")

                        4 -> {
                            // goods_id is passed along so that the panel can later load this
                            // goods' specs in getgg.
                            getPinDetail(adapter.data[position].goods_id, adapter.data[position].id)
                        }

                    }
                }

                R.id.tv_cancel -> {

                    // Status 1 edits the stock, statuses 3 and 4 confirm and call cancel, and
                    // status 2 has no action on this button.
                    when (adapter.data[position].status) {

                        1 -> {
                            MyDialog(requireActivity()).showEditCount(object : DialogCallBack {
                                override fun onConfirm() {

                                }

                                // The typed count is passed to changenum as is, with no local
                                // check for empty or non-numeric text.
                                override fun onConfirm(count: String) {
                                    val id = adapter.data[position].id
                                    changenum(id, count)
                                }

                            }, "拼团的商品数量")
                        }

                        3 -> {
                            MyDialog(requireActivity()).getDialogDate(object : DialogCallBack {
                                override fun onConfirm() {
                                    cancel(adapter.data[position].id)
                                }

                                override fun onConfirm(count: String) {
                                }
                            }, "提醒", "取消活动？", "确定")
                        }

                        4 -> {
                            MyDialog(requireActivity()).getDialogDate(object : DialogCallBack {
                                override fun onConfirm() {
                                    cancel(adapter.data[position].id)
                                }

                                override fun onConfirm(count: String) {
                                }
                            }, "提醒", "删除？", "确定")
                        }


                    }
                }
            }

        }

        adapter?.setOnLoadMoreListener({
            // Stops paging when the last load came up short. For example, on page 2 with fewer
            // than 2 × COUNT_SIZE items loaded, loadMoreEnd is called and no request is sent.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter?.loadMoreEnd()
            } else {
                p++
                getDataFromServer()
            }

        }, rv)


        // 下拉刷新
        mSwipeRefresh.setOnRefreshListener {
            // Resetting to page 1 makes onSuccess replace the data with setNewData instead of
            // appending.
            p = 1
            getDataFromServer()
        }

    }

    override fun lazyLoad() {
        // Shows the spinner before the first fetch; onFinish in getDataFromServer hides it again.
        mSwipeRefresh.isRefreshing = true
        getDataFromServer()
    }

    //拼团详情
    fun getPinDetail(goodsId: Int, pin_id: Int) {
        val params = HttpParams()
        params.put("pin_id", pin_id)
        params.put(
            "access_token",
            Md5Utils.md5("pin/detail" + DateUtils.getCurrentDate() + "TOKEN_SALT")
        )
        // The detail response is one list item, and only a non-null data field opens the panel;
        // otherwise nothing visible happens.
        OkGo.post<BaseResponse<GroupBean.ListBean>>("https://api.shop.example/supplier/" + "pin/detail")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<GroupBean.ListBean>>(requireActivity(), true) {
                override fun onSuccess(response: BaseResponse<GroupBean.ListBean>?) {
                    response?.let {
                        it.data?.let {
                            showPtDialog(goodsId, it, pin_id)
                        }
                    }
                }
            })
    }

    //编辑拼团
    fun showPtDialog(goodsId: Int, bean: GroupBean.ListBean, pin_id: Int) {

        // Fills the edit panel from the detail. Click listeners are set again on each call, so
        // they always use the most recent goodsId and pin_id.
        ll_2.visibility = View.VISIBLE

        tv_gg2.text = bean.gg_name

        // Seeding gg_id from the detail lets the user save without picking the spec again.
        gg_id=bean.gg_id.toString()

        et_price2.setText(bean.store_price)

        et_pin_num.setText("${bean.pin_num}")

        et_count2.setText("${bean.stock}")

        feng = bean.feng

        XImage.loadImage(iv_fm1, "https://api.shop.example"+feng)

        tv_gg2.onClick {
            getgg(goodsId)
        }

        tv_cancel2.onClick {
            hideKeyboard(requireActivity())
            ll_2.visibility = View.GONE
        }

        // The panel stays visible here; only a successful addpin hides it, so failed validation
        // keeps the user's input.
        tv_ok2.onClick {
            ll_2.visibility = View.VISIBLE
            addpin(goodsId,pin_id)
        }

        iv_fm1.onClick {
            // A single image cropped to 2:1 with compression on; onActivityResult reads
            // compressPath, which depends on isCompress(true).
            PictureSelector.create(this@GroupFragment)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(true)
                .withAspectRatio(2, 1)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .isCompress(true)
                .forResult(IMAGE_PT)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks return a non-OK result and are ignored, so feng keeps its earlier value.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                IMAGE_PT -> {
                    var localMedias = PictureSelector.obtainMultipleResult(data)
                    // Single selection mode means only the first entry is used.
                    var realPath: String = localMedias[0].compressPath
                    uploadingImg(realPath, IMAGE_PT)
                }
            }
        }
    }

    /**
     * Uploads the file as multipart "file". The type decides which field receives the returned
     * url, and only IMAGE_PT is handled, so other types upload but change nothing.
     */
    private fun uploadingImg(path: String, type: Int) {

        val params = HttpParams()
        params.put("file", File(path))
        params.put(
            "access_token",
            Md5Utils.md5("upload/upload" + DateUtils.getCurrentDate() + "TOKEN_SALT")
        )

        OkGo.post<BaseResponse<UserBean>>("https://api.shop.example/supplier/" + "upload/upload")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<UserBean>>(requireActivity(), true) {
                override fun onSuccess(response: BaseResponse<UserBean>?) {
                    // A response with null data leaves feng and the preview unchanged.
                    if (response?.data == null) return
                    if (type ==IMAGE_PT){
                        feng = response.data.url
                        XImage.loadImage(iv_fm1, feng)
                    }
                }
            })
    }

    //修改拼团
    fun addpin(goodsId:Int,pin_id:Int) {
        // Fields are checked in order: spec, group size, price, stock, cover. The first empty one
        // shows its toast and returns before any request is sent. Only emptiness is checked, not
        // number format.
        if (gg_id.isEmpty()) {
            Toast.makeText(requireActivity(), "请选择商品规格", Toast.LENGTH_SHORT)
            .show()
            return
        }
        val pin_num=et_pin_num.text.toString()
        if (pin_num.isEmpty()) {
            Toast.makeText(requireActivity(), "请输入成团人数", Toast.LENGTH_SHORT).show()
            return
        }
        val price=et_price2.text.toString()
        if (price.isEmpty()) {
            Toast.makeText(requireActivity(), "请输入参团价格", Toast.LENGTH_SHORT)
            .show()
            return
        }
        val stock=et_count2.text.toString()
        if (stock.isEmpty()) {
            Toast.makeText(requireActivity(), "请输入商品数量", Toast.LENGTH_SHORT)
                .show()
            return
        }


        if (feng.isEmpty()) {
            Toast.makeText(requireActivity(), "请选择商品封面", Toast.LENGTH_SHORT)
            .show()
            return
        }

        val params = HttpParams()
        params.put("goods_id", goodsId)
        params.put("gg_id", gg_id)
        params.put("pin_num", pin_num)
        params.put("store_price", price)
        params.put("stock", stock)
        // pin_id ties the submission to the existing activity being edited.
        params.put("pin_id", pin_id)
        params.put("feng", feng)
        params.put(
            "access_token",
            Md5Utils.md5("pin/addpin" + DateUtils.getCurrentDate() + "TOKEN_SALT")
        )
        OkGo.post<BaseResponse<Void>>("https://api.shop.example/supplier/" + "pin/addpin")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(requireActivity(), false) {
                override fun onSuccess(response: BaseResponse<Void>?) {
                    response?.let {
                        // The success steps run only when the server returns a message; a null msg
                        // leaves the panel open and triggers no reload.
                        it.msg?.let {
                            Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT)
                                .show()

                            val messageEvent = MessageEvent()
                            messageEvent.mesage = "拼团刷新"
                            // Posting the event reloads page one through onEvent, so the edited
                            // values come from the server and are not patched locally.
                            EventBus.getDefault().post(messageEvent)

                            ll_2.visibility=View.GONE
                        }
                    }

                }
            })

    }





    //获取商品规格
    fun getgg(goodsId: Int) {

        // Loads the specs of one goods item and opens a picker. The chosen name and id feed back
        // into the panel through gg_id.
        val params = HttpParams()
        params.put("goods_id", goodsId)
        params.put("access_token",
            Md5Utils.md5("goods/getgg" + DateUtils.getCurrentDate() + "TOKEN_SALT")
        )
        OkGo.post<BaseResponse<GgBean>>("https://api.shop.example/supplier/" + "goods/getgg")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<GgBean>>(requireActivity(), true) {
                override fun onSuccess(response: BaseResponse<GgBean>?) {
                    if (response?.data == null) return


                    // An empty spec list shows a toast and opens no picker, so gg_id keeps its
                    // earlier value.
                    if (response.data.guige.isEmpty()) {
                        Toast.makeText(requireActivity(), "数据为空，请稍后再试", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    var dataList: ArrayList<ProvinceBean> = ArrayList()

                    val size: Int = response.data.guige.size
                    for (i in 0 until size) {

                        // Each spec becomes a ProvinceBean of its position, name and id as text,
                        // with an empty fourth value. The picker returns the name and id from
                        // these.
                        dataList.add(
                            ProvinceBean(i,
                                "${response!!.data!!.guige[i]!!.name}",
                                "${response!!.data!!.guige[i]!!.id}",
                                ""
                            )
                        )
                    }

                    // Closes the soft keyboard before the picker opens over the panel.
                    hideKeyboard(requireActivity())
                    SelectData(requireActivity()).getType("选择规格", object : SelectCallBack {
                        override fun onSuccess(
                            name: String,
                            id: String,
                            others: String,
                            position: Int
                        ) {
                            tv_gg.text=name
                            tv_gg2.text=name
                            // gg_id is stored as the picker's id string and sent unchanged by
                            // addpin.
                            gg_id=id
                        }

                    }, dataList, 0)
                }

            })
    }


    /**
     * The synthetic views rv, mSwipeRefresh, ll_2 and the panel fields all come from this layout.
     */
    override fun getLayoutId(): Int = R.layout.fragment_after_sale

    override fun useEventBus(): Boolean = true


    /**
     * Fetches page p for the current status. Page 1 replaces the list, and later pages are
     * appended.
     */
    fun getDataFromServer() {

        var params = HttpParams()

        params.put("page", p)

        // A tab index of 0 is sent as status 3, and index stays 3 for every later page and
        // refresh.
        if (index == 0) {
            index = 3
        }
        params.put("status", index)
        params.put(
            "access_token", Md5Utils.md5("pin/index" + DateUtils.getCurrentDate() + "TOKEN_SALT")
        )
        OkGo.post<BaseResponse<GroupBean>>("https://api.shop.example/supplier/" + "pin/index")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<GroupBean>>(requireActivity(), false) {

                override fun onSuccess(bean: BaseResponse<GroupBean>?) {
                    bean?.data?.let {
                        val list: List<GroupBean.ListBean>? = it.list
                        if (list != null) {
                            // A first-page result replaces the data. If it is empty, the empty
                            // view is set so the list is not just blank.
                            if (p == 1) {
                                adapter?.setNewData(list)      //刷新
                                if (list.isEmpty()) {
                                    adapter?.emptyView = emptyView             //空布局
                                }
                            } else {
                                adapter?.addData(list!!)     //加载
                            }
                            // Updated only when the list is present; the load-more check compares
                            // it with p × COUNT_SIZE.
                            mCurrentCounter = adapter?.data!!.size
                        }
                    }
                }

                // Runs after success or failure, so the load-more footer and the refresh spinner
                // are always cleared.
                override fun onFinish() {
                    adapter?.loadMoreComplete()
                    mSwipeRefresh.isRefreshing = false
                }
            })
    }


    // 取消活动
    fun cancel(id: Int) {

        var params = HttpParams()

        params.put("id", id)
        params.put(
            "access_token", Md5Utils.md5("pin/cancel" + DateUtils.getCurrentDate() + "TOKEN_SALT")
        )

        OkGo.post<BaseResponse<Void>>("https://api.shop.example/supplier/" + "pin/cancel")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(requireActivity(), false) {
                override fun onSuccess(bean: BaseResponse<Void>?) {
                    // The toast and reload happen only when a message comes back, and the list is
                    // refreshed through the event instead of by removing the row here.
                    bean?.msg?.let {
                        Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
                        val messageEvent = MessageEvent()
                        messageEvent.mesage = "拼团刷新"
                        EventBus.getDefault().post(messageEvent)
                    }
                }
            })
    }

    // 商品数量
    fun changenum(id: Int, stock: String) {

        var params = HttpParams()

        params.put("id", id)
        params.put("stock", stock)
        params.put(
            "access_token", Md5Utils.md5("pin/changenum" + DateUtils.getCurrentDate() + "TOKEN_SALT")
        )

        OkGo.post<BaseResponse<Void>>("https://api.shop.example/supplier/" + "pin/changenum")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(requireActivity(), false) {
                override fun onSuccess(bean: BaseResponse<Void>?) {
                    bean?.msg?.let {
                        Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
                        val messageEvent = MessageEvent()
                        messageEvent.mesage = "拼团刷新"
                        EventBus.getDefault().post(messageEvent)

                    }
                }
            })
    }


    /**
     * Runs on the main thread because it starts a fetch that touches adapter and swipe-refresh
     * state. Any other message text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        when (messageEvent.mesage) {
            "拼团刷新" -> {
                // Resets to page 1 so the reload replaces the whole list instead of appending to
                // it.
                p = 1
                getDataFromServer()
            }
        }
    }

}
