/*
 * Draws an express tracking timeline. Each ExpressBean.ListBean row shows a time and a
 * description. The connector line above is hidden on the first row and the one below is hidden on
 * the last. The last row's text turns red, and all other rows get color_22.
 */
package com.meltelor.hanniusupplier.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.ExpressBean

class SxpressDetailsAdapter : BaseQuickAdapter<ExpressBean.ListBean, BaseViewHolder>(R.layout.list_item_after_sale){
    override fun convert(helper: BaseViewHolder, item: ExpressBean.ListBean) {
        helper.setText(R.id.tv_time,item.create_time)
            .setText(R.id.tv_type_desc,item.type_desc)

        // layoutPosition counts header views, so these checks assume the list has no header. With
        // one, the first data row would sit at position 1.
        if (helper.layoutPosition==0){
            helper.setVisible(R.id.tv_status_line1,false)
        }else {
            helper.setVisible(R.id.tv_status_line1, true)
        }

        // In a one-item list, position 0 is both first and last, so both connector lines are
        // hidden and the text is red. The colour is set in both branches so recycled rows reset
        // it.
        if (helper.layoutPosition==mData.size - 1){
            helper.setVisible(R.id.tv_status_line2,false)
            helper.setTextColor(R.id.tv_type_desc, mContext.resources.getColor(R.color.red))
        }else{
            helper.setTextColor(R.id.tv_type_desc, mContext.resources.getColor(R.color.color_22))
            helper.setVisible(R.id.tv_status_line2,true)
        }

    }
}
