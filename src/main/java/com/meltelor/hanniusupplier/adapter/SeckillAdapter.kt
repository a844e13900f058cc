/*
 * Binds flash-sale goods to list_item_seckill rows. The image, start time, server status text,
 * name, sale price and struck-through original price are set the same way for every row. The
 * numeric status then picks what the third text line shows and which captions and visibility the
 * two action buttons get. The screen handles both buttons through the adapter's item-child click
 * listener.
 */
package com.meltelor.hanniusupplier.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.MiaoShaBean
import com.meltelor.hanniusupplier.utils.XImage

class SeckillAdapter:BaseQuickAdapter<MiaoShaBean.ListBean,BaseViewHolder>(R.layout.list_item_seckill) {
    override fun convert(helper: BaseViewHolder, item: MiaoShaBean.ListBean) {
        val img:ImageView=helper.getView(R.id.iv_google)
        XImage.loadImage(img,item.feng)
        // The sale price store_price is shown without a currency sign, while the original price
        // gets "¥" and a strike-through.
        helper.setText(R.id.tv_miao_time,"秒杀时间：" + item.start_time)
            .setText(R.id.tv_miao_bt,item.status_intro)
            .setText(R.id.tv_goods_name, item.goods_name)
            .setText(R.id.tv_miao_price, item.store_price)
            .setText(R.id.tv_sell_price, "¥" + item.price)
            .setText(R.id.tv_ggmc, item.gg_name)
            .addOnClickListener(R.id.tv_btn_one)
            .addOnClickListener(R.id.tv_btn_two)
        val sellPriceTextView =helper.getView<TextView>(R.id.tv_sell_price)
        // The flags are assigned, not combined with the old value. Every other paint flag on this
        // view is dropped, and the strike-through is applied again on each bind.
        sellPriceTextView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // A status outside 0 to 4 matches no branch, so tv_sheng_yu, both buttons' captions and
        // their visibility keep what the previous row bound to this holder left.
        when(item.status){
            0->{
                // The line shows remaining over total stock: stock 5 of total_stock 20 reads
                // "剩余：5/20". Only the first button is shown, with caption "取消活动".
                helper.setText(R.id.tv_sheng_yu,"剩余：" + item.stock +"/"+ item.total_stock)
                    .setGone(R.id.tv_btn_one,  true)
                    .setGone(R.id.tv_btn_two,  false)
                helper.setText(R.id.tv_btn_one,"取消活动")
            }
            // Status 1 shows both buttons, "终止活动" and "修改数量", under the same remaining-stock line
            // as status 0.
            1->{
                helper.setText(R.id.tv_sheng_yu,"剩余：" + item.stock +"/"+ item.total_stock)
                    .setGone(R.id.tv_btn_one,  true)
                    .setGone(R.id.tv_btn_two,   true)
                helper.setText(R.id.tv_btn_one,"终止活动")
                    .setText(R.id.tv_btn_two,"修改数量")
            }
            2->{
                // Once finished, the line switches to sales figures: order_count 12 and
                // order_money 360 read "销售数量:12   销售总金额360". The first button offers "重新提交".
                helper.setText(R.id.tv_sheng_yu,"销售数量:" + item.order_count +"   销售总金额"+ item.order_money)
                    .setGone(R.id.tv_btn_one,  true)
                    .setText(R.id.tv_btn_one,"重新提交")
                // The second button opens the orders whatever the server's label, so both cases
                // set its caption.
                if (item.status_intro=="已结束"){
                    helper.setGone(R.id.tv_btn_two,  true)
                        .setText(R.id.tv_btn_two,"查看订单")
                }else{
                    helper.setGone(R.id.tv_btn_two,  true)
                        .setText(R.id.tv_btn_two,"查看订单")
                }
            }
            // Status 3 shows the same line and the same single "取消活动" button as status 0.
            3->{
                helper.setText(R.id.tv_sheng_yu,"剩余：" + item.stock +"/"+ item.total_stock)
                    .setGone(R.id.tv_btn_one,  true)
                    .setGone(R.id.tv_btn_two,  false)
                    .setText(R.id.tv_btn_one,"取消活动")
            }
            // Status 4 shows the rejection reason, re-edit and delete.
            4->{
                helper.setText(R.id.tv_sheng_yu,"未通过原因：" + item.reason)
                    .setGone(R.id.tv_btn_one,  true)
                    .setGone(R.id.tv_btn_two,  true)
                    .setText(R.id.tv_btn_one,"重新编辑")
                    .setText(R.id.tv_btn_two,"删除")
            }
        }
    }
}
