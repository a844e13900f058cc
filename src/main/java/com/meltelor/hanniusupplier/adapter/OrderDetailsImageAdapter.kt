/*
 * Shows order media URLs as thumbnails, loading each through XImage and toggling the play icon
 * iv_bf per row depending on whether the entry is a video.
 */
package com.meltelor.hanniusupplier.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.utils.XImage

class OrderDetailsImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image_list) {

    override fun convert(helper: BaseViewHolder, item: String) {
        // Any URL containing .mp4 is treated as a video, and every .mp4 in it becomes .jpg to load
        // a preview. For example, a/b.mp4 loads a/b.jpg and shows the play icon; other URLs load
        // as given and hide it.
        if (item.contains(".mp4")) {
            val iv = helper.getView<ImageView>(R.id.iv)
            XImage.loadImage(iv, item.replace(".mp4",".jpg"))
            helper.setGone(R.id.iv_bf, true)
        } else {
            val iv = helper.getView<ImageView>(R.id.iv)
            XImage.loadImage(iv, item)
            helper.setGone(R.id.iv_bf, false)
        }
    }
}
