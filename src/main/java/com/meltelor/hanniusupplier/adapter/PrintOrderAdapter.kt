/*
 * Binds each printable order to a list_item_print_order row. Order, pack and area numbers,
 * receiver, pay time and express time go straight into text views. A QR code built from the order
 * id is drawn into iv_qr. Taps on tv_print and tv_detiles reach the adapter's item-child click
 * listener, where the screen tells the two buttons apart by view id.
 */
package com.meltelor.hanniusupplier.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.PrintOrderBean
import com.yzq.zxinglibrary.encode.CodeCreator

class PrintOrderAdapter:BaseQuickAdapter<PrintOrderBean.ListBean,BaseViewHolder>(R.layout.list_item_print_order) {
    override fun convert(helper: BaseViewHolder, item: PrintOrderBean.ListBean) {
        // Every field is set on each bind, so a recycled row never keeps the text of the order it
        // showed before.
        helper.setText(R.id.tv_order_num,item.order_num)
            .setText(R.id.tv_pack_num,item.pack_num)
            .setText(R.id.tv_area_num,item.area_num)
            .setText(R.id.tv_area,item.area)
            .setText(R.id.tv_order_number,item.order_number)
            .setText(R.id.tv_mch,item.receiver_name)
            .setText(R.id.tv_order_time,item.pay_time)
            .setText(R.id.tv_express_time,item.express_time)
            .addOnClickListener(R.id.tv_print)
            .addOnClickListener(R.id.tv_detiles)
        // The code encodes only the numeric id, for example "1024", at 400 by 400 pixels with no
        // logo. A fresh bitmap is made every time the row binds, including when scrolling brings
        // it back.
        val bitmap = CodeCreator.createQRCode(item.id.toString(), 400, 400, null)
        val imageView=helper.getView<ImageView>(R.id.iv_qr)
        imageView.setImageBitmap(bitmap)

    }
}
