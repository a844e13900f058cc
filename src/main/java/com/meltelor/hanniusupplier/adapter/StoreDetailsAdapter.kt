/*
 * Shows the goods of a store detail, one row per StoreDetails2Bean.GoodsBean, with cover image,
 * name, price per unit, spec, item number and quantity.
 */
package com.meltelor.hanniusupplier.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.StoreDetails2Bean
import com.meltelor.hanniusupplier.utils.XImage

class StoreDetailsAdapter : BaseQuickAdapter<StoreDetails2Bean.GoodsBean, BaseViewHolder>(R.layout.item_store_details_list){
    override fun convert(helper: BaseViewHolder, item: StoreDetails2Bean.GoodsBean) {
        val img:ImageView=helper.getView(R.id.iv_google)
        XImage.loadImage(img,item.feng)
        // Price and unit sit in separate views: price "12.50" with unit "箱" show as "12.50" and
        // "/箱", and number 3 shows as "x3".
        helper.setText(R.id.tv_goods_name, item.goods_name)
            .setText(R.id.tv_miao_price, item.price)
            .setText(R.id.tv_danwei, "/"+item.unit)
            .setText(R.id.tv_ggmc, item.gg_name)
            .setText(R.id.tv_sell_price, "货号:" + item.goods_number)
            .setText(R.id.tv_kc, "x"+ item.number)


    }
}
