/*
 * Handles the reply to a draft save on the add-goods screen: when the reply carries a message it
 * shows it as a toast, posts a "商品刷新" MessageEvent on the default EventBus, and closes the
 * activity.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Activity
import android.widget.Toast

import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent

import org.greenrobot.eventbus.EventBus

// addDraft 接口回调
class AddDraftCallback(
    private val activity: AddGoodsActivity,
    private val type: Int,
    context: Activity
) : JsonCallback<BaseResponse<Void>>(context, true) {
    override fun onSuccess(response: BaseResponse<Void>?) {
        // A null response or null msg skips everything, so no event is posted and the screen stays
        // open.
        response?.msg?.let { msg ->
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            val messageEvent = MessageEvent()
            messageEvent.mesage = "商品刷新"
            // Only type 1 with a non-empty goods_id puts that id, parsed with toInt, into the
            // event code.
            if (type == 1 && activity.goods_id.isNotEmpty()) {
                messageEvent.code = activity.goods_id.toInt()
            }
            EventBus.getDefault().post(messageEvent)
            activity.finish()
        }
    }
}
