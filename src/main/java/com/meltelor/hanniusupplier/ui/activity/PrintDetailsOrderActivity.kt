/*
 * Loads the goods lines of one order, lists them, and prints them as a four-column table through
 * PrinterHelper. initView reads order_id from the intent, and start then calls getData, which
 * posts that id with a date-based MD5 token and fills the adapter on success. Pressing tv_ok sends
 * the adapter's current rows to setTestPage. If any print call throws, the screen asks for
 * Bluetooth and location permissions and opens BTActivity with request code 10. onActivityResult
 * takes the chosen address and hands it to connectBT, which opens the port on a worker thread.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.PrintDetailsOrderAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.PrintDtailsOrderBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions
import cpcl.PrinterHelper
import kotlinx.android.synthetic.main.activity_print_details_order.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivityForResult

class PrintDetailsOrderActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_print_details_order
    }

    /**
     * The rows held by this adapter are what tv_ok prints.
     */
    val adapter: PrintDetailsOrderAdapter by lazy { PrintDetailsOrderAdapter() }
    /**
     * Stays 0 when the intent carries no "order_id" extra.
     */
    var order_id: Int = 0

    override fun initView() {
        tv_title.text = "打印详情单"
        tv_right.text = "新增"
        iv_left.onClick {
            finish()
        }
        order_id = intent.getIntExtra("order_id", 0)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        tv_ok.onClick {
            setTestPage(adapter.data)
        }
    }

    override fun start() {
        getData()
    }

    fun getData() {
        val httpParams = HttpParams()
        httpParams.put("order_id", order_id)
        // The token is the MD5 of the endpoint path, DateUtils.getCurrentDate() and a fixed
        // suffix, so it is recomputed for each request. Changing the URL path means changing the
        // hashed string as well.
        httpParams.put("access_token", Md5Utils.md5("order/ordergoodslist" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT"))
        OkGo.post<BaseResponse<PrintDtailsOrderBean>>("https://api.supplier.example/supplier/order/ordergoodslist").tag(this)
                .params(httpParams)
                .execute(object : JsonCallback<BaseResponse<PrintDtailsOrderBean>>(this, true) {
                    override fun onSuccess(response: BaseResponse<PrintDtailsOrderBean>?) {
                        if (response != null) {
                            // A null data body leaves the current list in place, while a non-null
                            // body replaces the whole list through setNewData.
                            response.data?.let { adapter.setNewData(it.list) }
                        }
                    }
                })
    }

    private fun setTestPage(itemList: List<PrintDtailsOrderBean.ListBean>) {
        try {
            // After the loop this holds (n-1)*86+200 for n items, for example 372 for three items,
            // and it stays 0 for an empty list.
            var printviewheight = 0
            for (index in itemList.indices) {
                printviewheight = index * 86 + 200
            }
            PrinterHelper.printAreaSize("0", "200", "200", printviewheight.toString(), "1")
            PrinterHelper.SetMag("1", "1")
            PrinterHelper.SetBold("0") //bold

            // The page is 560 dots wide, and the table's vertical rules sit at x 2, 130, 450 and
            // 556.
            PrinterHelper.PageWidth("560")
            PrinterHelper.Align(PrinterHelper.LEFT)

            /*********************************绘制直线*********************************************/
            PrinterHelper.Line("2", "10", "556", "10", "1")
            // The header text sits at y=20, between the rules at y=10 and y=56.
            PrinterHelper.Text(PrinterHelper.TEXT, "0", "4", "10", "20", "货号")
            PrinterHelper.Text(PrinterHelper.TEXT, "0", "4", "140", "20", "商品名称")
            PrinterHelper.Text(PrinterHelper.TEXT, "0", "4", "460", "20", "数量")
            PrinterHelper.Line("2", "56", "556", "56", "1")


            /*********************************************标签数据********************************/
            var lineY = 0
            for (index in itemList.indices) {
                // Each row is 86 dots below the previous one, so row 0 is at y=86 and row 1 at
                // y=172.
                val oneheight = 86 * (index + 1)
                PrinterHelper.Text(PrinterHelper.TEXT, "0", "4", "10", oneheight.toString(), itemList[index].goods_number)
                val str = itemList[index].goods_name + "*" + itemList[index].gg_name
                // Text longer than 27 characters is cut into [0,12), [12,25) and [25,end) at font
                // 2, placed 30 dots above, on and below the row. For example, 30 characters print
                // as 12, 13 and 5.
                if (str.length > 27) {
                    val first = str.substring(0, 12)
                    val second = str.substring(12, 25)
                    val third = str.substring(25, str.length)
                    PrinterHelper.Text(PrinterHelper.TEXT, "0", "2", "136", (oneheight - 30).toString(), first)
                    PrinterHelper.Text(PrinterHelper.TEXT, "0", "2", "136", (oneheight).toString(), second)
                    PrinterHelper.Text(PrinterHelper.TEXT, "0", "2", "136", (oneheight + 30).toString(), third)
                } else if (str.length > 13) {
                    val first = str.substring(0, 12)
                    val second = str.substring(12, str.length)
                    PrinterHelper.Text(PrinterHelper.TEXT, "0", "4", "136", (oneheight - 20).toString(), first)
                    PrinterHelper.Text(PrinterHelper.TEXT, "0", "3", "136", (oneheight + 20).toString(), second)
                } else {
                    // Text of 13 characters or fewer is printed as one line at font 3.
                    PrinterHelper.Text(PrinterHelper.TEXT, "0", "3", "136", oneheight.toString(), str)
                }

                // The quantity is printed as number followed by unit, with no separator, in the
                // last column.
                PrinterHelper.Text(PrinterHelper.TEXT, "0", "4", "470", oneheight.toString(), "" + itemList[index].number + itemList[index].unit)

                // Each row is closed by a rule 56 dots below it. lineY ends at the last row's
                // rule, for example 228 for two rows or 0 for no rows.
                lineY = oneheight + 56
                PrinterHelper.Line("2", lineY.toString(), "556", lineY.toString(), "1")
            }

            /*********************************绘制直线和表格*********************************************/
            PrinterHelper.Line("2", "10", "2", lineY.toString(), "1")
            PrinterHelper.Line("130", "10", "130", lineY.toString(), "1")
            PrinterHelper.Line("450", "10", "450", lineY.toString(), "1")
            PrinterHelper.Line("556", "10", "556", lineY.toString(), "1")
            // Form ends the page layout and Print sends it to the printer.
            PrinterHelper.Form()
            PrinterHelper.Print()
        } catch (e: Exception) {
            // Any exception from the print calls is treated as "no printer chosen", which starts
            // the Bluetooth selection flow.
            Toast.makeText(this, "请选择打印机", Toast.LENGTH_SHORT).show()
            Log.e("HPRTSDKSample", "Activity_Main --> onClickWIFI " + e.message)
            val permissionsManager = RxPermissions(this)
            //蓝牙适配
            permissionsManager.requestEachCombined(Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe { permission ->
                        when {
                            permission.granted -> // `permission.name` is granted !
                                startActivityForResult<BTActivity>(10)
                        }
                    }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 10 matches the startActivityForResult call in setTestPage.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            // BTActivity returns the chosen device address under "SelectedBDAddress".
            val szBTDevice = data!!.getStringExtra("SelectedBDAddress")
            if (szBTDevice.isNullOrBlank()) {
                return
            }
            connectBT(szBTDevice)
        }
    }

    private fun connectBT(szBTDevice: String) {
        if (TextUtils.isEmpty(szBTDevice)) {
            return
        }
        // The wait dialog stays up until the connection thread posts its result.
        val dlgWait: Dialog? = getProgressDialog()
        if (dlgWait != null) {
            dlgWait.show()
        }
        // portOpenBT blocks, so it runs on its own thread, and toasts and dialog updates are
        // posted back through runOnUiThread.
        object : Thread() {
            override fun run() {
                super.run()
                try {
                    val iRet = PrinterHelper.portOpenBT(this@PrintDetailsOrderActivity, szBTDevice)
                    this@PrintDetailsOrderActivity.runOnUiThread({
                        // A return value of 0 is reported as success, and any other code is shown
                        // in the failure toast.
                        if (iRet == 0) {
                            Toast.makeText(this@PrintDetailsOrderActivity, "链接成功", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@PrintDetailsOrderActivity, "链接失败：$iRet", Toast.LENGTH_SHORT).show()
                        }
                        val dlgWait: Dialog? = getProgressDialog()
                        if (dlgWait != null) {
                            dlgWait.dismiss()
                        }
                    })
                } catch (e: Exception) {
                    // An exception from portOpenBT is reported with its message instead of a
                    // return code.
                    this@PrintDetailsOrderActivity.runOnUiThread({
                        Toast.makeText(this@PrintDetailsOrderActivity, "链接失败：${e.message}", Toast.LENGTH_SHORT).show()
                    })
                    val dlgWait: Dialog? = this@PrintDetailsOrderActivity.getProgressDialog()
                    if (dlgWait != null) {
                        dlgWait.dismiss()
                    }
                }

            }
        }.start()
    }

    override fun initData() {
    }
}
