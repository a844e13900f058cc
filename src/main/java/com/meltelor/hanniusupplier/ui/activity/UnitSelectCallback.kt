/*
 * Applies a picked unit name everywhere the form shows a unit: the activity's unit field, tv_unit,
 * every ggDw item and every adapterGg2 row's gg_dw, then redraws both adapters.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.widget.TextView
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.utils.SelectCallBack

class UnitSelectCallback(private val activity: AddGoodsActivity) : SelectCallBack {
    override fun onSuccess(name: String?, description: String?, s: String?, options1: Int) {
        // A null name throws before any view or list is changed.
        activity.unit = name!!
        activity.findViewById<TextView>(R.id.tv_unit).text = activity.unit
        for (item in activity.ggDw) {
            item.unit = activity.unit
        }
        for (i in 0 until activity.adapterGg2.data.size) {
            activity.adapterGg2.data[i].gg_dw = activity.unit
        }
        activity.adapterDw.notifyDataSetChanged()
        activity.adapterGg2.notifyDataSetChanged()
    }

}
