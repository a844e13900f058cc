/*
 * Shows an article, chosen by the screen title, as HTML in an AgentWeb view inside ll_1. initView
 * copies the "title" extra into tv_title and wires the back arrow. start then calls getData, which
 * reads that title back from tv_title to pick an article id, posts the request and renders the
 * returned content. The resulting WebView is kept in webView so onDestroy can destroy it.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.WebBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.just.agentweb.AgentWeb
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import org.jetbrains.anko.sdk27.coroutines.onClick

class WebActivity : BaseActivity() {
    /**
     * Stays null until a successful response has been rendered.
     */
    private var webView: WebView? = null

    override fun initView() {
        val title = intent.getStringExtra("title")
        val iv = findViewById<ImageView>(R.id.iv_left)
        iv.onClick { finish() }
        val tv = findViewById<TextView>(R.id.tv_title)
        tv.text = title
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_web
    }

    override fun start() {
        getData()
    }

    private fun getData() {
        val params = HttpParams()
        // Same token scheme as the signing request, built from this endpoint's path instead.
        val sign = Md5Utils.md5("index/art" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT")
        params.put("access_token", sign)
        // 根据标题选择要加载的文章 id
        val title = findViewById<TextView>(R.id.tv_title).text
        if (title == "合作协议") {
            params.put("id", 12)
        } else if (title == "注册协议") {
            params.put("id", 7)
        } else if (title == "隐私政策") {
            params.put("id", 9)
        } else if (title == "联通统一认证服务条款") {
            params.put("id", 6)
        }
        OkGo.post<BaseResponse<WebBean>>("https://www.supplier-api.example/supplier/index/art")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<WebBean>>(this@WebActivity, true) {
                    override fun onSuccess(response: BaseResponse<WebBean>?) {
                        response?.let {
                            it.data?.let { it1 ->
                                val web = AgentWeb.with(this@WebActivity)
                                        .setAgentWebParent(findViewById<LinearLayout>(R.id.ll_1)!!, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                                        .useDefaultIndicator()
                                        .createAgentWeb()
                                        .ready()
                                        .go(it1.content)
                                        .webCreator.webView
                                // The content is HTML markup rather than an address, so it is
                                // loaded as data with a null base URL, text/html type and UTF-8
                                // encoding.
                                web.loadDataWithBaseURL(null, it1.content, "text/html", "UTF-8", null)
                                webView = web

                            }

                        }
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the WebView stored by the success callback; if no response was rendered,
        // webView is null and nothing is destroyed.
        webView?.destroy()
    }

}
