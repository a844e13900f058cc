/*
 * Shows editable unit rows: each row shows a name and unit, and typing in the multiple field
 * writes the value back into the bound item and reports the row position to a listener. Watchers
 * are kept in the EditText's tag and swapped on each bind, so a recycled view never writes into
 * the item it showed before.
 */
package com.meltelor.hanniusupplier.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.GoodsDetailsBean

class DanWei2Adapter : BaseQuickAdapter<GoodsDetailsBean.GoodsBean.ElseUnitBean, BaseViewHolder>(R.layout.list_item_dw2) {

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: GoodsDetailsBean.GoodsBean.ElseUnitBean) {
        helper.setText(R.id.tv_name, item.name)
                .addOnClickListener(R.id.tv_name)
                .addOnClickListener(R.id.iv_delete)
        if (item.unit.isNullOrEmpty()) {
            // The default is written into the item itself, so it stays on the bean and not only on
            // screen.
            item.unit = "个"
        }
        helper.setText(R.id.tv_unit, item.unit)
        val etMultiples = helper.getView<EditText>(R.id.tv_multiples)
        val watcher = etMultiples.tag
        if (watcher is TextWatcher) {
            // Removed before setText, so filling the field during binding does not fire the old
            // item's watcher.
            etMultiples.removeTextChangedListener(watcher)
        }
        etMultiples.setText(item.multiples)

        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // An empty field is ignored: the item keeps its last multiple and the listener is
                // not called.
                if (!s.isNullOrEmpty()) {
                    item.multiples = s.toString()
                    mOnItemClickListener?.onItemClick(helper.layoutPosition, s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }

        etMultiples.addTextChangedListener(textWatcher)
        etMultiples.tag = textWatcher

    }


    interface OnItemClickListener {
        fun onItemClick(position: Int, text: String)
    }

    fun setOnClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    fun OnItemClickListener() {}
}
