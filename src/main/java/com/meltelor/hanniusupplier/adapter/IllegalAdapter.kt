/*
 * Binds each deduction record to a list_item_illegal row. The row shows the reason, the deducted
 * points with a 分 suffix, and the time after a 时间 prefix, all set in one chained call per row.
 */
package com.meltelor.hanniusupplier.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.IllegalBean

class IllegalAdapter : BaseQuickAdapter<IllegalBean.ListBean, BaseViewHolder>(R.layout.list_item_illegal) {

    override fun convert(helper: BaseViewHolder, item: IllegalBean.ListBean) {
        helper.setText(R.id.tv_reduce_point_reason, item.reason)
                .setText(R.id.tv_reduce_point_points, "${item.reduce_score}分")
                .setText(R.id.tv_time, "时间${item.time}")
    }
}
