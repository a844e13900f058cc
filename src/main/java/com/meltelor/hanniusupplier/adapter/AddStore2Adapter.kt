/*
 * Binds AddGoodsStoreBean rows with cover image, name, spec text prefixed with 规格：, and mynumber.
 * Clicks on id_yic are reported through the adapter's child click listener.
 */
package com.meltelor.hanniusupplier.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.AddGoodsStoreBean
import com.meltelor.hanniusupplier.utils.XImage

/**
 * Description:  添加商品
 */
class AddStore2Adapter: BaseQuickAdapter<AddGoodsStoreBean.ListBean, BaseViewHolder>(R.layout.list_item_add_store2) {
    override fun convert(helper: BaseViewHolder, item: AddGoodsStoreBean.ListBean) {
        val iv_google = helper.getView<ImageView>(R.id.iv_google)
        XImage.loadImage(iv_google,item.feng)
        helper.addOnClickListener(R.id.id_yic)
                .setText(R.id.tv_title,item.name)
                .setText(R.id.tv_guige,"规格："+item.text)
                .setText(R.id.tv_statr,item.mynumber)
    }

}
