/*
 * Shows the goods of one print order, one row per PrintDtailsOrderBean.ListBean: goods number, the
 * name above the spec, and the quantity with its unit.
 */
package com.meltelor.hanniusupplier.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.PrintDtailsOrderBean

class PrintDetailsOrderAdapter : BaseQuickAdapter<PrintDtailsOrderBean.ListBean, BaseViewHolder>(R.layout.list_item_print_order_order){
    override fun convert(helper: BaseViewHolder, item: PrintDtailsOrderBean.ListBean) {
     // The leading empty string turns the last plus into string joining, so number 3 with unit "件"
     // shows as "3件".
     helper.setText(R.id.tv_num,item.goods_number.toString())
         .setText(R.id.tv_spm,item.goods_name+"\n"+item.gg_name)
         .setText(R.id.tv_ssl,""+item.number+item.unit)
    }
}
