/*
 * Binds one goods line inside an order card. It sets the name, spec, price, unit after a slash and
 * quantity after an x, and loads the product image through XImage.
 */
package com.meltelor.hanniusupplier.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.OrderListBean
import com.meltelor.hanniusupplier.utils.XImage

class OrderChildGoodsAdapter :
    BaseQuickAdapter<OrderListBean.ListBean.GoodsListBean, BaseViewHolder>(R.layout.item_order_goods_list) {
    override fun convert(helper: BaseViewHolder, item: OrderListBean.ListBean.GoodsListBean) {

        helper.setText(R.id.title, item.goods_name)
            .setText(R.id.tv_gg, item.gg_name)
            .setText(R.id.tv_price, item.price)
            .setText(R.id.tv_sl_dw, "/${item.unit}")
            .setText(R.id.tv_sl, "x${item.number}")
        val iv=helper.getView<ImageView>(R.id.iv_1)
        XImage.loadImage(iv,item.goods_img)
        // refund is compared as a string: 1 shows the badge as 已退货, 2 shows it as 已退款, and any
        // other value, including null, hides it. The else branch matters because holders are
        // reused.
        if (item.refund=="1"){
            helper.setGone(R.id.tv_refund,true)
                .setText(R.id.tv_refund,"已退货")
        }else if(item.refund=="2"){
            helper.setGone(R.id.tv_refund,true)
                .setText(R.id.tv_refund,"已退款")
        }else{
            helper.setGone(R.id.tv_refund,false)
        }
    }
}
