package com.meltelor.hanniusupplier.ui.activity

import com.meltelor.hanniusupplier.utils.SelectCallBack

// 额外单位设置--单位
class DanWeiSelectCallBack(private val activity: AddGoodsActivity, private val index: Int) : SelectCallBack {
    override fun onSuccess(name: String?, description: String?, others: String?, options1: Int) {
        activity.adapterDw.data[index].name = name!!
        activity.adapterDw.notifyDataSetChanged()

        //额外单位货源价设置名字---开始
        try {
            // Renaming extra unit index also renames the same index in every spec price list; a
            // spec with a shorter list has no price to rename and the remaining specs go on.
            activity.gg2List.forEach {
                it.else_unit_price.getOrNull(index)?.unit_name = name
            }
        } catch (e: Exception) {
            //说明规格没填，不用管
        }
        //额外单位货源价设置名字---结束
        activity.adapterGg2.notifyDataSetChanged()
    }
}
