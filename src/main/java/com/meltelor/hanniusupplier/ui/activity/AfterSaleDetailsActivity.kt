package com.meltelor.hanniusupplier.ui.activity

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.AfterSaleDetailsAdapter
import com.meltelor.hanniusupplier.adapter.OrderDetailsImageAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.AfterSaleDetailsBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.DialogCallBack
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.XImage
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.meltelor.hanniusupplier.widget.MyDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Screen for one after-sale request. It loads the request by refund_id and shows the action
 * buttons its status allows. Every successful action posts "售后刷新", and this screen listens for
 * that event and reloads itself.
 */
class AfterSaleDetailsActivity : BaseActivity() {

    /**
     * Taken from the "refund_id" intent extra. It stays 0 when the extra is missing, and 0 is then
     * sent to every endpoint.
     */
    var refund_id:Int=0
    override fun layoutId(): Int {
        return R.layout.activity_after_sale_details
    }
    private val adapterImage by lazy { OrderDetailsImageAdapter()}
    private val adapter by lazy { AfterSaleDetailsAdapter()}
    override fun initView() {
        refund_id=intent.getIntExtra("refund_id",0)
        findViewById<TextView>(R.id.tv_title).text = "售后详情"
        findViewById<ImageView>(R.id.iv_left).onClick {
            finish()
        }
        findViewById<RecyclerView>(R.id.rv_img).layoutManager= GridLayoutManager(this,4)
        findViewById<RecyclerView>(R.id.rv_img).adapter=adapterImage
        findViewById<RecyclerView>(R.id.rv_img).isNestedScrollingEnabled=false
        findViewById<RecyclerView>(R.id.rv).layoutManager= LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter=adapter
        findViewById<RecyclerView>(R.id.rv).isNestedScrollingEnabled=false
        // The action is chosen from the button's current label, so the labels set in getData must
        // match these branch strings exactly. A label that matches no branch does nothing.
        findViewById<TextView>(R.id.tv1).onClick { when (findViewById<TextView>(R.id.tv1).text.toString()) {
            "同意"->{
                MyDialog(this@AfterSaleDetailsActivity).getDialogDate(object : DialogCallBack{
                    override fun onConfirm() {
                        // An empty string makes agree leave need_pay out of the request entirely.
                        agree("")
                    }
                    override fun onConfirm(count: String) {
                    }
                }, "提醒", "是否同意？", "确定")
            }
            "开始维修"->{
                MyDialog(this@AfterSaleDetailsActivity).getDialogDate(object : DialogCallBack{
                    override fun onConfirm() {
                        repairstart()
                    }
                    override fun onConfirm(count: String) {
                    }
                }, "提醒", "开始维修？", "确定")
            }
            "维修完成"->{
                MyDialog(this@AfterSaleDetailsActivity).getDialogDate(object : DialogCallBack{
                    override fun onConfirm() {
                        repairend()
                    }
                    override fun onConfirm(count: String) {
                    }
                }, "提醒", "维修完成？", "确定")
            }
            "确认收货"->{
                MyDialog(this@AfterSaleDetailsActivity).getDialogDate(object : DialogCallBack{
                    override fun onConfirm() {
                        receipt()
                    }
                    override fun onConfirm(count: String) {
                    }
                }, "提醒", "确认收货？", "确定")
            }
            "修改维修费用"->{
                // This opens its own dialog with no confirmation step, unlike the other labels.
                editMoney()
            }
            "免费维修"->{
                MyDialog(this@AfterSaleDetailsActivity).getDialogDate(object : DialogCallBack{
                    override fun onConfirm() {
                        // "0" is sent as need_pay, which is how free repair differs from plain
                        // agreement.
                        agree("0")
                    }
                    override fun onConfirm(count: String) {
                    }
                }, "提醒", "免费维修？", "确定")
            }
        }
        }
        // Paid repair goes through the same agree endpoint, with the typed amount sent as
        // need_pay.
        findViewById<TextView>(R.id.tv2).onClick {
            val dialogFirst = Dialog(this@AfterSaleDetailsActivity, R.style.dialogNoBg)
            val viewFirst = LayoutInflater.from(this@AfterSaleDetailsActivity)
                .inflate(R.layout.dialog_item_goods_after2, null)
            dialogFirst.setContentView(viewFirst)
            val tvClose = dialogFirst.findViewById<TextView>(R.id.tv_close)
            val tvSubmit = dialogFirst.findViewById<TextView>(R.id.tv_submit)
            val etCount = dialogFirst.findViewById<EditText>(R.id.et_count)
            tvClose.onClick {
                dialogFirst.dismiss()
            }
            tvSubmit.onClick {
                val needPay = etCount.text.toString()
                // Only emptiness is checked. The text is passed on as typed, and the dialog closes
                // as soon as the request is sent, before any reply.
                if (needPay.length == 0) {
                    Toast.makeText(this@AfterSaleDetailsActivity, "请输入付费金额", Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                    agree(needPay)
                    dialogFirst.dismiss()
            }
            dialogFirst.show()
        }
        // The confirmation only opens the reason dialog. The request is sent from that second
        // dialog.
        findViewById<TextView>(R.id.tv3).onClick {
            MyDialog(this@AfterSaleDetailsActivity).getDialogDate(object : DialogCallBack{
                override fun onConfirm() {
                    disagree()
                }
                override fun onConfirm(count: String) {

                }
            }, "提醒", "是否拒绝？", "确定")
        }
    }
    override fun initData() {
        adapterImage.setOnItemClickListener { adapter, view, position ->
            val imageInfoList: MutableList<ImageInfo?> = ArrayList<ImageInfo?>()
            // The adapter holds paths without a host, so each one is prefixed with the same host
            // the API uses. For example, "/a.jpg" becomes that host plus "/a.jpg".
            for (url in adapterImage.data) {
                val info = ImageInfo()
                info.originUrl = "https://www.supplier.example" + url
                info.thumbnailUrl = "https://www.supplier.example" + url
                imageInfoList.add(info)
            }
            ImagePreview
                .getInstance() // 不显示下载按钮
                .setShowDownButton(false)
                .setContext(this) // 设置起始位置，索引从0开始
                .setIndex(position) // 有图片信息的list
                .setImageInfoList(imageInfoList)
                .start()
        }
    }

    override fun start() {
        getData()
    }

    /**
     * Requests the request details and rebuilds the whole screen from the reply, including which
     * of tv1, tv2 and tv3 are shown and what tv1 says. Nothing is changed when the reply or its
     * data is null.
     */
    fun getData() {
        val params= HttpParams()
        params.put("refund_id",refund_id)
        // 令牌为 接口路径+当天日期+盐值 的MD5
        params.put("access_token", Md5Utils.md5("refund/detail"+DateUtils.getCurrentDate()+"your_token_salt"))
        // The path in the token must match this endpoint's path after "supplier/". The same
        // pairing holds for every request below.
        OkGo.post<BaseResponse<AfterSaleDetailsBean>>("https://www.supplier.example/supplier/refund/detail")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<AfterSaleDetailsBean>>(this, true) {
                override fun onSuccess(success: BaseResponse<AfterSaleDetailsBean>?) {
                    success?.data?.let {
                        it.goods_list.let {goods_list ->
                            XImage.loadImage(findViewById(R.id.iv_img),goods_list.goods_img)
                            findViewById<TextView>(R.id.tv_name).text=goods_list.goods_name
                            findViewById<TextView>(R.id.tv_gg).text=goods_list.gg_name
                            findViewById<TextView>(R.id.tv_pirce).text=goods_list.pf_price
                            findViewById<TextView>(R.id.tv_unit).text="/"+goods_list.unit
                            findViewById<TextView>(R.id.tv_num).text="x"+goods_list.number
                        }
                        findViewById<TextView>(R.id.tv_refund_type).text=it.refund_type
                        findViewById<TextView>(R.id.tv_content).text=it.refund_reason
                        findViewById<TextView>(R.id.tv_refund_money).text=it.refund_money
                        // Only type 2 shows the ll_tk and tv_tk block.
                        if (it.type==2){
                            findViewById<LinearLayout>(R.id.ll_tk).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.tv_tk).visibility=View.VISIBLE
                        }else{
                            findViewById<LinearLayout>(R.id.ll_tk).visibility=View.GONE
                            findViewById<TextView>(R.id.tv_tk).visibility=View.GONE
                        }
                        // The extra block is shown only when a unit is present. Amount and unit
                        // are joined with no space, so "2" and "kg" give "2kg".
                        if (it.bufa_unit.isNullOrEmpty()){
                            findViewById<LinearLayout>(R.id.ll_bf).visibility=View.GONE
                            findViewById<TextView>(R.id.tv_bf).visibility=View.GONE
                        }else{
                            findViewById<LinearLayout>(R.id.ll_bf).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.tv_bf).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.tv_bufa).text=it.bufa+it.bufa_unit
                        }
                        findViewById<TextView>(R.id.tv_shsm).text=it.content
                        adapterImage.setNewData(it.imgs)
                        adapter.setNewData(it.action)
                        findViewById<TextView>(R.id.tv_wxje).text="¥"+it.need_pay
                        // A fee of exactly "0.00" or an empty string hides the fee row. Any other
                        // text, such as "0", is shown with a "¥" prefix.
                        if (it.need_pay.equals("0.00")||it.need_pay!!.isEmpty()){
                            findViewById<TextView>(R.id.tv_wxje).visibility=View.GONE
                            findViewById<TextView>(R.id.tvwxf).visibility=View.GONE
                        }else{
                            findViewById<TextView>(R.id.tv_wxje).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.tvwxf).visibility=View.VISIBLE
                        }
                        // Each branch sets tv1, tv2 and tv3 visibility, because a reload after an
                        // action must hide buttons left over from the previous status.
                        when(it.status){
                            0->{
                                // Actions are offered only while status is 0 and store_status is
                                // also 0. Any other store_status hides all three buttons.
                                if(it.store_status==0){
                                    // Types other than 1 and 2 get the free, paid and reject
                                    // choices. Types 1 and 2 get agree and reject only.
                                    if(it.type!=1&&it.type!=2){
                                        findViewById<TextView>(R.id.tv1).text="免费维修"
                                        findViewById<TextView>(R.id.tv2).text="付费维修"
                                        findViewById<TextView>(R.id.tv3).text="拒绝"
                                        findViewById<TextView>(R.id.tv1).visibility=View.VISIBLE
                                        findViewById<TextView>(R.id.tv2).visibility=View.VISIBLE
                                        findViewById<TextView>(R.id.tv3).visibility=View.VISIBLE
                                    }else{
                                        findViewById<TextView>(R.id.tv1).text="同意"
                                        findViewById<TextView>(R.id.tv3).text="拒绝"
                                        findViewById<TextView>(R.id.tv1).visibility=View.VISIBLE
                                        findViewById<TextView>(R.id.tv2).visibility=View.GONE
                                        findViewById<TextView>(R.id.tv3).visibility=View.VISIBLE
                                    }
                                }else{
                                    findViewById<TextView>(R.id.tv1).visibility=View.GONE
                                    findViewById<TextView>(R.id.tv2).visibility=View.GONE
                                    findViewById<TextView>(R.id.tv3).visibility=View.GONE
                                }

                            }
                            // Statuses 1, 7 and 8 offer an action only for type 3, with one step
                            // each: edit fee, start repair, then finish repair.
                            1->{
                                if (it.type==3){
                                    findViewById<TextView>(R.id.tv1).text="修改维修费用"
                                    findViewById<TextView>(R.id.tv1).visibility=View.VISIBLE
                                    findViewById<TextView>(R.id.tv2).visibility=View.GONE
                                    findViewById<TextView>(R.id.tv3).visibility=View.GONE
                                }else{
                                    findViewById<TextView>(R.id.tv1).visibility=View.GONE
                                    findViewById<TextView>(R.id.tv2).visibility=View.GONE
                                    findViewById<TextView>(R.id.tv3).visibility=View.GONE
                                }
                            }
                            7->{
                                if (it.type==3){
                                    findViewById<TextView>(R.id.tv1).text="开始维修"
                                    findViewById<TextView>(R.id.tv1).visibility=View.VISIBLE
                                    findViewById<TextView>(R.id.tv2).visibility=View.GONE
                                    findViewById<TextView>(R.id.tv3).visibility=View.GONE
                                }else{
                                    findViewById<TextView>(R.id.tv1).visibility=View.GONE
                                    findViewById<TextView>(R.id.tv2).visibility=View.GONE
                                    findViewById<TextView>(R.id.tv3).visibility=View.GONE
                                }
                            }
                            8->{
                                if (it.type==3){
                                    findViewById<TextView>(R.id.tv1).text="维修完成"
                                    findViewById<TextView>(R.id.tv1).visibility=View.VISIBLE
                                    findViewById<TextView>(R.id.tv2).visibility=View.GONE
                                    findViewById<TextView>(R.id.tv3).visibility=View.GONE
                                }else{
                                    findViewById<TextView>(R.id.tv1).visibility=View.GONE
                                    findViewById<TextView>(R.id.tv2).visibility=View.GONE
                                    findViewById<TextView>(R.id.tv3).visibility=View.GONE
                                }

                            }
                            // Status 9 offers no action.
                            9->{
                                findViewById<TextView>(R.id.tv1).visibility=View.GONE
                                findViewById<TextView>(R.id.tv2).visibility=View.GONE
                                findViewById<TextView>(R.id.tv3).visibility=View.GONE
                            }
                            else->{
                                findViewById<TextView>(R.id.tv1).text="确认收货"
                                findViewById<TextView>(R.id.tv1).visibility=View.VISIBLE
                                findViewById<TextView>(R.id.tv2).visibility=View.GONE
                                findViewById<TextView>(R.id.tv3).visibility=View.GONE
                            }
                        }
                    }
                }
            })
    }
    //修改费用
    fun editMoney(){
        // Dialog for changing the repair fee. Free repair sends need_pay 0, and an amount is
        // required only when the amount option is checked.
        val viewFirst = LayoutInflater.from(this)
            .inflate(R.layout.dialog_item_goods_editmoney, null)
        val dialogFirst = Dialog(this, R.style.dialogNoBg)
        dialogFirst.setContentView(viewFirst)
        val tvClose = dialogFirst.findViewById<TextView>(R.id.tv_close)
        val tvSubmit = dialogFirst.findViewById<TextView>(R.id.tv_submit)
        val llMf=dialogFirst.findViewById<LinearLayout>(R.id.ll_mf)
        val llJe=dialogFirst.findViewById<LinearLayout>(R.id.ll_je)
        val cbMf=dialogFirst.findViewById<CheckBox>(R.id.cb_mf)
        val cbJe=dialogFirst.findViewById<CheckBox>(R.id.cb_je)
        val etP=dialogFirst.findViewById<EditText>(R.id.et_price)
        // The two rows act as a pair of radio buttons, each clearing the other's checkbox.
        llMf.onClick {
            cbMf.isChecked=true
            cbJe.isChecked=false
        }
        llJe.onClick {
            cbMf.isChecked=false
            cbJe.isChecked=true
        }
        tvClose.onClick { dialogFirst.dismiss() }
        tvSubmit.onClick {
            val money=etP.text.toString()
            if (cbJe.isChecked&&money.length==0){
                Toast.makeText(this@AfterSaleDetailsActivity,"请输入维修金额",Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val params = HttpParams()
            params.put("refund_id", refund_id)
            // If neither box is checked, the request is treated as free and sends 0.
            if (cbJe.isChecked){
                params.put("need_pay", money)
            }else{
                params.put("need_pay", 0)
            }
            params.put("access_token", Md5Utils.md5("refund/editmoney"+DateUtils.getCurrentDate()+"your_token_salt"))
            OkGo.post<BaseResponse<Void>>("https://www.supplier.example/supplier/refund/editmoney")
                .tag(this@AfterSaleDetailsActivity)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this@AfterSaleDetailsActivity, true) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // The dialog closes only when the reply carries a message. Otherwise it
                        // stays open and nothing is refreshed.
                        success?.msg?.let {
                            Toast.makeText(this@AfterSaleDetailsActivity, it, Toast.LENGTH_SHORT).show()
                            val messageEvent= MessageEvent()
                            messageEvent.mesage="售后刷新"
                            EventBus.getDefault().post(messageEvent)
                            dialogFirst.dismiss()
                        }
                    }
                })

        }
        dialogFirst.show()
    }
    //问题拒绝
    fun disagree(){
        // Dialog for the rejection reason. The reason is sent as typed, even when it is empty.
        val viewFirst = LayoutInflater.from(this)
            .inflate(R.layout.dialog_item_goods_after, null)
        val dialogFirst = Dialog(this, R.style.dialogNoBg)
        dialogFirst.setContentView(viewFirst)
        val tvClose = dialogFirst.findViewById<TextView>(R.id.tv_close)
        val tvSubmit = dialogFirst.findViewById<TextView>(R.id.tv_submit)
        val etCount = dialogFirst.findViewById<EditText>(R.id.et_count)
        tvClose.onClick { dialogFirst.dismiss() }
        tvSubmit.onClick {
            val reason = etCount.text.toString()
            val params = HttpParams()
            params.put("reason", reason)
            params.put("refund_id", refund_id)
            params.put("access_token", Md5Utils.md5("refund/disagree"+DateUtils.getCurrentDate()+"your_token_salt"))
            OkGo.post<BaseResponse<Void>>("https://www.supplier.example/supplier/refund/disagree")
                .tag(this@AfterSaleDetailsActivity)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this@AfterSaleDetailsActivity, true) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        success?.msg?.let {
                            Toast.makeText(this@AfterSaleDetailsActivity, it, Toast.LENGTH_SHORT).show()
                            val messageEvent= MessageEvent()
                            messageEvent.mesage="售后刷新"
                            EventBus.getDefault().post(messageEvent)
                            dialogFirst.dismiss()
                        }
                    }
                })

        }
        dialogFirst.show()
    }
    //同意售后
    fun agree(need_pay:String){
        val params = HttpParams()
        if (need_pay.length>0){
            params.put("need_pay", need_pay)
        }
        params.put("refund_id", refund_id)
        params.put("access_token", Md5Utils.md5("refund/agree"+DateUtils.getCurrentDate()+"your_token_salt"))
        OkGo.post<BaseResponse<Void>>("https://www.supplier.example/supplier/refund/agree")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(this, true) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // The toast and the refresh event both depend on the reply carrying a message,
                    // as in the other action requests.
                    success?.msg?.let {
                        Toast.makeText(this@AfterSaleDetailsActivity, it, Toast.LENGTH_SHORT).show()
                        val messageEvent= MessageEvent()
                        messageEvent.mesage="售后刷新"
                        EventBus.getDefault().post(messageEvent)
                    }
                }
            })
    }
    //开始维修
    fun repairstart(){
        val params= HttpParams()
        params.put("refund_id",refund_id)
        params.put("access_token", Md5Utils.md5("refund/repairstart"+DateUtils.getCurrentDate()+"your_token_salt"))
        OkGo.post<BaseResponse<Void>>("https://www.supplier.example/supplier/refund/repairstart")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(this, true) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    success?.msg?.let {
                        Toast.makeText(this@AfterSaleDetailsActivity, it, Toast.LENGTH_SHORT).show()
                        val messageEvent= MessageEvent()
                        messageEvent.mesage="售后刷新"
                        EventBus.getDefault().post(messageEvent)
                    }
                }
            })
    }
    //维修完成
    fun repairend(){
        val params= HttpParams()
        params.put("refund_id",refund_id)
        params.put("access_token", Md5Utils.md5("refund/repairend"+DateUtils.getCurrentDate()+"your_token_salt"))
        OkGo.post<BaseResponse<Void>>("https://www.supplier.example/supplier/refund/repairend")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(this, true) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    success?.msg?.let {
                        Toast.makeText(this@AfterSaleDetailsActivity, it, Toast.LENGTH_SHORT).show()
                        val messageEvent= MessageEvent()
                        messageEvent.mesage="售后刷新"
                        EventBus.getDefault().post(messageEvent)
                    }
                }
            })
    }
    //确认收货
    fun receipt(){
        val params= HttpParams()
        params.put("refund_id",refund_id)
        params.put("access_token", Md5Utils.md5("refund/receipt"+DateUtils.getCurrentDate()+"your_token_salt"))
        OkGo.post<BaseResponse<Void>>("https://www.supplier.example/supplier/refund/receipt")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(this, true) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    success?.msg?.let {
                        Toast.makeText(this@AfterSaleDetailsActivity, it, Toast.LENGTH_SHORT).show()
                        val messageEvent= MessageEvent()
                        messageEvent.mesage="售后刷新"
                        EventBus.getDefault().post(messageEvent)
                    }
                }
            })
    }

    /**
     * Must stay true, or onEvent would never receive "售后刷新" and the screen would not reload after
     * an action.
     */
    override fun useEventBus(): Boolean {
        return true
    }
    /**
     * Runs on the main thread because getData and its callback write to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        when (messageEvent.mesage) {
            "售后刷新"->getData()
        }
    }
}
