/*
 * Turns a brand-list response into ProvinceBean picker entries, using each brand's position as the
 * first field and its name and id as strings.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Activity

import com.meltelor.hanniusupplier.bean.GoodsBean
import com.meltelor.hanniusupplier.bean.ProvinceBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback

// 品牌选择 接口回调
class BrandCallback(
    private val activity: AddGoodsActivity,
    context: Activity
) : JsonCallback<BaseResponse<GoodsBean>>(context) {
    override fun onSuccess(response: BaseResponse<GoodsBean>?) {
        response?.data?.let {
            // Entries are appended to options1ItemsPp without clearing it, so a second response
            // adds a second copy.
            it.list.forEachIndexed { index, brand ->
                val bean = ProvinceBean(index, brand.name.toString(), brand.id.toString(), "")
                activity.options1ItemsPp.add(bean)
            }
        }
    }
}
