package com.meltelor.hanniusupplier.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.UnitBean

class ColorAdapter : BaseQuickAdapter<UnitBean.ListBean, BaseViewHolder>(R.layout.list_item_color) {
    override fun convert(helper: BaseViewHolder, item: UnitBean.ListBean) {
        try {
            // name is treated as a colour string such as "#ff0000"; an unparseable value gets
            // the layout's grey, so a recycled view does not keep the previous row's colour.
            helper.setBackgroundColor(R.id.tv_color, Color.parseColor(item.name.toString()))
        } catch (e: Exception) {
            helper.setBackgroundColor(R.id.tv_color, Color.parseColor("#EEEEEE"))
        }
    }
}
