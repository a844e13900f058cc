/*
 * Binds per-spec stock rows with an editable stock field. The name turns red when is_remind is
 * "1", and typing a valid integer writes it straight into the bound item's stock, so callers read
 * the edited values from the adapter's data. The previous watcher is taken from the EditText's tag
 * and removed before the field is refilled.
 */
package com.meltelor.hanniusupplier.adapter

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.EditStockBean

class EditStockAdapter : BaseQuickAdapter<EditStockBean.GuigeBean, BaseViewHolder>(R.layout.list_item_edit_stock) {
    override fun convert(helper: BaseViewHolder, item: EditStockBean.GuigeBean) {
        helper.setText(R.id.tv_name, item.name)
        if (item.is_remind == "1") {
            helper.setTextColor(R.id.tv_name, mContext.resources.getColor(R.color.red))
        } else {
            helper.setTextColor(R.id.tv_name, mContext.resources.getColor(R.color.color_33))
        }
        val etStock = helper.getView<EditText>(R.id.et_stock)
        val textWatcher = etStock.tag
        if (textWatcher is TextWatcher) {
            // Removing it first keeps setText below from firing the old watcher, which would write
            // this item's stock into the item previously bound to this view.
            etStock.removeTextChangedListener(textWatcher)
        }
        etStock.setText(item.stock.toString())
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Empty input, text that is not an integer, or one too large for Int, leaves the
                // stored stock unchanged.
                if (!TextUtils.isEmpty(s)) {
                    item.stock = s.toString().toIntOrNull() ?: item.stock
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        }

        etStock.addTextChangedListener(watcher)
        etStock.tag = watcher
    }
}
