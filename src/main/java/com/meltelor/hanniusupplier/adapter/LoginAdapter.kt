/*
 * Fills each list_item_login row from a LogingBean. The phone goes into tv_phone_number and the
 * name into the title view, through two chained setText calls on the holder.
 */
package com.meltelor.hanniusupplier.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.LogingBean

class LoginAdapter :BaseQuickAdapter<LogingBean,BaseViewHolder>(R.layout.list_item_login) {

    override fun convert(helper: BaseViewHolder, item: LogingBean) {
        helper.setText(R.id.tv_phone_number, item.phone)
                .setText(R.id.title, item.name)
    }
}
