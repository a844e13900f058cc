/*
 * Lists the orders placed on one flash sale, one row per OrderListBean. Each row shows the number,
 * count, amount, time and a status label that comes from the numeric status. For status 1 the pack
 * status is also checked. Taps on tv_btn reach the item-child click listener.
 */
package com.meltelor.hanniusupplier.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.MiaoShaBean

class SeckillDetilsAdapter : BaseQuickAdapter<MiaoShaBean.ListBean.OrderListBean, BaseViewHolder>(R.layout.list_item_seckilldetils){
    override fun convert(helper: BaseViewHolder, item: MiaoShaBean.ListBean.OrderListBean) {
        // The count and the amount label share tv_sl, while the value sits in tv_je. Count 2 and
        // account 30 show as "数量：2    金额：" followed by "￥30".
        helper.setText(R.id.tv_ddbh,"订单编号："+item.number)
            .setText(R.id.tv_sl,"数量："+item.goods_count+"    金额：")
            .setText(R.id.tv_je,"￥"+item.account)
            .setText(R.id.tv_sj,item.time)
            .addOnClickListener(R.id.tv_btn)

        // A status other than 1 to 4 leaves tv_status as the previous row bound to this holder set
        // it.
        when(item.status){
            1->{
    // Status 1 is split by pack_status: 0 reads "待打包", and any other value reads "待发货".
    if(item.pack_status==0){
        helper.setText(R.id.tv_status,"待打包")
    }else{
        helper.setText(R.id.tv_status,"待发货")

    }
            }
            2->{
                helper.setText(R.id.tv_status,"待揽收")

            }
            3->{
                helper.setText(R.id.tv_status,"配送中")

            }
            4->{
                helper.setText(R.id.tv_status,"已完成")

            }
        }

    }
}
