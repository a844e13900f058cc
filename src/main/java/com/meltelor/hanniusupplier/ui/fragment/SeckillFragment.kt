/*
 * Lists flash-sale entries for one status tab, pages through them, and lets the supplier edit,
 * stop, restock or open each one. initView maps the tab's "index" argument to a server status and
 * wires paging, pull-to-refresh and the row buttons. lazyLoad starts the first getDataFromServer
 * call. Editing runs getMiaoDetail, then showMiaoSha fills the ll_1 panel, and addActivity submits
 * it. The fields goods_id, miao_id, gg_id, hdsj and feng carry the form's state between those
 * calls. Every successful write posts the same MessageEvent, and onEvent answers it by reloading
 * from page 1.
 */
package com.meltelor.hanniusupplier.ui.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.SeckillAdapter
import com.meltelor.hanniusupplier.base.BaseFragment
import com.meltelor.hanniusupplier.bean.GgBean
import com.meltelor.hanniusupplier.bean.MiaoShaBean
import com.meltelor.hanniusupplier.bean.ProvinceBean
import com.meltelor.hanniusupplier.bean.UserBean
import com.meltelor.hanniusupplier.holde.GlideEngine
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.ui.activity.SeckillDetailsActivity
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
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class SeckillFragment : BaseFragment() {
    /**
     * Goods of the row whose edit panel is open; set from the tapped row before getMiaoDetail and
     * reused by the spec picker and by addActivity.
     */
    var goods_id = 0
    /**
     * Holds the tab's "index" argument until initView maps it to the status sent with each list
     * request.
     */
    private var index = 0
    /**
     * Id of the entry being edited; addActivity sends it so the server updates that entry.
     */
    var miao_id = 0
    private val adapter: SeckillAdapter by lazy {
        SeckillAdapter()
    }
    /**
     * Request code for the cover picker; onActivityResult and uploadingImg both route on it.
     */
    var IMAGE_MS = 1
    /**
     * Cover image path; empty means none chosen. It holds the path from the detail call or the URL
     * returned by an upload.
     */
    var feng = ""
    /**
     * Id of the chosen time slot, not its display text; empty means none chosen.
     */
    var hdsj = ""
    /**
     * Id of the chosen spec as a string; empty means none chosen, which addActivity rejects.
     */
    var gg_id = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_after_sale
    }

    override fun initView() {
        // Map the tab position to the status value the server expects
        index = arguments!!.getInt("index")
        // Worked mapping: tab 0 -> 3, tab 1 -> 0, tab 2 -> 1, tab 3 -> 2, and tab 4 stays 4.
        if (index == 0) {
            index = 3
        } else if (index == 4) {
            index = 4
        } else {
            index -= 1
        }
        rv.layoutManager = LinearLayoutManager(requireActivity())
        rv.adapter = adapter
        adapter?.setOnLoadMoreListener({
            // The list stops paging once the last page came back short. If page 1 returns fewer
            // than COUNT_SIZE rows, mCurrentCounter is below 1 * COUNT_SIZE and loading ends. A
            // full page makes them equal, so p goes to 2 and the next page is fetched.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter?.loadMoreEnd()
            } else {
                p += 1
                getDataFromServer()
            }
        }, rv)
        mSwipeRefresh.setOnRefreshListener {
            // Resetting p to 1 makes getDataFromServer replace the adapter data instead of
            // appending to it.
            p = 1
            getDataFromServer()
        }
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            when (view.id) {
                R.id.tv_btn_one -> {
                    // Rows with status 4 or 2 open the edit panel with the first button. Any other
                    // status asks for confirmation and then calls cancel with the row id.
                    if (adapter.data[position].status == 4) {
                        miao_id = this@SeckillFragment.adapter.data[position].id
                        goods_id = this@SeckillFragment.adapter.data[position].goods_id
                        getMiaoDetail()
                    } else if (adapter.data[position].status == 2) {
                        miao_id = this@SeckillFragment.adapter.data[position].id
                        goods_id = this@SeckillFragment.adapter.data[position].goods_id
                        getMiaoDetail()
                    } else {
                        MyDialog(requireActivity()).getDialogDate(object : DialogCallBack {
                            override fun onConfirm() {
                                cancel(this@SeckillFragment.adapter.data[position].id)
                            }

                            override fun onConfirm(count: String?) {
                            }
                        }, "提醒", "终止活动？", "确定")
                    }
                }
                R.id.tv_btn_two -> {
                    // For the second button, status 4 confirms and then calls cancel, the same
                    // endpoint the first button uses. Status 2 opens the detail screen. Any other
                    // status asks for a number and sends it to changenum.
                    if (adapter.data[position].status == 4) {
                        MyDialog(requireActivity()).getDialogDate(object : DialogCallBack {
                            override fun onConfirm() {
                                cancel(this@SeckillFragment.adapter.data[position].id)
                            }

                            override fun onConfirm(count: String?) {
                            }
                        }, "提醒", "删除活动？", "确定")
                    } else if (adapter.data[position].status == 2) {
                        requireActivity().startActivity<SeckillDetailsActivity>("miao_id" to adapter.data[position].id)
                    } else {
                        MyDialog(requireActivity()).showEditCount(object : DialogCallBack {
                            override fun onConfirm(count: String?) {
                                val id = adapter.data[position].id
                                // The count is passed through exactly as typed; the server is left
                                // to check it.
                                changenum(id, count!!)
                            }

                            override fun onConfirm() {

                            }
                        }, "秒杀的商品数量")
                    }
                }
            }
        }
    }

    override fun lazyLoad() {
        // Shows the spinner before the first load; getDataFromServer clears it when data arrives.
        mSwipeRefresh.isRefreshing = true
        getDataFromServer()
    }

    /**
     * Fetches one entry by miao_id and, on success, hands it to showMiaoSha. miao_id and goods_id
     * must already be set by the row click.
     */
    fun getMiaoDetail() {
        val params = HttpParams()
        params.put("miao_id", miao_id)
        // Each request signs itself this way: MD5 of the endpoint path, the current date from
        // DateUtils and a fixed suffix. It only matches on the server if both sides agree on the
        // date.
        params.put(
            "access_token",
            Md5Utils.md5("miao/detail" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER")
        )
        OkGo.post<BaseResponse<MiaoShaBean.ListBean>>("https://www.supplier-shop.example/supplier/miao/detail")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<MiaoShaBean.ListBean>>(requireActivity(), true) {
                override fun onSuccess(success: BaseResponse<MiaoShaBean.ListBean>?) {
                    success?.data?.let {
                        showMiaoSha(it)
                    }
                }
            })
    }

    /**
     * Fills the edit panel from the fetched entry and binds its controls. Each call installs the
     * click listeners again, replacing the earlier ones, so they always act on the current
     * goods_id.
     */
    fun showMiaoSha(bean: MiaoShaBean.ListBean) {
        ll_1.visibility = View.VISIBLE
        tv_gg.text = bean.gg_name
        gg_id = bean.gg_id.toString()
        tv_hdsj.text = bean.start_time
        // The time id goes into hdsj for submission, while the label shows start_time.
        hdsj = bean.start_id
        et_price.setText(bean.store_price)
        et_count.setText(bean.stock.toString() + "")
        feng = bean.feng
        // The detail's feng is a path on the site, so the host is prepended for display only; feng
        // itself keeps the bare path for addActivity.
        XImage.loadImage(iv_fm, "https://www.supplier-shop.example" + feng)
        tv_gg.onClick {
            hideKeyboard(requireActivity())
            getgg(goods_id)
        }
        tv_hdsj.onClick {
            hideKeyboard(requireActivity())
            gettime(goods_id)
        }
        tv_cancel.onClick {
            ll_1.visibility = View.GONE
        }
        tv_cancel2.onClick {
            ll_1.visibility = View.GONE
        }
        tv_ok.onClick {
            // The panel stays visible here; addActivity hides it only after the server accepts the
            // change.
            ll_1.visibility = View.VISIBLE
            addActivity(goods_id)
        }
        tv_ok2.onClick {
            ll_1.visibility = View.VISIBLE
            addActivity(goods_id)
        }
        iv_fm.onClick {
            // Picks a single image, crops it to 2:1 by default with free-style crop allowed, and
            // compresses it. The result comes back through onActivityResult with IMAGE_MS.
            PictureSelector.create(this@SeckillFragment)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(true)
                .withAspectRatio(2, 1)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .isCompress(true)
                .forResult(IMAGE_MS)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored. Because selection mode is single, only the first item is
        // read, and its compressed file is uploaded.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                IMAGE_MS -> {
                    val list = PictureSelector.obtainMultipleResult(data)
                    uploadingImg(list[0].compressPath, requestCode)
                }
            }
        }
    }

    /**
     * Uploads the file as multipart and routes the returned URL by type; only IMAGE_MS is handled.
     * The returned URL is shown as-is, without the host prefix that showMiaoSha adds.
     */
    private fun uploadingImg(path: String, type: Int) {
        val params = HttpParams()
        params.put("file", File(path))
        params.put(
            "access_token",
            Md5Utils.md5("upload/upload" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER")
        )
        OkGo.post<BaseResponse<UserBean>>("https://www.supplier-shop.example/supplier/upload/upload")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<UserBean>>(requireActivity(), true) {
                override fun onSuccess(success: BaseResponse<UserBean>?) {
                    success?.data?.let {
                        when (type) {
                            IMAGE_MS -> {
                                feng = it.url
                                XImage.loadImage(iv_fm, feng)
                            }
                        }
                    }
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Only this message string triggers a reload. It is the one addActivity, changenum and
        // cancel post, so any subscribed fragment refreshes from page 1 after a write.
        when (messageEvent.mesage) {
            "商品秒杀" -> {
                p = 1
                getDataFromServer()
            }
        }
    }

    /**
     * Checks the form in a fixed order: spec, time, price, count, cover. Only the first missing
     * field gets a toast, and nothing is sent. Price and count go to the server as typed strings.
     */
    fun addActivity(goodsId: Int) {
        if (gg_id.length == 0) {
            requireActivity().toast("请选择商品规格")
            return
        }
        if (hdsj.length == 0) {
            requireActivity().toast("请选择活动时间")
            return
        }
        val price = et_price.text.toString()
        if (price.length == 0) {
            requireActivity().toast("请输入参团价格")
            return
        }
        var count = et_count.text.toString()
        if (count.length == 0) {
            requireActivity().toast("请输入商品数量")
            return
        }
        if (feng.length == 0) {
            requireActivity().toast("请选择商品封面")
            return
        }
        val params = HttpParams()
        params.put("goods_id", goodsId)
        params.put("feng", feng)
        params.put("gg_id", gg_id)
        params.put("start_time", hdsj)
        params.put("store_price", price)
        params.put("stock", count)
        params.put("miao_id", miao_id)
        params.put(
            "access_token",
            Md5Utils.md5("miao/updmiao" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER")
        )
        OkGo.post<BaseResponse<Void>>("https://www.supplier-shop.example/supplier/miao/updmiao")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(requireActivity()) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // The refresh event and panel close happen only when the response carries a
                    // msg; a null msg leaves the panel open.
                    success?.msg?.let {
                        requireActivity().toast(it)
                        val event = MessageEvent()
                        event.mesage = "商品秒杀"
                        EventBus.getDefault().post(event)
                        ll_1.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Loads the specs of a goods item into a single-choice picker. Each spec becomes a
     * ProvinceBean of (position, name, id, ""), so the callback gets back the name and the id.
     */
    fun getgg(goodsId: Int) {
        val params = HttpParams()
        params.put("goods_id", goodsId)
        params.put(
            "access_token",
            Md5Utils.md5("goods/getgg" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER")
        )
        OkGo.post<BaseResponse<GgBean>>("https://www.supplier-shop.example/supplier/goods/getgg")
            .tag(requireActivity())
            .params(params)
            .execute(object :
                JsonCallback<BaseResponse<GgBean>>(requireActivity(), true) {
                override fun onSuccess(success: BaseResponse<GgBean>?) {
                    success?.data?.let { data ->
                        if (data.guige.isEmpty()) {
                            requireActivity().toast("数据为空，请稍后再试")
                            return
                        }
                        val list = ArrayList<ProvinceBean>()
                        for (i in data.guige.indices) {
                            val ggName = "${data.guige[i].name}"
                            val ggId = "${data.guige[i].id}"
                            list.add(ProvinceBean(i, ggName, ggId, ""))
                        }
                        hideKeyboard(requireActivity())
                        SelectData(requireActivity()).getType(
                            "选择规格",
                            object : SelectCallBack {
                                override fun onSuccess(
                                    name: String?,
                                    id: String?,
                                    others: String?,
                                    position: Int
                                ) {
                                    tv_gg.text = name!!
                                    // The name goes to both labels, while gg_id keeps the id that
                                    // addActivity submits.
                                    tv_gg2.text = name
                                    gg_id = id!!
                                }
                            },
                            list,
                            0
                        )
                    }
                }
            })
    }

    /**
     * Loads the available flash-sale time slots into a picker of (position, start_time, id, "").
     * Picking one shows the time and stores its id in hdsj.
     */
    fun gettime(goodsId: Int) {
        val params = HttpParams()
        params.put(
            "access_token",
            Md5Utils.md5("miao/gettime" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER")
        )
        OkGo.post<BaseResponse<GgBean>>("https://www.supplier-shop.example/supplier/miao/gettime")
            .tag(requireActivity())
            .params(params)
            .execute(object :
                JsonCallback<BaseResponse<GgBean>>(requireActivity(), true) {
                override fun onSuccess(success: BaseResponse<GgBean>?) {
                    success?.data?.let { data ->
                        if (data.list.isEmpty()) {
                            requireActivity().toast("数据为空，请稍后再试")
                            return
                        }
                        val list = ArrayList<ProvinceBean>()
                        for (i in data.list.indices) {
                            val startTime = "${data.list[i].start_time}"
                            val timeId = "${data.list[i].id}"
                            list.add(ProvinceBean(i, startTime, timeId, ""))
                        }
                        hideKeyboard(requireActivity())
                        SelectData(requireActivity()).getType(
                            "选择秒杀时间",
                            object : SelectCallBack {
                                override fun onSuccess(
                                    name: String?,
                                    id: String?,
                                    others: String?,
                                    position: Int
                                ) {
                                    tv_hdsj.text = name!!
                                    hdsj = id!!
                                }
                            },
                            list,
                            0
                        )
                    }
                }
            })
    }

    /**
     * Requests page p of entries for the tab's mapped status.
     */
    fun getDataFromServer() {
        val params = HttpParams()
        params.put("page", p)
        params.put("status", index)
        params.put(
            "access_token",
            Md5Utils.md5("miao/index" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER")
        )
        OkGo.post<BaseResponse<MiaoShaBean>>("https://www.supplier-shop.example/supplier/miao/index")
            .tag(requireActivity())
            .params(params)
            .execute(object :
                JsonCallback<BaseResponse<MiaoShaBean>>(requireActivity()) {
                override fun onSuccess(success: BaseResponse<MiaoShaBean>?) {
                    success?.data?.let { data ->
                        adapter?.loadMoreComplete()
                        mSwipeRefresh.isRefreshing = false
                        data.list?.apply {
                            // Page 1 replaces the list and shows emptyView when nothing came back;
                            // later pages append.
                            if (p == 1) {
                                adapter?.setNewData(this)
                                if (this.isEmpty())
                                    adapter?.setEmptyView(emptyView)
                            } else {
                                adapter?.addData(this)
                            }
                            // The total row count after this page feeds the short-page check in
                            // the load-more listener.
                            mCurrentCounter = adapter?.data!!.size
                        }
                    }
                }
            })
    }

    /**
     * Sends the new stock for one entry. On a non-null msg it toasts and posts the reload event,
     * so the list shows the updated count.
     */
    fun changenum(id: Int, stock: String) {
        val params = HttpParams()
        params.put("id", id)
        params.put("stock", stock)
        params.put(
            "access_token",
            Md5Utils.md5("miao/changenum" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER")
        )
        OkGo.post<BaseResponse<Void>>("https://www.supplier-shop.example/supplier/miao/changenum")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(requireActivity()) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    success?.msg?.let {
                        requireActivity().toast(it)
                        val event = MessageEvent()
                        event.mesage = "商品秒杀"
                        EventBus.getDefault().post(event)
                    }
                }
            })
    }

    /**
     * Stops or deletes the entry with this id, depending on which button asked for it. On success
     * it broadcasts the reload event.
     */
    fun cancel(id: Int) {
        val params = HttpParams()
        params.put("id", id)
        params.put(
            "access_token",
            Md5Utils.md5("miao/cancel" + DateUtils.getCurrentDate() + "API_SALT_PLACEHOLDER")
        )
        OkGo.post<BaseResponse<Void>>("https://www.supplier-shop.example/supplier/miao/cancel")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(requireActivity()) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    success?.msg?.let {
                        requireActivity().toast(it)
                        val event = MessageEvent()
                        event.mesage = "商品秒杀"
                        EventBus.getDefault().post(event)
                    }
                }
            })
    }

    /**
     * Returning true opts this fragment into the event bus, which onEvent needs to receive the
     * reload messages.
     */
    override fun useEventBus(): Boolean {
        return true
    }

}
