/*
 * Binds OrderMain2Bean rows to the list_item_popuar layout, but convert writes to no view, so
 * every row shows the layout as it was inflated.
 */
package com.meltelor.hanniusupplier.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.OrderMain2Bean

class PopularAdapter : BaseQuickAdapter<OrderMain2Bean, BaseViewHolder>(R.layout.list_item_popuar){
    override fun convert(helper: BaseViewHolder, item: OrderMain2Bean) {

    }
}
