package com.meltelor.hanniusupplier.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.AddGoodsStoreBean
import com.meltelor.hanniusupplier.utils.XImage

/**
 * Goods to pick for a store activity: tick (iv_check), spec (tv_text, chosen by the screen) and a
 * typed quantity written back into mynumber. iv_check and tv_text reach the child-click listener.
 */
class AddGoodsStoreBeanAdapter : BaseQuickAdapter<AddGoodsStoreBean.ListBean, BaseViewHolder>(R.layout.list_item_add_goods_store) {

    override fun convert(helper: BaseViewHolder, item: AddGoodsStoreBean.ListBean) {
        // feng is the image loaded into iv_google.
        XImage.loadImage(helper.getView<ImageView>(R.id.iv_google), item.feng)
        helper.addOnClickListener(R.id.iv_check)
                .addOnClickListener(R.id.tv_text)
                .setText(R.id.tv_title, item.name)
                .setText(R.id.tv_huohao, "货号：" + item.number)
                .setText(R.id.tv_price, item.price)
                .setText(R.id.tv_danwei, "/" + item.unit)
                .setText(R.id.tv_text, item.text)
                .setImageResource(R.id.iv_check, if (item.isIscheck) R.mipmap.tixian_2 else R.mipmap.tixian_1)

        // Recycled rows keep their watcher in the tag, so it is removed before the new text is set.
        val etNumber = helper.getView<EditText>(R.id.et_number)
        // The old watcher has to go before setText, or showing this row's quantity would write it
        // into the item last bound to this view.
        if (etNumber.tag is TextWatcher) {
            etNumber.removeTextChangedListener(etNumber.tag as TextWatcher)
        }
        // No watcher is attached at this point, so binding itself never changes mynumber.
        etNumber.setText(item.mynumber)
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit is stored as typed text, including an empty field; mynumber is not
                // parsed here.
                item.mynumber = s.toString()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        }
        etNumber.addTextChangedListener(watcher)
        // Kept in the tag so the next bind of this recycled view can find and remove it.
        etNumber.tag = watcher
    }

}
