/*
 * Lists an order's packages page by page from the server, lets the user add or void packages,
 * prints a label per package and a goods detail sheet on a CPCL printer through PrinterHelper, and
 * finally marks the order delivered. getData fills the adapter with package rows and also replaces
 * goodsList with the order's goods plus gift rows; both print routines read goodsList, so printing
 * shows goods only after a successful fetch. pack, delpack and deliver each post to the server,
 * then reload the list, drop a row or close the screen. When a print call throws, Bluetooth and
 * location permissions are requested and BTActivity is opened; onActivityResult passes the chosen
 * address to connectBT, which opens the printer port on a background thread.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.PrintOrderAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.PrintOrderBean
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
import com.tbruyelle.rxpermissions2.RxPermissions
import cpcl.PrinterHelper
import kotlinx.android.synthetic.main.activity_print_order.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

class PrintOrderActivity : BaseActivity() {
    private val adapter by lazy { PrintOrderAdapter() }
    /**
     * Read from the intent in initView and sent by getData, pack and deliver; 0 when the extra is
     * missing.
     */
    var order_id: Int = 0
    /**
     * status and pack_status come from the intent and only decide whether tv_save is shown (status
     * 1 and a non-zero pack_status).
     */
    var status=0
    /**
     * Goods source for both print layouts, separate from the adapter's package rows; getData swaps
     * in the server list and appends gift entries to it.
     */
    var goodsList:MutableList<PrintOrderBean.GoodsListBean> =ArrayList()
    var pack_status=0
    override fun initView() {
        tv_title.text="打印订单码"
        tv_right.text="新增"
        tv_right.visibility= View.VISIBLE
        // The count typed in the dialog goes straight to pack as a string; count!! throws if the
        // dialog hands back null.
        tv_right.onClick {
            MyDialog(this@PrintOrderActivity).showEditCount(object : DialogCallBack{
                override fun onConfirm(count: String?) {
                    pack(count!!)
                }

                override fun onConfirm() {}
            },"新增打包数量")
        }
        iv_left.onClick {
            finish()
        }
        tv_ok.onClick {
            printDetails()
        }
        // Prints one label per loaded package in adapter order, then the detail sheet; each
        // setTestPage call catches its own failure, so with no printer the toast and permission
        // prompt repeat once per package.
        tv_edit.onClick {
            for (item in adapter.data){
                setTestPage(item)

            }
            printDetails()
        }
        tv_save.onClick {
            MyDialog(this@PrintOrderActivity).getDialogDate(object : DialogCallBack{
                override fun onConfirm() {
                    deliver(order_id)
                }

                override fun onConfirm(count: String?) {}
            },"","您是否已经打印全部订单码以及详情单，如没打印请先打印全部订单码及详情单明细单。","确认")
        }
        // The extras are read after the click handlers are set, but before any of those handlers
        // can run, so order_id is in place for pack and deliver.
        order_id=intent.getIntExtra("order_id",0)
        status=intent.getIntExtra("status",0)
        pack_status=intent.getIntExtra("pack_status",0)
        if (status==1&&pack_status!=0){
            tv_save.visibility= View.VISIBLE
        }else{
            tv_save.visibility= View.GONE
        }
        rv.layoutManager=LinearLayoutManager(this)
        rv.adapter=adapter
        // Paging ends once fewer rows are loaded than P full pages; e.g. with P at 2, fewer than 2
        // * COUNT_SIZE rows means the second page came back short, so no further page is
        // requested.
        adapter.setOnLoadMoreListener({
            if (mCurrentCounter < P * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
                return@setOnLoadMoreListener
            }
            P++
            getData()
        }, rv)
    }

    override fun initData() {
        // A tap on tv_print prints that package's label; a tap on any other child view asks before
        // voiding the package.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            if (view.id==R.id.tv_print){
                val bean=adapter.data.get(position)
                setTestPage(bean)
            }else{
                MyDialog(this@PrintOrderActivity).getDialogDate(object : DialogCallBack{
                    override fun onConfirm() {
                    // position is the row index at click time, and delpack removes that same index
                    // from the adapter on success.
                    delpack(adapter.data.get(position).id,position)
                    }

                    override fun onConfirm(count: String?) {}
                },"提醒","是否作废？","确定")
            }

        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_print_order
    }

    /**
     * First load uses the current P; later pages come from the load-more listener.
     */
    override fun start() {
        getData()
    }


    /**
     * Posts order_id, the page number P and a per-day token; the JsonCallback built with true
     * handles the request UI, and only onSuccess is overridden here.
     */
    fun getData(){
        val params= HttpParams()
        params.put("order_id",order_id)
        params.put("page",P)
        // The token is the MD5 of the endpoint path, the current date from DateUtils and a fixed
        // suffix; every request in this class builds it this way with its own path, so it changes
        // with the date.
        params.put("access_token", Md5Utils.md5("order/packnum"+DateUtils.getCurrentDate()+ "YOUR_API_SALT"))
        OkGo.post<BaseResponse<PrintOrderBean>>("https://api.shop.example/supplier/order/packnum")
                .tag(this).params(params)
                .execute(object : JsonCallback<BaseResponse<PrintOrderBean>>(this@PrintOrderActivity,true){
                    override fun onSuccess(success: BaseResponse<PrintOrderBean>?) {
                        success?.let {
                            val bean=it.data
                            bean?.let {
                                // goodsList is rebound to the response list itself, and gifts are
                                // then appended to it as goods rows with the "【赠品】" name prefix
                                // and an empty goods_number, so printed gift rows show no item
                                // code.
                                goodsList=bean.goods_list
                                for (item in bean.goods_give){
                                    val goodsListBean=PrintOrderBean.GoodsListBean()
                                    goodsListBean.gg_name=item.gg_name
                                    goodsListBean.number=item.number
                                    goodsListBean.goods_name="【赠品】"+item.goods_name
                                    goodsListBean.goods_number=""
                                    goodsListBean.unit=item.unit
                                    goodsList.add(goodsListBean)
                                }
                                // Page 1 replaces the adapter rows and later pages append;
                                // mCurrentCounter then feeds the load-more check.
                                if (P == 1) adapter.setNewData(bean.list) else adapter.addData(bean.list)
                                mCurrentCounter = adapter.data.size
                            }
                        }

                    }


                })
    }

    /**
     * On success, and only when the response carries a msg, the row at index is removed and the
     * whole list is redrawn; a null msg leaves the list unchanged.
     */
    fun delpack(pack_id:Int,index:Int){
        val params= HttpParams()
        params.put("pack_id",pack_id)
        params.put("access_token", Md5Utils.md5("order/delpack"+DateUtils.getCurrentDate()+ "YOUR_API_SALT"))
        OkGo.post<BaseResponse<Void>>("https://api.shop.example/supplier/order/delpack")
                .tag(this).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this@PrintOrderActivity){
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        success?.let {
                            it.msg?.let { msg ->
                                toast(msg)
                                adapter.data.removeAt(index)
                                adapter.notifyDataSetChanged()
                            }
                        }

                    }


                })
    }

    /**
     * After a successful add, a MessageEvent is posted on the default EventBus, and paging
     * restarts at page 1 so the new package appears in a fresh list.
     */
    fun pack(number:String){
        val params= HttpParams()
        params.put("order_id",order_id)
        params.put("number",number)
        params.put("access_token", Md5Utils.md5("order/pack"+DateUtils.getCurrentDate()+ "YOUR_API_SALT"))
        OkGo.post<BaseResponse<Void>>("https://api.shop.example/supplier/order/pack")
                .tag(this).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this@PrintOrderActivity,true){
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        success?.let {
                            it.msg?.let { msg ->
                                toast(msg)

                                val event=MessageEvent()
                                event.mesage="订单刷新"
                                EventBus.getDefault().post(event)
                                P = 1
                                getData()
                            }
                        }

                    }


                })
    }


    /**
     * 打印订单码
     */
    private fun setTestPage(bean:PrintOrderBean.ListBean) {
        // Builds one label page: QR of the package id, large bold order_num and pack_num, area_num
        // and area inside a box, then order header lines, a goods table capped at four rows and a
        // summary line; Form and Print send the page. Any exception is treated as no printer
        // connected.
        try {
            // CPCL page header: offset 0, 200 by 200 resolution, a page height of 1000 dots and
            // one copy.
            PrinterHelper.printAreaSize("0", "200", "200", "1000" ,
                    "1");
            PrinterHelper.PageWidth("575");
            //左对齐
            PrinterHelper.Align(PrinterHelper.LEFT);
            /**
             * 打印订单信息*/
            PrinterHelper.PrintQR(PrinterHelper.BARCODE, "10", "60", "1", "10", bean.id.toString());
            PrinterHelper.SetMag("2","2");
            PrinterHelper.SetBold("1")
            PrinterHelper.Text(PrinterHelper.TEXT,"15","8","350","60",bean.order_num)
            PrinterHelper.Text(PrinterHelper.TEXT,"15","8","350","110",bean.pack_num)
            PrinterHelper.SetMag("1","1");
            PrinterHelper.Text(PrinterHelper.TEXT,"15","8","310","160",bean.area_num)
            PrinterHelper.Text(PrinterHelper.TEXT,"15","8","310","210",bean.area)
            PrinterHelper.Box("0", "30", "558", "300", "1");
            /**
             * 规定订单信息打印位置*/
            PrinterHelper.SetMag("1","1");
            PrinterHelper.SetBold("0")
            PrinterHelper.Text(PrinterHelper.TEXT,"13","8","10","330","订单号：")
           PrinterHelper.Text(PrinterHelper.TEXT,"14","8","140","330",bean.order_number+"")
            PrinterHelper.Text(PrinterHelper.TEXT,"13","8","10","370","订单时间：")
          PrinterHelper.Text(PrinterHelper.TEXT,"14","8","140","370",bean.order_time+"")
            PrinterHelper.Text(PrinterHelper.TEXT,"13","8","10","410","店铺：")
            PrinterHelper.Text(PrinterHelper.TEXT,"14","8","140","410",bean.store_name+"")
            PrinterHelper.SetBold("1")
            PrinterHelper.Text(PrinterHelper.TEXT,"13","8","10","450","客户名称：")
            PrinterHelper.Text(PrinterHelper.TEXT,"14","8","140","450",bean.receiver_name+"")
            //画第一条表格线
            PrinterHelper.SetMag("1","1");
            PrinterHelper.SetBold("1")
          PrinterHelper.Line("2","490","556","490","1")//h
            PrinterHelper.Text(PrinterHelper.TEXT,"0","4","10","500","货号")
    PrinterHelper. Text(PrinterHelper.TEXT,"0","4","140","500","商品名称")
    PrinterHelper. Text(PrinterHelper.TEXT,"0","4","460","500","数量")
            PrinterHelper.SetBold("0")
            PrinterHelper.Line("2","536","556","536","1")//h
            // at most four goods rows fit on the order code label
            var goodsindex=0
            // Each goods row is 86 dots tall and sits below the header lines at 490 and 536: row i
            // puts its text at 566 + 86i and its bottom line at 622 + 86i. For example row 0 spans
            // to 622 and row 3 to 880. The four vertical lines are redrawn from 490 down to the
            // current row's bottom, so the last row drawn sets the table's height.
            goodsList.forEachIndexed { index, bean ->
                if (index<4){
                    goodsindex++
                    PrinterHelper. Text(PrinterHelper.TEXT,"0","4","10",(56+index*86+30+480).toString(),goodsList[index].goods_number)
                    var goodinfo=goodsList[index].goods_name+"*规格:"+goodsList[index].gg_name
                    // The name plus spec is wrapped by length: over 27 characters it is cut at 12
                    // and 25 into three small lines at y-30, y and y+30; 14 to 27 characters are
                    // cut at 12 into two lines at y-20 and y+20; e.g. 20 characters give lines of
                    // 12 and 8. Anything shorter prints on one line.
                    if (goodinfo.length>27){
                        val first=goodinfo.substring(0,12)
                        val second=goodinfo.substring(12,25)
                        val third=goodinfo.substring(25,goodinfo.length)
                        PrinterHelper. Text(PrinterHelper.TEXT,"0","2","136",(56+index*86+30-30+480).toString(),first)
                        PrinterHelper. Text(PrinterHelper.TEXT,"0","2","136",(56+index*86+30+480).toString(),second)
                        PrinterHelper. Text(PrinterHelper.TEXT,"0","2","136",(56+index*86+30+30+480).toString(),third)

                    } else if (goodinfo.length>13){
                        val first=goodinfo.substring(0,12)
                        val second=goodinfo.substring(12,goodinfo.length)
                        PrinterHelper. Text(PrinterHelper.TEXT,"0","4","136",(56+index*86+30-20+480).toString(),first)
                        PrinterHelper. Text(PrinterHelper.TEXT,"0","3","136",(56+index*86+30+20+480).toString(),second)

                    }else{
                        PrinterHelper. Text(PrinterHelper.TEXT,"0","3","136",(56+index*86+30+480).toString(),goodinfo)
                    }
                    PrinterHelper. Text(PrinterHelper.TEXT,"0","4","470",(56+index*86+30+480).toString(),goodsList[index].number.toString()+goodsList[index].unit)
                    PrinterHelper. Line("2",(56+30+56+index*86+480).toString(),"556",(56+30+56+index*86+480).toString(),"1")//h
                    PrinterHelper. Line("2","490","2",(56+30+56+index*86+480).toString(),"1")//v
                    PrinterHelper. Line("130","490","130",(56+30+56+index*86+480).toString(),"1")//v
                    PrinterHelper.  Line("450","490","450",(56+30+56+index*86+480).toString(),"1")//v
                    PrinterHelper. Line("556","490","556",(56+30+56+index*86+480).toString(),"1")//v
                }
            }
            // The summary sits 40 dots below the last row's top: with 4 rows it lands at 920,
            // under the 880 bottom line. Below four rows it states only the goods count; at four
            // it adds a note to print the detail sheet by hand.
            if (goodsindex<4){
                PrinterHelper. Text(PrinterHelper.TEXT,"0","4","5",(56+40+goodsindex*86+480).toString(),"商品共"+goodsList.size+"种.")
            }else{
                PrinterHelper. Text(PrinterHelper.TEXT,"0","4","5",(56+40+goodsindex*86+480).toString(),"商品共"+goodsList.size+"种，更多明细请手动打印“打印订单明细.”")
            }

            PrinterHelper.Form();
            PrinterHelper.Print();

        } catch (e: Exception) {
            // The user is told to choose a printer; if all three permissions are granted,
            // BTActivity opens with request code 10, which onActivityResult matches.
            toast("请选择打印机")

            RxPermissions(this).requestEachCombined(
                            Manifest.permission.BLUETOOTH_ADMIN,
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    .subscribe { permission ->
                        if (permission.granted) {
                            startActivityForResult<BTActivity>(10)
                        }
                    }
            Log.e("HPRTSDKSample", "Activity_Main --> onClickWIFI " + e.message);
        }
    }

    //打印详情
    private fun printDetails(){
        // Same table layout as the label without the 480 offset or the four-row cap, so every
        // entry of goodsList is printed.
        try {
            // Page height is 86 per index of the last entry plus 200; for 3 goods that is 372,
            // which covers the bottom line at 314. With no goods it stays 0.
            var end=0
            goodsList.forEachIndexed { index, _ ->
                end=index*86+200
            }
            PrinterHelper.printAreaSize("0", "200", "200", end.toString() ,
                    "1");
            PrinterHelper.SetMag("1","1");
            PrinterHelper.SetBold("0")
            PrinterHelper.PageWidth("560");
            //左对齐
            PrinterHelper.Align(PrinterHelper.LEFT);
            //画第一条表格线
            PrinterHelper.Line("2","10","556","10","1")//h
            PrinterHelper. Text(PrinterHelper.TEXT,"0","4","10","20","货号")
            PrinterHelper. Text(PrinterHelper.TEXT,"0","4","140","20","商品名称")
            PrinterHelper. Text(PrinterHelper.TEXT,"0","4","460","20","数量")
            PrinterHelper. Line("2","56","556","56","1")//h
            // After the loop this holds the last row's bottom line, 142 + 86 times the last index,
            // and the vertical lines run from 10 down to it; with no goods it stays 0.
            var bottom=0
            goodsList.forEachIndexed { index, bean ->

                    PrinterHelper. Text(PrinterHelper.TEXT,"0","4","10",(56+index*86+30).toString(),goodsList[index].goods_number)
                    var goodinfo=goodsList[index].goods_name+"*规格:"+goodsList[index].gg_name
                    if (goodinfo.length>27){
                        val first=goodinfo.substring(0,12)
                        val second=goodinfo.substring(12,25)
                        val third=goodinfo.substring(25,goodinfo.length)
                        PrinterHelper. Text(PrinterHelper.TEXT,"0","2","136",(56+index*86+30-30).toString(),first)
                        PrinterHelper. Text(PrinterHelper.TEXT,"0","2","136",(56+index*86+30).toString(),second)
                        PrinterHelper. Text(PrinterHelper.TEXT,"0","2","136",(56+index*86+30+30).toString(),third)

                    } else if (goodinfo.length>13){
                        val first=goodinfo.substring(0,12)
                        val second=goodinfo.substring(12,goodinfo.length)
                        PrinterHelper. Text(PrinterHelper.TEXT,"0","4","136",(56+index*86+30-20).toString(),first)
                        PrinterHelper. Text(PrinterHelper.TEXT,"0","3","136",(56+index*86+30+20).toString(),second)

                    }else{
                        PrinterHelper. Text(PrinterHelper.TEXT,"0","3","136",(56+index*86+30).toString(),goodinfo)
                    }
                    PrinterHelper. Text(PrinterHelper.TEXT,"0","4","470",(56+index*86+30).toString(),goodsList[index].number.toString()+goodsList[index].unit)
                    bottom=56+30+56+index*86
                    PrinterHelper. Line("2",bottom.toString(),"556",bottom.toString(),"1")//h
            }
            PrinterHelper. Line("2","10","2",bottom.toString(),"1")//v
            PrinterHelper. Line("130","10","130",bottom.toString(),"1")//v
            PrinterHelper.  Line("450","10","450",bottom.toString(),"1")//v
            PrinterHelper. Line("556","10","556",bottom.toString(),"1")//v

            PrinterHelper.Form();
            PrinterHelper.Print();

        } catch (e: Exception) {
            toast("请选择打印机")

            Log.e("HPRTSDKSample", "Activity_Main --> onClickWIFI " + e.message);

            RxPermissions(this).requestEachCombined(
                            Manifest.permission.BLUETOOTH_ADMIN,
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    .subscribe { permission ->
                        if (permission.granted) {
                            startActivityForResult<BTActivity>(10)
                        }
                    }
        }
    }


    /**
     * 选择蓝牙回调并连接蓝牙
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed result from the BTActivity request started by a print failure is
        // handled; data!! relies on that result carrying an intent.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            val selectedBDAddress = data!!.getStringExtra("SelectedBDAddress")
            if( !selectedBDAddress.isNullOrBlank())
                this.connectBT(selectedBDAddress!!)
        }
    }


    /**
     * 蓝牙连接
     */
    private fun connectBT(selectedBDAddress: String) {
        // Connecting runs on a new thread, and toasts and dismissing the progress dialog are
        // posted back with runOnUiThread; a return of 0 from portOpenBT counts as connected.
        if (TextUtils.isEmpty(selectedBDAddress))
            return
        progressDialog?.show()
        object : Thread() {
            override fun run() {
                super.run()
                try {
                    val iret = PrinterHelper.portOpenBT(this@PrintOrderActivity,
                            selectedBDAddress)
                    runOnUiThread {
                        if (iret == 0) {
                            toast("链接成功")
                        } else {
                            toast("链接失败：$iret")
                        }
                         progressDialog?.dismiss()
                    }
                } catch (e: Exception) {
                    runOnUiThread { toast("链接失败：${e.message}") }
                    progressDialog?.dismiss()
                }

            }
        }.start()
    }


    /**
     * On a successful response with a msg, a MessageEvent is posted on the default EventBus and
     * the screen closes; tv_save only reaches this after the user confirms the dialog.
     */
    fun deliver(order_id:Int){
        val params= HttpParams()
        params.put("order_id",order_id)
        params.put("access_token", Md5Utils.md5("order/deliver"+DateUtils.getCurrentDate()+ "YOUR_API_SALT"))
        OkGo.post<BaseResponse<Void>>("https://api.shop.example/supplier/order/deliver")
                .tag(this).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this@PrintOrderActivity,true){
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        success?.let {
                            it.msg?.let {
                                val event=MessageEvent()
                                event.mesage="订单刷新"
                                EventBus.getDefault().post(event)
                                finish()
                            }
                        }

                    }


                })
    }
}
