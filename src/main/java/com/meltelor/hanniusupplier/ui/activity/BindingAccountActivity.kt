/*
 * Shows a menu that leads to the three account-binding screens. WeChat and Alipay share
 * BindWechatActivity and differ only by the "type" extra. Bank card opens BindBankCardActivity
 * with no extras.
 */
package com.meltelor.hanniusupplier.ui.activity

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import kotlinx.android.synthetic.main.activity_binding_account.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class BindingAccountActivity : BaseActivity(){
    override fun initView() {
        tv_title.text="绑定账号"
        iv_left.onClick {
            finish()
        }
        tv_wechat.onClick {
            startActivity<BindWechatActivity>("type" to 1)
        }
        tv_alpay.onClick {
            // BindWechatActivity treats 2 like any value other than 1, which selects its Alipay
            // mode.
            startActivity<BindWechatActivity>("type" to 2)
        }
        tv_bankcard.onClick {
            startActivity<BindBankCardActivity>()
        }
    }

    override fun initData() {

    }

    override fun layoutId() = R.layout.activity_binding_account

    override fun start() {

    }

}
