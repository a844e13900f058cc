/*
 * Shows five order tabs in a ViewPager and opens on the tab given by the "type" extra. Each tab is
 * an OrderChildFragment that gets its position as "index". Search text is sent to every tab,
 * either from the search button or from the keyboard's search action. A badge shows the "refund"
 * extra at start, and setNum can update it later. A phone dialog shows the phone field and can
 * open the dialer with it.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.MyViewPagerAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.ui.fragment.OrderChildFragment

import kotlinx.android.synthetic.main.activity_my_order.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 *  我的订单
 */
class MyOrderActivity : BaseActivity() {

    /**
     * Created in initView; the ViewPager is given it before the fragments are bound.
     */
    private var adapter: MyViewPagerAdapter? = null

    private lateinit var fragmentList: MutableList<Fragment>
    /**
     * Tab titles, kept in the same order as fragmentList so index i names fragment i.
     */
    private lateinit var titeList: MutableList<String>

    /**
     * Read only when the dialog opens, so the dialog shows whatever value has been assigned by
     * then.
     */
    var phone = ""

    override fun layoutId() = R.layout.activity_my_order

    override fun initView() {

        tv_title.text = "我的订单"
        iv_left.onClick {
            finish()
        }
        tv_sh.onClick {
            startActivity<TabActivity>("type" to 0)
        }

        // Picks the starting tab from 0 to 4; a missing extra gives 1, the "待揽收" tab.
        val type = intent.getIntExtra("type", 1)
        val refund = intent.getIntExtra("refund", 0)

        // A count of 0 hides the badge; for example, 3 shows "3".
        if (refund==0){
            tv_dls_msg.visibility = View.GONE
        }else{
            tv_dls_msg.visibility = View.VISIBLE
            tv_dls_msg.text = "$refund"
        }
        fragmentList = mutableListOf()
        titeList = mutableListOf()

        adapter = MyViewPagerAdapter(supportFragmentManager)

        tv_search.onClick {
            val str = et_search.text.toString()
            // A failed cast or search is ignored for that fragment only, so the other tabs still
            // get the text.
            for (i in 0 until fragmentList.size) {
                try {
                    (fragmentList[i] as OrderChildFragment).search(str)
                } catch (e: Exception) {
                }
            }
        }
        // Returning true consumes the search action; any other action falls through to default
        // handling.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(this)
                val str = et_search.text.toString()
                for (i in 0 until fragmentList.size) {
                    try {
                        (fragmentList[i] as OrderChildFragment).search(str)
                    } catch (e: Exception) {
                    }
                }
                true
            } else {
                false
            }
        }
        tv_phone.onClick {
            val view = View.inflate(this@MyOrderActivity, R.layout.dialot_phone, null)
            val dialog = Dialog(this@MyOrderActivity, R.style.dialogNoBg)
            val tvPhone_dialog = view.findViewById(R.id.tvPhone_dialog) as TextView
            val tvCanclel_dialog = view.findViewById(R.id.tvCanclel_dialog) as Button
            dialog.setContentView(view)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            tvPhone_dialog.text = phone
            tvCanclel_dialog.onClick {
                // ACTION_DIAL only fills in the number in the dialer, and an exception such as no
                // dialer app is ignored.
                try {
                    val intent = Intent()
                    intent.action = "android.intent.action.DIAL"
                    intent.data = Uri.parse("tel:$phone")
                    startActivity(intent)
                } catch (e: Exception) {
                }
            }
            dialog.show()
        }
        mViewPage.adapter = adapter
        tabLayout.setupWithViewPager(mViewPage)
        // With five pages, a limit of 4 keeps every page created, so a search reaches all of them.
        mViewPage.offscreenPageLimit = 4

        titeList.add("新订单")
        titeList.add("待揽收")
        titeList.add("配送中")
        titeList.add("已完成")
        titeList.add("已取消")
        // Each fragment gets its position 0 to 4 as "index", matching its title.
        for (i in 0 until titeList.size) {
            val fragment = OrderChildFragment()
            val bundle = Bundle()
            bundle.putInt("index", i)
            fragment.arguments = bundle
            fragmentList.add(fragment)
        }
        adapter?.bind(fragmentList, titeList)
        // Runs after bind so that the page at index type exists.
        mViewPage.setCurrentItem(type)
    }

    fun setNum(num: String) {
        // Empty or "0" hides the badge, the same rule used for the refund extra.
        if (num.isEmpty() || num == "0") {
            tv_dls_msg.visibility = View.GONE
        } else {
            tv_dls_msg.visibility = View.VISIBLE
            tv_dls_msg.text = num
        }
    }

    override fun start() {
    }

    override fun initData() {

    }
}
