/*
 * Lets the user search the supplier's goods, tick rows, pick a spec and enter a quantity for each.
 * On confirm it copies the ticked rows into AddStoreActivity's shared list (goods) or listGive
 * (gifts) and returns RESULT_OK. start() loads the list once. The search button and the keyboard
 * search action reload it with the typed text. Row state lives on each AddGoodsStoreBean in the
 * adapter: iv_check toggles isIscheck, the spec dialog writes text and gg_id, and tv_ok reads
 * those fields back.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Activity
import android.view.WindowManager
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.AddGoodsStoreBeanAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.AddGoodsStoreBean
import com.meltelor.hanniusupplier.bean.ProvinceBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.SelectCallBack
import com.meltelor.hanniusupplier.utils.SelectData
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_add_goods_store.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class AddGoodsStoreActivity : BaseActivity(){
    var type = 0//0:商品 1:赠品
    val  adapter by lazy { AddGoodsStoreBeanAdapter() }
    /**
     * Sent to the server as in_id with every request.
     */
    var goods_id = ""
    /**
     * Empty until the user searches, so the first load from start() sends empty keywords.
     */
    var keywords = ""

    override fun layoutId()=R.layout.activity_add_goods_store

    override fun initView() {


        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        type = intent.getIntExtra("type",0)

        // The launching intent must carry goods_id, because a missing extra returns null and
        // Kotlin rejects null for this non-null property.
        goods_id = intent.getStringExtra("goods_id")

        rv.layoutManager = LinearLayoutManager(this)
        rv.isNestedScrollingEnabled = false
        rv.adapter = adapter

        // Any type other than 0 takes the gift path, both here and in the ok handler.
        if(type!=0)tv_ok.text = "添加赠品"

        tv_search.onClick {
            keywords = et_search.text.toString()

            if(keywords.isEmpty()){
                toast("请输入搜索内容")
            }else{
                getDataFromServer()
            }
        }

        et_search.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                hideKeyboard(this)

                keywords = et_search.text.toString()

                if(keywords.isEmpty()){
                    toast("请输入搜索内容")
                }else{
                    getDataFromServer()
                }

                // Returning true marks the search action as handled, while other actions return
                // false and are left to the system.
                true
            }else
            {
                false
            }
        }

        iv_left.onClick {
            finish()
        }

        // Ticked rows are checked and copied one at a time in adapter order. On the first missing
        // quantity or spec the handler returns without setting a result or finishing.
        tv_ok.onClick {
            if(type==0){
                var isCheck = false//是否选中了商品
                for(bean in adapter.data){
                    if(bean.isIscheck){
                        if(bean.mynumber.isEmpty()){
                            toast("请输入商品数量")
                            return@onClick
                        }

                        if(bean.text.isEmpty()){
                            toast("请选择商品规格")
                            return@onClick
                        }

                        // Only the goods path copies number into goods_number.
                        bean.goods_number = bean.number

                        var isNew = true//是否添加新商品

                        // Rows are matched by name, not id, and every entry with that name is
                        // replaced. For example, [A, B] with A ticked becomes [newA, B], while a
                        // ticked C is appended.
                        for(i in 0 until AddStoreActivity.list.size){
                            if(AddStoreActivity.list[i].name==bean.name){//已经添加过此商品
                                isNew = false
                                AddStoreActivity.list[i] = bean
                            }
                        }

                        if(isNew)
                            AddStoreActivity.list.add(bean)

                        isCheck = true
                    }
                }

                if(!isCheck){
                    toast("请选择商品")
                    return@onClick
                }
            }
            else{
                var isCheck = false//是否选中了赠品
                for(bean in adapter.data){
                    if(bean.isIscheck){
                        if(bean.text.isEmpty()){
                            toast("请选择商品规格")
                            return@onClick
                        }

                        if(bean.mynumber.isEmpty()){
                            toast("请输入商品数量")
                            return@onClick
                        }

                        var isNew = true//是否添加新商品

                        // Same name-based replace-or-append as the goods path, applied to
                        // listGive.
                        for(i in 0 until AddStoreActivity.listGive.size){
                            if(AddStoreActivity.listGive[i].name==bean.name){//已经添加过此商品
                                isNew = false
                                AddStoreActivity.listGive[i] = bean
                            }
                        }

                        if(isNew)
                            AddStoreActivity.listGive.add(bean)

                        isCheck = true
                    }
                }

                if(!isCheck){
                    toast("请选择赠品")
                    return@onClick
                }
            }
            // The chosen rows reach the caller through the shared lists, not through the result
            // intent.
            setResult(Activity.RESULT_OK)
            finish()
        }

    }

    /**
     * 获取商品列表
     */
    fun getDataFromServer() {

        val url = "https://www.shop-backend.example/supplier/act/goods"
        val act = "act/goods"

        // The token is the MD5 of the action path, DateUtils.getCurrentDate() and a fixed suffix,
        // so it changes whenever that date value changes.
        val access_token = Md5Utils.md5("$act${DateUtils.getCurrentDate()}YOUR_ACCESS_TOKEN_SALT")

        val params = HttpParams()
        params.put("keywords",keywords)
        params.put("in_id",goods_id)
        params.put("access_token",access_token)

        OkGo.post<BaseResponse<AddGoodsStoreBean>>(url).tag(this).params(params).execute(object : JsonCallback<BaseResponse<AddGoodsStoreBean>>(this,true){
            override fun onSuccess(t: BaseResponse<AddGoodsStoreBean>?) {

                if (t != null) {
                    //填充数据
                    val data = t.data
                    if(data!=null){
                        // The adapter takes the server's new beans, so ticks, specs and quantities
                        // on earlier rows are not kept. A null data leaves the list as it was.
                        adapter.setNewData(data?.list)
                    }
                }
            }
        })

    }

    override fun initData() {

        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            if(view.id == R.id.iv_check){
                adapter.data[position].isIscheck = !adapter.data[position].isIscheck
                adapter.notifyDataSetChanged()
            }
            else if(view.id == R.id.tv_text){
                hideKeyboard(this)
                val seleData : ArrayList<ProvinceBean> = arrayListOf<ProvinceBean>()

                for(i in 0 until adapter.data[position].guige.size){

                    // Each option carries its index, the spec name and the spec id, and an empty
                    // guige list yields no options.
                    seleData.add(ProvinceBean(i,"${adapter.data[position].guige[i].name}","${adapter.data[position].guige[i].id}",""))
                }

                SelectData(this).getType("选择规格",object : SelectCallBack {
                    override fun onSuccess(text: String, status: String,id: String, int: Int) {
                        adapter.data[position].text = text
                        // The callback's status is kept as this row's spec id and its text as the
                        // shown label.
                        adapter.data[position].gg_id = status
                        adapter.notifyDataSetChanged()
                    }
                },seleData,0)
            }
        }

    }

    override fun start() {
        getDataFromServer()
    }
}
