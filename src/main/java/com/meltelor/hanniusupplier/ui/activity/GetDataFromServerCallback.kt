/*
 * Fills the add-goods form from a goods-detail response so an existing item can be edited. Plain
 * fields go straight into views. The tag chooses a radio button, images and specs go into
 * adapters, and the extra units and refund options are restored too. State that the activity uses
 * later is written into its fields, including brand, cat_id, feng, video, unit and tag_color. Spec
 * parameters, spec rows and extra units are appended to ggList, gg2List and ggDw without clearing
 * them first.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.GoodsDetailsBean
import com.meltelor.hanniusupplier.bean.GoodsGg2Bean
import com.meltelor.hanniusupplier.bean.GoodsGgBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.XImage
import com.makeramen.roundedimageview.RoundedImageView

// 返回商品详情
class GetDataFromServerCallback(
    private val activity: AddGoodsActivity,
    context: Activity
) : JsonCallback<BaseResponse<GoodsDetailsBean>>(context, true) {
    override fun onSuccess(response: BaseResponse<GoodsDetailsBean>?) {
        response?.data?.let {
            val goods = it.goods
            activity.findViewById<EditText>(R.id.et_name).setText(it.goods.name)
            activity.findViewById<EditText>(R.id.et_pinpai).setText(it.goods.goods_brand_name)
            // Counters show the current length against the limit, so a 12-character name shows
            // "12/30".
            activity.findViewById<TextView>(R.id.tv_title_count).text = "${it.goods.name.length}/30"
            activity.findViewById<EditText>(R.id.et_adv).setText(it.goods.adv)
            activity.findViewById<TextView>(R.id.tv_adv_count).text = "${it.goods.adv.length}/10"
            activity.findViewById<EditText>(R.id.et_keywords).setText(it.goods.keywords)
            activity.brand = it.goods.brand
            activity.findViewById<TextView>(R.id.tv_pp).text = it.goods.brand_name
            activity.findViewById<TextView>(R.id.tv_fl).text = it.goods.cat_name
            activity.cat_id = "${it.goods.cat_id}"
            // "新品" maps to cb_xp, "特价" to cb_tj and an empty tag to cb_w. Any other text selects
            // rb_custom and is copied into et_tag.
            if (it.goods.tag == "新品") {
                activity.findViewById<RadioGroup>(R.id.rg).check(R.id.cb_xp)
            } else if (it.goods.tag == "特价") {
                activity.findViewById<RadioGroup>(R.id.rg).check(R.id.cb_tj)
            } else if (it.goods.tag == "") {
                activity.findViewById<RadioGroup>(R.id.rg).check(R.id.cb_w)
            } else {
                activity.findViewById<RadioGroup>(R.id.rg).check(R.id.rb_custom)
                activity.findViewById<EditText>(R.id.et_tag).setText(it.goods.tag)
            }
            // Prepending "" turns the number into text, because EditText.setText with an Int would
            // look up a string resource.
            activity.findViewById<EditText>(R.id.et_full_num).setText("" + it.goods.full_num)
            activity.findViewById<EditText>(R.id.et_give_num).setText("" + it.goods.give_num)
            activity.feng = it.goods.feng
            XImage.loadImage(activity.findViewById<RoundedImageView>(R.id.iv_fm), it.goods.feng)

            activity.video = it.goods.video
            XImage.loadImage(activity.findViewById<RoundedImageView>(R.id.iv_video), it.goods.video)
            // The play icon is made visible even when the video value is empty.
            activity.findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE

            // The activity keeps these lists so that later changes go to the same lists the
            // adapters bind.
            activity.imageLb = it.goods.image
            activity.adapter?.bindList(activity.imageLb)
            activity.imageXQ = it.goods.content
            activity.adapterXq?.bindList(activity.imageXQ)
            activity.findViewById<TextView>(R.id.tv_lb_count).text = "${it.goods.image.size}/5"
            activity.findViewById<TextView>(R.id.tv_xq_count).text = "${it.goods.content.size}/20"
            // When param is null, ggList stays unchanged.
            it.goods.param?.forEach {
                val bean = GoodsGgBean()
                bean.content = it.content
                bean.title = it.title
                activity.ggList.add(bean)
            }
            activity.adapterGg.setNewData(activity.ggList)//规格
            // unit must be set before the guige loop, because each spec row copies activity.unit
            // into gg_dw.
            activity.unit = it.goods.unit
            activity.findViewById<TextView>(R.id.tv_unit).text = activity.unit

            it.guige.forEach {
                val bean = GoodsGg2Bean()
                bean.gg_stock = "${it.stock}"
                bean.gg_img = it.img
                bean.gg_min = "${it.min}"
                bean.gg_price = it.price.toString()
                bean.gg_intro = it.intro
                bean.gg_name = it.name
                bean.gg_dw = activity.unit
                bean.gg_id = "${it.id}"
                bean.gg_stock_remind = "${it.stock_remind}"
                //额外单位货源价---开始
                val elseUnitPriceList = ArrayList<GoodsDetailsBean.GuigeBean.ElseUnitPriceBean>()
                // Price entry i of a spec takes its bili from goods.else_unit[i].multiples, so
                // goods.else_unit needs at least as many entries as each spec's price list. For
                // example, price entries for units 0 and 1 read multiples from else_unit[0] and
                // else_unit[1].
                for (i in it.else_unit_price.indices) {
                    val elseUnitPriceBean = GoodsDetailsBean.GuigeBean.ElseUnitPriceBean()
                    elseUnitPriceBean.min = it.else_unit_price[i].min
                    // The server's one_price goes into the field named price.
                    elseUnitPriceBean.price = it.else_unit_price[i].one_price
                    elseUnitPriceBean.unit_name = it.else_unit_price[i].unit_name
                    elseUnitPriceBean.bili = goods.else_unit[i].multiples
                    elseUnitPriceList.add(elseUnitPriceBean)
                }
                bean.else_unit_price = elseUnitPriceList
                //额外单位货源价---结束
                activity.gg2List.add(bean)
            }
            activity.adapterGg2.setNewData(activity.gg2List)//规格2
            //标签底色
            activity.tag_color = it.goods.tag_color ?: ""
            // Exceptions from a colour string that cannot be parsed are swallowed, so the label
            // keeps its current background.
            try {
                if (!activity.tag_color.isNullOrEmpty()) activity.findViewById<TextView>(R.id.tv_bjs).setBackgroundColor(Color.parseColor(activity.tag_color!!))
            } catch (e: Exception) {

            }

            //额外单位
            it.goods.else_unit.forEach {
                // Every extra unit records the goods' base unit as the unit it is measured
                // against.
                val elseUnitBean = GoodsDetailsBean.GoodsBean.ElseUnitBean()
                elseUnitBean.name = it.name
                elseUnitBean.multiples = it.multiples
                elseUnitBean.unit = goods.unit
                activity.ggDw.add(elseUnitBean)
            }
            activity.adapterDw.setNewData(activity.ggDw)//单位

            activity.findViewById<TextView>(R.id.tv_gift).text = it.goods.give_gg
            activity.findViewById<EditText>(R.id.et_refund).setText(it.goods.refund)

            // refund_type is comma-separated. "换货,退货" checks cb_hh and cb_th, and unknown parts
            // are ignored. Boxes are only ever checked here, never cleared.
            for (refundType in it.goods.refund_type.split(",")) {
                if (refundType == "换货") {//换货
                    activity.findViewById<CheckBox>(R.id.cb_hh).isChecked = true
                }
                if (refundType == "维修") {//维修
                    activity.findViewById<CheckBox>(R.id.cb_wx).isChecked = true
                }
                if (refundType == "退货") {//退货
                    activity.findViewById<CheckBox>(R.id.cb_th).isChecked = true
                }
            }
        }
    }
}
