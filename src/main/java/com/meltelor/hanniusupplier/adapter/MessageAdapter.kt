/*
 * Shows each message entry in a list_item_message row. The row shows its time, its name as the
 * title and its content text, all set by one chained call each time a row is bound.
 */
package com.meltelor.hanniusupplier.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.MessageBean

class MessageAdapter : BaseQuickAdapter<MessageBean.ListBean, BaseViewHolder>(R.layout.list_item_message) {


    override fun convert(helper: BaseViewHolder, item: MessageBean.ListBean) {
        helper.setText(R.id.tv_time,item.time)
                .setText(R.id.tv_title,item.name)
                .setText(R.id.tv_content,item.content)


    }
}
