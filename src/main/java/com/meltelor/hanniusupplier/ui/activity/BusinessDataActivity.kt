/*
 * Shows a supplier's business figures for today and for a chosen month, fetched from a server.
 * initView sets up the title, the back button, the month picker and four rows that open other
 * screens. start() makes the first fetch for the current month, which is held in time. Picking a
 * month replaces time, updates its label and fetches again. Each response fills six TextViews from
 * its today and month sections.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.BusinessDataBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.SelectData
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Date

class BusinessDataActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_business_data
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "经营数据"
        findViewById<ImageView>(R.id.iv_left).onClick {
            finish()
        }
        // Formats the current month as a four-digit year and two-digit month. This must happen
        // before start() calls getDataFromServer, because the request sends time as its time
        // parameter.
        time = SimpleDateFormat("yyyy-MM").format(Date(System.currentTimeMillis()))
        findViewById<TextView>(R.id.tv_time).text = time
        findViewById<TextView>(R.id.tv_time).onClick {
            // The picker's callback string becomes the new time, and the screen fetches data again
            // at once, so the figures always match the label.
            SelectData(this@BusinessDataActivity).getTimeDate3({
                time = it
                findViewById<TextView>(R.id.tv_time).text = time
                getDataFromServer()
            },"日期")
        }

        // The two today rows open the same screen and differ only by the type extra, 0 or 1. The
        // two history rows do the same with HistoryDataActivity.
        findViewById<LinearLayout>(R.id.ll_today_count).onClick {
            startActivity<ToDayDataActivity>("type" to 0)
        }
        findViewById<LinearLayout>(R.id.ll_today_get).onClick {
            startActivity<ToDayDataActivity>("type" to 1)
        }
        findViewById<LinearLayout>(R.id.ll_lsdd).onClick {
            startActivity<HistoryDataActivity>("type" to 0)
        }
        findViewById<LinearLayout>(R.id.ll_lssr).onClick {
            startActivity<HistoryDataActivity>("type" to 1)
        }
    }

    /**
     * Holds the month shared by the picker callback and the request. It stays empty until initView
     * runs.
     */
    var time = ""

    override fun initData() {

    }

    override fun start() {
        getDataFromServer()
    }

    fun getDataFromServer() {
        val url = "https://supplier-api.example/supplier/index/business"
        val params = HttpParams()
        params.put("time", time)
        // token is an MD5 signature of the endpoint path, the current date and a shared salt
        params.put("access_token", Md5Utils.md5("index/business" + DateUtils.getCurrentDate() + "<API_SALT>"))
        // The request is tagged with this activity, so it can be found by that tag.
        OkGo.post<BaseResponse<BusinessDataBean>>(url)
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<BusinessDataBean>>(this, true) {

                    override fun onSuccess(response: BaseResponse<BusinessDataBean>?) {
                        // A null response or null data leaves the previous figures on screen.
                        // Values are shown with toString, without any number formatting.
                        response?.data?.let {
                            findViewById<TextView>(R.id.tv_today_count).text = it.today.today_count.toString()
                            findViewById<TextView>(R.id.tv_today_money).text = it.today.today_money.toString()
                            findViewById<TextView>(R.id.tv_today_get).text = it.today.today_get.toString()
                            findViewById<TextView>(R.id.tv_month_count).text = it.month.month_count.toString()
                            findViewById<TextView>(R.id.tv_month_money).text = it.month.month_money.toString()
                            findViewById<TextView>(R.id.tv_month_get).text = it.month.month_get.toString()
                        }
                    }

                })
    }
}
