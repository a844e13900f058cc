/*
 * Shows a tabbed pager whose screen title, toolbar buttons and tabs are chosen by the integer
 * "type" extra on the launching intent. initData fills a list of tab titles and a parallel list of
 * fragments of one class, giving each fragment its tab position as an "index" argument, then binds
 * both lists to the pager adapter. For type 4 a search dialog reaches into the visible
 * GoodsFragment, sets its p to 1 and has it reload with the typed text.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.MyViewPagerAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.ui.fragment.AfterSaleFragment
import com.meltelor.hanniusupplier.ui.fragment.GoodsFragment
import com.meltelor.hanniusupplier.ui.fragment.GroupFragment
import com.meltelor.hanniusupplier.ui.fragment.InvoiceFragment
import com.meltelor.hanniusupplier.ui.fragment.MessageFragment
import com.meltelor.hanniusupplier.ui.fragment.SeckillFragment

import kotlinx.android.synthetic.main.activity_tab.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 文件名：TabActivity
 **/
class TabActivity : BaseActivity() {


    /**
     * Created in initData; the pager and the TabLayout share this one adapter.
     */
    private var adapter: MyViewPagerAdapter? = null
    /**
     * Kept parallel to titeList, so the fragment at position i belongs to the title at i;
     * showEditCount reads it, so it must be filled by initData first.
     */
    private lateinit var fragmentList: MutableList<Fragment>
    private lateinit var titeList: MutableList<String>

    override fun layoutId(): Int {
        return R.layout.activity_tab
    }

    override fun initView() {
        // Pans the window instead of resizing it when the keyboard opens, so the layout keeps its
        // size.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        iv_left.onClick {
            finish()
        }
    }

    override fun initData() {
        // A missing "type" extra falls back to 1, the invoice screen; a value outside 0 to 5
        // matches no branch, leaving the title unset and the pager empty.
        val type = intent.getIntExtra("type", 1)
        fragmentList = mutableListOf()
        titeList = mutableListOf()

        adapter = MyViewPagerAdapter(supportFragmentManager)
        mViewPage.adapter = adapter
        // Links the tabs to the pager before any pages exist; each branch below then binds its
        // lists to the same adapter.
        tabLayout.setupWithViewPager(mViewPage)

        when (type) {
            0 -> {
                tv_title.text = "售后记录列表"
                // With a limit of 3 and only three tabs, every page stays within reach of the
                // current one, so none is destroyed while swiping.
                mViewPage.offscreenPageLimit = 3
                titeList.add("待审核")
                titeList.add("已审核")
                titeList.add("已取消")
                // Each fragment learns which tab it serves only through "index"; for example "已取消"
                // is at position 2 and gets index 2.
                for (i in 0 until titeList.size) {
                    val fragment = AfterSaleFragment()
                    val bundle = Bundle()
                    bundle.putInt("index", i)
                    fragment.arguments = bundle
                    fragmentList.add(fragment)
                }
                adapter?.bind(fragmentList, titeList)
            }
            1 -> {
                tv_title.text = "开票"
                //开票管理
                tv_right.text = "开票管理"
                tv_right.visibility = View.VISIBLE
                val icon = resources.getDrawable(R.mipmap.kaipiao)
                tv_right.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
                tv_right.onClick {
                    startActivity<InvoiceAdminActivity>()
                }

                // Two tabs with a limit of 2, so both pages are kept.
                mViewPage.offscreenPageLimit = 2
                titeList.add("待开票")
                titeList.add("已开票")
                for (i in 0 until titeList.size) {
                    val fragment = InvoiceFragment()
                    val bundle = Bundle()
                    bundle.putInt("index", i)
                    fragment.arguments = bundle
                    fragmentList.add(fragment)
                }
                adapter?.bind(fragmentList, titeList)
            }
            2 -> {
                tv_title.text = "秒杀"
                tv_addGoods.visibility = View.VISIBLE
                tv_addGoods.onClick {
                    // Seckill and group screens open the same activity and are told apart by
                    // "type": 1 here, 2 in the group branch.
                    startActivity<AddSeckillActivity>("type" to 1)
                }
                // Five tabs with a limit of 5, so all five pages stay alive.
                mViewPage.offscreenPageLimit = 5
                titeList.add("审核中")
                titeList.add("未开始")
                titeList.add("秒杀中")
                titeList.add("已结束")
                titeList.add("未通过")
                for (i in 0 until titeList.size) {
                    val fragment = SeckillFragment()
                    val bundle = Bundle()
                    bundle.putInt("index", i)
                    fragment.arguments = bundle
                    fragmentList.add(fragment)
                }
                adapter?.bind(fragmentList, titeList)
            }
            3 -> {
                tv_title.text = "拼团"
                tv_addGoods.visibility = View.VISIBLE
                tv_addGoods.text = "参加拼团"
                tv_addGoods.onClick {
                    startActivity<AddSeckillActivity>("type" to 2)
                }
                // Three tabs with a limit of 2: even from the first tab the last one is only two
                // pages away, so all three are kept.
                mViewPage.offscreenPageLimit = 2
                titeList.add("审核中")
                titeList.add("正在拼团")
                titeList.add("历史拼团")
                for (i in 0 until titeList.size) {
                    val fragment = GroupFragment()
                    val bundle = Bundle()
                    bundle.putInt("index", i)
                    fragment.arguments = bundle
                    fragmentList.add(fragment)
                }
                adapter?.bind(fragmentList, titeList)
            }
            4 -> {
                tv_title.text = "商品管理"
                //添加商品
                tv_right.text = "添加商品"
                tv_right.visibility = View.VISIBLE
                tv_right.onClick {
                    // Opens the add screen with an empty "goods_id" and type 1.
                    startActivity<AddGoodsActivity>("goods_id" to "", "type" to 1)
                }
                // The search icon is shown only in this branch, so only the goods screen can open
                // showEditCount, whose cast expects GoodsFragment pages.
                iv_search.visibility = View.VISIBLE
                iv_search.onClick {
                    showEditCount()
                }
                mViewPage.offscreenPageLimit = 4
                // Optional "index" extra picks the tab to open first; it defaults to 0, which is
                // "出售中".
                val fid = intent.getIntExtra("index",0)
                titeList.add("出售中")
                titeList.add("未上架")
                titeList.add("审核中")
                titeList.add("未通过")
                for (i in 0 until titeList.size) {
                    val fragment = GoodsFragment()
                    val bundle = Bundle()
                    bundle.putInt("index", i)
                    fragment.arguments = bundle
                    fragmentList.add(fragment)
                }
                adapter?.bind(fragmentList, titeList)
                // Set only after bind so that the adapter already holds the four pages.
                mViewPage.currentItem = fid
            }
            5 -> {
                tv_title.text = "通知消息"
                mViewPage.offscreenPageLimit = 2
                titeList.add("未读")
                titeList.add("已读")

                for (i in 0 until titeList.size) {
                    val fragment = MessageFragment()
                    // Sets the same background on each pass, so the colour does not depend on the
                    // number of tabs.
                    ll_f.setBackgroundColor(Color.parseColor("#f1f3f4"))
                    val bundle = Bundle()
                    bundle.putInt("index", i)
                    fragment.arguments = bundle
                    fragmentList.add(fragment)
                }
                adapter?.bind(fragmentList, titeList)
            }
        }

    }

    /**
     * Left empty; this screen does all of its setup in initView and initData.
     */
    override fun start() {
    }

    /**
     * 搜索
     */
    fun showEditCount() {
        // Builds a fresh dialog on each call; nothing keeps a reference to it after it is
        // dismissed.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_item_goods, null)
        val dialog = Dialog(this, R.style.dialogNoBg)
        dialog.setContentView(view)
        val tv_d_cancel = dialog.findViewById<TextView>(R.id.tv_d_cancel)
        val tv_d_confirm = dialog.findViewById<TextView>(R.id.tv_d_confirm)
        val et_demand_search = dialog.findViewById<EditText>(R.id.et_demand_search)
        // The !! throws if dialog_item_goods has no view with this id.
        tv_d_cancel!!.onClick {
            dialog.dismiss()
        }
        tv_d_confirm!!.onClick {
            (fragmentList[mViewPage.currentItem] as GoodsFragment).apply { p = 1 }.getDataFromServer(et_demand_search.text.toString())
            dialog.dismiss()
        }
        // The keyboard's search key does the same as the confirm button; returning true consumes
        // that action, and false leaves any other action to its default handling.
        et_demand_search.setOnEditorActionListener { v, actionId, event ->
            // 判断是否是搜索键
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                (fragmentList[mViewPage.currentItem] as GoodsFragment).apply { p = 1 }.getDataFromServer(et_demand_search.text.toString())
                dialog.dismiss()
                true
            } else
                false
        }
        dialog.show()
    }
}
