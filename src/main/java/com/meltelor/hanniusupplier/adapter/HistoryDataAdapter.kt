/*
 * Binds one settlement record per row: order number, pay and arrival times, amount with ¥, order
 * type and a status label.
 */
package com.meltelor.hanniusupplier.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.HistoryDataBean

class HistoryDataAdapter : BaseQuickAdapter<HistoryDataBean.HistoryBean.ListBean, BaseViewHolder>(R.layout.list_item_today_data) {

    override fun convert(helper: BaseViewHolder, item: HistoryDataBean.HistoryBean.ListBean) {
      helper.setText(R.id.tv_ddh, item.number)
              .setText(R.id.tv_pay_time,"支付："+item.pay_time)
              .setText(R.id.tv_fz_time, "到账："+item.fz_time)
              .setText(R.id.tv_status_intro, item.status_intro)
              .setText(R.id.tv_account,"¥"+item.account)
              .setText(R.id.tv_info,item.order_type_intro)


      // Only an exact "已到账" status text turns green; any other text, including null, gets the
      // yellow colour. Both branches set a colour, so recycled rows never keep an old one.
      if ( item.status_intro == "已到账"){
          helper.setTextColor(R.id.tv_status_intro, Color.parseColor("#23B96E"))
      }else{
          helper.setTextColor(R.id.tv_status_intro, Color.parseColor("#FFD103"))
      }
    }
}
