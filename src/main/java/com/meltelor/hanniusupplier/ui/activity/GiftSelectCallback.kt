/*
 * Shows the name picked through a SelectCallBack in tv_gift; the description, extra string and
 * index are ignored, and no activity state changes.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.widget.TextView
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.utils.SelectCallBack

class GiftSelectCallback(private val activity: AddGoodsActivity) : SelectCallBack {
    override fun onSuccess(name: String?, description: String?, s: String?, options1: Int) {
        activity.findViewById<TextView>(R.id.tv_gift).text = name
    }

}
