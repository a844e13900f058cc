/*
 * Binds sourcing-request rows with labelled name, brand, model, spec, price range, quantity and
 * time, a clickable tv_gh view, and a row of five icons whose visible count follows need_level.
 */
package com.meltelor.hanniusupplier.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.FindGoodsBean

class FindGoodsAdapter : BaseQuickAdapter<FindGoodsBean.ListBean, BaseViewHolder>(R.layout.list_item_find_goods) {
    override fun convert(helper: BaseViewHolder, item: FindGoodsBean.ListBean) {
        // The price line joins price_min and price_max with a dash; for example 10 and 20 give a
        // line ending in 10-20 followed by the yuan label.
        helper.setText(R.id.tv_name, "找货：" + item.name)
                .setText(R.id.tv_pp, "品牌：" + item.brand)
                .setText(R.id.tv_xh, "型号：" + item.model)
                .setText(R.id.tv_gg, "规格：" + item.guige)
                .setText(R.id.tv_jg, "采购价格：" + item.price_min + "-" + item.price_max + "元")
                .setText(R.id.tv_num, "数量：" + item.num)
                .setText(R.id.tv_date, item.time)
                .addOnClickListener(R.id.tv_gh)

        // A need_level of n shows icons iv_1 to iv_n and hides the rest; for example 3 shows iv_1,
        // iv_2 and iv_3. A value outside 1 to 5 matches no branch, so the icons keep whatever
        // visibility the recycled view last had.
        when (item.need_level) {
            1 -> {
                helper.setGone(R.id.iv_1, true)
                        .setGone(R.id.iv_2, false)
                        .setGone(R.id.iv_3, false)
                        .setGone(R.id.iv_4, false)
                        .setGone(R.id.iv_5, false)
            }
            2 -> {
                helper.setGone(R.id.iv_1, true)
                        .setGone(R.id.iv_2, true)
                        .setGone(R.id.iv_3, false)
                        .setGone(R.id.iv_4, false)
                        .setGone(R.id.iv_5, false)
            }
            3 -> {
                helper.setGone(R.id.iv_1, true)
                        .setGone(R.id.iv_2, true)
                        .setGone(R.id.iv_3, true)
                        .setGone(R.id.iv_4, false)
                        .setGone(R.id.iv_5, false)
            }
            4 -> {
                helper.setGone(R.id.iv_1, true)
                        .setGone(R.id.iv_2, true)
                        .setGone(R.id.iv_3, true)
                        .setGone(R.id.iv_4, true)
                        .setGone(R.id.iv_5, false)
            }
            5 -> {
                helper.setGone(R.id.iv_1, true)
                        .setGone(R.id.iv_2, true)
                        .setGone(R.id.iv_3, true)
                        .setGone(R.id.iv_4, true)
                        .setGone(R.id.iv_5, true)
            }
        }
    }
}
