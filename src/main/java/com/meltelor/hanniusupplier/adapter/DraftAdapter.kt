/*
 * Binds draft goods rows into the shared goods list layout: the stock views tv_kc and tv_s are
 * hidden, the price is followed by a slash and the unit, and the button is relabelled for deleting
 * a draft.
 */
package com.meltelor.hanniusupplier.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.DraftBean
import com.meltelor.hanniusupplier.utils.XImage

class DraftAdapter : BaseQuickAdapter<DraftBean.ListBean, BaseViewHolder>(R.layout.item_goods_list) {
    var type: Int = 0
    override fun convert(helper: BaseViewHolder, item: DraftBean.ListBean) {
        XImage.loadImage(helper.getView<ImageView>(R.id.iv_1), item.feng)
        helper.setText(R.id.tv_name, item.name)
                .setGone(R.id.tv_kc, false)
                .setGone(R.id.tv_s, false)
                .setText(R.id.tv_price, item.price)
                .setText(R.id.tv_btn, "删除草稿")
                .addOnClickListener(R.id.tv_btn)
                .setGone(R.id.tv_btn, type == 1)
                .setText(R.id.tv_unit, "/" + item.unit)
    }
}
