/*
 * Builds the tag-colour picker when the colour list arrives. It inflates the dialog view, wraps it
 * in a Dialog, binds the activity's colour adapter to a vertical RecyclerView and fills it with
 * the response list. It only stores the dialog in activity fields and does not show it. Each
 * success replaces any dialog built earlier.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.UnitBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback

// getColor 接口回调
class GetColorCallback(
    private val activity: AddGoodsActivity,
    context: Activity
) : JsonCallback<BaseResponse<UnitBean>>(context) {
    override fun onSuccess(response: BaseResponse<UnitBean>?) {
        response?.data?.let {
            activity.dialogViewColor = View.inflate(activity, R.layout.dialog_view_color, null)
            activity.dialogColor = Dialog(activity, R.style.dialogNoBg)
            activity.dialogColor.setContentView(activity.dialogViewColor)
            val rvColor: RecyclerView = activity.dialogViewColor.findViewById(R.id.rv_color)
            rvColor.layoutManager = LinearLayoutManager(activity)
            rvColor.adapter = activity.adapterColor
            activity.adapterColor.setNewData(it.list)
            // The clicked item's name is stored as tag_color and also passed to Color.parseColor,
            // so it must be a colour string that method accepts, such as "#FF0000".
            activity.adapterColor.setOnItemClickListener { adapter, view, position ->
                activity.tag_color = activity.adapterColor.data[position].name!!
                activity.findViewById<TextView>(R.id.tv_bjs).setBackgroundColor(Color.parseColor(activity.adapterColor.data[position].name!!))
                activity.dialogColor.dismiss()
            }
        }
    }
}
