/*
 * Lists bound bank cards, showing the bank name and the last four digits of the card number.
 * Delete clicks on tv_delete are reported through the adapter's child click listener.
 */
package com.meltelor.hanniusupplier.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.BankBean

class BindBankCardAdapter : BaseQuickAdapter<BankBean.BindCardListBean, BaseViewHolder>(R.layout.list_item_bind_bank) {
    override fun convert(helper: BaseViewHolder, item: BankBean.BindCardListBean) {
        helper.setText(R.id.tv_title,item.bankName)
        // For example, "1234567890123456" gives "3456". A card number shorter than four characters
        // makes substring throw.
        val lastFour = item.bankCardNo.substring(item.bankCardNo.length - 4)
        helper.setText(R.id.tv_kahao,"尾号 "+lastFour)
                .addOnClickListener(R.id.tv_delete)
    }

}
