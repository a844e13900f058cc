/*
 * Lists today's business orders with number, pay and arrival times, status text, amount and order
 * type. The status text is coloured by whether it equals the server label "已到账".
 */
package com.meltelor.hanniusupplier.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.BusinessBean

class ToDayDataAdapter: BaseQuickAdapter<BusinessBean.TodayBean.ListBean, BaseViewHolder>(R.layout.list_item_today_data){
    override fun convert(helper: BaseViewHolder, item: BusinessBean.TodayBean.ListBean) {
        helper.setText(R.id.tv_dd,item.number)
            .setText(R.id.tv_pay_time,"支付："+item.pay_time)
            .setText(R.id.tv_fz_time,"到账："+item.fz_time)
            .setText(R.id.tv_status_intro,item.status_intro)
            .setText(R.id.tv_account,"¥"+item.account)
            .setText(R.id.tv_info,item.order_type_intro)

        // Only an exact match of "已到账" turns green (#23B96E), and every other label is yellow
        // (#FFD103). Setting the colour in both branches keeps recycled rows from reusing the
        // wrong one.
        if (item.status_intro=="已到账"){
            helper.setTextColor(R.id.tv_status_intro,Color.parseColor("#23B96E"))
        }else{
            helper.setTextColor(R.id.tv_status_intro,Color.parseColor("#FFD103"))

        }
    }
}
