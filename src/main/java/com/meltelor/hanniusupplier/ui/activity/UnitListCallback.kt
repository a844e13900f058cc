/*
 * Fills the activity's options1ItemsUnit list from a UnitBean response by turning each returned
 * entry into a ProvinceBean; a null response or null data adds nothing.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Activity
import com.meltelor.hanniusupplier.bean.ProvinceBean
import com.meltelor.hanniusupplier.bean.UnitBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback

class UnitListCallback(
    private val activity: AddGoodsActivity,
    context: Activity
) : JsonCallback<BaseResponse<UnitBean>>(context) {
    override fun onSuccess(response: BaseResponse<UnitBean>?) {
        if (response != null) {
            response.data?.let { dataBean ->
                val list = dataBean.list
                // Each ProvinceBean gets the list position, the entry's name and id as strings,
                // and an empty string; options1ItemsUnit is never cleared, so each response
                // appends to what is already there.
                for (i in list.indices) {
                    activity.options1ItemsUnit.add(
                        ProvinceBean(
                            i,
                            list[i].name.toString(), list[i].id.toString(), ""
                        )
                    )
                }

            }
        }
    }
}
