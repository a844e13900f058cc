/*
 * Shows the detail of one message whose id comes from the launching intent. initView reads the id
 * and, when the intent's status is 0, tells the server the message is read; initData then loads
 * the name, content and time into the views. After a successful read call a MessageEvent is posted
 * on the default EventBus so subscribers can refresh their message lists. Both requests build
 * their access_token from the endpoint path plus the current date and a fixed suffix.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.widget.ImageView
import android.widget.TextView
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.MessageBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

class MessageActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_message
    }

    /**
     * Set from the intent in initView before initData sends it; a missing extra leaves 0.
     */
    var id=0;

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "消息"
        findViewById<ImageView>(R.id.iv_left).onClick {
            finish()
        }
        id = intent.getIntExtra("id",0)
        // A missing status also defaults to 0, so such messages are marked read too.
        if (intent.getIntExtra("status",0)==0){
            isRead()
        }


    }

    override fun initData() {
        getDataFromServer()
    }

    override fun start() {

    }

    fun getDataFromServer(){
        var params = HttpParams()
        params.put("id",id)
        // The path in the hash must match the endpoint being called; the date part makes the token
        // depend on the current day.
        params.put("access_token",Md5Utils.md5("index/msgdetail"+DateUtils.getCurrentDate()+"YOUR_API_SALT"))
        // Tagging with this ties the request to the activity, so it can be cancelled by that tag.
        OkGo.post<BaseResponse<MessageBean>>("https://api.example/supplier/index/msgdetail").tag(this).params(params).execute(object : JsonCallback<BaseResponse<MessageBean>>(this,true) {
            override fun onSuccess(response: BaseResponse<MessageBean>?) {
               // A null response or null data leaves the views unchanged.
               response?.let {
                   it.data?.let {
                    findViewById<TextView>(R.id.tv_title2).text = it.name;
                    findViewById<TextView>(R.id.tv_content).text = it.content;
                    findViewById<TextView>(R.id.tv_time).text = it.time;
                   }
               }
            }

        })
    }

    fun isRead(){
        var params = HttpParams()
        params.put("access_token",Md5Utils.md5("index/is_read"+DateUtils.getCurrentDate()+"YOUR_API_SALT"))
        params.put("id",id)
        OkGo.post<BaseResponse<Void>>("https://api.example/supplier/index/is_read").tag(this).params(params).execute(object : JsonCallback<BaseResponse<Void>>(this) {
            override fun onSuccess(response: BaseResponse<Void>?) {
                // The body carries no data, so a non-null msg is the only check before the refresh
                // event is sent.
                if (response!=null&&response.msg!=null){
                    var messageEvent = MessageEvent()
                    messageEvent.setMesage("消息刷新");
                    EventBus.getDefault().post(messageEvent);
                }
            }

        })

    }

}
