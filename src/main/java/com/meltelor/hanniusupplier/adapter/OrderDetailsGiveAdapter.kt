/*
 * Binds one gift item on the order detail page. It loads the image through XImage and shows the
 * name, the spec after a 规格： label and the given quantity after a 赠送数量： label.
 */
package com.meltelor.hanniusupplier.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.OrderDetailsBean
import com.meltelor.hanniusupplier.utils.XImage

class OrderDetailsGiveAdapter :
    BaseQuickAdapter<OrderDetailsBean.OrderBean.GiveListBean, BaseViewHolder>(R.layout.list_item_give) {
    override fun convert(helper: BaseViewHolder, item: OrderDetailsBean.OrderBean.GiveListBean) {
        val iv = helper.getView<ImageView>(R.id.iv_goods_img)
        XImage.loadImage(iv, item.goods_img)
        helper.setText(R.id.tv_name, item.goods_name)
            .setText(R.id.tv_gg, "规格：${item.gg_name}")
            .setText(R.id.tv_zssl, "赠送数量：${item.number}")
    }
}
