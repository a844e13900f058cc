/*
 * Binds goods rows for a promotion picker, showing cover image, name and price. The action button
 * tv_goods_cz is registered for child clicks, and its label depends on the adapter-wide type.
 */
package com.meltelor.hanniusupplier.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.GoodsBean
import com.meltelor.hanniusupplier.utils.XImage

class AddSeckillAdapter: BaseQuickAdapter<GoodsBean.ListBean, BaseViewHolder>(R.layout.list_item_add_seckill) {

    /**
     * This is read at bind time, so rows that are already bound keep their old label until they
     * are bound again.
     */
    var type = 1//1秒杀 2拼团
    override fun convert(helper: BaseViewHolder, item: GoodsBean.ListBean) {
        helper.addOnClickListener(R.id.tv_goods_cz)
        val iv_google = helper.getView<ImageView>(R.id.iv_1)
        XImage.loadImage(iv_google,item.feng)
        helper.setText(R.id.tv_title,item.name)
                .setText(R.id.tv_miao_price,item.price)
        // Only 1 gives the 秒杀 label; every other value falls through to the 拼团 label.
        if (type == 1){
            helper.setText(R.id.tv_goods_cz,"参与秒杀")
        }else{
            helper.setText(R.id.tv_goods_cz,"参与拼团")
        }
    }
}
