/*
 * Binds one give_list gift item inside an order card. It shows the name, the spec and the quantity
 * prefixed with x, and loads the image through XImage; unlike the goods list it shows no price,
 * unit or refund state.
 */
package com.meltelor.hanniusupplier.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.OrderListBean
import com.meltelor.hanniusupplier.utils.XImage

class OrderChildGoodsZpAdapter :
    BaseQuickAdapter<OrderListBean.GiveListBean, BaseViewHolder>(R.layout.item_order_goods_list_zp) {
    override fun convert(helper: BaseViewHolder, item: OrderListBean.GiveListBean) {

        helper.setText(R.id.title, item.goods_name)
            .setText(R.id.tv_gg, item.gg_name)
            .setText(R.id.tv_sl, "x${item.number}")
        val iv=helper.getView<ImageView>(R.id.iv_1)
        XImage.loadImage(iv,item.goods_img)
    }
}
