/*
 * Binds one order card per OrderListBean.ListBean and picks the status label and up to three
 * action buttons from the adapter-wide status field. Because that field is read at bind time, the
 * owner sets it before data is shown, or rebinds after changing it. Clicks on tv_1, tv_2 and tv_3
 * are registered on every row and reach the base adapter's child-click listener, so the owner
 * picks the action from the button and the status. Each card also builds two nested lists: goods
 * through OrderChildGoodsAdapter, whose item clicks open OrderDetailsActivity, and give_list items
 * through OrderChildGoodsZpAdapter.
 */
package com.meltelor.hanniusupplier.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.OrderListBean
import com.meltelor.hanniusupplier.ui.activity.OrderDetailsActivity
import com.meltelor.hanniusupplier.utils.DateUtils
import org.jetbrains.anko.startActivity

class OrderChildAdapter :
    BaseQuickAdapter<OrderListBean.ListBean, BaseViewHolder>(R.layout.item_order_list) {
    /**
     * Shared by all rows; values 1 to 5 follow the codes listed in convert. Any other value,
     * including the default 0, matches no branch, so tv_1 to tv_3 and the status label keep
     * whatever the recycled view last showed.
     */
    var status: Int = 0
    override fun convert(helper: BaseViewHolder, item: OrderListBean.ListBean) {
        helper.addOnClickListener(R.id.tv_1).addOnClickListener(R.id.tv_2).addOnClickListener(R.id.tv_3)
        // pay_time is converted to Long and formatted with the pattern yyyy-MM-dd HH:mm:ss, and
        // the result goes into tv_order_num.
        val date =
            DateUtils.formatTimeInMillis(item.pay_time.toLong(), "yyyy-MM-dd HH:mm:ss")
        helper.setText(R.id.tv_order_num, date)
            .setText(R.id.tv_dbsl, "打包数量：${item.pack_count}")
        // The pack count line is shown only for pack_status 1. Both branches set visibility
        // explicitly because a recycled holder keeps the previous row's state.
        if (item.pack_status == 1) {
            helper.setVisible(R.id.tv_dbsl, true)
        } else {
            helper.setVisible(R.id.tv_dbsl, false)
        }
        val tv_1 = helper.getView<TextView>(R.id.tv_1)
        val tv_2 = helper.getView<TextView>(R.id.tv_2)
        val tv_3 = helper.getView<TextView>(R.id.tv_3)
        // setGone with true makes the button bar visible for every row, and only the cancelled
        // case 5 hides it again. This keeps a recycled cancelled card from leaving the bar hidden
        // on a later row.
        helper.setGone(R.id.ll_bt, true)
        // Example: status 1 with pack_status 0 shows only 开始打包; status 1 with any other
        // pack_status shows all three shipping and printing buttons.
        when (status) {
            //1-待打包/待发货、2-待揽收、3-配送中、4-已完成、5-已取消
            1 ->  //待打包
                if (item.pack_status == 0) {
                    helper.setText(R.id.tv_order_status, "待打包")
                    tv_1.visibility = View.VISIBLE
                    tv_1.text = "开始打包"
                    tv_2.visibility = View.GONE
                    tv_3.visibility = View.GONE
                } else { //待发货
                    helper.setText(R.id.tv_order_status, "待发货")
                    tv_1.visibility = View.VISIBLE
                    tv_1.text = "确认发货"
                    tv_2.visibility = View.VISIBLE
                    tv_2.text = "打印订单码"
                    tv_3.visibility = View.VISIBLE
                    tv_3.text = "打印详情单"
                }
            2 -> { //待揽收
                helper.setText(R.id.tv_order_status, "待揽收")
                tv_1.visibility = View.VISIBLE
                tv_1.text = "查看订单码"
                tv_2.visibility = View.GONE
                tv_3.visibility = View.GONE
            }
            3 -> {   //配送中
                helper.setText(R.id.tv_order_status, "配送中")
                tv_1.visibility = View.VISIBLE
                tv_1.text = "查看详情"
                tv_2.visibility = View.VISIBLE
                tv_2.text = "配送信息"
                tv_3.visibility = View.GONE
            }
            4 -> {   //已完成
                helper.setText(R.id.tv_order_status, "已完成")
                tv_1.visibility = View.VISIBLE
                tv_1.text = "查看详情"
                tv_2.visibility = View.VISIBLE
                tv_2.text = "查看评价"
                tv_3.visibility = View.GONE
            }
            5 -> {   //已取消
                helper.setText(R.id.tv_order_status, "已取消")
                tv_1.visibility = View.GONE
                tv_2.visibility = View.GONE
                tv_3.visibility = View.GONE

                // Cancelled orders offer no actions, so the whole bar is removed along with the
                // three buttons.
                helper.setGone(R.id.ll_bt, false)
            }
        }
        val rv_order_goods = helper.getView<RecyclerView>(R.id.rv_order_goods)
        // A new inner adapter and layout manager are created on every bind, replacing those left
        // on a recycled RecyclerView.
        var adapter = OrderChildGoodsAdapter()
        rv_order_goods.layoutManager = LinearLayoutManager(mContext)
        rv_order_goods.adapter = adapter
        adapter.setNewData(item.getGoods_list())
        // Tapping any goods line opens OrderDetailsActivity with this order's id and the status
        // value current at the time of the tap.
        adapter.onItemClickListener =
            OnItemClickListener { adapter, view, position ->
                mContext.startActivity<OrderDetailsActivity>(
                    "order_id" to item.id,
                    "status" to status
                )
            }
        // Gift items from give_list get their own list, built the same way as the goods list.
        var rv_zp = helper.getView<RecyclerView>(R.id.rv_zp)
        val zpAdapter = OrderChildGoodsZpAdapter()
        rv_zp.layoutManager = LinearLayoutManager(mContext)
        rv_zp.adapter = zpAdapter
        zpAdapter.setNewData(item.give_list)
    }
}
