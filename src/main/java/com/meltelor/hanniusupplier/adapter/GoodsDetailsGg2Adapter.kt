package com.meltelor.hanniusupplier.adapter

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.GoodsGg2Bean
import com.meltelor.hanniusupplier.utils.XImage

/**
 * Editable spec rows of the goods form: image, name, description, minimum, price, stock and stock
 * reminder, plus a nested list of the extra units' prices. Typed text is written straight back
 * into the bound item. iv_sub (delete) and iv_gg (upload the spec image) reach the child-click
 * listener.
 */
class GoodsDetailsGg2Adapter : BaseQuickAdapter<GoodsGg2Bean, BaseViewHolder>(R.layout.list_item_goods2) {

    /** Longest description and name allowed (goods/maximum); 0 means no limit. */
    var gg_intro_num = 0
    var gg_name_num = 0

    override fun convert(helper: BaseViewHolder, item: GoodsGg2Bean) {
        helper.addOnClickListener(R.id.iv_sub)
                .addOnClickListener(R.id.iv_gg)
                .setText(R.id.tv_dw, "元/" + (item.gg_dw ?: ""))

        val ivGg = helper.getView<ImageView>(R.id.iv_gg)
        if (item.gg_img.isNullOrEmpty()) {
            ivGg.setImageResource(R.mipmap.img_upload)
        } else {
            XImage.loadImage(ivGg, item.gg_img)
        }

        val etName = helper.getView<EditText>(R.id.et_name)
        // Filters are replaced on every bind, so a limit from an earlier row does not stay; with 0
        // the empty array removes any limit.
        etName.filters = if (gg_name_num > 0) arrayOf<InputFilter>(InputFilter.LengthFilter(gg_name_num)) else arrayOf()
        val etIntro = helper.getView<EditText>(R.id.et_intro)
        // Set before bindEdit, so the limit is already in place when the stored text is shown.
        etIntro.filters = if (gg_intro_num > 0) arrayOf<InputFilter>(InputFilter.LengthFilter(gg_intro_num)) else arrayOf()

        bindEdit(etName, item.gg_name) { item.gg_name = it }
        bindEdit(etIntro, item.gg_intro) { item.gg_intro = it }
        bindEdit(helper.getView(R.id.et_min), item.gg_min) { item.gg_min = it }
        bindEdit(helper.getView(R.id.et_price), item.gg_price) { item.gg_price = it }
        bindEdit(helper.getView(R.id.et_stock), item.gg_stock) { item.gg_stock = it }
        bindEdit(helper.getView(R.id.et_stock_remind), item.gg_stock_remind) { item.gg_stock_remind = it }

        // The extra units' prices are shown per base unit of this spec.
        val units = item.else_unit_price ?: ArrayList()
        // Every child row gets this spec's unit. With no list, a fresh empty one is shown and is
        // not stored back into the item.
        units.forEach { it.gg_dw = item.gg_dw }
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        // A new layout manager and adapter on every bind, because a recycled row's nested list
        // belonged to another spec.
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // The nested list moves with the outer list instead of scrolling by itself.
        recyclerView.isNestedScrollingEnabled = false
        val adapter = GgChild2Adapter()
        recyclerView.adapter = adapter
        adapter.setNewData(units)
    }

    /** Recycled rows keep their watcher in the tag, so it is removed before the new text is set. */
    private fun bindEdit(editText: EditText, value: String?, onChange: (String) -> Unit) {
        // Without this removal, setText below would fire the previous row's watcher and overwrite
        // that item's field.
        if (editText.tag is TextWatcher) {
            editText.removeTextChangedListener(editText.tag as TextWatcher)
        }
        // Null is shown as empty. No watcher is attached yet, so this does not write back.
        editText.setText(value ?: "")
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any edit is written back as text, an empty field included.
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
