/*
 * Binds one specification card with its image, texts, stock figures and total line. It also fills
 * a nested vertical list of the card's alternative-unit prices through a read-only GgChildAdapter.
 */
package com.meltelor.hanniusupplier.adapter

import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.GoodsDetailsBean
import com.meltelor.hanniusupplier.utils.XImage

class GoodsDetailsGg2ShowAdapter : BaseQuickAdapter<GoodsDetailsBean.GuigeBean, BaseViewHolder>(R.layout.list_item_goods2_show) {

    override fun convert(helper: BaseViewHolder, item: GoodsDetailsBean.GuigeBean) {
        val ivImg = helper.getView<ImageView>(R.id.iv_gg)
        XImage.loadImage(ivImg, item.img)

        helper.setText(R.id.tv_title, item.name)
            .setText(R.id.tv_tag, item.intro)
            .setText(R.id.tv_qd, "" + item.min)
            .setText(R.id.tv_jg, item.price!!)
            .setText(R.id.tv_stock, "" + item.stock)
            .setText(R.id.tv_stock_remind, "" + item.stock_remind)
            .setText(R.id.tv_dw, "" + item.unit)
            .setText(R.id.tv_dww, "元/" + item.unit + ",总价 " + item.price + " 元")

        // A new layout manager and child adapter are created on every bind, so nothing from a
        // recycled card's previous list carries over. Nested scrolling is off, so the inner list
        // does not pass nested scroll events up to an enclosing scrolling parent.
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.isNestedScrollingEnabled = false
        val adapter = GgChildAdapter()
        recyclerView.adapter = adapter
        // item.unit is asserted non-null; adapter.unit is set before setNewData so the first bind
        // of the rows already uses it.
        adapter.unit = item.unit!!
        adapter.setNewData(item.else_unit_price)

    }

}
