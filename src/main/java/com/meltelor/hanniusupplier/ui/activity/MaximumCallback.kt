/*
 * Applies server-supplied length limits to the goods form once a UnitBean response arrives. The
 * name limit is stored on the activity and drives both the title counter and an input cap on
 * et_name. The gg_intro and gg_name limits go to adapterGg2, which is redrawn so its rows pick
 * them up. A null response or null data leaves every limit as it was.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Activity
import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.UnitBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback

class MaximumCallback(
    private val activity: AddGoodsActivity,
    context: Activity
) : JsonCallback<BaseResponse<UnitBean>>(context) {
    override fun onSuccess(response: BaseResponse<UnitBean>?) {
        if (response != null) {
            response.data?.let { dataBean ->
                activity.nameMaxLength = dataBean.name
                activity.adapterGg2.gg_intro_num = dataBean.gg_intro
                activity.adapterGg2.gg_name_num = dataBean.gg_name
                activity.adapterGg2.notifyDataSetChanged()
                // The counter always restarts at zero, e.g. 0/30 when name is 30, even if et_name
                // already holds text.
                activity.findViewById<TextView>(R.id.tv_title_count).text =
                    "0/" + activity.nameMaxLength
                // Setting filters replaces any existing ones, so the title is capped at nameMaxLength
                // characters.
                activity.findViewById<EditText>(R.id.et_name).filters =
                    arrayOf<InputFilter>(InputFilter.LengthFilter(activity.nameMaxLength))
            }

        }
    }
}
