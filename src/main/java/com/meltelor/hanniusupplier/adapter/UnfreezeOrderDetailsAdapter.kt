/*
 * Lists account orders with number, pay time, status text and amount, and reports taps on tv_btn
 * as item-child clicks.
 */
package com.meltelor.hanniusupplier.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.AccountBean

class UnfreezeOrderDetailsAdapter : BaseQuickAdapter<AccountBean.ListBean, BaseViewHolder>(R.layout.list_item_unfreeze_order_details){
    override fun convert(helper: BaseViewHolder, item: AccountBean.ListBean) {
       // The amount gets a leading space before the sign: account 88 shows as " ¥88".
       helper.addOnClickListener(R.id.tv_btn)
       helper.setText(R.id.tv_money_reason, item.number)
            .setText(R.id.tv_money_time, "支付："+item.time)
           .setText(R.id.tv_status_intro, item.status_intro)
           .setText(R.id.tv_account, " ¥"+item.account)
    }
}
