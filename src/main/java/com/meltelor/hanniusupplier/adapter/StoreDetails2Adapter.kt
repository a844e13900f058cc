/*
 * Shows gift goods of a store detail, one row per GiveBean, with image, goods name, spec name
 * ("规格名称：") and gift quantity ("赠送数量：").
 */
package com.meltelor.hanniusupplier.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.StoreDetails2Bean
import com.meltelor.hanniusupplier.utils.XImage

class StoreDetails2Adapter : BaseQuickAdapter<StoreDetails2Bean.GiveBean, BaseViewHolder>(R.layout.item_store_details_list2){
    override fun convert(helper: BaseViewHolder, item: StoreDetails2Bean.GiveBean) {
        val img:ImageView=helper.getView(R.id.iv_google)
            // The image view is set again on every bind, so a recycled row shows this row's gift
            // picture.
            XImage.loadImage(img,item.img)
        helper.setText(R.id.tv_goods_name, item.goods_name)
            .setText(R.id.tv_ggmc, "规格名称：" + item.gg_name)
            .setText(R.id.tv_sell_price, "赠送数量：" + item.number.toString())
    }
}
