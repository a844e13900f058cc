/*
 * Shows a two-tab coupon screen whose pages are DiscountFragment instances told which tab they
 * serve through an "index" argument. initView sets up the back button. initData builds the pager
 * adapter, links the tab strip to the pager, sets up the header and the add button, then creates
 * one fragment per tab title and binds both lists to the adapter in a single call.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.MyViewPagerAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.ui.fragment.DiscountFragment
import kotlinx.android.synthetic.main.activity_discount.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import android.os.Bundle

/**
 * 折扣
 */
class DiscountActivity : BaseActivity() {
    override fun initView() {
        // ADJUST_PAN makes the window pan, not resize, when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        iv_left.onClick {//返回
            finish()
        }
    }

    private lateinit var fragmentList: MutableList<Fragment>
    private lateinit var titeList: MutableList<String>
    private var adapter: MyViewPagerAdapter? = null

    override fun initData() {
        intent.getIntExtra("type", 1)

        fragmentList = mutableListOf()
        titeList = mutableListOf()
        adapter = MyViewPagerAdapter(supportFragmentManager)
        mViewPage.adapter = adapter
        tabLayout.setupWithViewPager(mViewPage)
        tv_title.text = "优惠券"
        tv_addGoods.onClick {
            startActivity<AddDiscountActivity>()
        }
        tv_addGoods.visibility = View.VISIBLE
        tv_addGoods.text = "添加优惠券"
        // A limit of 2 is at least the page count, so neither fragment is destroyed when switching
        // tabs.
        mViewPage.offscreenPageLimit = 2
        titeList.add("生效中")
        titeList.add("已过期")
        // Two titles give two fragments: index 0 goes with "生效中" and index 1 with "已过期". The
        // fragment uses the index to pick its list.
        for (index in titeList.indices) {
            val fragment = DiscountFragment()
            val bundle = Bundle()
            bundle.putInt("index", index)
            fragment.arguments = bundle
            fragmentList.add(fragment)
        }
        // Binding comes after both lists are filled, so fragments and titles line up by position.
        adapter?.bind(fragmentList, titeList)
    }

    override fun layoutId(): Int {
        return R.layout.activity_discount
    }

    override fun start() {

    }

}
