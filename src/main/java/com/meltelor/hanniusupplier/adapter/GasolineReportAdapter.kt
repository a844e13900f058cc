/*
 * Binds fuel report records: oil type, driver name, number plate and time, plus click handling on
 * tv_btn and tv_detail.
 */
package com.meltelor.hanniusupplier.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.GasolinReportBean

class GasolineReportAdapter : BaseQuickAdapter<GasolinReportBean.RecordsBean, BaseViewHolder>(R.layout.list_itemgasoline_report) {
    override fun convert(helper: BaseViewHolder, item: GasolinReportBean.RecordsBean) {
        helper.addOnClickListener(R.id.tv_btn)?.addOnClickListener(R.id.tv_detail)
        helper.setText(R.id.tvRepairType, item.oilType.toString())?.setText(R.id.tvDriverName, item.driverName)
                ?.setText(R.id.tvNumberPlate, item.numberPlate)
                ?.setText(R.id.tv_date, item.oilTime)
        // Status 0 is pending approval and is the only status that shows tv_btn; 1 is approved and
        // 2 is rejected. Any other status changes neither the label nor the button.
        when (item.status) {
            0 -> helper.setText(R.id.tvCurrentStatus, "审批中")?.setGone(R.id.tv_btn, true)
            1 -> helper.setText(R.id.tvCurrentStatus, "已同意")?.setGone(R.id.tv_btn, false)
            2 -> helper.setText(R.id.tvCurrentStatus, "已驳回")?.setGone(R.id.tv_btn, false)
        }
    }
}
