/*
 * Loads the store's invoicing settings from the server, shows them as an on/off image toggle and
 * two radio groups of two options each, and posts the user's choices back. start() fetches the
 * settings into invoiceBean and invoice. The handlers set up in initView flip invoice. save()
 * turns each checked radio button into the code of the matching entry in invoiceBean's lists.
 * save() indexes those lists at 0 and 1, so it depends on a fetch that has already succeeded.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.widget.Toast
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.InvoiceBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_invoice_admin.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/*
开票管理
 */
class InvoiceAdminActivity : BaseActivity(){
    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_invoice_admin
    }

    override fun initView() {
        tv_title.text = "开票管理"
        iv_left.onClick {
            finish()
        }
        iv_sfkp.onClick {
            // The toggle turns 0 into 1 and any other value into 0, and the image follows the
            // value: kaipiao_kai for 1, kpg for 0.
            if(invoice == 0){
                invoice = 1
                iv_sfkp.setImageResource(R.mipmap.kaipiao_kai)
            }else{
                invoice = 0
                iv_sfkp.setImageResource(R.mipmap.kpg)
            }
        }

        tv_save.onClick {
            save()
        }
    }

    override fun start() {
        getDataFromServer()
    }

    /**
     * Holds the flag that save() sends; the server's value is copied in as it comes, but the
     * toggle only ever writes 0 or 1.
     */
    var invoice = 0
    /**
     * Replaced by the fetched data; save() reads the codes from its invoice_quality and
     * invoice_type lists.
     */
    var invoiceBean = InvoiceBean()
    fun getDataFromServer() {
        var parmas = HttpParams()
        // The token is the MD5 of the endpoint path plus the current date from DateUtils plus a
        // fixed suffix, so save() builds its own token with "store/setinvoice".
        var token = Md5Utils.md5("store/invoice"+DateUtils.getCurrentDate()+"YOUR_TOKEN_SALT")
        parmas.put("access_token",token)

        OkGo.post<BaseResponse<InvoiceBean>>("https://www.supplier-api.example/supplier/store/invoice")
            .tag(this)
            .params(parmas)
            .execute(object : JsonCallback<BaseResponse<InvoiceBean>>(this@InvoiceAdminActivity, true) {
                override fun onSuccess(response: BaseResponse<InvoiceBean>?) {
                    // A null response or null data returns here and leaves the fields and views
                    // unchanged.
                    var data = response?.getData() ?: return
                    invoiceBean = data
                    invoice = data.invoice
                    if(invoice == 0){
                        iv_sfkp.setImageResource(R.mipmap.kpg)
                    }else{
                        iv_sfkp.setImageResource(R.mipmap.kaipiao_kai)
                    }

                    var invoice_quality = data.invoice_quality
                    // Entry 0 is bound to rb_pt and entry 1 to rb_zy, so the list needs at least
                    // two entries; if entry 0's is_choose is not 1, rb_zy is checked even when
                    // neither entry is marked.
                    rb_pt.text = invoice_quality[0].name
                    rb_zy.text = invoice_quality[1].name
                    if(invoice_quality[0].is_choose == 1){
                        rg_1.check(R.id.rb_pt)
                    }else{
                        rg_1.check(R.id.rb_zy)
                    }

                    var invoice_type = data.invoice_type // 发票类型
                    // Follows the same pattern as invoice_quality, with entry 0 on rb_dz and entry
                    // 1 on rb_zz.
                    rb_dz.text = invoice_type[0].name
                    rb_zz.text = invoice_type[1].name
                    if(invoice_type[0].is_choose == 1){
                        rg_2.check(R.id.rb_dz)
                    }else{
                        rg_2.check(R.id.rb_zz)
                    }
                }
            })
    }

    fun save(){
        var parmas = HttpParams()
        var token = Md5Utils.md5("store/setinvoice"+ DateUtils.getCurrentDate()+"YOUR_TOKEN_SALT")
        parmas.put("access_token",token)
        parmas.put("invoice",invoice)
        // The button's position maps back to the list index, e.g. rb_pt checked sends
        // invoice_quality[0].code and anything else sends [1].code.
        if(rb_pt.isChecked){
            parmas.put("invoice_quality",invoiceBean.invoice_quality[0].code)
        }else{
            parmas.put("invoice_quality",invoiceBean.invoice_quality[1].code)
        }

        if(rb_dz.isChecked){
            parmas.put("invoice_type",invoiceBean.invoice_type[0].code)
        }else{
            parmas.put("invoice_type",invoiceBean.invoice_type[1].code)
        }

        OkGo.post<BaseResponse<Void>>("https://www.supplier-api.example/supplier/store/setinvoice")
            .tag(this@InvoiceAdminActivity)
            .params(parmas)
            .execute(object : JsonCallback<BaseResponse<Void>>(this@InvoiceAdminActivity, true) {
                override fun onSuccess(response: BaseResponse<Void>?) {
                    // The toast is shown and the screen closes only when a message comes back;
                    // otherwise the screen stays open.
                    var msg = response?.getMsg() ?: return
                    Toast.makeText(this@InvoiceAdminActivity,msg,Toast.LENGTH_SHORT).show()
                    finish()
                }
            })
    }

}
