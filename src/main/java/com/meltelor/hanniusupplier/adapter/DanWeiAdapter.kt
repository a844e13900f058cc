/*
 * Shows read-only unit rows with name and multiple; the unit text comes from the adapter's unit
 * field rather than from each item, so every row bound shows the same unit.
 */
package com.meltelor.hanniusupplier.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.GoodsDetailsBean

class DanWeiAdapter : BaseQuickAdapter<GoodsDetailsBean.GoodsBean.ElseUnitBean, BaseViewHolder>(R.layout.list_item_dw) {
    var unit: String = ""
    override fun convert(helper: BaseViewHolder, item: GoodsDetailsBean.GoodsBean.ElseUnitBean) {
        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_multiples, item.multiples)
                .setText(R.id.tv_unit, unit)
    }
}
