/*
 * Binds a title and content pair for each GoodsGgBean into tv_key and et_value; nothing here
 * writes edits of et_value back into the item.
 */
package com.meltelor.hanniusupplier.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.GoodsGgBean

class GoodsDetailsGg3Adapter : BaseQuickAdapter<GoodsGgBean, BaseViewHolder>(R.layout.list_item_goods3) {


    override fun convert(helper: BaseViewHolder, item: GoodsGgBean) {
        helper.setText(R.id.tv_key, item.title)
            .setText(R.id.et_value, item.content)
    }

}
