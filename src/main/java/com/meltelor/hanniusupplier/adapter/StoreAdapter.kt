/*
 * Binds stores to item_store_list rows with picture, title and time. An optional checkbox is
 * visible only while the adapter's type is 1. The checkbox state mirrors each item's isCheck flag.
 * Taps on ll_check are sent as child clicks, so the screen decides what a tap changes.
 */
package com.meltelor.hanniusupplier.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.StoreBean
import com.meltelor.hanniusupplier.utils.XImage

class StoreAdapter : BaseQuickAdapter<StoreBean.ListBean, BaseViewHolder>(R.layout.item_store_list){

    /**
     * Display mode read by convert. 1 means selection mode with visible checkboxes, and any other
     * value hides them.
     */
    var type=0
    /**
     * Only stores the mode. Rows already on screen keep their old checkbox visibility until they
     * are bound again, for example after notifyDataSetChanged.
     */
    fun setType1(type: Int){
        this.type=type
    }
    override fun convert(helper: BaseViewHolder, item: StoreBean.ListBean
    ) {



        helper.addOnClickListener(R.id.ll_check)
        // setVisible hides with INVISIBLE, so the checkbox keeps its space and the row layout does
        // not shift between modes.
        if (type == 1){
            helper.setVisible(R.id.ck, true)
        }else{
            helper.setVisible(R.id.ck, false)
        }
        // A null img clears the image, so a recycled row does not keep another store's picture.
        item.img.apply {
            val img:ImageView=helper.getView(R.id.iv_1)
            XImage.loadImage(img,this)
        }


        helper.setText(R.id.tv_dpmc,item.title )
            .setText(R.id.tv_sj, item.time)

        // The checked state is set from the item on every bind, so a recycled checkbox cannot show
        // another store's selection.
        helper.setChecked(R.id.ck,item.isCheck)

    }
}
