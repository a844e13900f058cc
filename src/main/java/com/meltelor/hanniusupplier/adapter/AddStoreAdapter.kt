/*
 * Binds the same AddGoodsStoreBean rows as AddStore2Adapter, but with a fuller row: price, unit,
 * goods number, spec and mynumber. Clicks on id_yic go to the adapter's child click listener.
 */
package com.meltelor.hanniusupplier.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.AddGoodsStoreBean
import com.meltelor.hanniusupplier.utils.XImage

class AddStoreAdapter: BaseQuickAdapter<AddGoodsStoreBean.ListBean, BaseViewHolder>(R.layout.list_item_add_store) {
    override fun convert(helper: BaseViewHolder, item: AddGoodsStoreBean.ListBean) {
        val iv_google = helper.getView<ImageView>(R.id.iv_google)
        XImage.loadImage(iv_google,item.feng)
        helper.setText(R.id.tv_miao_price,item.price)
                .addOnClickListener(R.id.id_yic)
                .setText(R.id.tv_title,item.name)
                .setText(R.id.tv_guige,"规格："+item.text)
                .setText(R.id.tv_danwei,"/"+item.unit)
                .setText(R.id.tv_huohao,"货号："+item.goods_number)
                .setText(R.id.tv_statr,item.mynumber)
    }

}
