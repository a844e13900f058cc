/*
 * Binds after-sale actions as a vertical timeline. Each row shows time, description and an
 * optional reason. The connector views above and below a row depend on the row's position in the
 * whole list, and the last row's description is red.
 */
package com.meltelor.hanniusupplier.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.AfterSaleDetailsBean

class AfterSaleDetailsAdapter : BaseQuickAdapter<AfterSaleDetailsBean.ActionBean, BaseViewHolder>(R.layout.list_item_after_sale){
    override fun convert(helper: BaseViewHolder, item: AfterSaleDetailsBean.ActionBean) {

        helper.setText(R.id.tv_create_time, item.create_time)
                .setText(R.id.tv_type_desc, item.type_desc)
                .setText(R.id.tv_revocation_reason, item.reason)
                // A null or empty reason hides the view entirely, so that row takes no space.
                if (item.reason.isNullOrEmpty()){
                    helper.setGone(R.id.tv_revocation_reason,false)
                }else{
                    helper.setGone(R.id.tv_revocation_reason,true)
                }

                // setVisible(false) makes the view INVISIBLE rather than GONE, so the first row
                // keeps the space of its missing top connector.
                if (helper.layoutPosition==0){
                    helper.setVisible(R.id.ll_top,false)
                }else{
                    helper.setVisible(R.id.ll_top,true)
                }

                // With a single item, position 0 is also the last one, so both connectors are
                // hidden and the text turns red.
                if (helper.layoutPosition==data.size-1){
                    helper.setVisible(R.id.ll_bottom,false)
                    helper.setTextColor(R.id.tv_type_desc,mContext.resources.getColor(R.color.red))
                }else{
                    helper.setTextColor(R.id.tv_type_desc,mContext.resources.getColor(R.color.color_22))
                    helper.setVisible(R.id.ll_bottom,true)
                }

    }
}
