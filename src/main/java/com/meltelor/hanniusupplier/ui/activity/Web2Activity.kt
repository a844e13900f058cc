/*
 * Shows a signing page in an AgentWeb view that fills the ll_1 container, with a back arrow that
 * finishes the activity. initView reads the "url" extra. The value "1" triggers a POST for the
 * page address, and the returned WebBean url is loaded when the response arrives. Any other value
 * is loaded directly. Both paths expose an AndroidInterface, bound to the new AgentWeb and this
 * activity, to page scripts as "android". initData and start are empty, so all work happens in
 * initView.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.WebBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.AndroidInterface
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.just.agentweb.AgentWeb
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import org.jetbrains.anko.sdk27.coroutines.onClick

class Web2Activity : BaseActivity() {

    override fun initView() {
        val tv = findViewById<TextView>(R.id.tv_title)
        tv.text = "签约"

        val iv = findViewById<ImageView>(R.id.iv_left)
        iv.onClick { finish() }
        val url = intent.getStringExtra("url")
        // "1" 表示需要先从服务端获取签约页地址
        if (url == "1") {
            val params = HttpParams()
            // The token is the MD5 of the endpoint path, the current date from DateUtils and a
            // fixed suffix, so it changes whenever getCurrentDate returns a different value.
            val sign = Md5Utils.md5("store/sign" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT")
            params.put("access_token", sign)
            OkGo.post<BaseResponse<WebBean>>("https://www.supplier-api.example/supplier/store/sign")
                    .tag(this)
                    .params(params)
                    .execute(object : JsonCallback<BaseResponse<WebBean>>(this@Web2Activity, true) {
                        override fun onSuccess(response: BaseResponse<WebBean>?) {
                            // If the response or its data is null, nothing is loaded into ll_1 and
                            // no script interface is added, leaving the page blank under the title
                            // bar.
                            response?.let {
                                it.data?.let { it1 ->
                                    val web = AgentWeb.with(this@Web2Activity)
                                            .setAgentWebParent(findViewById<LinearLayout>(R.id.ll_1)!!, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                                            .useDefaultIndicator()
                                            .createAgentWeb()
                                            .ready()
                                            .go(it1.url)
                                    //将 AndroidInterface 对象以 "android" 为名注入到 js 中
                                    web.jsInterfaceHolder.addJavaObject("android", AndroidInterface(web, this@Web2Activity))
                                }
                            }
                        }
                    })
        } else {
            // The extra is passed as-is, so a missing "url" extra reaches go as null.
            val web = AgentWeb.with(this@Web2Activity)
                    .setAgentWebParent(findViewById<LinearLayout>(R.id.ll_1)!!, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()
                    .createAgentWeb()
                    .ready()
                    .go(url)

            //将 AndroidInterface 对象以 "android" 为名注入到 js 中
            web.jsInterfaceHolder.addJavaObject("android", AndroidInterface(web, this@Web2Activity))
        }

    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_web2
    }

    override fun start() {
    }
}
