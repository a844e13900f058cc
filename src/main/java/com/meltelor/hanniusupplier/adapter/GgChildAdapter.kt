package com.meltelor.hanniusupplier.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.GoodsDetailsBean

/**
 * Read-only row for an alternative unit; unit is the unit shown after "元/" and must be set
 * before data is bound.
 */
class GgChildAdapter : BaseQuickAdapter<GoodsDetailsBean.GuigeBean.ElseUnitPriceBean, BaseViewHolder>(R.layout.list_item_ggchild) {

    var unit = ""
    override fun convert(helper: BaseViewHolder, item: GoodsDetailsBean.GuigeBean.ElseUnitPriceBean) {

        // min and one_price are asserted non-null, so a missing value crashes the bind.
        helper.setText(R.id.tv_qd, item.min!!)
                .setText(R.id.tv_jg, item.one_price!!)
                .setText(R.id.tv_dww, "元/" + unit + ",总价 " + item.price + " 元")
                .setText(R.id.tv_dw, item.unit_name)

    }

}
