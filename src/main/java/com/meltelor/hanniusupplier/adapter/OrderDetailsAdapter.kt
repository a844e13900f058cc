/*
 * Renders the goods lines of an order detail page, each with a refund button whose look comes from
 * the item's refund code and the adapter's index field. Taps on tv_refund are registered for the
 * owner's child-click listener. Items tagged 秒杀 or 拼团 get a badge image before the name through
 * setDrawableInTxt, which replaces the plain name set earlier in convert.
 */
package com.meltelor.hanniusupplier.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.OrderDetailsBean
import com.meltelor.hanniusupplier.utils.XImage

class OrderDetailsAdapter() :
    BaseQuickAdapter<OrderDetailsBean.OrderBean.GoodsListBean, BaseViewHolder>(R.layout.item_details_list) {

    /**
     * Read on each bind, and only for items with refund 0: index 1 hides the refund button, and
     * any other value shows it as 退款.
     */
    var index: Int = 1
    override fun convert(helper: BaseViewHolder, item: OrderDetailsBean.OrderBean.GoodsListBean) {
        val iv = helper.getView<ImageView>(R.id.iv_goods_img)
        XImage.loadImage(iv, item.goods_img)


        helper.setText(R.id.tv_name, item.goods_name)
            .setText(R.id.tv_gg, item.gg_name)
            .setText(R.id.tv_price, item.price)
            .setText(R.id.tv_sl_dw, "/" + item.unit)
            .setText(R.id.tv_sl, "x${item.number}")
            .addOnClickListener(R.id.tv_refund)

        // Code 0 means not refunded, 1 shows 已退货 on a red background, and any other value shows
        // 已退款. Every branch sets background, text and colour, so a recycled view carries nothing
        // over.
        if (item.refund == 0) {
            if (index == 1) {
                helper.setGone(R.id.tv_refund, false)
            } else {
                helper.setGone(R.id.tv_refund, true)
            }
            helper.setBackgroundRes(R.id.tv_refund, R.drawable.bg_order)
                .setText(R.id.tv_refund, "退款")
                .setTextColor(R.id.tv_refund, Color.parseColor("#222222"))
        } else if (item.refund == 1) {
            helper.setGone(R.id.tv_refund, true)
            helper.setBackgroundRes(R.id.tv_refund, R.drawable.bg_order_red)
                .setText(R.id.tv_refund, "已退货")
                .setTextColor(R.id.tv_refund, Color.parseColor("#ffffff"))
        } else {
            helper.setGone(R.id.tv_refund, true)
            helper.setBackgroundRes(R.id.tv_refund, R.drawable.bg_order_red)
                .setText(R.id.tv_refund, "已退款")
                .setTextColor(R.id.tv_refund, Color.parseColor("#ffffff"))
        }

        var title = helper.getView<TextView>(R.id.tv_name)
        // The tag is matched by exact string; other tags or null keep the plain name.
        if (item.tag_name == "秒杀") {
            setDrawableInTxt(title, item.goods_name, R.mipmap.miaosha2)
        } else if (item.tag_name == "拼团") {
            setDrawableInTxt(title, item.goods_name, R.mipmap.pintuan2)
        } else {
            title.text = item.goods_name
        }

    }

    /**
     * Builds the text as an image badge, a space and the name. The four-character placeholder logo
     * is covered over its full range 0 to 4 by an ImageSpan, so the drawable is drawn in place of
     * the letters. Gravity 0 is ImageSpan's ALIGN_BOTTOM. Example: str A gives [badge] A.
     */
    fun setDrawableInTxt(
        tv: TextView?,
        str: String?,
        drawable: Int,
        gravity: Int = 0
    ) {
        var logo = "logo"
        var sp = SpannableString(logo)
        // Bounds are set to the drawable's intrinsic size because a drawable's default bounds are
        // empty, which would draw nothing. If the context or drawable is null, the !! below throws
        // NullPointerException.
        var badge: Drawable? = mContext?.resources?.getDrawable(drawable)
        if (badge != null) {

            badge.setBounds(0, 0, badge.intrinsicWidth, badge.intrinsicHeight)
        }
        sp.setSpan(ImageSpan(badge!!, gravity), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Clearing first stops repeated binds of a recycled view from appending a second badge and
        // name.
        tv?.setText("")
        tv?.append(sp)
        tv?.append(" ${str}")
    }
}
