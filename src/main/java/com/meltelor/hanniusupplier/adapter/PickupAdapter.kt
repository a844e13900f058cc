/*
 * Fills each item_pickup_list row from one PickupBean.ListBean: name goes into both tv_mc and
 * tv_lxr, mobile and address into their own views, and iv_dh taps are reported as child clicks.
 */
package com.meltelor.hanniusupplier.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.PickupBean

class PickupAdapter : BaseQuickAdapter<PickupBean.ListBean, BaseViewHolder>(R.layout.item_pickup_list){
    override fun convert(helper: BaseViewHolder, item: PickupBean.ListBean) {
        // The click on iv_dh goes to the adapter's item-child click listener with this row's
        // position.
        helper.addOnClickListener(R.id.iv_dh)
            .setText(R.id.tv_mc,item.name)
            .setText(R.id.tv_lxr,item.name)
            .setText(R.id.tv_lxfs,item.mobile)
            .setText(R.id.tv_dz,item.address)
    }
}
