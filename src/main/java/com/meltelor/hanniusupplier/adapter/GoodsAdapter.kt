/*
 * Binds a goods list row with its cover image, name, price per unit, number, a stock line that
 * depends on status, and an action button. The action button is registered as a child click
 * target, so the adapter's child click listener receives it and must read item.status to know
 * which action the current label offers.
 */
package com.meltelor.hanniusupplier.adapter

import android.text.Html
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.GoodsBean
import com.meltelor.hanniusupplier.utils.XImage

class GoodsAdapter : BaseQuickAdapter<GoodsBean.ListBean, BaseViewHolder>(R.layout.item_goods_list) {


    override fun convert(helper: BaseViewHolder, item: GoodsBean.ListBean) {
        val ivImg = helper.getView<ImageView>(R.id.iv_1)
        XImage.loadImage(ivImg, item.feng)

        helper.setText(R.id.tv_title, item.name)
                .setText(R.id.tv_jg, item.price)
                .setText(R.id.tv_dw, "/" + item.unit)
                .addOnClickListener(R.id.tv_btn)
                .setText(R.id.tv_rumber, item.number)

        // Only statuses 1 to 4 are handled; any other value leaves tv_kc, tv_btn and tv_s as the
        // recycled view last showed them.
        if (item.status == 1) {
            //上架
            helper.setGone(R.id.tv_kc, true).setText(R.id.tv_btn, "修改库存").setGone(R.id.tv_s, true)


            if (item.is_remind == 1) {
                //不正常
                helper.setBackgroundRes(R.id.tv_kc, R.drawable.bg_null_white19)
                val str = "库存预警：" + "<font color = \"#F21717\">" + item.stock + "</font>"
                helper.setText(R.id.tv_kc, Html.fromHtml(str))
            } else {
                //正常
                helper.setText(R.id.tv_kc, "库存：" + item.stock)
                // Resets the background to white because a recycled row may still carry the
                // warning background set above.
                helper.setBackgroundColor(R.id.tv_kc, mContext.resources.getColor(R.color.color_white))
            }
        } else if (item.status == 2) {
            //下架
            helper.setGone(R.id.tv_kc, false).setText(R.id.tv_btn, "申请上架").setGone(R.id.tv_s, false)
        } else if (item.status == 3) {
            //审核中
            helper.setGone(R.id.tv_kc, false).setText(R.id.tv_btn, "撤销审核").setGone(R.id.tv_s, false)
        } else if (item.status == 4) {
            //失败
            helper.setGone(R.id.tv_kc, false).setText(R.id.tv_btn, "去修改").setGone(R.id.tv_s, false)
        }
    }
}
