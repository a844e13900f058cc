/*
 * Shows the store wallet for one month: balances, income and spending totals, and a paged list of
 * wallet records. getData posts the selected month and page number, then fills the text views and
 * the adapter from the response. The month picker, pull-to-refresh and onResume reset paging to
 * page 1 and reload. Load-more increments the page instead. The count of loaded rows decides when
 * no more pages exist.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.AccountlAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.AccountBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.http.UriConstant
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.SelectData
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_account.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class AccountActivity : BaseActivity() {
    /**
     * 时间
     */
    var time = ""
    private val adapter by lazy {
        AccountlAdapter()
    }
    var money : String = ""

    @SuppressLint("SimpleDateFormat")
    override fun initView() {
        tv_title.text = "我的账户"

        iv_left.onClick { finish() }

        tv_tx?.onClick { startActivity<WithdrawActivity>() }
        tv_mx?.onClick { startActivity<UnfreezeOrderDetailsActivity>() }


        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // The month is kept as "yyyy-MM" because getData sends it as the time parameter. Only the
        // label is reformatted, by turning the hyphen into 年 and appending 月.
        time = SimpleDateFormat("yyyy-MM").format(Date(System.currentTimeMillis()))
        tv_time?.text = "${time.replace("-", "年")}月"
        tv_time?.onClick {
            SelectData(this@AccountActivity).getTimeDate({
                time = it
                tv_time?.text = "${time.replace("-", "年")}月"
                // A new month must restart at page 1, so that its records replace the old month's
                // list instead of being appended to it.
                p = 1
                getData()
            }, "选择时间")


        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_account
    }

    override fun initData() {

        adapter?.setOnLoadMoreListener({
            // A page that came back short means the list is exhausted. For example, with a page
            // size of 10 and p at 2, 15 loaded rows is less than 20, so loading ends. With 20
            // rows, p becomes 3 and another page is fetched.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter?.loadMoreEnd()
            } else {
                p++
                getData()
            }
        }, rv)

        mSwipeRefresh.setOnRefreshListener {
            p = 1
            getData()

        }
    }

    override fun start() {
        getData()
    }

    override fun onResume() {
        super.onResume()
        // Going back to page 1 on every resume refreshes balances and records when the user
        // returns from another screen, such as after a withdrawal.
        p = 1
        getData()
    }

    private fun getData() {
        val params = HttpParams()
        // The token hashes the endpoint path with the current date and a fixed suffix, so its
        // value changes from day to day.
        val md5 = Md5Utils.md5("store/wallet" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT")
        params.put("access_token", md5)
        params.put("time", time)
        params.put("page", p)

        OkGo.post<BaseResponse<AccountBean>>("https://api.supplier.example/supplier/store/wallet")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<AccountBean>>(this, true) {
                override fun onSuccess(success: BaseResponse<AccountBean>?) {
                    if (success?.data != null) {
                        success.data?.let {
                            tv_ktx?.text = "可提现金额¥" + it.wallet.money
                            tv_money?.text = it.wallet.all_money.toString()
                            money = it.wallet.money
                            tv_djd?.text = "待解冻订单货款： ¥" + it.wallet.frozen_order
                            tv_frozen_money?.text = "待解冻提成 ：¥" + it.wallet.frozen_money
                            tv_zhi?.text = "支：¥" + it.account.chu
                            tv_shou?.text = "收：¥" + it.account.ru
                            // Page 1 replaces the list and shows the empty view if it has no
                            // records; later pages are appended.
                            if (p == 1) {
                                this@AccountActivity.adapter?.setNewData(it.wallet_record)
                                if (it.wallet_record.isEmpty()) {
                                    this@AccountActivity.adapter?.setEmptyView(emptyView)
                                }
                            } else {
                                this@AccountActivity.adapter?.addData(it.wallet_record)
                            }
                            // This stores the total rows loaded so far, which the load-more check
                            // compares against the page count.
                            mCurrentCounter = this@AccountActivity.adapter?.data!!.size
                        }

                    }
                }

                // The indicators are cleared here, so they stop whether or not the response
                // carried data.
                override fun onFinish() {
                    adapter?.loadMoreComplete()
                    mSwipeRefresh.isRefreshing = false
                }
            })
    }
}
