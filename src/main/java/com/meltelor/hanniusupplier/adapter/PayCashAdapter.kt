/*
 * Lists payment methods for cash withdrawal. Each row shows the method's image through XImage and
 * its name, with a check icon that follows the item's isCheck flag.
 */
package com.meltelor.hanniusupplier.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.MyCashBean
import com.meltelor.hanniusupplier.utils.XImage

class PayCashAdapter : BaseQuickAdapter<MyCashBean.PayWayBean, BaseViewHolder>(R.layout.list_item_pay_cash) {

    override fun convert(helper: BaseViewHolder, item: MyCashBean.PayWayBean) {
        val iv = helper.getView<ImageView>(R.id.iv_1)
        XImage.loadImage(iv, item.img)
        helper.setText(R.id.tv_kh, item.name.toString())
        // Selection is read from the bean alone and the adapter keeps no selected index, so
        // changing the checked item means updating the flags and rebinding. tixian_2 marks checked
        // rows and tixian_1 marks the rest.
        if (item.isCheck) {
            helper.setImageResource(R.id.iv_check, R.mipmap.tixian_2)
        } else {
            helper.setImageResource(R.id.iv_check, R.mipmap.tixian_1)
        }
    }
}
