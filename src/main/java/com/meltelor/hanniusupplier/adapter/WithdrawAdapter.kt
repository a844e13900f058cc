package com.meltelor.hanniusupplier.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.WithdrawBean

/**
 * Withdrawal methods: the method's code, its account number when it has one, and the checked
 * icon. isCheck is changed by the screen's item click, which then refreshes the list.
 */
class WithdrawAdapter : BaseQuickAdapter<WithdrawBean.TypeBean, BaseViewHolder>(R.layout.list_item_withdraw) {

    override fun convert(helper: BaseViewHolder, item: WithdrawBean.TypeBean) {
        val bankNo = item.bank_no?.toString() ?: ""
        helper.setText(R.id.tv_kh, item.code)
                .setText(R.id.tv_bank_no, bankNo)
                .setGone(R.id.tv_bank_no, bankNo.isNotEmpty())
                .setImageResource(R.id.iv_check, if (item.isCheck) R.mipmap.tixian_2 else R.mipmap.tixian_1)
    }
}
