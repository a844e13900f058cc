/*
 * Binds after-sale list rows: refund type, number and amount, one goods line, a status text and up
 * to three action buttons. The button labels and visibility come from status, store_status and
 * type together. All three buttons are registered for child clicks, so a click handler sees only
 * the view id, while the label on that id changes with the state. Every branch of the status
 * switch sets the visibility of all three buttons, so a recycled holder never shows buttons left
 * over from a previous row.
 */
package com.meltelor.hanniusupplier.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.AfterSaleBean
import com.meltelor.hanniusupplier.utils.XImage

class AftereSaleAdapter: BaseQuickAdapter<AfterSaleBean.ListBean, BaseViewHolder>(R.layout.item_aftere_sale_list) {
    override fun convert(helper: BaseViewHolder, item: AfterSaleBean.ListBean) {
        helper.setText(R.id.tv_type,item.refund_type)
                .setText(R.id.tv_bh,"订单编号："+item.refund_number)
                .setText(R.id.tv_price_down,"¥"+item.need_pay)
                .addOnClickListener(R.id.btn_confirm_down1)
                .addOnClickListener(R.id.btn_confirm_down2)
                .addOnClickListener(R.id.btn_confirm_down3)
        val goods_list = item.goods_list
        val ivImg = helper.getView<ImageView>(R.id.iv_img)
        // goods_list must be present; a null value throws here before any goods field is bound.
        val imgUrl = goods_list!!.goods_img
        XImage.loadImage(ivImg, imgUrl)
        helper.setText(R.id.tv_title,goods_list.goods_name)
                .setText(R.id.tv_guige,goods_list.gg_name)
                .setText(R.id.tv_price,goods_list.pf_price)
                .setText(R.id.tv_guige_price,"/"+goods_list.unit)
                .setText(R.id.tv_statr,"x"+goods_list.number)
        // Status 0 shows the store-side text; any other status shows the general status text.
        if (item.status == 0){
            helper.setText(R.id.tv_kf_status_intro,item.store_status_intro)
        }else{
            helper.setText(R.id.tv_kf_status_intro,item.status_intro)
        }
        val textView = helper.getView<TextView>(R.id.tv_kf_status_intro)
        // Decided from the text just shown, so it depends on the server sending exactly "补发". The
        // result view is shown again here, since a recycled holder may have hidden it.
        if (textView.text.toString() == "补发"){
            helper.setText(R.id.tv_result,"")
            // For example, bufa 2 with bufa_unit "件" reads "共计2件商品".
            helper.setText(R.id.tv_result,"共计"+item.bufa+item.bufa_unit+"商品")
            helper.setGone(R.id.tv_result,true)
        }else{
            helper.setGone(R.id.tv_result,false)
        }
        val btn_confirm_down1 = helper.getView<TextView>(R.id.btn_confirm_down1)
        val btn_confirm_down2 = helper.getView<TextView>(R.id.btn_confirm_down2)
        val btn_confirm_down3 = helper.getView<TextView>(R.id.btn_confirm_down3)
        // This is an exact string match, so "0" or "0.0" would still show the amount. When hidden,
        // the view becomes INVISIBLE and keeps its space.
        if (item.need_pay == "0.00"){
            helper.setVisible(R.id.tv_price_down, false)
        }else{
            helper.setVisible(R.id.tv_price_down, true)
        }
        when (item.status){
            0->{
                if (item.store_status == 0){
                    // Types 1 and 2 get 同意 on button 1 and 拒绝 on button 3, with button 2 hidden.
                    // Any other type gets all three buttons, the repair choices plus 拒绝.
                    if (item.type == 1||item.type == 2){
                        btn_confirm_down1.text = "同意"
                        btn_confirm_down3.text = "拒绝"
                        btn_confirm_down1.visibility = View.VISIBLE
                        btn_confirm_down2.visibility = View.GONE
                        btn_confirm_down3.visibility = View.VISIBLE
                    }else{
                        btn_confirm_down1.text = "免费维修"
                        btn_confirm_down2.text = "付费维修"
                        btn_confirm_down3.text = "拒绝"
                        btn_confirm_down1.visibility = View.VISIBLE
                        btn_confirm_down2.visibility = View.VISIBLE
                        btn_confirm_down3.visibility = View.VISIBLE
                    }
                }else{
                    btn_confirm_down1.visibility = View.GONE
                    btn_confirm_down2.visibility = View.GONE
                    btn_confirm_down3.visibility = View.GONE
                }
            }
            // For statuses 1, 7 and 8, only type 3 gets a single button 1, labelled by stage;
            // every other type shows no buttons.
            1->{
                if (item.type == 3){
                    btn_confirm_down1.text = "修改维修费用"
                    btn_confirm_down1.visibility = View.VISIBLE
                    btn_confirm_down2.visibility = View.GONE
                    btn_confirm_down3.visibility = View.GONE
                }else{
                    btn_confirm_down1.visibility = View.GONE
                    btn_confirm_down2.visibility = View.GONE
                    btn_confirm_down3.visibility = View.GONE
                }
            }
            7->{
                if (item.type == 3){
                    btn_confirm_down1.text = "开始维修"
                    btn_confirm_down1.visibility = View.VISIBLE
                    btn_confirm_down2.visibility = View.GONE
                    btn_confirm_down3.visibility = View.GONE
                }else{
                    btn_confirm_down1.visibility = View.GONE
                    btn_confirm_down2.visibility = View.GONE
                    btn_confirm_down3.visibility = View.GONE
                }
            }
            8->{
                    if (item.type == 3){
                        btn_confirm_down1.text = "维修完成"
                        btn_confirm_down1.visibility = View.VISIBLE
                        btn_confirm_down2.visibility = View.GONE
                        btn_confirm_down3.visibility = View.GONE
                    }else{
                        btn_confirm_down1.visibility = View.GONE
                        btn_confirm_down2.visibility = View.GONE
                        btn_confirm_down3.visibility = View.GONE
                    }
            }
            // Status 9 shows no buttons at all.
            9->{
                btn_confirm_down1.visibility = View.GONE
                btn_confirm_down2.visibility = View.GONE
                btn_confirm_down3.visibility = View.GONE
            }
            else->{
                // Any status not listed above, such as 2 to 6, shows only 确认收货 on button 1.
                btn_confirm_down1.text = "确认收货"
                btn_confirm_down1.visibility = View.VISIBLE
                btn_confirm_down2.visibility = View.GONE
                btn_confirm_down3.visibility = View.GONE
            }
        }
    }
}
