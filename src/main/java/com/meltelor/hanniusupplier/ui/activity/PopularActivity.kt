/*
 * Shows a hot-sales list in which a child click on any row opens PopularDetailsActivity, passing
 * no row data. Load-more moves to the next page by comparing the count of rows shown with the rows
 * expected from the pages fetched so far.
 */
package com.meltelor.hanniusupplier.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.PopularAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.http.UriConstant

import kotlinx.android.synthetic.main.activity_popular.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class PopularActivity : BaseActivity() {

    private val adapter: PopularAdapter by lazy {
        PopularAdapter()
    }

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_popular
    }

    override fun initData() {
    }


    override fun initView() {
        //设定标题栏的文字
        this.tv_title.text = "热销推荐"
        //返回按钮
        this.iv_left.onClick {
            finish()
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            startActivity<PopularDetailsActivity>()
        }


        // A next page is requested only if the last one was full: with COUNT_SIZE 10 and p at 1,
        // 10 rows give 10 >= 10, so p becomes 2, while 7 rows give 7 < 10 and loading ends.
        adapter.setOnLoadMoreListener({
            //当前条数满一页时加载下一页
            if (mCurrentCounter >= p * UriConstant.COUNT_SIZE) {
                p++
                getDataFromServer("")
            } else {
                adapter.loadMoreEnd()
            }
        }, rv)
        mSwipeRefresh.setOnRefreshListener {
        }
    }


    fun getDataFromServer(s: String) {


    }

}
