/*
 * Loads the stock details of one product and lets the user edit and save the stock of each
 * specification. goods_id comes from the intent, and getDataFromServer fills the header views and
 * the EditStockAdapter rows. The user edits the adapter's list, and the confirm button turns it
 * into GuigeBean2 entries for changestock. After a successful save, a MessageEvent is posted and
 * the screen closes.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.EditStockAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.EditStockBean
import com.meltelor.hanniusupplier.bean.GuigeBean2
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.XImage
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

class EditStockActivity : BaseActivity() {
    var goods_id = 0
    /**
     * Lazy, so the same instance is bound to the RecyclerView and read back when saving.
     */
    val adapter by lazy { EditStockAdapter() }
    override fun layoutId(): Int {
        return R.layout.activity_edit_stock
    }

    override fun start() {
        getDataFromServer()
    }

    override fun initView() {
        // Pans the window instead of resizing it, so a focused stock field in the list stays above
        // the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        findViewById<TextView>(R.id.tv_title).text = "修改库存"
        findViewById<ImageView>(R.id.iv_left).onClick {
            finish()
        }
        findViewById<TextView>(R.id.tv_ok).onClick {
            // Each adapter row becomes one entry with its id and current stock. For example, two
            // rows with ids 5 and 6 give a two-entry list, and an empty adapter still sends an
            // empty list.
            var guigeList = ArrayList<GuigeBean2>()
            adapter.data.forEach {
                var guigeBean = GuigeBean2()
                guigeBean.gg_stock = it.stock
                guigeBean.gg_id = it.id
                guigeList.add(guigeBean)
            }

            changestock(guigeList)


        }
        // A missing extra leaves 0, which getDataFromServer then sends as goods_id.
        goods_id = intent.getIntExtra("goods_id",0)
        findViewById<RecyclerView>(R.id.rv).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }


    override fun initData() {

    }

    fun getDataFromServer() {
        val params = HttpParams()
        params.put("goods_id", goods_id)
        // access token: md5 of the API path, the current date and the salt
        val times = DateUtils.getCurrentDate()
        val token = Md5Utils.md5("goods/stockdetail" + times + "YOUR_TOKEN_SALT")
        params.put("access_token", token)
        OkGo.post<BaseResponse<EditStockBean>>("https://www.supplier-server.example/supplier/goods/stockdetail")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<EditStockBean>>(this) {
                    override fun onSuccess(response: BaseResponse<EditStockBean>?) {
                        response?.let {
                            // A reply without data leaves the header and the list untouched.
                            it.data?.let {
                                XImage.loadImage(findViewById<ImageView>(R.id.iv_1), it.goods.feng)
                                findViewById<TextView>(R.id.tv_name).text = it.goods.name
                                // The goods number, not the name, goes into tv_gg_name.
                                findViewById<TextView>(R.id.tv_gg_name).text = it.goods.number
                                // These rows are the ones the confirm button later reads back.
                                adapter.setNewData(it.guige)
                            }
                        }
                    }
                })
    }


    fun changestock(lists:List<GuigeBean2>) {
        // The whole list is sent as one JSON string in the guige field, not as separate
        // parameters.
        val json = Gson().toJson(lists)
        val params = HttpParams()
        params.put("guige", json)
        val times = DateUtils.getCurrentDate()
        // Same token scheme as the stock detail request, using this endpoint's path, which matches
        // the URL below.
        val token = Md5Utils.md5("goods/changestock" + times + "YOUR_TOKEN_SALT")
        params.put("access_token", token)
        OkGo.post<BaseResponse<Void>>("https://www.supplier-server.example/supplier/goods/changestock")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        response?.let {
                            // Only a reply with a message shows a toast, posts the product refresh
                            // and closes. Otherwise the screen stays open with the edits.
                            it.msg?.let {
                                Toast.makeText(this@EditStockActivity, it, Toast.LENGTH_SHORT).show()
                                val event = MessageEvent()
                                event.mesage = "商品刷新"
                                EventBus.getDefault().post(event)
                                finish()
                            }

                        }
                    }
                })
    }
}
