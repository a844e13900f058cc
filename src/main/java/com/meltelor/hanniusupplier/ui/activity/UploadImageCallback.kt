/*
 * Handles the server reply to one upload from AddGoodsActivity, with type choosing where the
 * returned url goes. The cover, a single spec image and the video are applied straight to the
 * activity and its views. IMAGE_LB and IMAGE_XQ batches upload one file at a time: each success
 * stores the url, then either asks uploadingImg for the next file in result or, after the last
 * one, updates the counter and binds the list. The callback never resets indexLb or indexQx, so
 * those fields carry progress between calls.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.bean.UserBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.FileUtil
import com.meltelor.hanniusupplier.utils.XImage
import com.makeramen.roundedimageview.RoundedImageView

class UploadImageCallback(
    private val type: Int,
    private val activity: AddGoodsActivity,
    context: Activity
) : JsonCallback<BaseResponse<UserBean>>(context, true) {
    override fun onSuccess(response: BaseResponse<UserBean>?) {
        if (response != null) {
            response.data?.also { dataBean ->
                if (type == activity.IMAGE_FM) {
                    activity.feng = dataBean.url
                    XImage.loadImage(
                        activity.findViewById(R.id.iv_fm),
                        activity.feng
                    )
                    activity.findViewById<TextView>(R.id.tv_fm_count).text = "1/1"
                } else if (type == activity.IMAGE_LB) {
                    activity.imageLb.add(dataBean.url)
                    // Upload the next selected image until all of them are done
                    if (activity.indexLb < activity.result!!.size - 1) {
                        // E.g. with three files in result, indexLb moves from 0 to 1 to 2, and the
                        // reply for index 2 takes the else branch.
                        activity.indexLb++
                        activity.uploadingImg(
                            activity.result!![activity.indexLb].compressPath,
                            activity.IMAGE_LB
                        )
                    } else {
                        // The count is the full size of imageLb out of five, so urls already held
                        // before this batch are counted too.
                        activity.findViewById<TextView>(R.id.tv_lb_count).text =
                            "" + activity.imageLb.size + "/5"
                        activity.adapter?.bindList(activity.imageLb)
                    }
                } else if (type == activity.IMAGE_XQ) {
                    activity.imageXQ.add(dataBean.url)
                    // Same chaining as the IMAGE_LB branch, but it advances indexQx and fills
                    // imageXQ, shown out of 20.
                    if (activity.indexQx < activity.result!!.size - 1) {
                        activity.indexQx++
                        activity.uploadingImg(
                            activity.result!![activity.indexQx].compressPath,
                            activity.IMAGE_XQ
                        )
                    } else {
                        activity.findViewById<TextView>(R.id.tv_xq_count).text =
                            "" + activity.imageXQ.size + "/20"
                        activity.adapterXq?.bindList(activity.imageXQ)
                    }
                } else if (type == activity.IMAGE_GG) {
                    // The url goes to the row at indexGG as it stands when the reply arrives, so
                    // that index must not change while the upload runs.
                    activity.adapterGg2.data[activity.indexGG].gg_img =
                        dataBean.url
                    activity.adapterGg2.notifyDataSetChanged()
                } else if (type == activity.IMAGE_XP) {
                    activity.video = dataBean.url
                    activity.findViewById<ImageView>(R.id.iv_play).visibility =
                        View.VISIBLE
                    // The thumbnail comes from the local videoPath rather than the uploaded url,
                    // so it shows the file picked on this device.
                    val bitmap = FileUtil.getVideoThumbnail(activity.videoPath)
                    val iv_video =
                        activity.findViewById<RoundedImageView>(R.id.iv_video)
                    iv_video.setImageBitmap(bitmap)
                }
            }
        }
    }
}
