/*
 * Shows the enterprise certification screen as a plain menu. The back icon closes it, and each of
 * the three text rows opens its own screen: user info, phone authentication or data upload.
 * Nothing is loaded here.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.widget.ImageView
import android.widget.TextView
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class EnterpriseActivity:BaseActivity() {
    /**
     * Left empty, since every view is wired in initView and nothing is fetched.
     */
    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_enterprise
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text="企业认证"
        findViewById<ImageView>(R.id.iv_left).onClick {
            finish()
        }
        findViewById<TextView>(R.id.tv_1).onClick {
            startActivity<UserInfoActivity>()
        }
        findViewById<TextView>(R.id.tv_2).onClick {
            startActivity<PhoneAuthentActivity>()
        }
        findViewById<TextView>(R.id.tv_3).onClick {
            startActivity<DataUpActivity>()
        }
    }

    override fun initData() {
    }
}
