/*
 * Binds coupon cards with name, spend threshold, reduction, expiry and a number/total_num count,
 * then picks a style from status and number. Every branch sets the visibility of iv_ylw and tv_btn
 * and the backgrounds of rl_bj and tv_time, and tv_total_num is set in both outer branches, so a
 * recycled card never keeps another coupon's look.
 */
package com.meltelor.hanniusupplier.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.YhqBean

class DiscountAdapter : BaseQuickAdapter<YhqBean.ListBean, BaseViewHolder>(R.layout.list_item_discount) {
    override fun convert(helper: BaseViewHolder, item: YhqBean.ListBean) {
        helper.setText(R.id.tv_name, item.store_name)
                .setText(R.id.tv_total_money, "满" + item.total_money + "可用")
                .setText(R.id.tv_reduce_money, item.reduce_money)
                .setText(R.id.tv_time, "有效期至 " + item.end_time)
                .setText(R.id.tv_total_num, item.number.toString() + "/" + item.total_num)
                .addOnClickListener(R.id.tv_btn)

        // Status 1 shows the count and restyles the button; any other status goes to the else
        // branch, which hides the count, uses the yhqhs background and labels the button as
        // expired.
        if (item.status == 1) {
            helper.setGone(R.id.tv_total_num, true)
                    .setBackgroundRes(R.id.tv_btn, R.drawable.bg_null_blue_14)
            // A number of 0 shows iv_ylw and hides the button; for example 0/50 takes this branch,
            // while 3/50 takes the one below with a quantity-edit button.
            if (item.number == 0) {
                helper.setGone(R.id.iv_ylw, true)
                        .setBackgroundRes(R.id.rl_bj, R.mipmap.yhqhs)
                        .setGone(R.id.tv_btn, false)
                        .setTextColor(R.id.tv_time, Color.parseColor("#ffffff"))
                        .setBackgroundRes(R.id.tv_time, R.drawable.bg_null_blue_22)
            } else {
                helper.setGone(R.id.iv_ylw, false)
                        .setBackgroundRes(R.id.rl_bj, R.mipmap.shangjia_q)
                        .setText(R.id.tv_btn, "修改数量")
                        .setGone(R.id.tv_btn, true)
                        .setTextColor(R.id.tv_time, Color.parseColor("#f6821b"))
                        .setBackgroundRes(R.id.tv_time, R.drawable.bg_null_blue_13)
            }
        } else {
            helper.setGone(R.id.iv_ylw, false)
                    .setBackgroundRes(R.id.rl_bj, R.mipmap.yhqhs)
                    .setGone(R.id.tv_total_num, false)
                    .setBackgroundRes(R.id.tv_btn, R.drawable.bg_null_white21)
                    .setText(R.id.tv_btn, "已过期")
                    .setGone(R.id.tv_btn, true)
                    .setTextColor(R.id.tv_time, Color.parseColor("#ffffff"))
                    .setBackgroundRes(R.id.tv_time, R.drawable.bg_null_blue_22)
        }
    }
}
