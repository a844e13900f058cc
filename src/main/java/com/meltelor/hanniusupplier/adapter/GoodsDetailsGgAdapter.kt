package com.meltelor.hanniusupplier.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.GoodsGgBean

/**
 * Editable goods parameter rows (title and content) of the goods form; typed text is written
 * straight back into the bound item. iv_sub reaches the child-click listener (delete the row).
 */
class GoodsDetailsGgAdapter : BaseQuickAdapter<GoodsGgBean, BaseViewHolder>(R.layout.list_item_goods) {

    override fun convert(helper: BaseViewHolder, item: GoodsGgBean) {
        helper.addOnClickListener(R.id.iv_sub)
        // Title and content each keep their own watcher in their own EditText's tag.
        bindEdit(helper.getView(R.id.et_key), item.title) { item.title = it }
        bindEdit(helper.getView(R.id.et_value), item.content) { item.content = it }
    }

    /** Recycled rows keep their watcher in the tag, so it is removed before the new text is set. */
    private fun bindEdit(editText: EditText, value: String?, onChange: (String) -> Unit) {
        // Without this removal, setText would write this row's text into the item last bound to
        // the view.
        if (editText.tag is TextWatcher) {
            editText.removeTextChangedListener(editText.tag as TextWatcher)
        }
        // Null shows as empty, before the new watcher is attached.
        editText.setText(value ?: "")
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onChange(s.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        }
        editText.addTextChangedListener(watcher)
        editText.tag = watcher
    }

}
