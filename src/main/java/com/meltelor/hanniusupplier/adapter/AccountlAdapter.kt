/*
 * Binds wallet records to a row that holds two alternative layouts and picks one per record.
 * Records with order_id 0 use the plain layout; any other value uses the order layout, which adds
 * the order number and the pay and arrival times. The amount always reads money_type, then ¥, then
 * money_change; for example "+" and "12.50" give "+¥12.50".
 */
package com.meltelor.hanniusupplier.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.AccountBean

class AccountlAdapter : BaseQuickAdapter<AccountBean.WalletRecordBean, BaseViewHolder>(R.layout.list_item_account) {
    override fun convert(helper: BaseViewHolder, item: AccountBean.WalletRecordBean) {
        if (item.order_id == 0){
            // In this adapter library setGone(id, true) makes the view visible and false makes it
            // gone, so exactly one of rl_nor and rl_order shows.
            helper.setGone(R.id.rl_nor,true).setGone(R.id.rl_order,false)
                    .setText(R.id.tv_money_reason,item.money_reason)
                    .setText(R.id.tv_money_time,item.money_time)
                    .setText(R.id.tv_money_change,item.money_type+"¥"+item.money_change)
        }else{
            helper.setGone(R.id.rl_nor,false).setGone(R.id.rl_order,true)
                    .setText(R.id.tv_title,item.money_reason)
                    .setText(R.id.tv_order_sn,item.order_number)
                    .setText(R.id.tv_je,item.money_type+"¥"+item.money_change)
                    .setText(R.id.tv_pay,"支付："+item.pay_time)
                    .setText(R.id.tv_daozhang,"到账："+item.money_time)
        }
        // Both amount views are coloured on every bind, including the hidden one, so a recycled
        // row never keeps the old colour. Only "+" gets red; any other value gets dark grey.
        if (item.money_type== "+"){
            helper.setTextColor(R.id.tv_je,Color.parseColor("#f21717"))
                    .setTextColor(R.id.tv_money_change,Color.parseColor("#f21717"))
        }else{
            helper.setTextColor(R.id.tv_je,Color.parseColor("#222222"))
                    .setTextColor(R.id.tv_money_change,Color.parseColor("#222222"))
        }
    }
}
