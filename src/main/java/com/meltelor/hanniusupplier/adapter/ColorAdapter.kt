package com.meltelor.hanniusupplier.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.UnitBean

class ColorAdapter : BaseQuickAdapter<UnitBean.ListBean, BaseViewHolder>(R.layout.list_item_color) {
    override fun convert(helper: BaseViewHolder, item: UnitBean.ListBean) {
        try {
            // name is treated as a colour string such as "#ff0000"; an unparseable value is
            // ignored and the view keeps its previous background.
            helper.setBackgroundColor(R.id.tv_color, Color.parseColor(item.name.toString()))
        } catch (e: Exception) {
        }
    }
}
