/*
 * Shows each ParamBean of a goods detail as a title and content row in tv_key and et_value. The
 * binding is one-way only, because this adapter copies no edits back into the bean.
 */
package com.meltelor.hanniusupplier.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.GoodsDetailsBean

class GoodsDetailsGgShowAdapter : BaseQuickAdapter<GoodsDetailsBean.GoodsBean.ParamBean, BaseViewHolder>(R.layout.list_item_goods_show) {


    override fun convert(helper: BaseViewHolder, item: GoodsDetailsBean.GoodsBean.ParamBean ) {
        helper.setText(R.id.tv_key, item.title)
            .setText(R.id.et_value, item.content)
    }

}
