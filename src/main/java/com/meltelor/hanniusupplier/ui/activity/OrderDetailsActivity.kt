/*
 * Shows one supplier order's details and lets the user act on it according to its state. The order
 * id and status come from the launching intent, and start calls getData, which posts to the
 * order/comment endpoint and fills the receiver, goods and gift lists, price fields and the three
 * action buttons. The click handlers on tv_1, tv_2 and tv_3 read the shared status and pack_status
 * fields to choose between a pack dialog, a deliver confirmation or opening another screen. pack,
 * deliver and tuikun each post an action, then post a refresh event on EventBus and call getData
 * again so the page shows the new state.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.EvaluateAdapter
import com.meltelor.hanniusupplier.adapter.OrderDetailsAdapter
import com.meltelor.hanniusupplier.adapter.OrderDetailsGiveAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.OrderDetailsBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.DialogCallBack
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.meltelor.hanniusupplier.widget.MyDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class OrderDetailsActivity : BaseActivity() {
    /**
     * Read from the intent extra in initView, defaulting to 0 when absent; getData, pack and
     * deliver send it as order_id.
     */
    var order_id = 0
    /**
     * Order state code from the intent; the branches here handle 1 through 5. In this class only
     * deliver changes it, setting it to 2 before reloading.
     */
    var status = 0
    /**
     * Goods list bound to rv; getData replaces its rows and initData listens for tv_refund taps on
     * them.
     */
    internal val adapter: OrderDetailsAdapter by lazy {
        OrderDetailsAdapter()
    }
    /**
     * Gift list bound to rv_z; getData fills it only when give_list is non-empty.
     */
    internal val adapterZ: OrderDetailsGiveAdapter by lazy {
        OrderDetailsGiveAdapter()
    }
    /**
     * Attached to rv_eva in initView; no method in this class gives it data.
     */
    private val adapterEvaluate: EvaluateAdapter by lazy {
        EvaluateAdapter()
    }
    /**
     * Copied from the server in getData and 0 until the first response arrives, so a tv_1 tap with
     * status 1 before that opens the pack dialog. It is also passed on to PrintOrderActivity.
     */
    var pack_status = 0
    override fun layoutId(): Int {
        return R.layout.activity_order_details
    }

    override fun initView() {
        // These extras must be read before getData runs, since it posts order_id; a missing extra
        // gives 0.
        order_id = intent.getIntExtra("order_id", 0)
        status = intent.getIntExtra("status", 0)
        findViewById<TextView>(R.id.tv_title).text = "订单详情"
        findViewById<ImageView>(R.id.iv_left).onClick {
            finish()
        }
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_z).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_z).adapter = adapterZ
        findViewById<RecyclerView>(R.id.rv_eva).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_eva).adapter = adapterEvaluate
        // The tv_1 action depends on status: for 1 it asks for a pack count when pack_status is 0
        // and otherwise confirms delivery; 2, 3 and 4 open PrintOrderActivity; any other value,
        // such as 5, does nothing, and getData hides tv_1 for 5.
        findViewById<TextView>(R.id.tv_1).onClick {
            when {
                status==1 -> {
                    if (pack_status==0) {
                        // Only the onConfirm(count) overload acts here, passing the entered text
                        // to pack as the number; the no-argument overload is empty.
                        MyDialog(this@OrderDetailsActivity).showEditCount(object : DialogCallBack{
                            override fun onConfirm() {

                            }
                            override fun onConfirm(count: String?) {
                                pack(order_id, count!!)
                            }
                        },"打包数量")
                    } else {
                        // 发货
                        MyDialog(this@OrderDetailsActivity).getDialogDate(object : DialogCallBack {
                            // For this confirmation dialog only the no-argument onConfirm below
                            // does anything, calling deliver.
                            override fun onConfirm(count: String?) {

                            }
                            override fun onConfirm() {
                                deliver(order_id)
                            }
                        },"提醒","是否发货？","确定")
                    }
                }
                status==2 -> {
                    //查看订单码
                    startActivity<PrintOrderActivity>("order_id" to order_id,"status" to status, "pack_status" to pack_status )
                }
                status==3 -> {
                    startActivity<PrintOrderActivity>("order_id" to order_id,"status" to status, "pack_status" to pack_status )
                }
                status==4 -> {
                    startActivity<PrintOrderActivity>("order_id" to order_id,"status" to status, "pack_status" to pack_status )
                }
            }
        }
        // Opens ExpressActivity for status 3, EvaluateActivity for 4 and PrintOrderActivity for
        // any other status; getData makes tv_2 visible only for status 1 with non-zero
        // pack_status, and for 3 and 4.
        findViewById<TextView>(R.id.tv_2).onClick {
            if (status==3){
                startActivity<ExpressActivity>("order_id" to order_id )
            }else if (status==4){
                startActivity<EvaluateActivity>("order_id" to order_id )
            }else{
                startActivity<PrintOrderActivity>("order_id" to order_id,"status" to status, "pack_status" to pack_status )
            }
        }
        // getData makes tv_3 visible only in the status 1 branch with non-zero pack_status.
        findViewById<TextView>(R.id.tv_3).onClick {
            startActivity<PrintDetailsOrderActivity>("order_id" to order_id)
        }

    }

    override fun initData() {
        // Only taps on tv_refund in a row whose refund is 0 open the confirmation; the row's id is
        // then sent to tuikun as go_id.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            if (view.id==R.id.tv_refund) {
                if (adapter.data[i].refund==0) {
                    MyDialog(this@OrderDetailsActivity).getDialogDate(object : DialogCallBack {
                        override fun onConfirm(count: String?) {

                        }

                        override fun onConfirm() {
                            tuikun(adapter.data[i].id)
                        }
                    }, "提醒", "退款？", "确定")
                }
            }
        }
    }

    override fun start() {
        getData()
    }

    /**
     * Posts a refund for one goods row. The toast, the EventBus post and the reload run only when
     * the response carries a non-null msg.
     */
    fun tuikun(go_id:Int) {
        val params = HttpParams()
        params.put("go_id", go_id)
        // access_token is the MD5 of the endpoint path, the value of DateUtils.getCurrentDate and
        // a constant suffix, built on each call; every request in this class uses the same pattern
        // with its own path.
        params.put("access_token", Md5Utils.md5("order/refund" + DateUtils.getCurrentDate() + "YOUR_API_SALT"))
        OkGo.post<BaseResponse<Void>>("https://supplier-api.example/supplier/order/refund").tag(this).params(params).execute(object : JsonCallback<BaseResponse<Void>>(this, true) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                success?.msg?.let {
                    Toast.makeText(this@OrderDetailsActivity, it, Toast.LENGTH_SHORT).show()
                    val msg = MessageEvent()
                    msg.mesage = "订单刷新"
                    // Subscribers to MessageEvent receive this text as a signal to reload; pack
                    // and deliver post the same text.
                    EventBus.getDefault().post(msg)
                    getData()
                }
            }
        })
    }

    /**
     * Loads the order by order_id and redraws the page from the response; calling it again after
     * an action is how every action here refreshes the screen.
     */
    fun getData() {
        val params = HttpParams()
        params.put("order_id", order_id)
        params.put("access_token", Md5Utils.md5("order/comment" + DateUtils.getCurrentDate() + "YOUR_API_SALT"))
        OkGo.post<BaseResponse<OrderDetailsBean>>("https://supplier-api.example/supplier/order/comment").tag(this).params(params).execute(object : JsonCallback<BaseResponse<OrderDetailsBean>>(this, true) {
            override fun onSuccess(success: BaseResponse<OrderDetailsBean>?) {
                // Nothing on screen changes if the response or its data is null.
                success?.data?.let {
                    findViewById<TextView>(R.id.tv_receiver_name).text = it.order.receiver_name
                    // Province, city and town are joined with no separator, e.g. "A", "B" and "C"
                    // give "ABC".
                    findViewById<TextView>(R.id.tv_address).text = "${it.order.province}${it.order.city}${it.order.town}"
                    adapter.setNewData(it.order.goods_list)
                    // With an empty give_list the gift list and its two labels are hidden and
                    // adapterZ keeps whatever rows it already had; otherwise they are shown and
                    // refilled.
                    if (it.order.give_list.isEmpty()){
                        findViewById<RecyclerView>(R.id.rv_z).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_zp).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_zp1).visibility = View.GONE
                    }else{
                        findViewById<RecyclerView>(R.id.rv_z).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_zp).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_zp1).visibility = View.VISIBLE
                        adapterZ.setNewData(it.order.give_list)
                    }
                    findViewById<TextView>(R.id.tv_goods_price).text = it.order.goods_pf_price.toString()
                    findViewById<TextView>(R.id.tv_coupon_money).text = it.order.coupon_money.toString()
                    // A coupon_id of 0 hides ll_yhq and tv_l; any other value shows them.
                    if (it.order.coupon_id==0) {
                        findViewById<LinearLayout>(R.id.ll_yhq).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_l).visibility = View.GONE
                    }else{
                        findViewById<LinearLayout>(R.id.ll_yhq).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_l).visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.tv_need_pay).text = it.order.account.toString()
                    findViewById<TextView>(R.id.tv_number).text = it.order.number.toString()
                    findViewById<TextView>(R.id.tv_beizhu).text = it.order.beizhu
                    // Stored for the click handlers in initView, which read it later.
                    pack_status = it.order.pack_status
                    // An order_type outside 1 to 4 leaves tv_order_type with its previous text.
                    when (it.order.order_type) {
                        1 -> findViewById<TextView>(R.id.tv_order_type).text = "普通订单"
                        2 -> findViewById<TextView>(R.id.tv_order_type).text = "秒杀订单"
                        3 -> findViewById<TextView>(R.id.tv_order_type).text = "拼团订单"
                        4 -> findViewById<TextView>(R.id.tv_order_type).text = "售后订单"
                    }
                    // adapter.index becomes 2 when status is 1 or the order is unpacked; this
                    // method does not set it back, so the value stays 2 across later reloads.
                    if (status==1||it.order.pack_status == 0){
                        adapter.index = 2
                    }
                    when {
                        // Button texts and visibility set here label the actions chosen by the
                        // handlers in initView, so both places must change together.
                        status==1 -> {
                            // Unpacked orders show only tv_1; packed ones show all three buttons.
                            if (it.order.pack_status == 0) {
                                findViewById<TextView>(R.id.tv_status).text = "订单待打包"
                                findViewById<TextView>(R.id.tv_1).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_2).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_3).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_1).text = "开始打包"
                            }else{
                                findViewById<TextView>(R.id.tv_status).text = "订单待发货"
                                findViewById<TextView>(R.id.tv_1).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_2).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_3).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_1).text = "确认发货"
                                findViewById<TextView>(R.id.tv_2).text = "打印订单码"
                                findViewById<TextView>(R.id.tv_3).text = "打印详情单"
                            }
                        }
                        status==2 -> {
                            findViewById<TextView>(R.id.tv_status).text = "订单待揽收"
                            findViewById<TextView>(R.id.tv_1).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_2).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_3).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_1).text = "查看订单码"
                        }
                        status==3 -> {
                            findViewById<TextView>(R.id.tv_status).text = "订单配送中"
                            findViewById<TextView>(R.id.tv_1).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_2).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_3).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_1).text = "查看详情"
                            findViewById<TextView>(R.id.tv_2).text = "配送信息"
                        }
                        status==4 -> {
                            findViewById<TextView>(R.id.tv_status).text = "订单已完成"
                            findViewById<TextView>(R.id.tv_1).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_2).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_3).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_1).text = "查看详情"
                            findViewById<TextView>(R.id.tv_2).text = "查看评价"
                        }
                        // Status 5 hides all three buttons and ll_qx and sets no button text.
                        status==5 -> {
                            findViewById<TextView>(R.id.tv_status).text = "订单已取消"
                            findViewById<TextView>(R.id.tv_1).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_2).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_3).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_qx).visibility = View.GONE
                        }
                    }
                }
            }
        })
    }

    /**
     * The count is sent as the raw text from the dialog. After a successful reload, the
     * pack_status returned by the server switches tv_1 from packing to delivery.
     */
    fun pack(order_id:Int,number:String) {
        val params = HttpParams()
        params.put("order_id", order_id)
        params.put("number", number)
        params.put("access_token", Md5Utils.md5("order/pack" + DateUtils.getCurrentDate() + "YOUR_API_SALT"))
        OkGo.post<BaseResponse<Void>>("https://supplier-api.example/supplier/order/pack").tag(this).params(params).execute(object : JsonCallback<BaseResponse<Void>>(this, true) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                success?.msg?.let {
                    Toast.makeText(this@OrderDetailsActivity, it, Toast.LENGTH_SHORT).show()
                    val msg = MessageEvent()
                    msg.mesage = "订单刷新"
                    EventBus.getDefault().post(msg)
                    getData()
                }
            }
        })
    }

    /**
     * Posts the delivery of the order with the same token scheme as the other actions.
     */
    fun deliver(order_id:Int) {
        val params = HttpParams()
        params.put("order_id", order_id)
        params.put("access_token", Md5Utils.md5("order/deliver" + DateUtils.getCurrentDate() + "YOUR_API_SALT"))
        OkGo.post<BaseResponse<Void>>("https://supplier-api.example/supplier/order/deliver").tag(this).params(params).execute(object : JsonCallback<BaseResponse<Void>>(this, true) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                success?.msg?.let {
                    Toast.makeText(this@OrderDetailsActivity, it, Toast.LENGTH_SHORT).show()
                    val msg = MessageEvent()
                    msg.mesage = "订单刷新"
                    EventBus.getDefault().post(msg)
                    // status is set to 2 before getData so the reload draws the awaiting-pickup
                    // layout and tv_1 then opens PrintOrderActivity; the server response itself
                    // never changes status.
                    status = 2
                    getData()
                }
            }
        })
    }
}
