/*
 * Binds one editable row for each alternative-unit price entry. The row shows the unit name, a
 * quantity field, a price field and a line with the computed total. The total is min × price ×
 * bili. It is computed at bind time and again by TextWatchers that write each non-empty edit back
 * into the bound item, so the item list itself holds what the user typed. Each EditText keeps its
 * current watcher in its tag, which lets the next bind remove that watcher before new text is set.
 */
package com.meltelor.hanniusupplier.adapter

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.GoodsDetailsBean
import com.meltelor.hanniusupplier.utils.round

import java.math.BigDecimal

class GgChild2Adapter : BaseQuickAdapter<GoodsDetailsBean.GuigeBean.ElseUnitPriceBean, BaseViewHolder>(R.layout.list_item_ggchild2) {

    override fun convert(helper: BaseViewHolder, item: GoodsDetailsBean.GuigeBean.ElseUnitPriceBean) {
        // A null or empty unit name is stored back into the item as "", so the label shows nothing
        // instead of the text null.
        if (item.unit_name == null || item.unit_name!!.isEmpty()) {
            item.unit_name = ""
        }
        helper.setText(R.id.tv_unit_name,""+ item.unit_name)

        var dww = ""
        try {
            // If price, min or bili is null or not a number, the exception is swallowed and the
            // total stays empty. For example, min 10, price 2.5 and bili 3 give 75.0, which is
            // then passed to round with 2.
            val price = BigDecimal(item.price!!.toDouble())
            val min = BigDecimal(item.min!!.toDouble())
            val bili = BigDecimal(item.bili!!.toDouble())
            val total = min.multiply(price).multiply(bili).toDouble()
            dww = "" + round(total, 2)
        } catch (e: Exception) {
        }
        helper.setText(R.id.tv_yuan, "元/" + item.gg_dw + "，总价 " + dww + " 元")


        // Views are recycled, so the watcher of the previous item is removed before setting text
        val etQd = helper.getView<EditText>(R.id.et_qd)
        if (etQd.tag != null && etQd.tag is TextWatcher) {
            etQd.removeTextChangedListener(etQd.tag as TextWatcher)
        }

        // The text is set after the old watcher is removed and before the new one is added, so
        // binding writes neither into the previously bound item nor into this one.
        etQd.setText(item.min)
        val watcherMin = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty text is ignored, so clearing the field keeps the last value in item.min
                // and leaves the total line unchanged.
                if (!TextUtils.isEmpty(s)) {
                    item.min= s.toString()
                    var dww1 = ""
                    try {
                        val price = BigDecimal(item.price!!.toDouble())
                        val min = BigDecimal(item.min!!.toDouble())
                        val bili = BigDecimal(item.bili!!.toDouble())
                        val total = min.multiply(price).multiply(bili).toDouble()
                        dww1 = "" + round(total, 2)
                    } catch (e: Exception) {
                    }
                    helper.setText(R.id.tv_yuan, "元/" + item.gg_dw + "，总价 " + dww1 + " 元")
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        }
        etQd.addTextChangedListener(watcherMin)
        etQd.tag = watcherMin


        val etJg = helper.getView<EditText>(R.id.et_jg)
        if (etJg.tag != null && etJg.tag is TextWatcher) {
            etJg.removeTextChangedListener(etJg.tag as TextWatcher)
        }

        etJg.setText(item.price)
        val watcherPrice = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s)) {
                    item.price= s.toString()
                    var dww1 = ""
                    try {
                        val price = BigDecimal(item.price!!.toDouble())
                        val min = BigDecimal(item.min!!.toDouble())
                        val bili = BigDecimal(item.bili!!.toDouble())
                        val total = min.multiply(price).multiply(bili).toDouble()
                        dww1 = "" + round(total, 2)
                    } catch (e: Exception) {
                    }
                    helper.setText(R.id.tv_yuan, "元/" + item.gg_dw + "，总价 " + dww1 + " 元")
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        }
        etJg.addTextChangedListener(watcherPrice)
        etJg.tag = watcherPrice
    }

}
