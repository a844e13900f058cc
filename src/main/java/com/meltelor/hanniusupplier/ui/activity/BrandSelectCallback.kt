/*
 * Shows a picked name in tv_pp and stores the picked description as the activity's brand.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.widget.TextView
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.utils.SelectCallBack

class BrandSelectCallback(private val activity: AddGoodsActivity) : SelectCallBack {
    override fun onSuccess(name: String?, description: String?, s: String?, options1: Int) {
        activity.findViewById<TextView>(R.id.tv_pp).text = name
        // A null description throws here, after tv_pp has already been set.
        activity.brand = description!!
    }

}
