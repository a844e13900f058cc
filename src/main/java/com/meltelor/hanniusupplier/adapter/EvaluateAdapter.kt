/*
 * Binds order review rows: avatar, reviewer name, a rating bar set from level and made
 * non-selectable, the date, and a four-column grid of the review's images.
 */
package com.meltelor.hanniusupplier.adapter

import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.OrderDetailsBean
import com.meltelor.hanniusupplier.utils.XImage
import com.meltelor.hanniusupplier.widget.MyRatingBar

class EvaluateAdapter : BaseQuickAdapter<OrderDetailsBean.CommentBean, BaseViewHolder>(R.layout.list_item_evaluate) {
    override fun convert(helper: BaseViewHolder, item: OrderDetailsBean.CommentBean) {
        XImage.loadImage(helper.getView<ImageView>(R.id.iv_head), item.mem_img)
        helper.setText(R.id.tv_name, item.mem_name)
        val rb = helper.getView<MyRatingBar>(R.id.rb)
        rb.selectNumber = item.level.toInt()
        rb.isSelect = false
        helper.setText(R.id.tv_date, item.time)

        val rc = helper.getView<RecyclerView>(R.id.rv)
        // A new layout manager and image adapter are created on every bind, so each row's grid
        // shows only its own item's images.
        rc.layoutManager = GridLayoutManager(mContext, 4)
        val adapter = OrderDetailsImageAdapter()
        rc.adapter = adapter
        adapter.setNewData(item.img)
    }

}
