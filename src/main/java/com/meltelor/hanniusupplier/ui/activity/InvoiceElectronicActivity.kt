/*
 * Sets up the invoice-issuing screen in one of two layouts, chosen by the "type" intent extra. A
 * value of 1 shows ll_dz and tv_dz and hides tv_l and tv_address; any other value does the reverse
 * and uses the paper title. No data is loaded.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.view.View
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import kotlinx.android.synthetic.main.activity_invoice_electronic.*

class InvoiceElectronicActivity:BaseActivity() {
    var type = 1
    override fun initView() {
        // When the extra is missing it falls back to 1, so the electronic layout is shown.
        type = intent.getIntExtra("type",1)

        if(type == 1){
            tv_title.text = "电子发票-开票"
            ll_dz.visibility = View.VISIBLE
            tv_dz.visibility = View.VISIBLE
            tv_l.visibility = View.GONE
            tv_address.visibility = View.GONE
        }else{
            tv_title.text = "纸制发票-开票"
            ll_dz.visibility = View.GONE
            tv_dz.visibility = View.GONE
            tv_l.visibility = View.VISIBLE
            tv_address.visibility = View.VISIBLE
        }

    }
    override fun layoutId(): Int {
        return R.layout.activity_invoice_electronic
    }

    override fun initData() {
    }

    override fun start() {
    }
}
