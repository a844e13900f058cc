/*
 * Creates a threshold-reduction coupon from four inputs, one of them a validity period chosen from
 * a picker. initView fills a list of 100 day options for the picker and writes the chosen label
 * into tv_time. The submit handler checks that all four values are non-empty, strips the day unit,
 * and passes plain strings to addCoupon. addCoupon posts them with a date-based MD5 token. When
 * the server returns a message it toasts it, closes the screen and posts a refresh event over
 * EventBus.
 */
package com.meltelor.hanniusupplier.ui.activity

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.ProvinceBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.SelectCallBack
import com.meltelor.hanniusupplier.utils.SelectData
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_add_discount.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class AddDiscountActivity : BaseActivity() {

    /**
     * Picker entries for the validity period, filled once at the end of initView.
     */
    var options1Items: MutableList<ProvinceBean> = ArrayList()

    override fun layoutId(): Int {
        return R.layout.activity_add_discount

    }

    override fun start() {


    }

    override fun initData() {
    }

    override fun initView() {
        tv_title.text = "添加优惠券"
        iv_left.onClick {
            finish()
        }
        // Fields are checked in this order; the first empty one shows its toast, and
        // return@onClick ends the handler before any request.
        tv_ok.onClick {
            var total_money = et_total_money.text.toString()
            var reduce_money = et_reduce_money.text.toString()
            var total_num = et_total_num.text.toString()
            // Removing the unit turns a chosen "30天" into "30", the number sent as end_time.
            var time = tv_time.text.toString().replace("天", "")
            if (total_money.length == 0) {
                toast("请输入门槛金额")
                return@onClick
            }
            if (reduce_money.length == 0) {
                toast("请输入满减金额")
                return@onClick

            }
            if (total_num.length == 0) {
                toast("请输入总数量")
                return@onClick

            }
            if (time.length == 0) {
                toast("请选择到期时间")
                return@onClick

            }
            addCoupon(total_money, reduce_money, total_num, time)
        }
        tv_time.onClick {
            hideKeyboard(this@AddDiscountActivity)
            // Only the chosen entry's name is used, and it is written straight into tv_time.
            SelectData(this@AddDiscountActivity).getType("优惠券有效期", object : SelectCallBack {
                override fun onSuccess(name: String?, price: String?, id: String?, position: Int) {
                    tv_time.text = name

                }

            }, options1Items, 0)
        }

        // The range is inclusive, giving days 1 to 100; for example, i = 7 yields the label "7天",
        // which submit turns back into "7".
        for (i in 1..100) {
            var dayUnit = "天"
            var option = ProvinceBean(i, "$i" + dayUnit, "", "")
            options1Items.add(option)
        }

    }

    /**
     * Values are forwarded as strings without parsing, so the server receives exactly what was
     * typed.
     */
    fun addCoupon(total_money: String, reduce_money: String, total_num: String, time: String) {
        val params = HttpParams()                    //请求网络数据，创建出1个HttpParams对象
        params.put("total_money", total_money)
        params.put("reduce_money", reduce_money)
        params.put("total_num", total_num)
        params.put("end_time", time)
        //需用MD5加密的 access_token 如验证通过则封装为BaseResponse
        val access = "coupon/addcoupon" + DateUtils.getCurrentDate() + "YOUR_SECRET_KEY"
        val md5 = Md5Utils.md5(access)
        params.put("access_token", md5)
        OkGo.post<BaseResponse<Void>>("https://www.supplier-api.example/supplier/coupon/addcoupon")
                .tag(this)
                .params(params)
                .execute(object :
                        JsonCallback<BaseResponse<Void>>(this) { //自定义的JsonCallback
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (response != null) {
                            var msg = response.msg
                            // finish() only schedules the close, so the event below is still
                            // posted. Subscribers match on the text "优惠券刷新".
                            if (msg != null) {
                                toast(msg)
                                finish()
                                var mesage = MessageEvent()
                                mesage.mesage = "优惠券刷新"
                                EventBus.getDefault().post(mesage)
                            }
                        }
                    }
                })
    }
}
