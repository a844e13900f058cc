/*
 * Shows one day's orders or income for the supplier and lets the user narrow the list by order
 * number or order kind. initView reads the screen mode from the intent, wires the search box and
 * the filter popup, and formats a local date. Searching or picking a filter updates the shared
 * fields number and order_type and calls getDataFromServer. That method posts the mode and both
 * fields with a date-based md5 token, then fills the summary line, the date and the adapter from
 * the reply.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.graphics.Color
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.zhouwei.library.CustomPopWindow
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.ToDayDataAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.BusinessBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_to_day_data.*

import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick

class ToDayDataActivity :BaseActivity() {

    override fun initData() {

    }

    override fun initView() {
        // A missing "type" extra defaults to 0, the orders mode; the same value later picks the
        // summary format and is sent as fz_status.
        type = intent.getIntExtra("type",0)
        iv_left.onClick {
            finish()
        }

        // Inflated once and reused by every popup that tv_more opens, so the four filter views
        // keep their colours between openings.
        popView = View.inflate(this, R.layout.pop,null)


        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        when(type){
            0->{
                tv_title.text = "今日订单"

            }
            1->{
                tv_title.text = "今日收入"

            }
        }

        // Only a placeholder until a reply arrives, because onSuccess overwrites tv_time with the
        // server's date.
        val date_long = System.currentTimeMillis()
        val dateFormat = SimpleDateFormat("yyyy年MM月dd日")
        tv_time.text = dateFormat.format(date_long)

        // The order number from the box is kept in number and combines with the current
        // order_type, which a search does not reset.
        tv_search.onClick {
            number = et_search.text.toString()
            if (number.isEmpty()) {
                val toast = Toast.makeText(this@ToDayDataActivity, "请输入订单号", Toast.LENGTH_SHORT)
                toast.show()
                return@onClick
            }

            // Set back to 1 before each new search.
            p = 1
            getDataFromServer()
        }

        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(this)
                number = et_search.text.toString()
                if (number.isEmpty()) {
                    val toast = Toast.makeText(this, "请输入订单号", Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    p = 1
                    getDataFromServer()
                }
                // Returning true consumes the search key; any other IME action returns false so
                // default handling still runs.
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false

        }

        tv_more.onClick {
            // A new popup is built on each tap, but it shows the same popView, so the click
            // handlers below are simply replaced each time.
            val popWindow = CustomPopWindow.PopupWindowBuilder(this@ToDayDataActivity).setView(popView)
                    .enableBackgroundDark(false).setBgDarkAlpha(0.7f)
                    .create().showAsDropDown(tv_more)


            val tv_qb = popView?.find<TextView>(R.id.tv_qb)
            val tv_pt = popView?.find<TextView>(R.id.tv_pt)
            val tv_tg = popView?.find<TextView>(R.id.tv_tg)
            val tv_ms = popView?.find<TextView>(R.id.tv_ms)

            //全部订单
            tv_qb?.onClick {
                tv_more.text="全部"
                popWindow.dissmiss()
                // Each filter stores its own code in order_type ("", "1", "3" or "2") and reloads
                // at once, keeping the typed number. The chosen label turns yellow and the others
                // turn white.
                order_type=""
                getDataFromServer()

                tv_qb?.setTextColor(Color.parseColor("#FFD103"))
                tv_pt?.setTextColor(Color.parseColor("#ffffff"))
                tv_tg?.setTextColor(Color.parseColor("#ffffff"))
                tv_ms?.setTextColor(Color.parseColor("#ffffff"))
            }


            //普通订单
            tv_pt?.onClick {
                tv_more.text="普通"
                popWindow.dissmiss()
                order_type="1"
                getDataFromServer()
                tv_qb?.setTextColor(Color.parseColor("#ffffff"))
                tv_pt?.setTextColor(Color.parseColor("#FFD103"))
                tv_tg?.setTextColor(Color.parseColor("#ffffff"))
                tv_ms?.setTextColor(Color.parseColor("#ffffff"))

            }

            //团购订单
            tv_tg?.onClick {
                tv_more.text="团购"
                popWindow.dissmiss()
                order_type="3"
                getDataFromServer()

                tv_qb?.setTextColor(Color.parseColor("#ffffff"))
                tv_pt?.setTextColor(Color.parseColor("#ffffff"))
                tv_tg?.setTextColor(Color.parseColor("#FFD103"))
                tv_ms?.setTextColor(Color.parseColor("#ffffff"))

            }

            //秒杀订单
            tv_ms?.onClick {
                tv_more.text="秒杀"
                popWindow.dissmiss()
                order_type="2"
                getDataFromServer()

                tv_qb?.setTextColor(Color.parseColor("#ffffff"))
                tv_pt?.setTextColor(Color.parseColor("#ffffff"))
                tv_tg?.setTextColor(Color.parseColor("#ffffff"))
                tv_ms?.setTextColor(Color.parseColor("#FFD103"))

            }

        }

    }

    /**
     * The first load sends number and order_type as they stand, both empty unless already changed.
     */
    override fun start() {
        getDataFromServer()
    }

    var popView: View? =null
    var type = 0
    /**
     * Created on first access, which is the rv.adapter assignment in initView.
     */
    val adapter by lazy { ToDayDataAdapter() }
    var number = ""
    var order_type = ""



    fun getDataFromServer() {
        val params = HttpParams()
        params.put("fz_status", type)
        params.put("order_type", order_type)
        params.put("number", number)
        // The token is the md5 of the endpoint path, the current date string and a salt, so it
        // changes whenever DateUtils.getCurrentDate changes.
        params.put("access_token", Md5Utils.md5("index/todayorder"+DateUtils.getCurrentDate()+ "YOUR_TOKEN_SALT"))
        OkGo.post<BaseResponse<BusinessBean>>("https://api.example/supplier/index/todayorder")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<BusinessBean>>(this, true) {
                    override fun onSuccess(response: BaseResponse<BusinessBean>?) {
                        response?.data?.let {
                            adapter?.loadMoreComplete()

                            val items = it.today.list
                            it.today.date.let {
                                tv_time.text = it

                            }
                            when (type) {
                                0 -> {
                                    // In mode 0 the summary shows the order count and payment
                                    // total. In mode 1 it shows only the income total, and other
                                    // modes leave it unchanged.
                                    tv_huokuan.text = "订单：${it.today.today_count}   货款：¥${it.today.today_money}"

                                }
                                1 -> {
                                    tv_huokuan.text = "收入：¥${it.today.today_money}"
                                }
                            }


                            // A null list leaves the previous rows on screen. An empty list clears
                            // them and shows emptyView.
                            if (items != null){
                                adapter.setNewData(items)
                                if (items.isEmpty()) {
                                    adapter.setEmptyView(emptyView)
                                }
                            }
                        }

                    }


                })
    }

    override fun layoutId(): Int {
        return  R.layout.activity_to_day_data
    }

}
