/*
 * Declares a list adapter for OrderMain2Bean rows using list_item_invoice. Its convert sets no
 * views, so each row shows only what the layout itself defines.
 */
package com.meltelor.hanniusupplier.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.OrderMain2Bean

class InvoiceAdapter: BaseQuickAdapter<OrderMain2Bean, BaseViewHolder>(R.layout.list_item_invoice) {

    override fun convert(helper: BaseViewHolder, item: OrderMain2Bean) {
    }
}
