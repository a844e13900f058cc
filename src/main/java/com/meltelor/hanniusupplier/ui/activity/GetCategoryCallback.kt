/*
 * Keeps the category response in catBean and flattens its three-level tree into parallel lists for
 * a linked picker. options1Items gets the top-level names, options2Items[i] the second-level names
 * under top i, and options3Items[i][j] the third-level names under second j. For example, top A
 * with seconds B (thirds C, D) and E (no thirds) gives [A], [[B, E]] and [[[C, D], []]].
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Activity

import com.meltelor.hanniusupplier.bean.CategoryBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback

// getCategory 接口回调
class GetCategoryCallback(
    private val activity: AddGoodsActivity,
    context: Activity
) : JsonCallback<BaseResponse<CategoryBean>>(context) {
    override fun onSuccess(response: BaseResponse<CategoryBean>?) {
        response?.data?.let {
            activity.catBean = it
            for (i in 0 until it.list.size) {//遍历大分类
                val thirdNamesBySecond = ArrayList<ArrayList<String>>()
                val secondNames = ArrayList<String>()
                for (j in 0 until it.list[i].category.size) {//遍历大分类里面的二级分类
                    secondNames.add(it.list[i].category[j].name)
                    //遍历二级分类里面的小类
                    val thirdNames = ArrayList<String>()
                    for (k in 0 until it.list[i].category[j].category.size) {
                        thirdNames.add(it.list[i].category[j].category[k].name)
                    }
                    // An empty third-level list is still added so that positions stay aligned with
                    // secondNames.
                    thirdNamesBySecond.add(thirdNames)
                }
                activity.options1Items.add(it.list[i].name)
                activity.options2Items.add(secondNames)
                activity.options3Items.add(thirdNamesBySecond)
            }
        }
    }
}
