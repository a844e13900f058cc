package com.meltelor.hanniusupplier.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.WithdrawBean
import com.meltelor.hanniusupplier.utils.XImage

/**
 * Withdrawal methods: icon, name (the code when there is no name), account number when there is
 * one, and the checked icon. isCheck is changed by the screen's item click, which then refreshes
 * the list.
 */
class WithdrawAdapter : BaseQuickAdapter<WithdrawBean.TypeBean, BaseViewHolder>(R.layout.list_item_withdraw) {

    override fun convert(helper: BaseViewHolder, item: WithdrawBean.TypeBean) {
        XImage.loadImage(helper.getView<ImageView>(R.id.iv_1), item.img)
        // Null is treated as empty, which both clears the text and hides the view.
        val bankNo = item.bank_no ?: ""
        // An empty name, as well as a null one, falls back to the code.
        helper.setText(R.id.tv_kh, if (item.name.isNullOrEmpty()) item.code else item.name)
                .setText(R.id.tv_bank_no, bankNo)
                .setGone(R.id.tv_bank_no, bankNo.isNotEmpty())
                .setImageResource(R.id.iv_check, if (item.isCheck) R.mipmap.tixian_2 else R.mipmap.tixian_1)
    }
}
