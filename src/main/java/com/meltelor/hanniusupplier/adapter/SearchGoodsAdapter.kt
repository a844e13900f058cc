/*
 * Binds goods search results to rows: the cover image, name, item number ("货号:") and stock
 * ("库存："). The stock-warning label appears only when is_remind is 1. tv_btn taps are reported to
 * the adapter's child click listener.
 */
package com.meltelor.hanniusupplier.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.GoodsBean
import com.meltelor.hanniusupplier.utils.XImage

class SearchGoodsAdapter:BaseQuickAdapter<GoodsBean.ListBean,BaseViewHolder>(R.layout.item_goods_list_search){
    override fun convert(helper: BaseViewHolder, item: GoodsBean.ListBean) {
        val img:ImageView=helper.getView(R.id.iv_1)
        XImage.loadImage(img,item.feng)

        helper.setText(R.id.tv_name,item.name)
            .addOnClickListener(R.id.tv_btn)
            .setText(R.id.tv_hm,"货号:" + item.number)

        // In this adapter library, the boolean passed to setGone means visible: true shows the
        // view and false sets it to GONE. The stock line is therefore always shown.
        helper.setText(R.id.tv_kc,"库存：" + item.stock)
            .setGone(R.id.tv_kc,  true)

        // Both branches set the label's visibility, so a recycled row cannot carry the warning
        // over to goods whose is_remind is 0 or any value other than 1.
        if (item.is_remind==1){
            helper.setGone(R.id.tv_kcyj, true)
        }else {
            helper.setGone(R.id.tv_kcyj, false)

        }
    }
}
