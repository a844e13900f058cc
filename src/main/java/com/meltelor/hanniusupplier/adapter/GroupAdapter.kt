/*
 * Binds a group-buy listing row with its cover, group size as "N人团", goods name, both prices,
 * remaining stock and a pair of buttons that depend on status. Both tv_btn and tv_cancel are child
 * click targets whose meaning changes with item.status, so the click handler has to read the
 * status as well. For example, tv_btn reads 取消活动 in statuses 1 and 3, 删除 in 2 and 重新编辑 in 4.
 */
package com.meltelor.hanniusupplier.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.GroupBean
import com.meltelor.hanniusupplier.utils.XImage

class GroupAdapter : BaseQuickAdapter<GroupBean.ListBean, BaseViewHolder>(R.layout.list_item_group) {

    override fun convert(helper: BaseViewHolder, item: GroupBean.ListBean) {
        helper.addOnClickListener(R.id.tv_cancel)
                .addOnClickListener(R.id.tv_btn)

        val ivImg = helper.getView<ImageView>(R.id.iv_1)
        XImage.loadImage(ivImg, item.feng)

        helper.setText(R.id.tv_pin_num, item.pin_num.toString() + "人团")
                .setText(R.id.tv_title, item.goods_name)
                .setText(R.id.tv_pin_price, item.store_price)
                .setText(R.id.tv_store_price, "¥" + item.price)
                .setText(R.id.tv_ms, "拼团价:")
                .setText(R.id.tv_kc, "剩余：" + item.stock)
        val tvStorePrice = helper.getView<TextView>(R.id.tv_store_price)
        // Assigning the flags replaces any others on this paint and leaves strike-through plus
        // anti-aliasing, so item.price is shown crossed out.
        tvStorePrice.paint.flags =
            Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        // Statuses other than 1 to 4 change no visibility or label, so the row keeps what the
        // recycled view showed.
        when (item.status) {
            1 -> {
                //上架中
                helper.setGone(R.id.tv_status, false)
                helper.setGone(R.id.tv_btn, true).setGone(R.id.tv_cancel, true).setText(R.id.tv_btn, "取消活动").setText(R.id.tv_cancel, "修改数量")
            }
            2 -> {
                //下架
                helper.setGone(R.id.tv_status, false)
                helper.setGone(R.id.tv_btn, true).setGone(R.id.tv_cancel, false).setText(R.id.tv_btn, "删除")
            }
            3 -> {
                helper.setGone(R.id.tv_status, true).setText(R.id.tv_status, item.status_intro)
                helper.setGone(R.id.tv_btn, true).setGone(R.id.tv_cancel, false).setText(R.id.tv_btn, "取消活动")
            }
            4 -> {
                //审核失败
                helper.setGone(R.id.tv_status, true).setText(R.id.tv_status, item.status_intro)
                helper.setGone(R.id.tv_btn, true).setGone(R.id.tv_cancel, true).setText(R.id.tv_btn, "重新编辑").setText(R.id.tv_cancel, "删除")
            }
        }
    }

}
